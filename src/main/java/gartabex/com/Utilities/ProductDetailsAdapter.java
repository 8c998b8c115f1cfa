/*
 * Fills the nested product list inside each expanded service row, one line per InvoiceProduct with
 * its name, quantity and rate. ServiceDetails sets the rate of every product that has a weight to
 * zero, and a zero rate leaves the price cell blank, so those lines show no price of their own.
 */
package gartabex.com.Utilities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gartabex.com.washapp.R;

import java.util.ArrayList;

public final class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.ViewHolderProduct> {

    private  final ArrayList<InvoiceProduct> list;
    /**
     * The context passed to the constructor is replaced by the parent's context each time a holder
     * is created.
     */
    private Context context;

    public static final class ViewHolderProduct extends RecyclerView.ViewHolder {
        public TextView product;
        public TextView productqty;
        public TextView productprice;
        public ViewHolderProduct(View v)
        {
            super(v);

            product = (TextView)v.findViewById(R.id.product);
            productqty= (TextView)v.findViewById(R.id.productqty);
            productprice=(TextView)v.findViewById(R.id.productprice);
        }
    }

    public ProductDetailsAdapter(Context context,ArrayList<InvoiceProduct> list)
    {
        this.context=context;
        this.list=list;

    }
    @Override
    public final ViewHolderProduct onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        context=viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sample_invoice_details_row, viewGroup,false);
        ViewHolderProduct vh=new ViewHolderProduct(view);
        return vh;

    }
    @Override
    public final void onBindViewHolder(ViewHolderProduct holder, int i) {

        InvoiceProduct details=list.get(i);
        holder.product.setText(details.getName());
        // A rate of 0 shows an empty price cell, while a rate of 12.5 shows "12.5".
        if(details.getRate()==0){

            holder.productprice.setText("");}
        else
        {
            holder.productprice.setText(String.valueOf(details.getRate()));
        }
        holder.productqty.setText(String.valueOf(details.getQty()));
    }
    @Override
    public final int getItemCount() {
        return list.size();
    }
}
