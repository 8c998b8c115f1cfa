/*
 * Groups the invoice products of one service type and keeps totals derived from them.
 * setProduct_details stores the list and sums quantity, weight and rate across all products. It
 * then sets the rate to zero on every product that has a weight. For example, rates 30 and 50,
 * where the second product has weight 2.0, give total_price 80 and total_weight 2.0, and the
 * second rate then becomes 0. All totals stay 0 until setProduct_details is called.
 */
package gartabex.com.Utilities;

import java.util.ArrayList;

public final class ServiceDetails {
    String type;

    public final ArrayList<InvoiceProduct> getProduct_details() {
        return product_details;
    }

    public final void setProduct_details(ArrayList<InvoiceProduct> product_details) {
        try {
        this.product_details = product_details;
        this.total_qty = 0;
        this.total_price = 0;
        this.total_weight=0;
        int i = 0;

        for(i=0;i<product_details.size();i++) {
            this.total_qty += product_details.get(i).getQty();
            if(product_details.get(i).getQty_weight()!=null) {
                this.total_weight+= product_details.get(i).getQty_weight();
            }
            this.total_price+= product_details.get(i).getRate();
        }
        // The zeroing pass runs after the sums, so total_price still includes the rates of
        // weighted products.
        for(i=0;i<product_details.size();i++) {
            if(product_details.get(i).getQty_weight()!=null){
                product_details.get(i).setRate(0f);
            }
        }
    }
        catch (Exception e){
            // A null list throws at the first loop and leaves the totals at 0. A failure partway
            // through leaves partial sums. In both cases the exception is only printed.
            e.printStackTrace();
        }
    }

    ArrayList<InvoiceProduct> product_details;
    float total_qty;
    float total_price;
    float total_weight;
    public ServiceDetails(String type) {
        super();
        this.type=type;
    }

    public final String getType() {
        return type;
    }

    public final float getTotal_qty() {
        return total_qty;
    }

    public final float getTotal_weight(){return total_weight;}

    public final float getTotal_price() {
        return total_price;
    }


}
