package ads;

/**
 * Hears what an AdLoader's ad does.
 */
public interface AdLoaderListener {
    /**
     * The loader is passed so that one listener can serve several loaders.
     */
    void onAdReady(AdLoader loader);

    void onAdFailed();

    void onAdShown();

    void onAdClosed();

    void onAdClicked();
}
