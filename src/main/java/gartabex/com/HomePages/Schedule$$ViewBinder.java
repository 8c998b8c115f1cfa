/*
 * Fills the view fields of a Schedule fragment from a source view and later clears them again.
 * bind only creates an InnerUnbinder, whose constructor does every lookup by resource id and casts
 * each view to the field's declared type. The returned Unbinder is the only handle for releasing
 * those views. unbind sets the same fields to null and drops its target, so each binding can be
 * released exactly once. The fields and ids here match the @BindView annotations on Schedule, so
 * adding or renaming a bound view needs the same change in both places.
 */
package gartabex.com.HomePages;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gartabex.com.washapp.R;

/**
 * Writes the target's fields directly, which works because Schedule declares them protected and
 * this class sits in the same package; the type bound lets any subclass of Schedule be bound the
 * same way.
 */
public class Schedule$$ViewBinder<T extends Schedule> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens as a side effect of construction; the caller must keep the returned Unbinder
    // to release the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment between binding and unbinding; a null target marks a binding that has
   * already been released.
   */
  protected static final class InnerUnbinder<T extends Schedule> implements Unbinder {
    protected T target;

    /**
     * Lookups run in field order and stop at the first failure, so a missing id leaves the later
     * fields unset and no Unbinder is returned at all.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType searches source for the id and casts the result; the quoted field
      // name is used only in the error raised when the id is absent or the view has another type.
      target.pdateday = finder.findRequiredViewAsType(source, R.id.pdateday, "field 'pdateday'", TextView.class);
      target.pdatetext = finder.findRequiredViewAsType(source, R.id.pdatetext, "field 'pdatetext'", TextView.class);
      target.pslottext = finder.findRequiredViewAsType(source, R.id.pslottext, "field 'pslottext'", TextView.class);
      target.Addresslayout = finder.findRequiredViewAsType(source, R.id.addresslayout, "field 'Addresslayout'", LinearLayout.class);
      target.NoAddresslayout = finder.findRequiredViewAsType(source, R.id.NoAddresslayout, "field 'NoAddresslayout'", LinearLayout.class);
      target.emptyaddresslayout = finder.findRequiredViewAsType(source, R.id.emptyaddresslayout, "field 'emptyaddresslayout'", LinearLayout.class);
      target.tagicon = finder.findRequiredViewAsType(source, R.id.tagicon, "field 'tagicon'", ImageView.class);
      target.homeiconlayout = finder.findRequiredViewAsType(source, R.id.homeiconlayout, "field 'homeiconlayout'", LinearLayout.class);
      target.workiconlayout = finder.findRequiredViewAsType(source, R.id.workiconlayout, "field 'workiconlayout'", LinearLayout.class);
      target.othericonlayout = finder.findRequiredViewAsType(source, R.id.othericonlayout, "field 'othericonlayout'", LinearLayout.class);
      target.Addadressbuttonlayput = finder.findRequiredViewAsType(source, R.id.Addadressbuttonlayput, "field 'Addadressbuttonlayput'", LinearLayout.class);
      target.Addnew = finder.findRequiredViewAsType(source, R.id.addnew, "field 'Addnew'", TextView.class);
      target.choose = finder.findRequiredViewAsType(source, R.id.choose, "field 'choose'", TextView.class);
      target.addresstext = finder.findRequiredViewAsType(source, R.id.addresstext, "field 'addresstext'", TextView.class);
      target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
      target.schedulenewtext = finder.findRequiredViewAsType(source, R.id.schedulenewtext, "field 'schedulenewtext'", TextView.class);
      target.applycoupon = finder.findRequiredViewAsType(source, R.id.applycoupon, "field 'applycoupon'", TextView.class);
      target.couponerrorstatus = finder.findRequiredViewAsType(source, R.id.couponerrorstatus, "field 'couponerrorstatus'", TextView.class);
      target.couponstatuslayout = finder.findRequiredViewAsType(source, R.id.couponstatuslayout, "field 'couponstatuslayout'", LinearLayout.class);
      target.couponcodetext = finder.findRequiredViewAsType(source, R.id.couponcodetext, "field 'couponcodetext'", TextView.class);
      target.Areaname = finder.findRequiredViewAsType(source, R.id.areaname, "field 'Areaname'", TextView.class);
      target.wftext = finder.findRequiredViewAsType(source, R.id.wftext, "field 'wftext'", TextView.class);
      target.witext = finder.findRequiredViewAsType(source, R.id.witext, "field 'witext'", TextView.class);
      target.premiumtext = finder.findRequiredViewAsType(source, R.id.premiumtext, "field 'premiumtext'", TextView.class);
      target.drytext = finder.findRequiredViewAsType(source, R.id.drytext, "field 'drytext'", TextView.class);
      // From here the active-state labels use ids that differ from their field names, for example
      // activewftext reads R.id.wfatext, so a search by the field name will not find the layout
      // id.
      target.activewftext = finder.findRequiredViewAsType(source, R.id.wfatext, "field 'activewftext'", TextView.class);
      target.activewitext = finder.findRequiredViewAsType(source, R.id.wiatext, "field 'activewitext'", TextView.class);
      target.activepremiumtext = finder.findRequiredViewAsType(source, R.id.patext, "field 'activepremiumtext'", TextView.class);
      target.activedrytext = finder.findRequiredViewAsType(source, R.id.datext, "field 'activedrytext'", TextView.class);
      target.pickupdateLayout = finder.findRequiredViewAsType(source, R.id.pickupdatelayout, "field 'pickupdateLayout'", LinearLayout.class);
      target.pslotlayout = finder.findRequiredViewAsType(source, R.id.pslotlayout, "field 'pslotlayout'", LinearLayout.class);
      target.washandfold = finder.findRequiredViewAsType(source, R.id.washandfold, "field 'washandfold'", RelativeLayout.class);
      target.washandiron = finder.findRequiredViewAsType(source, R.id.washandiron, "field 'washandiron'", RelativeLayout.class);
      target.premiumwash = finder.findRequiredViewAsType(source, R.id.premiumwash, "field 'premiumwash'", RelativeLayout.class);
      target.drycleaning = finder.findRequiredViewAsType(source, R.id.drycleaning, "field 'drycleaning'", RelativeLayout.class);
      target.washandfoldActive = finder.findRequiredViewAsType(source, R.id.washandfold_active, "field 'washandfoldActive'", RelativeLayout.class);
      target.washandironActive = finder.findRequiredViewAsType(source, R.id.washandiron_active, "field 'washandironActive'", RelativeLayout.class);
      target.premiumwashActive = finder.findRequiredViewAsType(source, R.id.premiumwash_active, "field 'premiumwashActive'", RelativeLayout.class);
      target.drycleaningActive = finder.findRequiredViewAsType(source, R.id.drycleaning_active, "field 'drycleaningActive'", RelativeLayout.class);
      // Confirm is bound to R.id.confirmschedule, the button Schedule wires to check the
      // selections and send the schedule request.
      target.Confirm = finder.findRequiredViewAsType(source, R.id.confirmschedule, "field 'Confirm'", Button.class);
    }

    /**
     * Declared final, so subclasses cannot change how the bindings are released.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call throws here instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the views while the fragment object can live on; any use of
      // these fields after unbind finds null.
      target.pdateday = null;
      target.pdatetext = null;
      target.pslottext = null;
      target.Addresslayout = null;
      target.NoAddresslayout = null;
      target.emptyaddresslayout = null;
      target.tagicon = null;
      target.homeiconlayout = null;
      target.workiconlayout = null;
      target.othericonlayout = null;
      target.Addadressbuttonlayput = null;
      target.Addnew = null;
      target.choose = null;
      target.addresstext = null;
      target.tag = null;
      target.schedulenewtext = null;
      target.applycoupon = null;
      target.couponerrorstatus = null;
      target.couponstatuslayout = null;
      target.couponcodetext = null;
      target.Areaname = null;
      target.wftext = null;
      target.witext = null;
      target.premiumtext = null;
      target.drytext = null;
      target.activewftext = null;
      target.activewitext = null;
      target.activepremiumtext = null;
      target.activedrytext = null;
      target.pickupdateLayout = null;
      target.pslotlayout = null;
      target.washandfold = null;
      target.washandiron = null;
      target.premiumwash = null;
      target.drycleaning = null;
      target.washandfoldActive = null;
      target.washandironActive = null;
      target.premiumwashActive = null;
      target.drycleaningActive = null;
      target.Confirm = null;

      // Dropping the reference last is what makes the guard above fire on any later call.
      this.target = null;
    }
  }
}
