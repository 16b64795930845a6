/*
 * Decides whether a self-served ad may be shown and, if so, opens WebActivity with the self-ad
 * type and the caller's task type. hasSelfAd requires all of the following: the SDK enabled, the
 * self-ad type not controlled, AdConfig allowing the type, the self-ad file present, and AdCache
 * holding at least one offer. Any exception along the way makes it false.
 */
package ads;

import android.content.Context;
import android.content.Intent;

import com.drarerix.lib.activity.WebActivity;

import java.io.File;
import java.util.List;

/**
 * 广告调起控制器, 检测是否可以展示广告，并且负责广告的展示.
 * <p/>
 */
public class SelfAdController {

    private static SelfAdController instance = new SelfAdController();

    public static SelfAdController getInstance() {
        return instance;
    }

    /**
     * Check if there is a ad and show a ad on the page.
     *
     * @see com.drarerix.lib.activity.WebActivity
     */
    public void showSelfAd(Context context, int adTaskType) {
        // 被控制的话不展示
        if (AdConfig.getInstance().getCtrlConfig() != null
                && CtrlChecker.isControlled(AdConfig.getInstance().getCtrlConfig(), AdConstants.selfAdType, null, null)) {
            // Returning here skips hasSelfAd, whose own control check would reject this case too.
            AdLog.log("self", AdConstants.selfAdType, "Ctrl is done!");
            return;
        }

        // The activity is started only when every condition inside hasSelfAd holds as well.
        if (hasSelfAd()) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(WebActivity.AD_TYPE, AdConstants.selfAdType);
            intent.putExtra(WebActivity.AD_TASK_TYPE, adTaskType);
            context.startActivity(intent);
        }
    }

    public boolean hasSelfAd() {
        boolean canShowSelfAd = false;
        try {
            if (SdkState.enabled) {
                // 被控制的话返回false
                if (AdConfig.getInstance().getCtrlConfig() != null
                        && CtrlChecker.isControlled(AdConfig.getInstance().getCtrlConfig(), AdConstants.selfAdType, null, null)) {
                    AdLog.log("self", AdConstants.selfAdType, "Ctrl is done!");
                } else if (!AdConfig.getInstance().isAdAllowed(AdConstants.selfAdType, null)) {
                    // A type AdConfig disallows is logged and leaves the result false.
                    AdLog.log("self", AdConstants.selfAdType, "canShowSelfAd");
                } else {
                    // Offers are read only after the file is found, so an absent file never
                    // reaches AdCache.
                    File file = new File(AdConstants.selfAdFilePath);
                    if (file.exists()) {
                        // If there are offers to show, then return true.
                        List offers = AdCache.getInstance().getOffers(0);
                        // getOffers(0) must give a non-empty list; null or empty keeps the result
                        // false.
                        if (offers != null && offers.size() > 0) {
                            canShowSelfAd = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AdLog.log("hasOffer error", ex);
        }
        return canShowSelfAd;
    }

}
