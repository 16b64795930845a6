package ads;

import android.content.Context;

/**
 * Whether the SDK runs, and the application context it runs in. A game calls init first.
 */
public class SdkState {
    public static boolean enabled;
    public static Context context;

    /**
     * Keeps the application context, sets the file paths of AdConstants and enables the SDK.
     */
    public static void init(Context context) {
        // The application context is kept rather than the caller's activity. Calling init again
        // sets the same paths.
        SdkState.context = context.getApplicationContext();
        String filesDir = SdkState.context.getFilesDir().getAbsolutePath();
        AdConstants.selfAdFilePath = filesDir + "/selfads.json";
        AdConstants.imageDir = SdkState.context.getCacheDir().getAbsolutePath() + "/";
        AdConstants.ICON_DIR = filesDir + "/icon/";
        enabled = true;
    }
}
