/*
 * Checks the ImageLoader from AdConstants: a load by file URL writes a disk cache file under
 * imageDir named by HashUtils.hash of the URL, later loads are served from that cache, and
 * displayImage sets the bitmap after a background load.
 */
package ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Before
    public void setUp() {
        SdkState.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsThroughTheDiskCache() throws Exception {
        // The image is copied into the app's files directory so the source can be deleted to prove
        // the cache is used.
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source.png");
        Files.copy(new File(new java.net.URI(TestAds.imageUrl())).toPath(), source.toPath());
        String url = source.toURI().toString();

        assertNotNull(AdConstants.getImageLoader().loadBitmap(url));
        assertTrue(new File(AdConstants.imageDir + HashUtils.hash(url)).exists());
        assertTrue(source.delete());
        assertNotNull(AdConstants.getImageLoader().loadBitmap(url));
        // Counts this process's open file descriptors; twenty more loads must add fewer than ten,
        // so the loads do not leave files open.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            AdConstants.getImageLoader().loadBitmap(url);
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 10);

        // A source that does not exist and has no cached copy yields null.
        assertNull(AdConstants.getImageLoader().loadBitmap(new File(source.getParent(), "missing.png").toURI().toString()));
    }

    @Test
    public void displayImageSetsTheBitmap() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AdConstants.getImageLoader().displayImage(TestAds.imageUrl(), view);
        TestAds.waitForImage(view);
        assertNotNull(view.getDrawable());
    }
}
