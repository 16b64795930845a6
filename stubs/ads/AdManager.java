// Stand-in for the ad networks' manager: not part of this library. It only logs.
package ads;

import android.app.Activity;

public class AdManager {
    private static AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showNative(Activity activity) {
        AdLog.log("native show");
    }

    public void reportClose(String placement, int index) {
        AdLog.log("native close " + placement + " " + index);
    }
}
