/*
 * Connects the seven view fields of an SmsActivity to views found by resource id, and later clears
 * them. bind hands all the work to a new InnerUnbinder, whose constructor looks up every view as
 * soon as it is built. The unbinder keeps the target so that unbind can set each field back to
 * null exactly once.
 */
package gartabex.com.Utilities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gartabex.com.washapp.R;

public class SmsActivity$$ViewBinder<T extends SmsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends SmsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names the field it fills, so a missing view or a view of the wrong class is
      // reported against that field. Several field names differ from their ids: txtsms comes from
      // txtview, inputOtp from mobile_otp and btnVerifyOtp from btn_submit.
      target.inputMobile = finder.findRequiredViewAsType(source, R.id.inputMobile, "field 'inputMobile'", EditText.class);
      target.inputOtp = finder.findRequiredViewAsType(source, R.id.mobile_otp, "field 'inputOtp'", EditText.class);
      target.phonenumbernext = finder.findRequiredViewAsType(source, R.id.phonenumbernext, "field 'phonenumbernext'", Button.class);
      target.txtsms = finder.findRequiredViewAsType(source, R.id.txtview, "field 'txtsms'", TextView.class);
      target.tryagain = finder.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
      target.btnVerifyOtp = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnVerifyOtp'", Button.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means the bindings are already cleared, so a second unbind fails here
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.inputMobile = null;
      target.inputOtp = null;
      target.phonenumbernext = null;
      target.txtsms = null;
      target.tryagain = null;
      target.btnVerifyOtp = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
