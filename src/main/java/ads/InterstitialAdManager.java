/*
 * Singleton that picks an interstitial ad, starts its loader and reports the outcome to a single
 * listener. loadAd takes a cached ad, or one from AdPool, builds a loader for its name and, when
 * that loader is available, loads it with an AdLoaderCallback. That callback and loadAd call the
 * notify methods, which post notifier runnables to the main looper. The loader, listener and
 * currentAd fields are shared with the callback and the notifiers, and each loadAd call replaces
 * the listener and the current ad.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import com.drarerix.lib.AdListener;

public class InterstitialAdManager {
    private static InterstitialAdManager instance = new InterstitialAdManager();
    AdLoader loader;
    AdListener listener;
    /**
     * Posting through a main-looper handler runs every listener callback on the UI thread,
     * whichever thread raised it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    AdItem currentAd;

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void pauseAd() {
        if (loader != null) {
            loader.pause();
        }
    }

    public void resumeAd() {
        if (loader != null) {
            loader.resume();
        }
    }

    private AdLoaderListener createLoaderCallback() {
        return new AdLoaderCallback(this);
    }

    /**
     * 1. loader 是否是可展示
     * 2. loader load成功了
     * 3. 点击了
     * 4. 关闭了
     */
    public void loadAd(AdListener listener) {
        this.listener = listener;
        // A cached ad is used first; the pool is asked only when the cache has none for the
        // interstitial type.
        currentAd = AdConfig.getInstance().getCachedAd(AdConstants.interstitialAdType);
        if (currentAd == null) {
            currentAd = AdPool.getInstance().fetch(AdConstants.interstitialAdType, null);
        }
        if (currentAd != null) {
            loader = AdLoaderFactory.createLoader(currentAd.name);
            // With no ad, no loader or an unavailable loader, the listener hears nothing from this
            // call.
            if (loader != null && loader.isAvailable()) {
                // The ad's name is overwritten with the loader's name before it is logged.
                currentAd.name = loader.getName();
                AdLog.log(currentAd.name, currentAd.type, "will show");
                try {
                    loader.load(createLoaderCallback());
                    // Reports the ad as shown and clears currentAd right away.
                    notifyAdShown(currentAd);
                } catch (Exception e) {
                    AdLog.log("load error", e);
                    // A load that throws is reported as no ad and clears currentAd.
                    notifyNoAdFound();
                }
            }
        }
    }

    public boolean hasVideo() {
        boolean hasVideo = false;
        try {
            // False unless the SDK is enabled and the interstitial type is not controlled; any
            // exception is logged and also gives false.
            if (SdkState.enabled) {
                if (AdConfig.getInstance().getCtrlConfig() != null
                        && CtrlChecker.isControlled(AdConfig.getInstance().getCtrlConfig(), AdConstants.interstitialAdType, null, null)) {
                    AdLog.log("video Ctrl is done!");
                } else {
                    hasVideo = AdLoaderFactory.isReady();
                }
            }
        } catch (Exception e) {
            AdLog.log("hasVideo e", e);
        }
        return hasVideo;
    }

    public void destroyAd() {
        if (loader != null) {
            loader.destroy();
        }
    }

    final void notifyNoAdFound() {
        // Notifiers read the listener when they run, so a listener replaced between posting and
        // running gets the event.
        if (listener != null) {
            handler.post(new NoAdFoundNotifier(this));
        }
        // Cleared even without a listener, so the callback's failure path later sees no ad.
        currentAd = null;
    }

    /**
     * Unlike notifyAdShown and notifyNoAdFound, leaves currentAd in place.
     */
    void notifyAdLoaded(AdItem item) {
        if (listener != null) {
            handler.post(new AdLoadedNotifier(this, item));
        }
    }

    final void notifyAdClicked() {
        if (listener != null) {
            handler.post(new AdClickedNotifier(this));
        }
    }

    private void notifyAdShown(AdItem item) {
        if (listener != null) {
            handler.post(new AdShownNotifier(this, item));
        }
        currentAd = null;
    }

    final void notifyAdClosed(AdItem item) {
        if (listener != null) {
            handler.post(new AdClosedNotifier(this, item));
        }
    }
}
