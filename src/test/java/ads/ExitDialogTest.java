/*
 * Drives ExitDialog through its plain, self-ad and native-network forms and records the
 * ExitListener callbacks in order. Each test shows a dialog on a Robolectric activity, clicks its
 * views by resource name, and checks which callbacks fired, whether the dialog closed, what it
 * started and what was logged. The self-ad form reads the ad file written by TestAds, and the
 * native form depends on exitMode in the AdSettings singleton.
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
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarerix.lib.ExitListener;
import com.drarerix.lib.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private Activity activity;
    /**
     * Keeps "no" and "exit" in call order, so a test can check both which callbacks fired and
     * their sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private final ExitListener listener = new ExitListener() {
        @Override
        public void no() {
            calls.add("no");
        }

        @Override
        public void exit() {
            calls.add("exit");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        SdkState.init(activity);
    }

    @After
    public void tearDown() {
        // exitMode lives in a singleton, so the native form chosen by one test is undone before
        // the next.
        AdSettings.getInstance().exitMode = 0;
    }

    private View view(ExitDialog dialog, String id) {
        // findViewById gives null when the shown layout lacks the view, which the fallback tests
        // rely on.
        return dialog.findViewById(ResourceUtils.getId(id));
    }

    private ExitDialog show(ExitDialog dialog) {
        dialog.show();
        return dialog;
    }

    @Test
    public void plainYesCallsNoThenExit() {
        ExitDialog dialog = show(new ExitDialog(activity, listener));
        view(dialog, "yesBtn").performClick();
        // Yes reports "no" before "exit", and the dialog closes itself.
        assertEquals(Arrays.asList("no", "exit"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void plainNoAndBackCallNoAndClose() {
        ExitDialog dialog = show(new ExitDialog(activity, listener));
        assertEquals(activity.getString(ResourceUtils.getString("sweet_exit_tip_text")),
                ((android.widget.TextView) view(dialog, "exitContentTextView")).getText().toString());
        view(dialog, "noBtn").performClick();
        assertFalse(dialog.isShowing());

        // A fresh dialog is needed because the no button dismissed the first one.
        dialog = show(new ExitDialog(activity, listener));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("no", "no"), calls);
    }

    @Test
    public void moreShowsOnlyWithMoreAdsAndOpensMoreWall() throws Exception {
        // No more ads have been written yet in this test, so the more button stays hidden.
        assertEquals(View.GONE, view(show(new ExitDialog(activity, listener)), "moreBtn").getVisibility());

        TestAds.writeAds("{\"more\":[" + TestAds.ad("com.more", "install", "s") + "]}");
        View more = view(show(new ExitDialog(activity, listener)), "moreBtn");
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The next started activity is WebActivity tagged with the more placement.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AdConstants.MORE_PLACEMENT, started.getStringExtra(WebActivity.AD_TYPE));
    }

    /**
     * Only type and name are set; the name "self" selects the self-ad form and "network" the
     * native form in the tests below.
     */
    private AdItem nativeItem(String name) {
        AdItem item = new AdItem();
        item.type = AdConstants.nativeType;
        item.name = name;
        return item;
    }

    @Test
    public void selfAdFormShowsImageAndOpensMarketOnTap() throws Exception {
        TestAds.writeAds("{\"native\":[" + TestAds.ad("com.native.game", "install", "s") + "]}");
        ExitDialog dialog = show(new ExitDialog(activity, nativeItem("self"), null, listener));

        ImageView image = (ImageView) view(dialog, "adImageView");
        assertNotNull(((ImageView) view(dialog, "triangleImageView")).getDrawable());
        assertTrue(TestAds.logged("report exit native show com.native.game"));
        // The ad image loads in the background and must be waited for, while the triangle image is
        // already set and the show report already logged.
        TestAds.waitForImage(image);
        assertNotNull(image.getDrawable());

        image.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the image opens the market page of the ad's package and logs a click report.
        assertEquals("market://details?id=com.native.game", started.getDataString());
        assertTrue(TestAds.logged("report exit native click com.native.game"));
    }

    @Test
    public void selfAdFormWithoutAdFallsBackToPlainLayout() throws Exception {
        // An ad with no image, and then an empty ad file, both leave the plain layout with its
        // text view and no ad image.
        TestAds.writeAds("{\"native\":[{\"pkgname\":\"com.no.image\"}]}");
        ExitDialog dialog = show(new ExitDialog(activity, nativeItem("self"), null, listener));
        assertNull(view(dialog, "adImageView"));
        assertNotNull(view(dialog, "exitContentTextView"));

        TestAds.writeAds("{}");
        dialog = show(new ExitDialog(activity, nativeItem("self"), null, listener));
        assertNull(view(dialog, "adImageView"));
        view(dialog, "yesBtn").performClick();
        assertEquals(Arrays.asList("no", "exit"), calls);
    }

    @Test
    public void nativeFormPlacesAndSizesTheNativeView() {
        // Mode 1 makes the dialog place the supplied NativeAd view inside nativeLayout.
        AdSettings.getInstance().exitMode = 1;
        NativeAd nativeAd = new NativeAd(activity);
        ExitDialog dialog = show(new ExitDialog(activity, nativeItem("network"), nativeAd, listener));

        RelativeLayout nativeLayout = (RelativeLayout) view(dialog, "nativeLayout");
        assertSame(nativeLayout, nativeAd.getView().getParent());
        // The view is sized from the screen: on a 1080 by 1920 screen, (int)(1080 * 0.9) = 972
        // wide and (int)(1920 * 0.5) = 960 tall.
        assertEquals((int) (DeviceUtils.getScreenWidth(activity) * 0.9), nativeAd.getView().getLayoutParams().width);
        assertEquals((int) (DeviceUtils.getScreenHeight(activity) * 0.5), nativeAd.getView().getLayoutParams().height);
        assertTrue(TestAds.logged("native preload"));
        assertTrue(TestAds.logged("native show"));

        view(dialog, "noBtn").performClick();
        // Closing reports "no" only, never "exit", and logs the native close.
        assertTrue(TestAds.logged("native close"));
        assertEquals(Arrays.asList("no"), calls);
    }

    @Test
    public void nativeFormShowsBeforeTheNetworkGivesAView() {
        // A NativeAd with no view yet and a no-op setSize.
        NativeAd nativeAd = new NativeAd(activity) {
            @Override
            public View getView() {
                return null;
            }

            @Override
            public void setSize(int width, int height) {
            }
        };
        // Showing must not fail on the null view, and the no button still closes with a single
        // "no".
        ExitDialog dialog = show(new ExitDialog(activity, nativeItem("network"), nativeAd, listener));
        view(dialog, "noBtn").performClick();
        assertEquals(Arrays.asList("no"), calls);
    }
}
