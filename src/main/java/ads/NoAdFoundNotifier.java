/*
 * Main-thread task that tells the manager's listener, as read at run time, that no ad was found.
 */
package ads;

class NoAdFoundNotifier implements Runnable {

    final InterstitialAdManager manager;

    NoAdFoundNotifier(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.noAdFound();
        }
    }
}
