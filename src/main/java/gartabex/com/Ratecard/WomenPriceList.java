/*
 * Shows the women's price list for one service as a vertical RecyclerView. onCreateView inflates
 * the layout and stores its root. onActivityCreated, which runs afterwards, reads the LayoutId
 * argument, loads entries with GetPriceList.getWomenPriceList and binds them through a
 * PriceAdapter.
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

public final class WomenPriceList extends Fragment {

	   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_women_price_list, container, false);
        
        return rootview;
    }
	  private PriceAdapter mAdapter;
	  /**
	   * Set in onCreateView and used in onActivityCreated to find the RecyclerView.
	   */
	  private View rootview;


		/**
		 * Overrides Fragment.onActivityCreated even without the annotation, so the framework calls
		 * it after onCreateView.
		 */
		public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        ArrayList<Service> list = new ArrayList<Service>();
	        Bundle args = getArguments(); 
	        // getArguments must not be null here, and a missing LayoutId reads as 0.
	        int LayoutId = args.getInt("LayoutId",0);
	        GetPriceList getList = new GetPriceList(getActivity());
	        list= getList.getWomenPriceList(LayoutId);
	        RecyclerView recyclerView;
	        recyclerView = (RecyclerView) rootview.findViewById(R.id.fragment_list_women);
	        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
	        recyclerView.setLayoutManager(layoutManager);
	        recyclerView.setHasFixedSize(true);
	        mAdapter = new PriceAdapter(list);
	        recyclerView.setAdapter(mAdapter);
	    }


}
