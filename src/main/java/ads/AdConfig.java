package ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules the ad server sends: style, control switches, show intervals and ads fetched ahead.
 */
public class AdConfig {
    private static AdConfig instance = new AdConfig();
    public int adStyle;
    /** Control switches; null until the ad server sends them. */
    AdRateConfig ctrlConfig;
    AdIntervalConfig intervalConfig;
    /** Ads fetched ahead, by type. */
    Map<String, AdItem> cachedAds = new HashMap<>();

    public static AdConfig getInstance() {
        return instance;
    }

    public AdRateConfig getCtrlConfig() {
        return ctrlConfig;
    }

    /**
     * True when no interval rules were sent, else as the rules decide for the type.
     */
    public boolean isAdAllowed(String type, String placement) {
        // placement is not used in this check.
        return intervalConfig == null || intervalConfig.shouldShow(type);
    }

    /** Takes the type's ad out of the cache; null when there is none. */
    public AdItem getCachedAd(String type) {
        // remove hands each cached ad out once. A second call for the same type returns null until
        // the cache is refilled.
        return cachedAds.remove(type);
    }
}
