/*
 * Exposes the "more" wall's bridge calls as static methods that each take the WebActivity and one
 * string: fetch the list as JSON text, open an entry by index, or close the activity.
 */
package com.drarerix.lib.activity;

import com.drarerix.lib.utils.jsbridge.JsModule;

public class MoreModule implements JsModule {
    @Override
    public String getModuleName(){
        return "more";
    }

    public static String getMoreDatas(WebActivity activity, String s) {

        return activity.getMoreDatas().toString();
    }

    public static void gotoMarket(WebActivity activity,String index){
        activity.gotoMarketByMore(Integer.parseInt(index));
    }

    public static void exit(WebActivity activity,String s){
        activity.finish();
    }

}
