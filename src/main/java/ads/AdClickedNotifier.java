/*
 * Main-thread task that forwards an ad click to the manager's listener, read at run time, when one
 * is set.
 */
package ads;

class AdClickedNotifier implements Runnable {

    final InterstitialAdManager manager;

    AdClickedNotifier(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.adClicked();
        }
    }
}
