package ads;

/**
 * The settings an interstitial is given; the dialog reads none of them yet.
 */
public class InterstitialParams {
}
