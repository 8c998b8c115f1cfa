/*
 * Looks up the referral screen's four views by id in the given source and stores them in the
 * activity's fields, then clears those fields on unbind. bind creates an InnerUnbinder whose
 * constructor does every lookup; the returned Unbinder keeps the target until unbind is called.
 */
package gartabex.com.washapp;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ReferralActivity$$ViewBinder<T extends ReferralActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends ReferralActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails during binding
     * instead of leaving a null field behind.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.addrefcodelayout = finder.findRequiredViewAsType(source, R.id.addrefcodelayout, "field 'addrefcodelayout'", LinearLayout.class);
      target.submitrefcode = finder.findRequiredViewAsType(source, R.id.submitrefcode, "field 'submitrefcode'", LinearLayout.class);
      target.referredcode = finder.findRequiredViewAsType(source, R.id.referredcode, "field 'referredcode'", EditText.class);
      target.skip = finder.findRequiredViewAsType(source, R.id.skipbutton, "field 'skip'", Button.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // Because target is nulled at the end, a second unbind throws instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.addrefcodelayout = null;
      target.submitrefcode = null;
      target.referredcode = null;
      target.skip = null;

      this.target = null;
    }
  }
}
