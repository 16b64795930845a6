package ads;

/**
 * The push rule: 0 sound and vibration, 1 sound, 2 neither, 3 vibration.
 */
public class PushRuleConfig {
    private static PushRuleConfig instance = new PushRuleConfig();
    /**
     * 0 by default, which means sound and vibration.
     */
    public int ruleType;

    public static PushRuleConfig getInstance() {
        return instance;
    }
}
