// Stand-in for an ad network's native ad loader: not part of this library. It only logs.
package ads;

public class NativeAdLoader {
    private static NativeAdLoader instance = new NativeAdLoader();

    public static NativeAdLoader getInstance() {
        return instance;
    }

    public void preload() {
        AdLog.log("native preload");
    }
}
