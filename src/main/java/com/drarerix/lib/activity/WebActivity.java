/*
 * Hosts a WebView that either opens a URL passed in the intent or shows a local offer or "more"
 * wall page whose script reaches Java through JSBridge over prompt dialogs. onCreate picks the
 * mode and registers OfferModule or MoreModule, and onResume loads the wall page. The data getters
 * store the ad lists in fields, and the goto methods take indexes into those same lists, so a
 * getter must run before its matching goto. gotoTaskDetial stores the chosen ad in taskAd, which
 * getTaskDetailData and gotoFollow read and onResume clears.
 */
package com.drarerix.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerix.lib.model.SelfAdData;
import com.drarerix.lib.utils.jsbridge.JSBridge;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdCache;
import ads.AdConstants;
import ads.AdEventReporter;
import ads.HashUtils;
import ads.AdIntentFactory;
import ads.ResourceUtils;
import ads.AdSettings;
import ads.AdSlotConfig;
import ads.AdLog;
import ads.SdkConfig;

public class WebActivity extends Activity {

    /**
     * Intent extra keys: AD_TYPE selects "offer" or "more", AD_TASK_TYPE is an int passed to the
     * offer cache, and a non-empty AD_URL skips the bridge and loads that URL directly.
     */
    public static final String AD_TYPE = "ad_type";
    public static final String AD_TASK_TYPE = "ad_task_type";
    public static final String AD_URL = "ad_url";

    private WebView webView;
    /**
     * Set by getOfferDatas and getMoreDatas. Until the page has fetched its data they stay null,
     * and the index-based goto calls do nothing.
     */
    private List<SelfAdData> offerList, moreList;
    private SelfAdData taskAd;
    /**
     * Stays null when a direct URL was given, which turns off both the bridge check in
     * isBridgePage and the reload in onResume.
     */
    private String adType;

