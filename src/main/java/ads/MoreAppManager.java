/*
 * Opens the more-games wall in WebActivity and tells whether the self-ad file holds any "more"
 * ads.
 */
package ads;

import android.content.Context;
import android.content.Intent;

import com.drarerix.lib.activity.WebActivity;

/**
 * The more-games wall.
 */
public class MoreAppManager {
    private static MoreAppManager instance = new MoreAppManager();

    public static MoreAppManager getInstance() {
        return instance;
    }

    /** True when the self-ad file holds "more" ads. */
    public boolean isMoreEnabled() {
        // Rereads and parses the self-ad file on every call; a missing or broken file counts as
        // disabled.
        return !AdCache.getInstance().getMoreOffers().isEmpty();
    }

    public void open(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.AD_TYPE, AdConstants.MORE_PLACEMENT);
        // No new-task flag is set, so the context should be an Activity.
        context.startActivity(intent);
    }
}
