/*
 * Reads the screen's size class and display metrics from the context's resources; all sizes are in
 * pixels.
 */
package ads;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts in pixels.
 */
public class DeviceUtils {

    /** A screen of size large or more. */
    public static boolean isPad(Context context) {
        // Masks screenLayout down to its size bits, so both large and xlarge count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
