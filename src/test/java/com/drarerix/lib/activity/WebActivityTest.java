package com.drarerix.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.drarerix.lib.utils.jsbridge.JSBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import ads.AdConstants;
import ads.MoreAppManager;
import ads.ResourceUtils;
import ads.SdkState;
import ads.SelfAdController;
import ads.TestAds;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Offer 0 is an install task and offer 1 a follow task; the single more ad has shape "l".
     */
    private static final String OFFERS = "{\"offer\":[" + TestAds.ad("com.install", "install", "s") + ","
            + TestAds.ad("com.follow", "follow", "s") + "],\"more\":[" + TestAds.ad("com.more", "install", "l") + "]}";
    private ShadowApplication app;
    private WebActivity activity;
    private WebView view;
    private ShadowWebView webView;

    @Before
    public void setUp() throws Exception {
        SdkState.init(RuntimeEnvironment.getApplication());
        app = shadowOf(RuntimeEnvironment.getApplication());
        TestAds.writeAds(OFFERS);
    }

    private void start(Intent intent) {
        // setup runs the activity through its lifecycle, so the web view has been given its page
        // before the test inspects it.
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        view = (WebView) activity.findViewById(ResourceUtils.getId("webView"));
        webView = shadowOf(view);
    }

    /** The page's prompt() call, answered by the activity's WebChromeClient. */
    private String prompt(String message) {
        final String[] answer = new String[1];
        // The result's receiver keeps the string the client confirms with, which is the bridge's
        // answer.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        // The client must claim the prompt by returning true, or WebView would handle it as a
        // normal prompt.
        assertTrue(webView.getWebChromeClient().onJsPrompt(view, webView.getLastLoadedUrl(), message, "", result));
        return answer[0];
    }

    private String nextStartedUri() {
        Intent intent = app.getNextStartedActivity();
        // Null when nothing was started, so tests can check that a call opened nothing.
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void selfAdControllerOpensOfferWallWithTaskType() throws Exception {
        assertTrue(SelfAdController.getInstance().hasSelfAd());
        // Task type 2 is carried into the offer-wall intent.
        SelfAdController.getInstance().showSelfAd(RuntimeEnvironment.getApplication(), 2);
        Intent intent = app.getNextStartedActivity();
        assertEquals(AdConstants.selfAdType, intent.getStringExtra(WebActivity.AD_TYPE));
        assertEquals(2, intent.getIntExtra(WebActivity.AD_TASK_TYPE, 0));

        // A file with no offers, or a disabled SDK even with offers, means there is no self ad.
        TestAds.writeAds("{\"more\":[]}");
        assertFalse(SelfAdController.getInstance().hasSelfAd());
        SdkState.enabled = false;
        TestAds.writeAds(OFFERS);
        assertFalse(SelfAdController.getInstance().hasSelfAd());
    }

    @Test
    public void offerWallAnswersThePage() throws Exception {
        start(new Intent().putExtra(WebActivity.AD_TYPE, "offer"));
        assertEquals("file:///android_asset/offerwall.htm", webView.getLastLoadedUrl());
        // Finishing the page injects the bridge script that routes page calls such as gotoMarket
        // through prompt.
        webView.getWebViewClient().onPageFinished(view, webView.getLastLoadedUrl());
        assertTrue(webView.getLastEvaluatedJavascript().contains("gotoMarket:function(a){return prompt('OfferBridge://offer/gotoMarket?'"));

        // The list keeps file order, so index 0 is the install offer; gotoMarket answers with an
        // empty string.
        JSONObject data = new JSONObject(prompt("OfferBridge://offer/getOfferDatas?"));
        assertEquals(2, data.getJSONArray("list").length());
        assertEquals("com.install", data.getJSONArray("list").getJSONObject(0).getString("pkgname"));
        assertEquals("", prompt("OfferBridge://offer/gotoMarket?0"));
        assertEquals("market://details?id=com.install", nextStartedUri());

        // A follow offer opens its social page and leaves the wall.
        prompt("OfferBridge://offer/gotoMarket?1");
        assertEquals("https://social.test/com.follow", nextStartedUri());
        // The follow offer is gone from the list after it has been opened.
        assertEquals(1, new JSONObject(prompt("OfferBridge://offer/getOfferDatas?")).getJSONArray("list").length());

        // Task detail opens for offer 0, so its data and its follow action refer to the install
        // offer; gotoOffer then returns to the wall and exit finishes the activity.
        prompt("OfferBridge://offer/gotoTaskDetial?0");
        assertEquals("file:///android_asset/taskdetail.htm", webView.getLastLoadedUrl());
        assertEquals("T com.install", new JSONObject(prompt("OfferBridge://offer/getTaskDetailData?")).getString("title"));
        prompt("OfferBridge://offer/gotoFollow?");
        assertEquals("market://details?id=com.install", nextStartedUri());
        prompt("OfferBridge://offer/gotoOffer?");
        assertEquals("file:///android_asset/offerwall.htm", webView.getLastLoadedUrl());
        prompt("OfferBridge://offer/exit?");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerWallKeepsTheTaskTypeAsked() throws Exception {
        start(new Intent().putExtra(WebActivity.AD_TYPE, "offer").putExtra(WebActivity.AD_TASK_TYPE, 2));
        JSONObject data = new JSONObject(prompt("OfferBridge://offer/getOfferDatas?"));
        // Only the follow offer matches task type 2.
        assertEquals(1, data.getJSONArray("list").length());
        assertEquals("follow", data.getJSONArray("list").getJSONObject(0).getString("tasktype"));
    }

    @Test
    public void moreWallAnswersThePage() throws Exception {
        // The more wall is opened through MoreAppManager, and its started intent is used to build
        // the activity.
        MoreAppManager.getInstance().open(RuntimeEnvironment.getApplication());
        start(app.getNextStartedActivity());
        assertEquals("file:///android_asset/morewall.htm", webView.getLastLoadedUrl());

        JSONObject data = new JSONObject(prompt("MoreBridge://more/getMoreDatas?"));
        // The title comes from the sweet_more_classic_apps string and the list from the more ads.
        assertEquals(activity.getString(ResourceUtils.getString("sweet_more_classic_apps")), data.getString("moreTitle"));
        assertEquals("com.more", data.getJSONArray("list").getJSONObject(0).getString("pkgname"));
        prompt("MoreBridge://more/gotoMarket?0");
        assertEquals("market://details?id=com.more", nextStartedUri());
    }

    @Test
    public void badCallsFromThePageGiveNothing() throws Exception {
        start(new Intent().putExtra(WebActivity.AD_TYPE, "offer"));
        // The list is fetched first; then a non-numeric index, an unknown method and an unknown
        // module each answer an empty string, start nothing and leave the activity open.
        prompt("OfferBridge://offer/getOfferDatas?");
        assertEquals("", JSBridge.callJsPrompt(activity, null, "OfferBridge://offer/gotoMarket?x"));
        assertEquals("", JSBridge.callJsPrompt(activity, null, "OfferBridge://offer/noSuchMethod?"));
        assertEquals("", JSBridge.callJsPrompt(activity, null, "OfferBridge://nomodule/exit?"));
        assertNull(app.getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void urlModeLoadsTheUrlWithoutBridge() {
        start(new Intent().putExtra(WebActivity.AD_URL, "https://ads.test/page"));
        assertEquals("https://ads.test/page", webView.getLastLoadedUrl());
        // In URL mode the client does not take bridge prompts and returns false, even with no
        // result object.
        assertFalse(webView.getWebChromeClient().onJsPrompt(view, "file:///x", "OfferBridge://offer/exit?", "", null));
        assertFalse(activity.isFinishing());
    }
}
