/*
 * Binds ReferEarn's three view fields to the views with ids refcode, creditvalue and invite found
 * in the given source, and sets them back to null on unbind. Each lookup is required, so a missing
 * view or a view of the wrong type fails during bind with the field's name in the message.
 */
package gartabex.com.sections;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gartabex.com.washapp.R;

public class ReferEarn$$ViewBinder<T extends ReferEarn> implements ViewBinder<T> {

  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends ReferEarn> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.refcode = finder.findRequiredViewAsType(source, R.id.refcode, "field 'refcode'", TextView.class);
      target.creditvalue = finder.findRequiredViewAsType(source, R.id.creditvalue, "field 'creditvalue'", TextView.class);
      target.invitefrnds = finder.findRequiredViewAsType(source, R.id.invite, "field 'invitefrnds'", Button.class);
    }

    public final void unbind() {
      T target = this.target;
      // Unbind ends by nulling target, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.refcode = null;
      target.creditvalue = null;
      target.invitefrnds = null;

      this.target = null;
    }
  }
}
