/*
 * Maps the layout id of a chosen laundry service to the matching men's, women's or household price
 * list held in Constant. The three static getters share the same five-way branch. Each returns the
 * Constant list itself, not a copy, so edits by a caller reach every other reader. An id matching
 * no branch yields a fresh empty list. An instance only keeps the Rupee string resource followed
 * by a space.
 */
package gartabex.com.Utilities;

import android.content.Context;

import gartabex.com.washapp.R;

import java.util.ArrayList;

public final class GetPriceList {
    private Context context;
    String rupeePrefix;
    public GetPriceList(Context current){
        this.context=current;
        // Reading the resource needs a live Context, so a null argument throws
        // NullPointerException here.
        this.rupeePrefix=context.getResources().getString(R.string.Rupee)+" ";
    }

    /**
     * Example: R.id.DrycleaningLayout returns Constant.dryMenList, while any id outside the five
     * branches returns the new list made on entry.
     */
    public static ArrayList<Service> getMenPriceList(int LayoutId){
        // Default for unmatched ids; it is stored nowhere, so items added to it do not last.
        ArrayList<Service> list=new ArrayList<Service>();
        if(LayoutId==R.id.premwashIronLayout){
            list= Constant.preWashMenList;
        }else if(LayoutId==R.id.standardIronLayout){
            list= Constant.stIronMenList;
        }else if(LayoutId==R.id.stanwashandfoldlayout){
            list= Constant.stWashandfoldMenList;
        }else if(LayoutId==R.id.stanwashandironlayout){
            list= Constant.stWashandironMenList;
        }else if(LayoutId==R.id.DrycleaningLayout){
            list= Constant.dryMenList;
        }
        return list;
    }
    public static ArrayList<Service> getWomenPriceList(int LayoutId){
        ArrayList<Service> list=new ArrayList<Service>();
        if(LayoutId==R.id.premwashIronLayout){
            list= Constant.preWashWomenList;
        }else if(LayoutId==R.id.standardIronLayout){
            list= Constant.stIronWomenList;
        }else if(LayoutId==R.id.stanwashandfoldlayout){
            list= Constant.stWashandfoldWomenList;
        }else if(LayoutId==R.id.stanwashandironlayout){
            list= Constant.stWashandironWomenList;
        }else if(LayoutId==R.id.DrycleaningLayout){
            list= Constant.dryWomenList;
        }
        return list;
    }

    /**
     * Same branch order as the men's and women's getters; a new service layout must be added to
     * all three.
     */
    public static ArrayList<Service> getHouseHoldPriceList(int LayoutId){
        ArrayList<Service> list=new ArrayList<Service>();
        if(LayoutId==R.id.premwashIronLayout){
            list= Constant.preWashHouseholdList;
        }else if(LayoutId==R.id.standardIronLayout){
            list= Constant.stIronHouseholdList;
        }else if(LayoutId==R.id.stanwashandfoldlayout){
            list= Constant.stWashandfoldHouseholdList;
        }else if(LayoutId==R.id.stanwashandironlayout){
            list= Constant.stWashandironHouseholdList;
        }else if(LayoutId==R.id.DrycleaningLayout){
            list= Constant.dryHouseholdList;
        }
        return list;
    }
}
