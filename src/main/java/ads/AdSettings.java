package ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Display settings the ad server sends: exit mode, wall templates and placements.
 */
public class AdSettings {
    private static AdSettings instance = new AdSettings();
    /** 1: the exit dialog's native ad is shown and closed through AdManager. */
    public int exitMode;
    /**
     * Keyed by template name.
     */
    Map<String, Integer> templateCounts = new HashMap<>();
    Map<String, AdSlotConfig> placements = new HashMap<>();

    public static AdSettings getInstance() {
        return instance;
    }

    public int getTemplateCount(String name) {
        Integer count = templateCounts.get(name);
        // An unknown template name counts as 0.
        return count == null ? 0 : count;
    }

    public AdSlotConfig getPlacement(String name) {
        // Null for a placement the server has not sent.
        return placements.get(name);
    }
}
