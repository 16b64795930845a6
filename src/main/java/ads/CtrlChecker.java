package ads;

/**
 * Tells whether the ad server has switched an ad type off.
 */
public class CtrlChecker {

    public static boolean isControlled(AdRateConfig ctrl, String type, String placement, String name) {
        // ctrl must not be null; AdConfig.getCtrlConfig returns null until the server sends it.
        // placement and name are not used.
        return ctrl.isSwitchOn(type);
    }
}
