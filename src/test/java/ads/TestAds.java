package ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helpers: the self-ad file as the ad server delivers it, and what the SDK logged.
 */
public class TestAds {

    /** An ad of the self-ad file, with its icon and one image of the given shape. */
    public static String ad(String pkgname, String tasktype, String shape) {
        // Title and description are "T " and "S " plus the package so tests can match them. For
        // follow offers, socialid is appended to feature.
        return "{\"title\":\"T " + pkgname + "\",\"sdesc\":\"S " + pkgname + "\",\"pkgname\":\"" + pkgname
                + "\",\"tasktype\":\"" + tasktype + "\",\"feature\":\"https://social.test/\",\"socialid\":\"" + pkgname
                + "\",\"iconurl\":\"" + imageUrl() + "\",\"images\":[{\"imagePath\":\"" + imageUrl() + "\",\"shape\":\"" + shape + "\"}]}";
    }

    public static void writeAds(String json) throws IOException {
        // The file is overwritten, not appended to, so each call replaces every ad.
        try (FileWriter writer = new FileWriter(AdConstants.selfAdFilePath)) {
            writer.write(json);
        }
    }

    /** A small PNG on disk, as a file: URL. */
    public static String imageUrl() {
        // The relative path resolves against the working directory, so tests must run from the
        // module root.
        return new File("src/main/res/drawable/sweet_triangle_1.png").toURI().toString();
    }

    /** A map of the ad server's rule values, from key and value pairs. */
    public static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // The argument count must be even; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdLog.TAG)) {
            // This is a substring match on any message logged under AdLog.TAG.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for ImageLoader's background load and runs its post to the main thread. */
    public static void waitForImage(ImageView view) throws InterruptedException {
        // It polls at most 300 times at 10 ms, about 3 s, then returns even without a drawable, so
        // the caller's assertion fails.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
