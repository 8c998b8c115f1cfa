/*
 * Shows the household price list for one service as a vertical RecyclerView. onCreateView inflates
 * the layout and keeps its root. onActivityCreated, which runs after it, reads the LayoutId
 * argument, asks GetPriceList for the household entries and hands them to a PriceAdapter.
 */
package gartabex.com.Ratecard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gartabex.com.Utilities.GetPriceList;
import gartabex.com.Utilities.PriceAdapter;
import gartabex.com.Utilities.Service;
import gartabex.com.washapp.R;

import java.util.ArrayList;

public final class HouseHoldPriceList  extends Fragment {


    private PriceAdapter mAdapter;

	   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_household_price_list, container, false);
        return rootview;
    }

    /**
     * Set in onCreateView and used by onActivityCreated to find the RecyclerView.
     */
    private View rootview;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<Service> list = new ArrayList<Service>();
        // Arguments must have been set, as RateCardView's pager adapter does; a missing LayoutId
        // reads as 0.
        int LayoutId = getArguments().getInt("LayoutId",0);
        GetPriceList getList = new GetPriceList(getActivity());
        list= getList.getHouseHoldPriceList(LayoutId);
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) rootview.findViewById(R.id.fragment_list_household);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        mAdapter = new PriceAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }
}
