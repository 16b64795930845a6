package ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images through the disk cache, downloading those it does not hold yet.
 */
public class ImageLoader {
    private final ImageStore store = new DiskImageCache();
    /**
     * Bound to the main looper so that posted work runs on the UI thread, where views must be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The cached image of the url, else its bytes read, saved and loaded; null on failure.
     */
    public Bitmap loadBitmap(String url) {
        try {
            if (!store.exists(url)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole image is buffered in memory before it is saved.
                try (InputStream in = new URL(url).openStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                // The bytes are saved first; the bitmap always comes back through the store.
                store.save(url, bytes.toByteArray());
            }
            return store.load(url);
        } catch (Exception e) {
            AdLog.log("load image error " + url, e);
            return null;
        }
    }

    /**
     * Loads off the main thread and sets the image on the main thread.
     */
    public void displayImage(final String url, final ImageView view) {
        // Each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                // When loading fails, the view keeps whatever image it had.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
