/*
 * Holds one invoice line: a product name with its rate and quantity, plus a weight quantity that
 * can be set after construction.
 */
package gartabex.com.Utilities;

public final class InvoiceProduct {

    String name;
    Float rate;
    Float qty;
    Float qty_weight;
    public InvoiceProduct(String name, Float rate, Float qty) {
        this.name = name;
        this.rate = rate;
        this.qty = qty;
    }
    public Float getQty_weight() {
        return qty_weight;
    }

    public void setQty_weight(Float qty_weight) {
        this.qty_weight = qty_weight;
    }





    public String getName() {
        return name;
    }
    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    /**
     * qty is auto-unboxed, so a null quantity throws NullPointerException here.
     */
    public float getQty() {
        return qty;
    }
}
