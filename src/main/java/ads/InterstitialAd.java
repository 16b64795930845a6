/*
 * Wraps an InterstitialDialog for a self-promoted ad. Callers set the SelfAdData and
 * InterstitialParams first; show then builds a fresh dialog on the given Activity and displays it
 * only when the dialog is ready and ad data is present, and dismiss closes the last dialog built.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.drarerix.lib.model.SelfAdData;

public class InterstitialAd {

    private Context context;
    private InterstitialDialog dialog;
    private SelfAdData adData;
    private InterstitialParams settings;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdData(SelfAdData adData) {
        this.adData = adData;
    }

    public void show(Context context, String layoutName) {

        try {
            // check activity
            if (context == null     // null
                    || !(context instanceof Activity)  // not a activity
                    || ((Activity) context).isFinishing()  // finishing
                    ) {
                return ;
            }

            // A new dialog is built on each call and replaces the previous reference, so dismiss
            // only reaches the most recent one.
            dialog = new InterstitialDialog(context, adData, settings, layoutName);
            // Both the dialog's own readiness and the presence of ad data are required before it
            // is shown.
            if (dialog != null && dialog.isReady() && hasAdData()) {
                dialog.show();
            }
        } catch (Exception e) {
            AdLog.log("Interstitial show e", e);
        }
    }

    public boolean hasAdData() {
        return adData != null;
    }

    public void setSettings(InterstitialParams settings) {
        this.settings = settings;
    }

    /**
     * Decides using the constructor's context, not the one passed to show.
     */
    public void dismiss() {

        try {
            // skip only when the activity is finishing
            if ((context == null
                    || !(context instanceof Activity)
                    || !((Activity) context).isFinishing())
                    && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AdLog.log("Interstitial destory e", e);
        }
    }

}
