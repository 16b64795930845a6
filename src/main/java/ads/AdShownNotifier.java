/*
 * Main-thread task that tells the manager's listener, read at run time, which ad was shown; it
 * does nothing without a listener.
 */
package ads;

class AdShownNotifier implements Runnable {

    final InterstitialAdManager manager;
    final AdItem ad;

    AdShownNotifier(InterstitialAdManager manager, AdItem ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.adShown(ad);
        }
    }
}
