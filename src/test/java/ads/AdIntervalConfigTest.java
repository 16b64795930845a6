/*
 * Checks AdIntervalConfig's show decision and its mode and delay lookups against maps built with
 * TestAds.map, with a "default" entry for types that have no entry of their own. Also checks that
 * AdConfig allows every ad until interval rules exist.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIntervalConfigTest {

    @Test
    public void shouldShowSkipsThenDrawsByBatchOrDefault() {
        AdIntervalConfig config = new AdIntervalConfig();
        config.skipCount = 2;
        config.defaultResult = false;
        config.probabilityMap = TestAds.map("default", "3|0", "push", "0|2", "odd", "1|2|3");
        // With skipCount 2, the first two calls for "offer", which falls back to the default
        // entry, are expected to be false and the third true.
        assertFalse(config.shouldShow("offer"));
        assertFalse(config.shouldShow("offer"));
        assertTrue(config.shouldShow("offer"));
        // "push" has its own entry and is expected false even after "offer" has passed its skips.
        assertFalse(config.shouldShow("push"));
        config.defaultResult = true;
        // "odd" holds three parts rather than two, and with defaultResult true it is expected to
        // show.
        assertTrue(config.shouldShow("odd"));

        config.probabilityMap = null;
        config.skipCount = 1;
        config.defaultResult = false;
        // With no map and skipCount 1, the first call must be false.
        assertFalse(config.shouldShow("offer"));
    }

    @Test
    public void adConfigAllowsThroughShouldShow() {
        AdConfig adConfig = new AdConfig();
        // A new AdConfig has no interval rules, so every type is allowed.
        assertTrue(adConfig.isAdAllowed("push", null));
        adConfig.intervalConfig = new AdIntervalConfig();
        adConfig.intervalConfig.probabilityMap = TestAds.map("default", "0|1");
        assertFalse(adConfig.isAdAllowed("push", null));
    }

    @Test
    public void modeAndDelayFollowTheBatchValue() {
        AdIntervalConfig config = new AdIntervalConfig();
        // With no maps, the mode is 0 and each delay falls between 500 and 2000.
        assertEquals(0, config.getMode("offer"));
        for (int i = 0; i < 20; i++) {
            int delay = config.getRandomDelay("offer");
            assertTrue(delay >= 500 && delay <= 2000);
        }

        config.intervalMap = TestAds.map("default", "100-200", "bad", "100");
        config.modeMap = TestAds.map("default", "1", "max", "2", "off", "3", "zero", "0", "bad", "2");
        assertEquals(2, config.getMode("max"));
        // A type missing from modeMap takes the "default" mode, and its delay falls within the
        // default range "100-200".
        assertEquals(1, config.getMode("unknown"));
        for (int i = 0; i < 20; i++) {
            int delay = config.getRandomDelay("unknown");
            assertTrue(delay >= 100 && delay <= 200);
        }
        // "max" has mode 2 and no interval of its own, so it is expected to get 200, the top of
        // the default range.
        assertEquals(200, config.getRandomDelay("max"));
        // Mode 3 is expected to give -1 and mode 0 to give 0.
        assertEquals(-1, config.getRandomDelay("off"));
        assertEquals(0, config.getRandomDelay("zero"));
        // The interval "100" has no "-", and even with mode 2 the delay is expected to be 0.
        assertEquals(0, config.getRandomDelay("bad"));

        config.modeMap = null;
        // With modeMap gone, the delay is 0 even though intervalMap is still set.
        assertEquals(0, config.getRandomDelay("unknown"));
    }
}
