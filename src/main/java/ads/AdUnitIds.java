/*
 * Supplies the string names of ad placements, some fixed and some chosen at random among numbered
 * variants. The ByStyle and Fallback methods read adStyle from AdConfig to choose a portrait or
 * landscape interstitial name. For any style they don't list they return null, so callers have to
 * handle a missing name.
 */
package ads;

import java.util.Random;

public class AdUnitIds {

    public static String triangleAdUnit() {
        // Appends a random suffix of 1, 2 or 3, so repeated calls can return different names.
        return "sweet_triangle_" + (new Random().nextInt(3) + 1);
    }


    public static String closeButtonAdUnit() {
        // Same random suffix range, 1 to 3, as the triangle unit.
        return "sweet_button_close_" + (new Random().nextInt(3) + 1);
    }


    public static String bannerUnit() {
        return "sweet_banner_1";
    }


    public static String nativeAdUnit1() {
        return "sweet_native_unit_1";
    }

    public static String nativeAdUnit2() {
        return "sweet_native_unit_2";
    }

    public static String portraitInterstitialRandom2() {
        // Suffix 1 or 2 only; variant 3 is returned by its own method.
        return "sweet_interstitial_p_i_" + (new Random().nextInt(2) + 1);
    }

    public static String portraitInterstitial3() {
        return "sweet_interstitial_p_i_3";
    }

    public static String portraitInterstitialRandom3() {
        // Picks among variants 1 to 3 with equal odds.
        return "sweet_interstitial_p_i_" + (new Random().nextInt(3) + 1);
    }

    public static String portraitInterstitial4() {
        return "sweet_interstitial_p_i_4";
    }

    public static String portraitInterstitial4Alt() {
        // Returns the same name as portraitInterstitial4.
        return "sweet_interstitial_p_i_4";
    }

    public static String landscapeInterstitialRandom2() {
        return "sweet_interstitial_l_i_" + (new Random().nextInt(2) + 1);
    }


    public static String landscapeInterstitial3() {
        return "sweet_interstitial_l_i_3";
    }

    public static String landscapeInterstitial4() {
        return "sweet_interstitial_l_i_4";
    }

    public static String landscapeInterstitialRandom3() {
        return "sweet_interstitial_l_i_" + (new Random().nextInt(3) + 1);
    }

    public static String landscapeInterstitial4Alt() {
        // Returns the same name as landscapeInterstitial4.
        return "sweet_interstitial_l_i_4";
    }

    public static String noImageInterstitialUnit() {
        return "sweet_interstitial_no_image";
    }

    public static String portraitInterstitialByStyle() {
        // Styles 0 and 1 share a random pick among variants 1 to 3, style 2 fixes variant 3, and
        // style 3 picks 1 or 2.
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                return portraitInterstitialRandom3();
            case 1:
                return portraitInterstitialRandom3();
            case 2:
                return portraitInterstitial3();
            case 3:
                return portraitInterstitialRandom2();
            default:
                // Any other style yields null.
                return null;
        }
    }

    public static String portraitInterstitialFallback() {
        // Only style 0 has a fallback, variant 4; every other style gets null.
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                return portraitInterstitial4();
            default:
                return null;
        }
    }

    public static String portraitFbInterstitialUnit() {
        return "sweet_interstitial_p_fb_2";
    }

    public static String landscapeInterstitialByStyle() {
        // Mirrors the portrait style mapping with landscape names: 0 and 1 random of three, 2
        // fixed variant 3, 3 random of two.
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                return landscapeInterstitialRandom3();
            case 1:
                return landscapeInterstitialRandom3();
            case 2:
                return landscapeInterstitial3();
            case 3:
                return landscapeInterstitialRandom2();
            default:
                return null;
        }
    }

    public static String landscapeInterstitialFallback() {
        // As in the portrait fallback, only style 0 maps to a name.
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                return landscapeInterstitial4();
            default:
                return null;
        }
    }


    public static String fbBannerUnit() {
        return "sweet_banner_fb";
    }

    public static String landscapeFbInterstitialUnit() {
        return "sweet_interstitial_l_fb";
    }

    public static String exitNoAdUnit() {
        return "sweet_exit_noad_1";
    }

    public static String exitLandscapeSmallUnit() {
        return "sweet_exit_l_s_1";
    }

    public static String exitLandscapePortraitUnit() {
        return "sweet_exit_l_p_1";
    }

    public static String exitLandscapeLargeUnit() {
        return "sweet_exit_l_l_1";
    }

    public static String exitPortraitPortraitUnit() {
        return "sweet_exit_p_p_1";
    }

    public static String exitPortraitSmallUnit() {
        return "sweet_exit_p_s_1";
    }

    public static String exitPortraitLandscapeUnit() {
        return "sweet_exit_p_l_1";
    }

}
