package ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DiskImageCache implements ImageStore {

    @Override
    public void save(String url, byte[] bytes) {

        // Cache file name is the image directory plus a hash of the URL, so the same URL always
        // maps to the same file and load and exists must build the name the same way.
        String name = AdConstants.imageDir + HashUtils.hash(url);

        AdLog.log("put image url=" + name);

        // Bytes go to a sibling temp file first so a reader never sees a half-written image under
        // the final name.
        String tempName = name + "_temp";

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(tempName);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            AdLog.log("put image error", e);
            // A part-written temp file is dropped so that it is never moved into place.
            new File(tempName).delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

            }
        }

        // written to a temp file first, then moved into place
        File source = new File(tempName);
        // The temp file is left only when the write succeeded.
        if (source.exists() && source.isFile()) {
            source.renameTo(new File(name));
        }

    }

    @Override
    public Bitmap load(String url) {
        Bitmap resultBitmap = null;

        // Returns null without touching the decoder when no cached file exists for the URL.
        if (!exists(url)) {
            return resultBitmap;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(AdConstants.imageDir + HashUtils.hash(url));

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, so transparent
            // images lose their transparency.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            // Returns null if the file cannot be decoded.
            resultBitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (Exception e) {
            AdLog.log("get image error", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {

            }
        }


        return resultBitmap;
    }

    @Override
    public boolean exists(String url) {
        return new File(AdConstants.imageDir + HashUtils.hash(url)).exists();
    }

}
