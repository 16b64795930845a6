/*
 * Main-thread task that hands the closed ad to whatever listener the manager holds when it runs,
 * and does nothing if there is none.
 */
package ads;

class AdClosedNotifier implements Runnable {

    final InterstitialAdManager manager;
    final AdItem ad;

    AdClosedNotifier(InterstitialAdManager manager, AdItem ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.adClosed(ad);
        }
    }
}
