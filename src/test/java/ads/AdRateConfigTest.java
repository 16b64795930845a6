/*
 * Checks how AdRateConfig reads its three rule maps, each keyed by placement and filled through
 * TestAds.map, and how CtrlChecker.isControlled follows the switch map. Each test starts from a
 * fresh config, whose empty maps give false or index 1.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRateConfigTest {

    @Test
    public void switchIsOnOnlyForOne() {
        AdRateConfig config = new AdRateConfig();
        assertFalse(config.isSwitchOn("push"));
        // Only "1" turns a switch on; "0", an empty string and an absent key all read as off.
        config.switchMap = TestAds.map("default", "0", "push", "1", "offer", "");
        assertTrue(config.isSwitchOn("push"));
        assertFalse(config.isSwitchOn("offer"));
        assertFalse(config.isSwitchOn("native"));
        assertTrue(CtrlChecker.isControlled(config, "push", null, null));
        assertFalse(CtrlChecker.isControlled(config, "native", null, null));
    }

    @Test
    public void weightedIndexNeverPicksZeroWeights() {
        AdRateConfig config = new AdRateConfig();
        assertEquals(1, config.pickWeightedIndex("a"));
        // The absent key "a" takes the default "0|0|3", where only the third weight is positive,
        // so index 3 comes back every time; indexes count from 1.
        config.weightMap = TestAds.map("default", "0|0|3", "middle", "0|2|0", "zero", "0|0|0", "two", "1|2", "empty", "");
        for (int i = 0; i < 20; i++) {
            assertEquals(3, config.pickWeightedIndex("a"));
            assertEquals(2, config.pickWeightedIndex("middle"));
        }
        assertEquals(1, config.pickWeightedIndex("zero"));
        assertEquals(1, config.pickWeightedIndex("two"));
        assertEquals(1, config.pickWeightedIndex("empty"));
    }

    @Test
    public void ratioHitsByItsParts() {
        AdRateConfig config = new AdRateConfig();
        assertFalse(config.isRatioHit("a"));
        // Only "3|0", reached through the default for "a", hits; a zero first part, a single part
        // or all zeros never hit.
        config.ratioMap = TestAds.map("default", "3|0", "never", "0|2", "zero", "0|0", "bad", "1");
        assertTrue(config.isRatioHit("a"));
        assertFalse(config.isRatioHit("never"));
        assertFalse(config.isRatioHit("zero"));
        assertFalse(config.isRatioHit("bad"));
    }
}
