/*
 * A dialog that shows a self ad's icon in a layout looked up by name. onCreate inflates that
 * layout, wires the image and close button, and reports a show. The layout must resolve, and
 * isReady tells whether it does. A tap on the close button dismisses; a tap on the image opens the
 * store page and reports a click.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarerix.lib.model.SelfAdData;

/**
 * Shows a self ad's icon in the named interstitial layout; a tap on it opens the ad's store page.
 */
public class InterstitialDialog extends Dialog implements View.OnClickListener {
    private final SelfAdData adData;
    private final String layoutName;
    private View closeBtn;

    public InterstitialDialog(Context context, SelfAdData adData, InterstitialParams params, String layoutName) {
        // The style is found by name; getIdentifier gives 0 when there is no such style.
        super(context, ResourceUtils.getStyle("sweet_dialog"));
        this.adData = adData;
        this.layoutName = layoutName;
    }

    /** True when the layout name resolves to a layout. */
    public boolean isReady() {
        // getIdentifier returns 0 for an unknown name, so 0 means the layout does not exist.
        return layoutName != null && ResourceUtils.getLayout(layoutName) != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(layoutName));
        ImageView adImageView = (ImageView) findViewById(ResourceUtils.getId("adImageView"));
        closeBtn = findViewById(ResourceUtils.getId("closeBtn"));
        // The icon loads on a background thread and appears once downloaded; the dialog shows
        // without waiting for it.
        AdConstants.getImageLoader().displayImage(adData.iconurl, adImageView);
        adImageView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // Dialog.onCreate runs once per instance, so showing the same dialog again does not report
        // a second show.
        AdEventReporter.getInstance().report(null, AdConstants.interstitialAdType, "show", adData);
    }

    @Override
    public void onClick(View v) {
        // Only the image and the close button have this listener, so any other view here is the
        // image.
        if (v == closeBtn) {
            dismiss();
        } else {
            AdIntentFactory.startMarket(getContext(), adData, AdConstants.interstitialAdType);
            AdEventReporter.getInstance().report(null, AdConstants.interstitialAdType, "click", adData);
        }
    }
}
