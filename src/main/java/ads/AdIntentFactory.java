/*
 * Builds ACTION_VIEW intents that open an ad's store page from its package name or a social page
 * from a feature prefix and an id.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerix.lib.model.SelfAdData;

/**
 * Intents that take the player to an ad's store page or social page.
 */
public class AdIntentFactory {

    public static Intent createIntent(Context context, SelfAdData ad, String type) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.pkgname));
    }

    public static void startMarket(Context context, SelfAdData ad, String type) {
        context.startActivity(createIntent(context, ad, type));
    }

    public static void startFollow(Context context, String feature, String socialid, int coins) {
        // feature and socialid are joined with nothing in between, so feature must end with
        // whatever precedes the id.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feature + socialid)));
    }
}
