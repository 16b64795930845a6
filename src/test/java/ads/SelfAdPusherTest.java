/*
 * Checks SelfAdPusher.pushSelfAd, which posts the push-placement ad from the ad file as a
 * notification. Tests read the notification through Robolectric's shadow manager, fire its content
 * intent, and check the market launch, the click report, the sound and vibration set by each
 * PushRuleConfig rule, and the cases that post nothing. Settings in the PushRuleConfig and
 * AdConfig singletons are reset after each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelfAdPusherTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkState.init(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Each test starts with exactly one push ad in the file.
        TestAds.writeAds("{\"push\":[" + TestAds.ad("com.pushed", "install", "s") + "]}");
    }

    @After
    public void tearDown() {
        PushRuleConfig.getInstance().ruleType = 0;
        AdConfig.getInstance().ctrlConfig = null;
        AdConfig.getInstance().intervalConfig = null;
    }

    @Test
    public void pushPostsTheAdAndItsTapOpensTheMarket() throws Exception {
        SelfAdPusher.getInstance().pushSelfAd(app);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // Title and text come from the ad's title and sdesc fields, and the large icon from its
        // icon image.
        assertEquals("T com.pushed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("S com.pushed", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertTrue(TestAds.logged("report null push show com.pushed"));
        // The content intent is immutable and its saved intent is limited to this app's package.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(app.getPackageName(), shadowOf(notification.contentIntent).getSavedIntent().getPackage());

        // Sending the intent and idling the main looper lets it be handled, which opens the market
        // page and logs the click.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pushed", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(TestAds.logged("report null push click com.pushed"));

        // A START_REFERRER broadcast naming another package must not launch the realIntent it
        // carries.
        app.sendBroadcast(new Intent("com.android.app.START_REFERRER")
                .putExtra("packageName", "com.other.app")
                .putExtra("realIntent", new Intent(Intent.ACTION_VIEW)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ruleSetsSoundAndVibration() {
        // The index is the rule: 0 sound and vibration, 1 sound only, 2 neither, 3 vibration only.
        int[] expected = {Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, Notification.DEFAULT_SOUND,
                0, Notification.DEFAULT_VIBRATE};
        for (int rule = 0; rule < expected.length; rule++) {
            PushRuleConfig.getInstance().ruleType = rule;
            SelfAdPusher.getInstance().pushSelfAd(app);
            assertEquals("rule " + rule, expected[rule], notifications.getAllNotifications().get(0).defaults);
        }
    }

    @Test
    public void nothingIsPostedWhenControlledNotAllowedOrWithoutAd() throws Exception {
        AdConfig.getInstance().ctrlConfig = new AdRateConfig();
        // Three blocks are tried in turn: a push switch of "1", a default probability of "0|1",
        // and an ad file with an offer but no push ad; none may post.
        AdConfig.getInstance().ctrlConfig.switchMap = Collections.singletonMap("push", "1");
        SelfAdPusher.getInstance().pushSelfAd(app);
        AdConfig.getInstance().ctrlConfig = null;

        AdConfig.getInstance().intervalConfig = new AdIntervalConfig();
        AdConfig.getInstance().intervalConfig.probabilityMap = Collections.singletonMap("default", "0|1");
        SelfAdPusher.getInstance().pushSelfAd(app);
        AdConfig.getInstance().intervalConfig = null;

        TestAds.writeAds("{\"offer\":[" + TestAds.ad("com.offer", "install", "s") + "]}");
        SelfAdPusher.getInstance().pushSelfAd(app);
        assertEquals(0, notifications.size());
    }
}
