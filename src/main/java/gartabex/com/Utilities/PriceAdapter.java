/*
 * Binds a list of Service entries to rows that show each service's name and price. Weight-priced
 * services get a per-kilogram suffix on the price. The adapter keeps the caller's list object
 * itself, so changes to that list appear once the RecyclerView is notified.
 */
package gartabex.com.Utilities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gartabex.com.washapp.R;

import java.util.ArrayList;

public final class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {
    private ArrayList<Service> mDataSet;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView servicename;
        private final TextView serviceprice;

        public ViewHolder(View v) {
            super(v);
            // Define click listener for the ViewHolder's View.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                }
            });
            // Both TextViews are looked up once per holder and reused on every bind.
            servicename = (TextView) v.findViewById(R.id.item);
            serviceprice = (TextView) v.findViewById(R.id.rate);
        }
        public final TextView getServiceName() {
            return servicename;
        }
        public final TextView getServicePrice() {
            return serviceprice;
        }
    }

    public PriceAdapter(ArrayList<Service> dataSet) {
        mDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sample_rate_row, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.getServiceName().setText(mDataSet.get(position).getName());

        // Weight-priced services get a " / kg" suffix, so a price of 40.0 shows as "40.0 / kg",
        // while other services show just "40.0".
        if(mDataSet.get(position).isKgmodel())
            viewHolder.getServicePrice().setText(mDataSet.get(position).getPrice().toString()+" / kg");
        else
            viewHolder.getServicePrice().setText(mDataSet.get(position).getPrice().toString());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public final int getItemCount() {
        // The row count follows the shared list's current size.
        return mDataSet.size();
    }
}
