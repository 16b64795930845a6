/*
 * Exposes the offer wall's bridge calls as static methods that each take the WebActivity and one
 * string and forward to it. List and task-detail data come back as JSON text, and index arguments
 * arrive as decimal strings parsed with Integer.parseInt.
 */
package com.drarerix.lib.activity;

import com.drarerix.lib.utils.jsbridge.JsModule;

public class OfferModule implements JsModule {
    @Override
    public String getModuleName(){
        return "offer";
    }

    public static String getOfferDatas(WebActivity activity,String s) {

        return activity.getOfferDatas().toString();
    }

    /**
     * A non-numeric index makes parseInt throw NumberFormatException before the activity is
     * reached.
     */
    public static void gotoMarket(WebActivity activity,String index){
        activity.gotoMarketByOffer(Integer.parseInt(index));
    }

    public static void exit(WebActivity activity, String s) {
        activity.finish();
    }

    public static void gotoTaskDetial(WebActivity activity,String idx){
        activity.gotoTaskDetial(Integer.parseInt(idx));
    }

    public static String getTaskDetailData(WebActivity activity,String s){
        return activity.getTaskDetailData().toString();
    }

    public static void gotoFollow(WebActivity activity,String s){
        activity.gotoFollow();
    }

    public static void gotoOffer(WebActivity activity,String s) { activity.gotoOffer();}
}
