/*
 * Holds one service row of an invoice: its type, quantity, price and the products under it, with
 * an interpolator supplied by the caller.
 */
package gartabex.com.Utilities;

import android.animation.TimeInterpolator;

import gartabex.com.washapp.R;

import java.util.ArrayList;

public final class ItemModel {
    public final String servicetype;
    public  Float serviceqty;
   public Float serviceprice;
    public final int colorId1;
    public final int colorId2;
    public final TimeInterpolator interpolator;
    public final ArrayList<InvoiceProduct> productdetails;
    public ItemModel(String servicetype, Float serviceqty, Float serviceprice,
        TimeInterpolator interpolator,ArrayList<InvoiceProduct> productdetails) {
        this.servicetype=servicetype;
        this.serviceqty=serviceqty;
        this.serviceprice=serviceprice;
        // Both colours are fixed grey resource ids, the same for every instance and not taken from
        // the arguments.
        this.colorId1= R.color.grey_bg;
        this.colorId2=R.color.grey_bg_light;
        this.interpolator = interpolator;
        this.productdetails=productdetails;

    }
}
