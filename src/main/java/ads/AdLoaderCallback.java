/*
 * Relays loader events back to InterstitialAdManager, which turns them into listener calls on the
 * main thread using its currentAd.
 */
package ads;

class AdLoaderCallback implements AdLoaderListener {

    final InterstitialAdManager manager;

    AdLoaderCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdReady(AdLoader loader) {
        manager.notifyAdLoaded(manager.currentAd);
    }

    @Override
    public void onAdFailed() {
        // Acts only when the manager holds no loader; then an existing currentAd is still reported
        // as loaded, and otherwise no ad is reported.
        if (manager.loader == null) {
            if (manager.currentAd != null) {
                manager.notifyAdLoaded(manager.currentAd);
            } else {
                manager.notifyNoAdFound();
            }
        }
    }

    @Override
    public void onAdShown() {
        // Records the current time under the interstitial type key when the ad appears.
        PrefsStore.getInstance().putLong(AdConstants.interstitialAdType, System.currentTimeMillis());
    }

    @Override
    public void onAdClosed() {
        manager.notifyAdClosed(manager.currentAd);
    }

    @Override
    public void onAdClicked() {
        manager.notifyAdClicked();
    }
}
