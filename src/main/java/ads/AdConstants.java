package ads;

import java.io.File;

/**
 * Ad type and placement names, the SDK's file paths (set by SdkState.init) and the image loader.
 */
public class AdConstants {
    public static final String interstitialAdType = "interstitial";
    public static final String selfAdType = "offer";
    public static final String pushAdType = "push";
    public static final String nativeType = "native";
    public static final String OFFER_PLACEMENT = "offer";
    public static final String MORE_PLACEMENT = "more";
    /** The wall pages are assets. */
    public static final String PAGE_DIR = "android_asset";
    public static int OFFER_COINS;

    /** The self-ad file the ad server delivers. */
    public static String selfAdFilePath;
    /** Where downloaded images are cached; ends with "/". */
    public static String imageDir;
    /** Where the offer icons are kept, under hashed names. */
    public static String ICON_DIR;
    public static String imageBaseUrl = "";

    private static final AdConstants instance = new AdConstants();
    private static final ImageLoader imageLoader = new ImageLoader();

    public static AdConstants getInstance() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * True when the icon named by the url's text after its last "/" is kept in ICON_DIR.
     */
    public boolean isIconCached(String url) {
        return url != null && new File(ICON_DIR + HashUtils.hash(url.substring(url.lastIndexOf("/") + 1))).exists();
    }
}
