package gartabex.com.Utilities;

import android.animation.TimeInterpolator;

import gartabex.com.washapp.R;

import java.util.ArrayList;

/**
 * Both colour ids are always fixed to grey_bg and grey_bg_light. The product list is kept by
 * reference.
 */
public final class ItemModel {
    public final String servicetype;
    public  Float serviceqty;
   public Float serviceprice;
    public final int colorId1;
    public final int colorId2;
    public final TimeInterpolator interpolator;
    public final ArrayList<InvoiceProduct> productdetails;
    public ItemModel(String servicetype, Float serviceqty, Float servicephrase,
        TimeInterpolator interpolator,ArrayList<InvoiceProduct> prodcutdetails) {
        this.servicetype=servicetype;
        this.serviceqty=serviceqty;
        // The servicephrase argument is stored as the price.
        this.serviceprice=servicephrase;
        this.colorId1= R.color.grey_bg;
        this.colorId2=R.color.grey_bg_light;
        this.interpolator = interpolator;
        this.productdetails=prodcutdetails;

    }
}
