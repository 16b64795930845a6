// Stand-in for the ad server's event reporting: not part of this library. It logs each event.
package ads;

import com.drarerix.lib.model.SelfAdData;

public class AdEventReporter {
    private static AdEventReporter instance = new AdEventReporter();

    public static AdEventReporter getInstance() {
        return instance;
    }

    public void report(String placement, String type, String action, SelfAdData ad) {
        AdLog.log("report " + placement + " " + type + " " + action + " " + (ad == null ? null : ad.pkgname));
    }
}
