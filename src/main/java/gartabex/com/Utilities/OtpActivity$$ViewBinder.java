/*
 * Butter Knife binder for OtpActivity. bind creates an InnerUnbinder, whose constructor looks up
 * seven required views in the source by id and assigns them to the activity's fields. The unbinder
 * keeps the target so that unbind can null those same fields and then drop its own reference. A
 * second unbind therefore throws IllegalStateException.
 */
package gartabex.com.Utilities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gartabex.com.washapp.R;

import io.github.dalnelia.lib.squareloading.SquareLoading;

/**
 * Binds the views of an {@link OtpActivity} to its fields and clears them again on unbind.
 */
public class OtpActivity$$ViewBinder<T extends OtpActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends OtpActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws when the id is absent or the view has another type, using the quoted
      // field description in the message. The ids must match the @BindView annotations in
      // OtpActivity and the layout.
      target.square = finder.findRequiredViewAsType(source, R.id.squarelaoding, "field 'square'", SquareLoading.class);
      target.otplayout = finder.findRequiredViewAsType(source, R.id.otplayout, "field 'otplayout'", RelativeLayout.class);
      target.proceed = finder.findRequiredViewAsType(source, R.id.proceed, "field 'proceed'", Button.class);
      target.otptext = finder.findRequiredViewAsType(source, R.id.otptext, "field 'otptext'", EditText.class);
      target.resendotpbtn = finder.findRequiredViewAsType(source, R.id.ResendOtpBtn, "field 'resendotpbtn'", TextView.class);
      target.mobnumbertext = finder.findRequiredViewAsType(source, R.id.mobnumbertext, "field 'mobnumbertext'", TextView.class);
      target.editphn = finder.findRequiredViewAsType(source, R.id.editphn, "field 'editphn'", ImageButton.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.square = null;
      target.otplayout = null;
      target.proceed = null;
      target.otptext = null;
      target.resendotpbtn = null;
      target.mobnumbertext = null;
      target.editphn = null;

      // Clearing the reference lets the activity be collected and turns any later unbind into the
      // exception above.
      this.target = null;
    }
  }
}
