/*
 * Main-thread task that reports the loaded ad to the manager's listener, read when it runs,
 * skipping when none is set.
 */
package ads;

class AdLoadedNotifier implements Runnable {

    final InterstitialAdManager manager;
    final AdItem ad;

    AdLoadedNotifier(InterstitialAdManager manager, AdItem ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.adLoadSucceeded(ad);
        }
    }
}
