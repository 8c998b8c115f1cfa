/*
 * Shows the rate card page and turns five service rows into entry points for ServiceActivity. A
 * single shared listener sends the tapped row's view id as the "id" extra, so the next screen can
 * tell which service was chosen without a separate listener per row.
 */
package gartabex.com.HomePages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gartabex.com.collapse.ServiceActivity;
import gartabex.com.washapp.R;

public final class RateCard extends Fragment {
    View rootview;
    /**
     * v.getId() is the resource id of the tapped layout, so renaming or adding a row changes what
     * ServiceActivity receives.
     */
    View.OnClickListener clicked = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {

            Intent startCollapseView = new Intent(getActivity(), ServiceActivity.class);
            startCollapseView.putExtra("id", v.getId());
            startActivity(startCollapseView);
        }
    };

    public RateCard() {
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.ratecardnew, container, false);

        // Every row that should open the service screen must be looked up here and given the
        // shared listener; a row left out simply does nothing when tapped.
        LinearLayout standardWF = rootview.findViewById(R.id.stanwashandfoldlayout);
        LinearLayout standardWI = rootview.findViewById(R.id.stanwashandironlayout);
        LinearLayout standardIron = rootview.findViewById(R.id.standardIronLayout);
        LinearLayout premiumWI = rootview.findViewById(R.id.premwashIronLayout);
        LinearLayout Drycleaning = rootview.findViewById(R.id.DrycleaningLayout);

        standardWF.setOnClickListener(clicked);
        standardWI.setOnClickListener(clicked);
        standardIron.setOnClickListener(clicked);
        premiumWI.setOnClickListener(clicked);
        Drycleaning.setOnClickListener(clicked);

        return rootview;
    }
}
