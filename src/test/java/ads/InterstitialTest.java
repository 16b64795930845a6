/*
 * Covers the self-ad InterstitialAd dialog and the InterstitialAdManager singleton. Dialog tests
 * build an ad from deserialized test data, show it with the portrait unit picked by adStyle, and
 * check taps, closing and logs. Manager tests put a cached item into AdConfig and check listener
 * callbacks once the main looper has run. Style and control settings in AdConfig are reset after
 * each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.drarerix.lib.AdListener;
import com.drarerix.lib.model.SelfAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private Activity activity;
    /**
     * Holds callback names and, after "loaded", the AdItem delivered, so tests can check both
     * order and identity.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        SdkState.init(activity);
    }

    @After
    public void tearDown() {
        AdConfig.getInstance().adStyle = 0;
        AdConfig.getInstance().ctrlConfig = null;
    }

    /**
     * Each ad gets default InterstitialParams; data may be null to test the case with no ad.
     */
    private InterstitialAd ad(SelfAdData data) {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdData(data);
        ad.setSettings(new InterstitialParams());
        return ad;
    }

    private SelfAdData data() {
        return AdSerializer.deserialize(TestAds.ad("com.inter", "install", "p"));
    }

    @Test
    public void dialogShowsTheAdAndOpensTheMarketOnTap() throws Exception {
        // Style 2 always gives the third portrait layout, as AdUnitIdsTest shows, so the dialog
        // layout is fixed.
        AdConfig.getInstance().adStyle = 2;
        InterstitialAd ad = ad(data());
        ad.show(activity, AdUnitIds.portraitInterstitialByStyle());
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The show report is logged as soon as the dialog appears.
        assertTrue(TestAds.logged("report null interstitial show com.inter"));

        ImageView image = (ImageView) dialog.findViewById(ResourceUtils.getId("adImageView"));
        TestAds.waitForImage(image);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals("market://details?id=com.inter",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(TestAds.logged("report null interstitial click com.inter"));

        // The close button dismisses the dialog; after a second show, dismiss() on the ad closes
        // it too.
        dialog.findViewById(ResourceUtils.getId("closeBtn")).performClick();
        assertFalse(dialog.isShowing());

        ad.show(activity, AdUnitIds.portraitInterstitialByStyle());
        ad.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nothingShowsWithoutLayoutAdOrLiveActivity() {
        // Style 7 yields no layout name, null data leaves nothing to show, and a finishing
        // activity cannot host the dialog; none of the three may show a dialog.
        AdConfig.getInstance().adStyle = 7;
        ad(data()).show(activity, AdUnitIds.portraitInterstitialByStyle());
        AdConfig.getInstance().adStyle = 2;
        ad(null).show(activity, AdUnitIds.portraitInterstitialByStyle());
        ActivityController<Activity> finishing = Robolectric.buildActivity(Activity.class).setup();
        finishing.get().finish();
        ad(data()).show(finishing.get(), AdUnitIds.portraitInterstitialByStyle());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private final AdListener listener = new AdListener() {
        @Override
        public void adLoadSucceeded(AdItem ad) {
            heard.add("loaded");
            heard.add(ad);
        }

        @Override
        public void adShown(AdItem ad) {
            heard.add("shown");
        }

        @Override
        public void adClosed(AdItem ad) {
            heard.add("closed");
        }

        @Override
        public void adClicked() {
            heard.add("clicked");
        }

        @Override
        public void noAdFound() {
            heard.add("none");
        }
    };

    @Test
    public void managerLoadsCachedOrPooledAdAndReachesItsLoader() {
        AdItem cached = new AdItem();
        cached.name = "cached";
        cached.type = AdConstants.interstitialAdType;
        AdConfig.getInstance().cachedAds.put(AdConstants.interstitialAdType, cached);

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.loadAd(listener);
        // loadAd posts its callbacks to the main looper, so nothing is heard until the looper is
        // idled.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The cached item itself is delivered, then "shown", and a positive value is stored under
        // the interstitial type.
        assertEquals(Arrays.asList("loaded", cached, "shown"), heard);
        assertTrue(PrefsStore.getInstance().getLong(AdConstants.interstitialAdType) > 0);

        heard.clear();
        manager.loadAd(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The cached item is not handed out again; the second load delivers an interstitial item
        // named "standin".
        assertEquals(AdConstants.interstitialAdType, ((AdItem) heard.get(1)).type);
        assertEquals("standin", ((AdItem) heard.get(1)).name);
        // Pause, resume and destroy reach the loader behind that item, as its log lines show.
        manager.pauseAd();
        manager.resumeAd();
        manager.destroyAd();
        assertTrue(TestAds.logged("standin interstitial: pause"));
        assertTrue(TestAds.logged("standin interstitial: resume"));
        assertTrue(TestAds.logged("standin interstitial: destroy"));
    }

    @Test
    public void hasVideoOnlyWhenEnabledAndNotControlled() {
        assertTrue(InterstitialAdManager.getInstance().hasVideo());
        // A default switch of "1" marks the interstitial as controlled, which turns video off;
        // disabling the SDK does the same.
        AdConfig.getInstance().ctrlConfig = new AdRateConfig();
        AdConfig.getInstance().ctrlConfig.switchMap = Collections.singletonMap("default", "1");
        assertFalse(InterstitialAdManager.getInstance().hasVideo());
        AdConfig.getInstance().ctrlConfig = null;
        SdkState.enabled = false;
        assertFalse(InterstitialAdManager.getInstance().hasVideo());
    }
}
