/*
 * Keeps long values across runs in the private "sweet_ads" preferences of SdkState.context, so
 * SdkState.init must run before any call.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept across runs, in one SharedPreferences file.
 */
public class PrefsStore {
    private static PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background; getLong sees the new value at once.
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A key never stored reads as 0, which AdCache takes to mean not followed.
        return prefs().getLong(key, 0);
    }

    private SharedPreferences prefs() {
        return SdkState.context.getSharedPreferences("sweet_ads", Context.MODE_PRIVATE);
    }
}