    /**
     * Resource names of the two install labels; getMoreDatas picks one at random on each call.
     */
    String[] installTextKeys = new String[] {"sweet_play_now", "sweet_start_now"};
    private String adUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout("sweet_web_activity"));
        webView = (WebView) findViewById(ResourceUtils.getId("webView"));
        WebSettings settings = webView.getSettings();
        // Scripts must run for the wall pages to reach the bridge.
        settings.setJavaScriptEnabled(true);

        // 设置DOM Storage可用，允许JS存储数据
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Pages outside wall mode, or with a non-file URL, get the default prompt
                // handling; only local pages in wall mode reach the bridge.
                if (!isBridgePage(url)) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // The bridge's string answer becomes the prompt's return value in the page, which
                // is how the getters hand their JSON back to script. Returning true marks the
                // prompt as handled.
                result.confirm(JSBridge.callJsPrompt(WebActivity.this,view,message));
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after every load, because each loadUrl from the goto methods and
                // onResume starts a fresh page.
                JSBridge.injectJs(view);

            }
        });

        adUrl = getIntent().getStringExtra(AD_URL);

        // A non-empty URL takes priority: the page loads here, no module is registered and adType
        // stays null.
        if(!TextUtils.isEmpty(adUrl)){
            webView.loadUrl(adUrl);
        } else {

            adType = getIntent().getStringExtra(AD_TYPE);

            if(TextUtils.isEmpty(adType)){
                adType = "offer";
            }

            // Each wall reports a show event for its placement and registers its module under its
            // own protocol name. The page itself is loaded later, in onResume. Any other type
            // registers nothing.
            switch (adType) {
                case "offer":
                    AdEventReporter.getInstance().report(null, AdConstants.OFFER_PLACEMENT, "show", null);
                    JSBridge.getConfig()
                            .setProtocol("OfferBridge")
                            .registerModule(OfferModule.class);
                    break;

                case "more":
                    AdEventReporter.getInstance().report(null, AdConstants.MORE_PLACEMENT, "show", null);
                    JSBridge.getConfig()
                            .setProtocol("MoreBridge")
                            .registerModule(MoreModule.class);
                    break;
            }
        }

    }

    public JSONObject getOfferDatas() {
        // Task type 0 is used when the extra is absent. The result replaces offerList, which later
        // index-based calls rely on.
        int taskType = getIntent().getIntExtra(AD_TASK_TYPE, 0);
        offerList = AdCache.getInstance().getOffers(taskType);

        String tip = getString(ResourceUtils.getString("sweet_offer_tip"));
        String offerTipFree = getString(ResourceUtils.getString("sweet_offer_tip_free"));
        String offerTipEarn = getString(ResourceUtils.getString("sweet_offer_tip_earn"));
        String completeTip = getString(ResourceUtils.getString("sweet_offer_complete_action"));
        String offerTipTitle = getString(ResourceUtils.getString("sweet_offer_tip_title"));
        String start = getString(ResourceUtils.getString("sweet_offer_start"));

        JSONObject object = new JSONObject();
        try {
            // The title tip is sent only outside coin mode.
            if(!SdkConfig.isCoinMode){
                object.putOpt("offerTipTitle", offerTipTitle);
            }
            object.putOpt("offerCoins", AdConstants.OFFER_COINS);
            object.putOpt("offerTip", tip);
            object.putOpt("offerTipFree", offerTipFree);
            object.putOpt("offerTipEarn", offerTipEarn);
            object.putOpt("offerTipComplete", completeTip);
            int installTemplateCount = AdSettings.getInstance().getTemplateCount("install");
            int followTemplateCount = AdSettings.getInstance().getTemplateCount("follow");
            object.putOpt("template_install", installTemplateCount);
            object.putOpt("template_follow", followTemplateCount);
            JSONArray array = new JSONArray();
            // Array positions match offerList indexes, which gotoMarketByOffer and gotoTaskDetial
            // rely on. A JSONException on one ad is printed, and that ad is still added, possibly
            // missing fields, so the positions stay aligned.
            for(SelfAdData ad : offerList) {
                JSONObject obj = new JSONObject();
                try {
                    // Cached icons point to a local file named by the hash of the URL's last path
                    // segment. For "a/b/icon.png" the hashed name is "icon.png"; a URL with no
                    // slash is hashed whole. Uncached icons keep the remote URL.
                    if (AdConstants.getInstance().isIconCached(ad.iconurl)) {
                        int index = ad.iconurl.lastIndexOf("/");
                        String name = ad.iconurl.substring(index == -1 ? 0 : index + 1);
                        obj.putOpt("icon", "file:///" + AdConstants.ICON_DIR + HashUtils.hash(name) );
                    }else{
                        obj.putOpt("icon",ad.iconurl);
                    }
                    // Coin mode sends the coin value and exchange rate; otherwise the coins field
                    // carries the start label text instead.
                    if (SdkConfig.isCoinMode) {
                        obj.putOpt("coins", ad.coins);
                        obj.putOpt("exchange", SdkConfig.exchangeRate);
                    }else{
                        obj.putOpt("coins", start);
                    }
                    obj.putOpt("title", ad.title);
                    obj.putOpt("sdesc", ad.sdesc);
                    obj.putOpt("pkgname", ad.pkgname);
                    obj.putOpt("tasktype", ad.tasktype);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            object.putOpt("list", array);
        } catch (JSONException e) {
           // On this error the object is returned with whatever was added before it.
           AdLog.log(e);
        }
        return object;
    }


    public JSONObject getMoreDatas(){
        // Replaces moreList, which gotoMarketByMore indexes into.
        moreList = AdCache.getInstance().getMoreOffers();

        String title = getString(ResourceUtils.getString("sweet_more_classic_apps"));
        String installText = getString(ResourceUtils.getString(installTextKeys[new Random().nextInt(installTextKeys.length)]));
        String offerTipFree = getString(ResourceUtils.getString("sweet_offer_tip_free"));
        String start = getString(ResourceUtils.getString("sweet_offer_start"));
        JSONObject object = new JSONObject();

        AdSlotConfig slotConfig = AdSettings.getInstance().getPlacement("more");
        // A non-empty title configured for the "more" placement overrides the default title
        // string.
        if(slotConfig != null && !TextUtils.isEmpty(slotConfig.title)){
            title = slotConfig.title;
        }

        try {
            object.putOpt("moreTitle", title);
            object.putOpt("installTitle", installText);
            object.putOpt("moreTipFree", offerTipFree);
            JSONArray array = new JSONArray();
            // As with offers, array positions match moreList indexes, and an entry that fails on a
            // field is still added.
            for(SelfAdData ad : moreList) {
                JSONObject obj = new JSONObject();
                try {
                    if (AdConstants.getInstance().isIconCached(ad.iconurl)) {
                        int index = ad.iconurl.lastIndexOf("/");
                        String name = ad.iconurl.substring(index == -1 ? 0 : index + 1);
                        obj.putOpt("icon", "file://" + AdConstants.ICON_DIR + HashUtils.hash(name));
                    }else{
                        obj.putOpt("icon",ad.iconurl);
                    }
                    obj.putOpt("title", ad.title);
                    obj.putOpt("sdesc", ad.sdesc);
                    obj.putOpt("ldesc", ad.ldesc);
                    obj.putOpt("pkgname", ad.pkgname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            object.putOpt("list", array);
        } catch (JSONException e) {
            AdLog.log(e);
        }
        return object;
    }

    public void gotoMarketByOffer(int index) {
        // The index refers to the list last returned by getOfferDatas. An index at or beyond the
        // list size is ignored, as is any call before that list exists.
        if(offerList != null && offerList.size() > index){
            SelfAdData ad = offerList.get(index);
            // Copies icon into res before the click is reported with this ad.
            ad.res = ad.icon;
            AdEventReporter.getInstance().report(null, AdConstants.OFFER_PLACEMENT, "click", ad);
            // Install tasks open the market. Follow tasks are saved to the cache and then started
            // with the ad's feature, social id and coins. Any other task type is reported as a
            // click but opens nothing.
            if("install".equals(ad.tasktype)){
                AdLog.log("offer gotoMarket install");
                AdIntentFactory.startMarket(this, ad, AdConstants.OFFER_PLACEMENT);
            } else if("follow".equals(ad.tasktype)){
                AdCache.getInstance().saveFollow(ad);
                AdIntentFactory.startFollow(this, ad.feature, ad.socialid, ad.coins);
            }
        }
    }

    public void gotoMarketByMore(int index) {
        // Same bounds rule as gotoMarketByOffer, applied to moreList; every entry here opens the
        // market.
        if(moreList != null && moreList.size() > index){
            SelfAdData ad = moreList.get(index);
            ad.res = ad.icon;
            AdEventReporter.getInstance().report(null, AdConstants.MORE_PLACEMENT, "click", ad);
            AdIntentFactory.startMarket(this, ad, AdConstants.MORE_PLACEMENT);
        }
    }

    public void gotoTaskDetial(int index){
        // Keeps the chosen ad in taskAd for getTaskDetailData and gotoFollow, reports a show event
        // for it, then loads the detail page.
        if(offerList != null && offerList.size() > index){
            taskAd = offerList.get(index);
            taskAd.res = taskAd.icon;
            AdEventReporter.getInstance().report(null, AdConstants.OFFER_PLACEMENT, "show", taskAd);
            webView.loadUrl(buildPageUrl("taskdetail.htm"));
        }
    }

    public void gotoOffer(){
        // Loads the offer wall without clearing taskAd; only onResume clears it.
        webView.loadUrl(buildPageUrl("offerwall.htm"));
    }

    public JSONObject getTaskDetailData(){
        // Stays empty when no task is chosen, for example after onResume has cleared taskAd.
        JSONObject data = new JSONObject();
        try {
            if(taskAd != null){
                String earnTip = getString(ResourceUtils.getString("sweet_offer_tip_earn"));
                String nextTip = getString(ResourceUtils.getString("sweet_offer_next"));
                // Coin mode sends the coin amount with the earn tip; otherwise coins are blank and
                // the next-step tip is used.
                if(SdkConfig.isCoinMode){
                    data.putOpt("offerCoins", AdConstants.OFFER_COINS);
                    data.putOpt("offerTipEarn",earnTip);
                }else{
                    data.putOpt("offerCoins", "");
                    data.putOpt("offerTipEarn",nextTip);
                }
                if(AdConstants.getInstance().isIconCached(taskAd.iconurl)){
                    int index = taskAd.iconurl.lastIndexOf("/");
                    String name = taskAd.iconurl.substring(index == -1 ? 0 : index + 1);
                    data.putOpt("icon", "file://" + AdConstants.ICON_DIR + HashUtils.hash(name));
                }else{
                    data.putOpt("icon", taskAd.iconurl);
                }
                // For the long description, short description and title, the offer_ variant wins
                // when non-empty and the plain field is the fallback.
                if(!TextUtils.isEmpty(taskAd.offer_ldesc)){
                    data.putOpt("ldesc",taskAd.offer_ldesc);
                }else{
                    data.putOpt("ldesc",taskAd.ldesc);
                }
                if(!TextUtils.isEmpty(taskAd.offer_sdesc)){
                    data.putOpt("sdesc",taskAd.offer_sdesc);
                }else{
                    data.putOpt("sdesc",taskAd.sdesc);
                }
                if(!TextUtils.isEmpty(taskAd.offer_title)){
                    data.putOpt("title",taskAd.offer_title);
                }else{
                    data.putOpt("title",taskAd.title);
                }
            }
        } catch (JSONException e) {
            AdLog.log(e);
        }

        return data;
    }

    public void gotoFollow() {
        // Does nothing without a chosen task.
        if(taskAd != null){
            taskAd.res = taskAd.icon;
            AdEventReporter.getInstance().report(null, AdConstants.OFFER_PLACEMENT, "click", taskAd);
            // The ad is removed before launching, so the indexes from the earlier list no longer
            // line up until getOfferDatas runs again.
            if(offerList != null && offerList.size() > 0)
                offerList.remove(taskAd);
            if("install".equals(taskAd.tasktype)){
                AdIntentFactory.startMarket(this, taskAd, AdConstants.OFFER_PLACEMENT);
            } else if("follow".equals(taskAd.tasktype)){
                AdCache.getInstance().saveFollow(taskAd);
                AdIntentFactory.startFollow(this, taskAd.feature, taskAd.socialid, taskAd.coins);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only wall mode reloads. Every resume, including the first one after onCreate, loads the
        // wall page fresh and drops taskAd, so coming back from the market or a follow lands on
        // the wall, not the detail page.
        if(adType != null) {
            switch (adType) {
                case "offer":
                    webView.loadUrl(buildPageUrl("offerwall.htm"));
                    break;
                case "more":
                    webView.loadUrl(buildPageUrl("morewall.htm"));
                    break;
            }
            taskAd = null;
        }
    }
    
    

    private boolean isBridgePage(String url){
        return adType != null && url != null && url.regionMatches(true, 0, "file:", 0, 5);
    }

    private String buildPageUrl(String fileName){
        StringBuilder sb=new StringBuilder();
        sb.append("file:///");
        sb.append(AdConstants.PAGE_DIR);
        sb.append(File.separator);
        sb.append(fileName);
        return sb.toString();
    }
}
