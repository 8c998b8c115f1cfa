/*
 * Connects the ten TextView fields of an OrderDetailsActivity to views looked up by id in a given
 * source, and clears them again later. bind hands all work to an InnerUnbinder, whose constructor
 * performs every lookup at once; unbind then nulls the same fields and forgets the target, so each
 * binder is used once, in that order.
 */
package gartabex.com.Invoice;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gartabex.com.washapp.R;

public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The lookups run inside this constructor call, so the fields are already set when bind
    // returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends OrderDetailsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: findRequiredViewAsType throws, naming the quoted field, when the
      // id is absent from source, so the layout must contain all ten ids.
      target.addresstext = finder.findRequiredViewAsType(source, R.id.addresstext, "field 'addresstext'", TextView.class);
      target.detailsdeliverydate = finder.findRequiredViewAsType(source, R.id.detailsdeliverydate, "field 'detailsdeliverydate'", TextView.class);
      target.detailsstatus = finder.findRequiredViewAsType(source, R.id.detailsstatus, "field 'detailsstatus'", TextView.class);
      target.detailsbill = finder.findRequiredViewAsType(source, R.id.detailsbill, "field 'detailsbill'", TextView.class);
      target.billedamount = finder.findRequiredViewAsType(source, R.id.billedamount, "field 'billedamount'", TextView.class);
      target.delcharges = finder.findRequiredViewAsType(source, R.id.delcharges, "field 'delcharges'", TextView.class);
      target.usedcredits = finder.findRequiredViewAsType(source, R.id.usedcredits, "field 'usedcredits'", TextView.class);
      target.discount = finder.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
      target.payableamount = finder.findRequiredViewAsType(source, R.id.payableamount, "field 'payableamount'", TextView.class);
      target.detailsorderid = finder.findRequiredViewAsType(source, R.id.detailsorderid, "field 'detailsorderid'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.addresstext = null;
      target.detailsdeliverydate = null;
      target.detailsstatus = null;
      target.detailsbill = null;
      target.billedamount = null;
      target.delcharges = null;
      target.usedcredits = null;
      target.discount = null;
      target.payableamount = null;
      target.detailsorderid = null;

      // Dropping the reference lets the activity be collected and arms the guard above.
      this.target = null;
    }
  }
}
