// Stand-in for the ad networks' loaders: not part of this library. Each loader it makes is
// available and, on load, reports its ad ready and shown at once.
package ads;

public class AdLoaderFactory {

    public static AdLoader createLoader(final String name) {
        return new AdLoader() {
            @Override
            public void pause() {
                AdLog.log(name, AdConstants.interstitialAdType, "pause");
            }

            @Override
            public void resume() {
                AdLog.log(name, AdConstants.interstitialAdType, "resume");
            }

            @Override
            public void destroy() {
                AdLog.log(name, AdConstants.interstitialAdType, "destroy");
            }

            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public void load(AdLoaderListener listener) {
                listener.onAdReady(this);
                listener.onAdShown();
            }
        };
    }

    public static boolean isReady() {
        return true;
    }
}
