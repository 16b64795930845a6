package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the broadcast of a tapped push notification: when it names this app, starts the ad's
 * intent and reports the click.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast naming another package is ignored.
        if (context.getPackageName().equals(intent.getStringExtra("packageName"))) {
            context.startActivity((Intent) intent.getParcelableExtra("realIntent"));
            // Unreadable selfAdData is reported with a null ad.
            AdEventReporter.getInstance().report(null, AdConstants.pushAdType, "click",
                    AdSerializer.deserialize(intent.getStringExtra("selfAdData")));
        }
    }
}
