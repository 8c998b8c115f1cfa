/*
 * Shows a rate card with three swipeable tabs, men, women and household, for the service the
 * caller chose. The starting intent's id extra is a layout id. RatePagerAdapter.getItem turns it
 * into the toolbar title and into the LayoutId argument that each tab fragment uses to load its
 * prices. Back, from either the system button or the toolbar arrow, must be pressed twice within
 * two seconds to leave.
 */
package gartabex.com.Ratecard;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import gartabex.com.Tabs.SlidingTabLayout;
import gartabex.com.washapp.R;

public class RateCardView extends AppCompatActivity{
	/**
	 * Set by the first back press and cleared by a delayed task 2000 ms later.
	 */
	private boolean doubleBackToExitPressedOnce;


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_card_view);
		SlidingTabLayout tabHost;
		tabHost = (SlidingTabLayout) findViewById(R.id.ratetabs);

		Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();


			}
		});
		final ViewPager mPager = (ViewPager)findViewById(R.id.ratepager);
		RatePagerAdapter ad = new RatePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(ad);
		// Restored pages skip getItem, so the title is set through it here.
		if (savedInstanceState != null)
			ad.getItem(0);

		tabHost.setDistributeEvenly();
		tabHost.setCustomTabView();
		tabHost.setViewPager(mPager);

	}
	@Override
	public void onBackPressed() {
		// A second press while the flag is still set finishes normally. Otherwise the press is
		// swallowed, a hint is shown and the flag is armed for two seconds.
		if(doubleBackToExitPressedOnce)
			super.onBackPressed();
		else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;

				}
			}, 2000);

		}
	}

	public final class RatePagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tracks the fragment attached at each position: instantiateItem adds it and destroyItem
		 * removes it.
		 */
		SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
		/**
		 * The position indexes this array for the tab title, and its length fixes the page count
		 * at three.
		 */
		private final String[] TITLES = { "MEN", "WOMEN", "HOUSEHOLD"};

		public RatePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// onCreate calls it once more after a recreation, so the title is set again.
			Fragment f = null;
			Intent intent = getIntent();
			
			int id=0;
				
			// Without extras the id stays 0 and matches no layout, so the title is left unchanged
			// and kgmodel is not put.
			if(intent.getExtras()!=null)
				id = (int) intent.getExtras().get("id");
			
			Bundle b = new Bundle();
			b.putInt("LayoutId", id);
			
			
			
			
			if(id==R.id.premwashIronLayout){
				
				getSupportActionBar().setTitle(" Premium Wash and Iron");
				
				// kgmodel is true for premium, wash and fold, and wash and iron, and false for
				// iron and dry cleaning. The three fragments shown read only LayoutId.
				b.putBoolean("kgmodel", true);
			}

			else if(id==R.id.standardIronLayout){
				
				getSupportActionBar().setTitle("Standard Iron");
				b.putBoolean("kgmodel", false);
			}

			else if(id==R.id.stanwashandfoldlayout)
				{
				
				getSupportActionBar().setTitle(" Standard Wash and Fold");
				b.putBoolean("kgmodel", true);
				
			}


			else if(id==R.id.stanwashandironlayout)
			{
				
				getSupportActionBar().setTitle(" Standard Wash and Iron");
				b.putBoolean("kgmodel", true);
				
			}
		   else if(id==R.id.DrycleaningLayout)
			{
				getSupportActionBar().setTitle("Dry Cleaning");
				b.putBoolean("kgmodel", false);
				
			}
			
			
			
			
			
			// Each page gets a fresh Bundle with the same contents; only the fragment class
			// differs. Positions outside 0 to 2 would return null, but getCount limits them to
			// these three.
			if(position==0){
				f = new MenPriceList();
				f.setArguments(b);
				}
			else if(position==1){
				f = new WomenPriceList();
				f.setArguments(b);}
	
			else if(position==2){
				f = new HouseHoldPriceList();
				f.setArguments(b);}

			return f;
		}

	}
}
