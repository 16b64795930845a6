/*
 * Reads settings for each batch from three string maps keyed by batch id, falling back to the
 * "default" key, to decide whether to show and how long to wait. shouldShow first uses up a skip
 * counter and then draws against an "m|n" odds string. getRandomDelay reads a "min-max" range, and
 * the number from getMode picks how the delay is derived from it.
 */
package ads;

import java.util.Map;
import java.util.Random;

public class AdIntervalConfig {
    int skipCount;
    boolean defaultResult;
    Map<String, String> probabilityMap;
    Map<String, String> intervalMap;
    Map<String, String> modeMap;

    /**
     * While skipCount is positive, each call uses up one skip and returns defaultResult without
     * drawing; skipCount 2 gives defaultResult on the next two calls.
     */
    public boolean shouldShow(String batchId) {
        if (skipCount > 0) {
            skipCount--;
            return defaultResult;
        } else if (probabilityMap == null) {
            // With no odds map the result is a fair coin: draws 0 to 49 out of 0 to 99 return
            // true.
            return new Random().nextInt(100) < 50;
        }

        String value;
        if (probabilityMap.containsKey(batchId)) {
            value = probabilityMap.get(batchId);
        } else {
            value = probabilityMap.get("default");
        }
        // The pipe is escaped because split takes a regex; a value without exactly two parts
        // returns defaultResult.
        String[] values = value.split("\\|");
        if (values != null && values.length == 2) {
            int m = Integer.parseInt(values[0]); // positive
            int n = Integer.parseInt(values[1]); // negative
            // Shows with probability m/(m+n). Example: "3|1" shows when the draw is 0, 1 or 2, so
            // 3 times in 4. "0|0" never shows.
            if (m + n <= 0) {
                return false;
            }
            return new Random().nextInt(m + n) < m;
        }
        return defaultResult;
    }

    public int getMode(String batchId) {
        if (modeMap == null) {
            return 0;
        } else {
            // A null modeMap means mode 0; otherwise the batch key is used, or else "default".
            return Integer.parseInt(modeMap.containsKey(batchId) ? modeMap.get(batchId) : modeMap.get("default"));
        }
    }

    public int getRandomDelay(String batchId) {
        if (intervalMap == null) {
            // nextInt(2000) gives 0 to 1999, and modulo 1501 folds that to 0 to 1500, so delays
            // run from 500 to 2000, with the low end twice as likely; for example, 1600 % 1501 =
            // 99 gives 599.
            return new Random().nextInt(2000) % 1501 + 500;
        } else {
            int mode = getMode(batchId);
            String value;
            if (intervalMap.containsKey(batchId)) {
                value = intervalMap.get(batchId);
            } else {
                value = intervalMap.get("default");
            }
            String[] values = value.split("-");
            if (values != null && values.length == 2) {
                int min = Integer.parseInt(values[0]);
                int max = Integer.parseInt(values[1]);
                switch (mode) {
                    case 0:
                        break;
                    case 1:
                        // For "500-2000": nextInt(2000) % 1501 + 500 lands between 500 and 2000.
                        return new Random().nextInt(max) % (max - min + 1) + min;
                    case 2:
                        // Mode 2 always takes the upper bound.
                        return max;
                    case 3:
                        return -1;
                }
            }
        }
        // Mode 0, any unlisted mode and a range without exactly one dash all end here with 0,
        // which is distinct from the -1 that mode 3 returns.
        return 0;
    }

}
