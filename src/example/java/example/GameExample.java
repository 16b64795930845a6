/*
 * Plays a game's use of the SDK under Robolectric and prints what each step produced.
 * GameActivity.onCreate starts the SDK and copies the file named by the "selfads" system property
 * to the path SdkState.init sets. The test then answers the exit dialog with yes, opens the offer
 * wall and calls its bridge, pushes a self ad, and shows an interstitial. Each step reads only
 * shared state: the self-ad file, SdkState.context and the Robolectric shadows.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarerix.lib.ExitListener;
import com.drarerix.lib.activity.WebActivity;
import com.drarerix.lib.model.SelfAdData;
import com.drarerix.lib.utils.jsbridge.JSBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ads.AdCache;
import ads.AdConstants;
import ads.AdUnitIds;
import ads.ExitDialog;
import ads.InterstitialAd;
import ads.InterstitialDialog;
import ads.ResourceUtils;
import ads.SdkState;
import ads.SelfAdController;
import ads.SelfAdPusher;

/**
 * What a game does with the library, run under Robolectric as its host:
 * mvn -q test-compile exec:exec -Dselfads=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** Stands for the game: starts the SDK and puts the delivered self-ad file in place. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init must run before the copy, because it is what sets AdConstants.selfAdFilePath.
            SdkState.init(this);
            try {
                // Without -Dselfads, System.getProperty gives null and new File(null) throws
                // NullPointerException, which the catch below turns into the
                // IllegalStateException.
                Files.copy(new File(System.getProperty("selfads")).toPath(), new File(AdConstants.selfAdFilePath).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the self-ad file", e);
            }
        }
    }

    @Test
    public void play() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);

        ExitDialog exitDialog = new ExitDialog(game, new ExitListener() {
            @Override
            public void no() {
                System.out.println("exit dialog: no()");
            }

            @Override
            public void exit() {
                System.out.println("exit dialog: exit()");
            }
        });
        exitDialog.show();
        // The button is looked up by name in the application package, so the layout the dialog
        // inflates must have an id named "yesBtn".
        exitDialog.findViewById(ResourceUtils.getId("yesBtn")).performClick();

        SelfAdController.getInstance().showSelfAd(game, 0);
        // The wall, if any, was started from the game, so the application shadow holds its intent;
        // no started activity is reported as no offers.
        Intent wall = shadowOf(game.getApplication()).getNextStartedActivity();
        if (wall == null) {
            System.out.println("offer wall: no offers to show");
        } else {
            // setup() runs the activity through create, start and resume, so the page exists
            // before the bridge is called on it.
            WebActivity page = Robolectric.buildActivity(WebActivity.class, wall).setup().get();
            // The message parses to module "offer", method "getOfferDatas" and arg "", and no
            // WebView is passed; an unregistered module or method makes the call return "".
            System.out.println("offer wall getOfferDatas: "
                    + JSBridge.callJsPrompt(page, null, "OfferBridge://offer/getOfferDatas?"));
        }

        SelfAdPusher.getInstance().pushSelfAd(game);
        // Robolectric's NotificationManager shadow keeps every posted notification, so the loop
        // below prints what pushSelfAd posted.
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("push: " + notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        System.out.println("push: " + shadowOf(manager).size() + " notification(s) posted");

        // The first ad under the "more" key of the self-ad file, or null when there is none.
        SelfAdData ad = AdCache.getInstance().getSelfAd(AdConstants.MORE_PLACEMENT, null);
        InterstitialAd interstitial = new InterstitialAd(game);
        interstitial.setAdData(ad);
        interstitial.show(game, AdUnitIds.portraitInterstitialByStyle());
        // getLatestDialog may still be the exit dialog, so only an InterstitialDialog counts;
        // ad.pkgname is read only in that case.
        System.out.println("interstitial: " + (ShadowDialog.getLatestDialog() instanceof InterstitialDialog
                ? "shown for " + ad.pkgname : "nothing to show"));
    }
}
