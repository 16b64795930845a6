package ads;

/**
 * Settings of one placement.
 */
public class AdSlotConfig {
    /**
     * Null until set.
     */
    public String title;
}
