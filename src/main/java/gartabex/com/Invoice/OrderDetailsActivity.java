/*
 * Shows one order's invoice. It reads the order JSON passed in the starting intent, fills the
 * summary TextViews, and groups the order's line items into five service buckets shown in a
 * RecyclerView. ButterKnife binds the fields before anything is written to them, and the JSON is
 * parsed inside one try block. The buckets are then turned into ItemModel rows that
 * RecyclerViewRecyclerAdapter displays. A JSONException stops parsing where it happens and leaves
 * the views and buckets that come later as they were.
 */
package gartabex.com.Invoice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.aakira.expandablelayout.Utils;

import gartabex.com.Utilities.InvoiceProduct;
import gartabex.com.Utilities.ItemModel;
import gartabex.com.Utilities.RecyclerViewRecyclerAdapter;
import gartabex.com.Utilities.ServiceDetails;
import gartabex.com.washapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity{

    /**
     * Filled by ButterKnife.bind in onCreate; the matching ViewBinder requires each of these ten
     * ids in the inflated layout.
     */
    @BindView(R.id.delcharges)
    protected TextView delcharges;
    @BindView(R.id.billedamount)
    protected TextView billedamount;
    @BindView(R.id.detailsdeliverydate)
    protected TextView detailsdeliverydate;
    @BindView(R.id.detailsstatus)
    protected TextView detailsstatus;
    @BindView(R.id.detailsbill)
    protected TextView detailsbill;
    @BindView(R.id.payableamount)
    protected TextView payableamount;
    @BindView(R.id.addresstext)
    protected TextView addresstext;
    @BindView(R.id.detailsorderid)
    protected TextView detailsorderid;
    @BindView(R.id.discount)
    protected TextView discount;
    @BindView(R.id.usedcredits)
    protected TextView usedcredits;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_view);
        // Must follow setContentView, because the bound views are looked up in the layout it just
        // inflated.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Details");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // The back arrow goes through onBackPressed, so it behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The starting intent must carry extras with a detailsjson string, holding an object with
        // an order member.
        String detailsjson=  getIntent().getExtras().getString("detailsjson");
        // One bucket per service; each name matches a type value that the loop below sorts line
        // items by.
        ServiceDetails standard_only_ironing = new ServiceDetails("standard_only_ironing");
        ServiceDetails standard_wash_and_iron = new ServiceDetails("standard_wash_and_iron");
        ServiceDetails premium = new ServiceDetails("premium");
        ServiceDetails standard_wash_and_fold= new ServiceDetails("standard_wash_and_fold");
        ServiceDetails dry_cleaning= new ServiceDetails("dry_cleaning");

        ArrayList<InvoiceProduct> SOIinvoicedetails = new ArrayList<>();
        ArrayList<InvoiceProduct> SWIinvoicedetails = new ArrayList<>();
        ArrayList<InvoiceProduct> SWFinvoicedetails = new ArrayList<>();
        ArrayList<InvoiceProduct> PWinvoicedetails = new ArrayList<>();
        ArrayList<InvoiceProduct> DCinvoicedetails = new ArrayList<>();


        try {
            // Expected order fields: id, address with flat and street, a details array, status,
            // delivery_date and amount, plus optionally total_amount together with ordercredits,
            // discount and delcharges.
            JSONObject completeorder = new JSONObject(detailsjson).getJSONObject("order");
            JSONArray odetails = completeorder.getJSONArray("details");
            // Numbers are turned into strings first, because TextView.setText(int) would treat the
            // value as a string resource id.
            detailsorderid.setText(completeorder.getInt("id")+"");
            addresstext.setText(" "+completeorder.getJSONObject("address").getString("flat")+" "+completeorder.getJSONObject("address").getString("street"));

            // With total_amount present the full breakdown is filled, and payableamount shows the
            // same total_amount as detailsbill. Without it only detailsbill gets amount, and the
            // other breakdown views keep their layout text.
            if(completeorder.has("total_amount")) {
                detailsbill.setText(completeorder.getInt("total_amount")+"");
                billedamount.setText(completeorder.getInt("amount")+"");
                usedcredits.setText(completeorder.getInt("ordercredits")+"");
                discount.setText(completeorder.getInt("discount")+"");
                delcharges.setText(completeorder.getInt("delcharges")+"");
                payableamount.setText(completeorder.getInt("total_amount")+"");



            }else
            detailsbill.setText(completeorder.getInt("amount")+"");

            // Five status codes map to messages; any other value falls back to the wash message.
            if(completeorder.getString("status").equals("pickup"))
                detailsstatus.setText("pick up has been completed");
            else if(completeorder.getString("status").equals("wash"))
                detailsstatus.setText("Clothes are undergoing Wash");
            else if(completeorder.getString("status").equals("delivery"))
                detailsstatus.setText("Clothes are ready for delivery");
            else if(completeorder.getString("status").equals("completed"))
                detailsstatus.setText("Clothes are Delivered");
            else if(completeorder.getString("status").equals("delivery_in_progress"))
                detailsstatus.setText("Clothes are Out for Delivery");
            else
                detailsstatus.setText("Clothes are undergoing Wash");


                detailsdeliverydate.setText(completeorder.getString("delivery_date"));
            // Each line item needs cloth, type, price and quantity. Price and quantity are read
            // with getString and parsed by Float.parseFloat, so "12.5" and "3" give an
            // InvoiceProduct built with 12.5 and 3.0.
            for(int k=0;k<odetails.length();k++){
                JSONObject current = odetails.getJSONObject(k);


                InvoiceProduct in = new InvoiceProduct(current.getString("cloth"),Float.parseFloat(current.getString("price")),Float.parseFloat(current.getString("quantity")));
                // A type matching none of the five names drops the item.
                if(current.getString("type").equals("standard_only_ironing"))
                    SOIinvoicedetails.add(in);
                else if(current.getString("type").equals("standard_wash_and_iron")){
                    // Only the two weight-based services read quantity_weight, so items of those
                    // types must carry it.
                    in.setQty_weight(Float.parseFloat(current.getString("quantity_weight")));
                    SWIinvoicedetails.add(in);}

                else if (current.getString("type").equals("premium"))
                    PWinvoicedetails.add(in);
                else if(current.getString("type").equals("standard_wash_and_fold")) {
           in.setQty_weight(Float.parseFloat(current.getString("quantity_weight")));
           SWFinvoicedetails.add(in);
       }

                else if(current.getString("type").equals("dry_cleaning"))
                    DCinvoicedetails.add(in);}
            // Buckets get their lists only here, after the whole loop, so a JSONException earlier
            // skips these calls.
            standard_only_ironing.setProduct_details(SOIinvoicedetails);
            standard_wash_and_iron.setProduct_details(SWIinvoicedetails);
            premium.setProduct_details(PWinvoicedetails);
            standard_wash_and_fold.setProduct_details(SWFinvoicedetails);
            dry_cleaning.setProduct_details(DCinvoicedetails);


        } catch (JSONException e) {
            // The error is only logged, and the screen still builds the list from whatever the
            // buckets hold.
            e.printStackTrace();
        }

        ArrayList<ItemModel> data = new ArrayList<>();
        ArrayList<ServiceDetails> sdata = new ArrayList<>();

        // This insertion order is the order in which the services appear in the list.
        sdata.add(standard_only_ironing);
        sdata.add(standard_wash_and_fold);
        sdata.add(standard_wash_and_iron);
        sdata.add(premium);
        sdata.add(dry_cleaning);


        for(int k=0;k<sdata.size();k++){
            ItemModel item;
            // Worked label: standard_only_ironing becomes "standard only ironing", then " only
            // ironing", then " ironing", shown as " IRONING". standard_wash_and_fold becomes "
            // wash and fold", and dry_cleaning becomes "dry cleaning".
            String type = sdata.get(k).getType().replace('_',' ').replace("standard","").replace("only ","");
            // The test below runs on the lowercase label. "ironing" matches " ironing" but not "
            // wash and iron", so wash and fold and wash and iron pass getTotal_weight.
            String typeCap = type.toUpperCase();
            // Ironing, dry cleaning and premium are counted per piece, the rest by weight
            if(type.contains("ironing")||type.contains("dry")||type.contains("premium"))
            item = new ItemModel(typeCap, sdata.get(k).getTotal_qty(), sdata.get(k).getTotal_price(), Utils.createInterpolator(Utils.ACCELERATE_INTERPOLATOR), sdata.get(k).getProduct_details());
         else
            item = new ItemModel(typeCap, sdata.get(k).getTotal_weight(), sdata.get(k).getTotal_price(), Utils.createInterpolator(Utils.ACCELERATE_INTERPOLATOR), sdata.get(k).getProduct_details());
            // Only items with serviceqty above zero are added, so the list may hold fewer than
            // five rows or none.
            if(item.serviceqty>0)
                data.add(item);}

        // The adapter receives the filtered list once; nothing here updates it later.
        recyclerView.setAdapter(new RecyclerViewRecyclerAdapter(data));
    }

   }
