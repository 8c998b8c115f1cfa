/*
 * Shows the detail page of one service: a collapsing header with an image, title and description
 * above three tabs of price lists. The service is chosen by the int "id" extra of the launching
 * intent, which is matched against resource ids. RatePagerAdapter.getItem builds each tab's
 * fragment with a bundle carrying "LayoutId" and "kgmodel". As a side effect it also fills in the
 * action bar title, header image, scrim and texts. The header views and the toolbar must therefore
 * be set up before any getItem call, which the order in onCreate provides.
 */
package gartabex.com.collapse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gartabex.com.Ratecard.HouseHoldPriceList;
import gartabex.com.Ratecard.MenPriceList;
import gartabex.com.Ratecard.WomenPriceList;
import gartabex.com.Utilities.TypefaceUtil;
import gartabex.com.washapp.R;

public class ServiceActivity extends AppCompatActivity {

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView header;
    private TextView servicetitle,servicedescription;
    Toolbar toolbar;
    RelativeLayout ratecardlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_collapse);
        // getItem writes to these views, so they are found before the pager or the restore call
        // below can run it.
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        header = (ImageView) findViewById(R.id.header);
        servicedescription=(TextView)findViewById(R.id.servicedescription);
        servicetitle=(TextView)findViewById(R.id.servicetitle);
        // getItem sets the support action bar's title, so the toolbar is installed as that action
        // bar before the pager is set up.
        setupToolbar();
        setupViewPager();
        // Restored pages skip getItem, so the title, header and text are set through it here.
        if (savedInstanceState != null)
            new RatePagerAdapter(getSupportFragmentManager()).getItem(0);
        // With the collapsing layout's own title turned off, the title that getItem sets on the
        // toolbar is the one shown.
        setupCollapsingToolbar();
        ratecardlayout=(RelativeLayout)findViewById(R.id.ratecard_layout);
        // The font override reaches only the views inside ratecard_layout.
        TypefaceUtil.overrideFontsLayout(getApplicationContext(),ratecardlayout);
    }

    private void setupCollapsingToolbar() {
        collapsingToolbar.setTitleEnabled(false);
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The first colour is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#757575"), Color.parseColor("#1976d2"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffc107"));
        // Linked after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow acts like the back key, returning to the previous screen rather than to a
        // declared parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Add Fragments to Tabs
    private void setupViewPager(ViewPager viewPager) {
        // The inner adapter reads the activity's intent and writes to its views, so it is tied to
        // this activity instance.
        RatePagerAdapter adapter = new RatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    public final class RatePagerAdapter extends FragmentPagerAdapter {
        /**
         * Three titles give three pages; the position checks in getItem cover exactly positions 0
         * to 2 in this order.
         */
        private final String[] TITLES = { "MEN", "WOMEN", "HOUSEHOLD"};
        /**
         * Holds the fragments currently attached, keyed by position: each is added in
         * instantiateItem and dropped in destroyItem.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();
        public RatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // FragmentPagerAdapter reuses a fragment it already holds for this position and calls
            // getItem only when none exists, which is why restored pages skip getItem.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * The pager calls this once per tab page it creates, and onCreate once after a recreation.
         * Each call re-reads the "id" extra and sets the same title, header and text again.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f=null;
            int id=0;
            Intent i = getIntent();
            if (i.getExtras() != null) {
                // Defaults to 0 when there are no extras. When extras exist, "id" must be present
                // as an Integer for this cast and unboxing to succeed.
                id= (Integer) i.getExtras().get("id");
            }
            Bundle b = new Bundle();
            // LayoutId passes the service id on to the price-list fragment, or 0 when there were
            // no extras.
            b.putInt("LayoutId", id);

            // An id that matches none of the five services leaves the header unchanged and puts no
            // kgmodel in the bundle. kgmodel is true for the three washing services and false for
            // Standard Iron and Dry Cleaning.
            if(id==R.id.premwashIronLayout) {
                getSupportActionBar().setTitle(" Premium Wash and Iron");
                servicetitle.setText(" Premium Wash and Iron ");
                servicedescription.setText("In this service, your clothes will be washed in a professional machine. The clothes are sorted based on color and every set is washed separately using high end chemicals. This is best suitable wash for formals and branded clothes. Right chemicals, right temperatures and right spin speeds restore the freshness of the fabric.");
                collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.img_services_premiumwash));
                header.setBackground(getResources().getDrawable(R.drawable.img_services_premiumwash));
                b.putBoolean("kgmodel",true);
            }
            else if(id==R.id.standardIronLayout) {
                getSupportActionBar().setTitle("Standard Iron");
                collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.img_services_iron));
                header.setBackground(getResources().getDrawable(R.drawable.img_services_iron, null));
                servicetitle.setText("Standard Iron");
                servicedescription.setText("*Steam Press *Premium Quality *Professional");
                b.putBoolean("kgmodel",false);
            }
            else if(id==R.id.stanwashandfoldlayout) {
                getSupportActionBar().setTitle(" Standard Wash and Fold ");
                collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.img_services_wash_fold));
                header.setBackground(getResources().getDrawable(R.drawable.img_services_wash_fold));
                servicetitle.setText(" Standard Wash and Fold");
                servicedescription.setText("In this service, whites and colored clothes are washed separately in a professional machine without any use of chemicals. The clothes are washed using normal detergent and conditioner.");
                b.putBoolean("kgmodel",true);
            }
            else if(id==R.id.stanwashandironlayout) {
                getSupportActionBar().setTitle(" Standard Wash and Iron ");
                collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.img_services_premiumwash));
                header.setBackground(getResources().getDrawable(R.drawable.img_services_premiumwash));
                servicetitle.setText(" Standard Wash and Iron");
                servicedescription.setText("This is the best service to opt for regular wear. We take care of right temperature and spin cycles to assure the longevity of fabric. Whites and colored clothes are washed separately in a professional machine without any use of chemicals. The clothes are washed in normal detergent and conditioner.");
                b.putBoolean("kgmodel",true);
            }
            else if(id==R.id.DrycleaningLayout) {
                getSupportActionBar().setTitle("Dry Cleaning");
                collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.img_services_drycleaning));
                header.setBackground(getResources().getDrawable(R.drawable.img_services_drycleaning, null));
                servicetitle.setText("Dry Cleaning");
                servicedescription.setText("The delicate pair of clothes which are not suitable for machine wash are dry cleaned using a chemical solvent (majorly perc) instead of water. Stain removals are also taken care of under this segment.");
                b.putBoolean("kgmodel",false);
            }

            // Positions outside 0 to 2 would return null, but getCount keeps the pager within that
            // range.
            if(position == 0)
            {
                f= new MenPriceList();
                f.setArguments(b);
            }
            else if(position == 1)
            {
                f = new WomenPriceList();
                f.setArguments(b);
            }
            else if(position == 2)
            {
                f = new HouseHoldPriceList();
                f.setArguments(b);
            }

            return f;

        }
    }
}
