package ads;

/**
 * How the game pays out offers: in coins, at an exchange rate, or not at all.
 */
public class SdkConfig {
    public static boolean isCoinMode;
    public static int exchangeRate;

    public static String buildImageUrl(String base, String path) {
        // Plain concatenation, so exactly one of base and path must carry the "/".
        return base + path;
    }
}
