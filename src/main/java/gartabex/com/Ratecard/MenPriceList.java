/*
 * Shows the men's price list for one service as a vertical RecyclerView. onCreateView inflates the
 * layout and keeps its root, then onActivityCreated reads the LayoutId argument, fetches entries
 * with GetPriceList.getMenPriceList and binds them through a PriceAdapter.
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

public final class MenPriceList extends Fragment {
/**
 * Holds the list last loaded in onActivityCreated, which replaces this initial empty list.
 */
ArrayList<Service> list = new ArrayList<Service>();
	 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_men_price_list, container, false);
        return rootview;
    }
private PriceAdapter mAdapter;
@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Arguments must have been set by whoever created the fragment; without a LayoutId the id
    // reads as 0.
    Bundle args = getArguments(); 
    int LayoutId = args.getInt("LayoutId",0);
    GetPriceList getList = new GetPriceList(getActivity());
    list= getList.getMenPriceList(LayoutId);
    RecyclerView recyclerView;
    // rootview was set in onCreateView, which the framework runs before this method.
    recyclerView = (RecyclerView) rootview.findViewById(R.id.fragment_list_men);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    mAdapter = new PriceAdapter(list);
    recyclerView.setAdapter(mAdapter);
}
private View rootview;
}
