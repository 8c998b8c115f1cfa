/*
 * Shows one expandable row per ItemModel service. The header shows the service type, quantity and
 * price, and the expandable part holds a nested list of that service's products built with
 * ProductDetailsAdapter. Tapping the header toggles the ExpandableLayout. Its pre-open and
 * pre-close callbacks rotate the arrow and record the new state in expandState. Each bind restores
 * the stored expansion and arrow angle for its position, so a recycled view never keeps another
 * row's look.
 */
package gartabex.com.Utilities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;

import gartabex.com.washapp.R;

import java.util.List;

public final class RecyclerViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewRecyclerAdapter.ViewHolder> {
    private final List<ItemModel> data;
    private Context context;
    /**
     * Maps each position to an expanded flag. The constructor fills it with false for every
     * initial item. SparseBooleanArray.get also returns false for positions never stored, so items
     * added later start collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView servicetype;
        public TextView serviceqty;
        public TextView serviceprice;
        public RelativeLayout expandbutton;
        public RelativeLayout expandlayout;
        public ExpandableLayout expandableLayout;
        LinearLayout servicelayout;
        public RecyclerView detailslist;

        public ViewHolder(View v)
        {
            super(v);

            servicetype = (TextView) v.findViewById(R.id.servicetype);
            serviceqty = (TextView) v.findViewById(R.id.serviceqty);
            serviceprice = (TextView) v.findViewById(R.id.serviceprice);
            expandbutton = (RelativeLayout) v.findViewById(R.id.expandbutton);
            expandlayout=(RelativeLayout)v.findViewById(R.id.expandlayout);
            expandableLayout = (ExpandableLayout) v.findViewById(R.id.expandableLayout);
            servicelayout=(LinearLayout)v.findViewById(R.id.servicelayout);
            detailslist=(RecyclerView)v.findViewById(R.id.detailedlist);
        }
    }
    public RecyclerViewRecyclerAdapter(List<ItemModel> data) {
        this.data = data;
        for (int i = 0; i < data.size(); i++)
            expandState.append(i, false);
    }
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because the constructor receives none. onBindViewHolder
        // needs it for the nested layout manager and adapter.
        context=parent.getContext();

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_list_row, parent, false));
    }
    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {

        final ItemModel item = data.get(position);
        // The quantity format is chosen from the service type text, so renaming service types
        // changes how quantities are displayed.
        holder.servicetype.setText(item.servicetype);

        // Services whose type contains IRONING, DRY or PREMIUM are counted in pieces with a rounded
        // count, so 3.0 shows "(3 pcs)". All other services show weight, so 2.5 shows "2.5 kg".
        if(item.servicetype.contains("IRONING") || item.servicetype.contains("DRY")||item.servicetype.contains("PREMIUM")){
            holder.serviceqty.setText("("+String.valueOf(Math.round(item.serviceqty))+" pcs)");
        }else {
            holder.serviceqty.setText(String.valueOf(item.serviceqty)+" kg");
        }


        holder.serviceprice.setText(String.valueOf(item.serviceprice));
        // Each bind creates a new layout manager and adapter for the nested list, because a
        // recycled holder may have shown another item's products.
        final RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(context);
        holder.detailslist.setLayoutManager(layoutManager);

        RecyclerView.Adapter productadapter=new ProductDetailsAdapter(context,item.productdetails);
        holder.detailslist.setAdapter(productadapter);
        holder.expandableLayout.setInterpolator(item.interpolator);
        // Applies this position's stored state so a recycled view does not keep another row's
        // expansion.
        holder.expandableLayout.setExpanded(expandState.get(position));
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // The arrow turns from 0 to 180 degrees on opening and back on closing. The state
                // is saved at once, before the animation finishes, so a rebind during the
                // animation uses the new state.
                createRotateAnimator(holder.expandbutton, 0f, 180f).start();
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.expandbutton, 180f, 0f).start();
                expandState.put(position, false);
            }

            @Override
            public void onOpened() {
                super.onOpened();
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,item.productdetails.size()*150);
            }
        });

        // Sets the arrow angle directly, without animation, to match the stored state: 180 degrees
        // when expanded and 0 when collapsed.
        holder.expandbutton.setRotation(expandState.get(position) ? 180f : 0f);
        // Taps anywhere on the header area, not only on the arrow, toggle the expandable section.
        holder.expandlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(holder.expandableLayout);
            }
        });

    }

    private static void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    /**
     * Builds a 300 ms linear rotation between the given angles on the view's rotation property.
     * The caller must call start(), as both callbacks above do.
     */
    public static ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }
}
