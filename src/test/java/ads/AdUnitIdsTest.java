/*
 * Checks which layout names AdUnitIds returns for the adStyle held in the shared AdConfig
 * singleton. Random picks are drawn twenty times and checked against the names allowed for the
 * style. Fixed picks and nulls are checked once per style, and each returned name must resolve to
 * a layout.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUnitIdsTest {

    /**
     * AdConfig is a singleton, so the style set in a test would otherwise carry into later tests.
     */
    @After
    public void tearDown() {
        AdConfig.getInstance().adStyle = 0;
    }

    private static void assertDrawnFrom(List<String> names, String unit) {
        assertTrue(unit, names.contains(unit));
    }

    @Test
    public void interstitialNamesFollowTheStyle() {
        SdkState.init(RuntimeEnvironment.getApplication());
        List<String> three = Arrays.asList("sweet_interstitial_p_i_1", "sweet_interstitial_p_i_2", "sweet_interstitial_p_i_3");
        List<String> threeLand = Arrays.asList("sweet_interstitial_l_i_1", "sweet_interstitial_l_i_2", "sweet_interstitial_l_i_3");
        // Repeated draws give each random pick many chances to fall outside its allowed set.
        for (int i = 0; i < 20; i++) {
            for (int style = 0; style < 2; style++) {
                AdConfig.getInstance().adStyle = style;
                assertDrawnFrom(three, AdUnitIds.portraitInterstitialByStyle());
                assertDrawnFrom(threeLand, AdUnitIds.landscapeInterstitialByStyle());
            }
            // Style 3 narrows both interstitial draws to the first two names, while the triangle
            // unit still comes from three names.
            AdConfig.getInstance().adStyle = 3;
            assertDrawnFrom(three.subList(0, 2), AdUnitIds.portraitInterstitialByStyle());
            assertDrawnFrom(threeLand.subList(0, 2), AdUnitIds.landscapeInterstitialByStyle());
            assertDrawnFrom(Arrays.asList("sweet_triangle_1", "sweet_triangle_2", "sweet_triangle_3"), AdUnitIds.triangleAdUnit());
        }
        AdConfig.getInstance().adStyle = 0;
        assertEquals("sweet_interstitial_p_i_4", AdUnitIds.portraitInterstitialFallback());
        assertEquals("sweet_interstitial_l_i_4", AdUnitIds.landscapeInterstitialFallback());
        // Style 2 fixes the third name and gives no fallback; style 5 gives null from every
        // picker.
        AdConfig.getInstance().adStyle = 2;
        assertEquals("sweet_interstitial_p_i_3", AdUnitIds.portraitInterstitialByStyle());
        assertEquals("sweet_interstitial_l_i_3", AdUnitIds.landscapeInterstitialByStyle());
        assertNull(AdUnitIds.portraitInterstitialFallback());
        AdConfig.getInstance().adStyle = 5;
        assertNull(AdUnitIds.portraitInterstitialByStyle());
        assertNull(AdUnitIds.landscapeInterstitialByStyle());
        assertNull(AdUnitIds.landscapeInterstitialFallback());

        for (String name : Arrays.asList("sweet_interstitial_p_i_4", "sweet_interstitial_l_i_4", AdUnitIds.exitNoAdUnit(),
                AdUnitIds.exitLandscapeLargeUnit(), AdUnitIds.exitPortraitSmallUnit())) {
            // Each name, fallbacks and exit units alike, must map to a nonzero layout id through
            // ResourceUtils.
            assertNotEquals(name, 0, ResourceUtils.getLayout(name));
        }
    }
}
