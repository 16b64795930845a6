/*
 * Answers three questions for each batch from string maps keyed by batch id, falling back to the
 * "default" key: whether a switch is on, which of three weighted options to pick, and whether an
 * m-in-(m+n) draw hits. A missing map or an empty value gives a fixed answer: off, option 1, or no
 * hit.
 */
package ads;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdRateConfig {
    Map<String, String> switchMap;
    Map<String, String> weightMap;
    Map<String, String> ratioMap;

    public boolean isSwitchOn(String batchId) {
        if (switchMap == null) {
            return false;
        } else {
            String value;
            if (switchMap.containsKey(batchId)) {
                value = switchMap.get(batchId);
            } else {
                value = switchMap.get("default");
            }
            // Only the exact number 1 counts as on; an empty or missing value is off.
            return !TextUtils.isEmpty(value) &&
                    Integer.parseInt(value) == 1;
        }
    }

    /**
     * Returns a 1-based index from 1 to 3; a missing map, an empty value, a count of parts other
     * than three, or a total that is not positive all give 1.
     */
    public int pickWeightedIndex(String batchId) {
        if (weightMap == null) {
            return 1;
        } else {
            String value;
            if (weightMap.containsKey(batchId)) {
                value = weightMap.get(batchId);
            } else {
                value = weightMap.get("default");
            }

            if (TextUtils.isEmpty(value)) {
                return 1;
            } else {
                String[] values = value.split("\\|");
                if (values != null && values.length == 3) {
                    int total = 0;
                    for (String v : values) {
                        total += Integer.parseInt(v);
                    }
                    if (total <= 0) {
                        return 1;
                    }
                    // Walks cumulative weights: for "2|0|3" the total is 5, draws 0 to 1 return 1,
                    // weight 0 is skipped so 2 is never chosen, and draws 2 to 4 return 3.
                    int v0 = new Random().nextInt(total);
                    int sum = 0;
                    for (int i = 0; i < values.length; i++) {
                        int weight = Integer.parseInt(values[i]);
                        // Skipping weights that are not positive keeps them from moving the
                        // running sum.
                        if (weight > 0) {
                            sum += weight;
                            if (v0 < sum) {
                                return i + 1;
                            }
                        }
                    }
                }
            }
            return 1;
        }
    }

    public boolean isRatioHit(String batchId) {
        boolean result = false;
        if (ratioMap != null) {
            String value;
            if (ratioMap.containsKey(batchId)) {
                value = ratioMap.get(batchId);
            } else {
                value = ratioMap.get("default");
            }

            if (!TextUtils.isEmpty(value)) {
                String[] values = value.split("\\|");
                if (values != null && values.length == 2) {
                    int m = Integer.parseInt(values[0]);
                    int n = Integer.parseInt(values[1]);
                    if (m + n > 0) {
                        // Hits with probability m/(m+n): "1|3" hits only on a draw of 0 out of 0
                        // to 3; a sum of zero or below leaves the result false.
                        result = m > new Random().nextInt(m + n);
                    }
                }
            }
        }
        return result;
    }
}
