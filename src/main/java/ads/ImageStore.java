package ads;

import android.graphics.Bitmap;

/**
 * Keeps downloaded images by their url.
 */
public interface ImageStore {
    /**
     * The url is the key for save, load and exists.
     */
    void save(String url, byte[] bytes);

    Bitmap load(String url);

    boolean exists(String url);
}
