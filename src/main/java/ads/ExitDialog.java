/*
 * Shows the exit prompt as a dialog whose layout onCreate picks: a native ad view, a self-promoted
 * image ad sized to the screen, or a plain no-ad layout. onCreate sets the content view first and
 * only then binds whatever views that layout holds. It wires the No, More and Yes buttons and the
 * ad image to small listener classes that call back into the package-private on...Click methods.
 * Closing by No, Yes or Back runs closeDialog, which clears the shared ExitState.shown flag, tells
 * the ExitListener, reports the close in exit mode 1 and dismisses. Show and click events for the
 * image ad go to AdEventReporter with the chosen SelfAdData.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerix.lib.ExitListener;
import com.drarerix.lib.model.SelfAdData;
import com.drarerix.lib.model.SelfImageInfo;

public class ExitDialog extends Dialog {

    private ImageView adImageView;
    private ImageView triangleImageView;
    private TextView contentTextView;
    private View noButton;
    private View moreButton;
    private View yesButton;
    private View bottomLayout;
    private SelfImageInfo imageInfo;
    private SelfAdData adData;
    private String layoutName;
    private NativeAd nativeAd;
    private RelativeLayout nativeLayout;
    private AdItem adRequest;
    private Context context;
    public ExitListener exitListener;
    /**
     * True only when built by the two-argument constructor; onCreate then skips ad selection, and
     * adRequest, nativeAd and adData stay null.
     */
    private boolean useFallback;

    /**
     * Ad-carrying form: onCreate picks the native or self-ad layout from adRequest and nativeAd.
     */
    public ExitDialog(Context context, AdItem adRequest, NativeAd nativeAd, ExitListener exitListener) {
        // The dialog theme is looked up by resource name through ResourceUtils, so that style must
        // exist among the app's resources.
        super(context, ResourceUtils.getStyle("sweet_dialog"));
        this.context = context;
        this.adRequest = adRequest;
        this.nativeAd = nativeAd;
        this.useFallback = false;
        this.exitListener = exitListener;
    }

    /**
     * No-ad form: the dialog shows the exit no-ad layout and never reports a show event, since
     * adRequest stays null.
     */
    public ExitDialog(Context context, ExitListener exitListener) {
        super(context, ResourceUtils.getStyle("sweet_dialog"));
        this.context = context;
        this.useFallback = true;
        this.exitListener = exitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The fallback check comes first because adRequest is null in that form and is
            // dereferenced in the other branch.
            if (useFallback) {
                setContentView(ResourceUtils.getLayout(AdUnitIds.exitNoAdUnit()));
            } else {
                // A native layout is used only when the request is of the native type and a
                // NativeAd was passed; a self ad is chosen by the request's name; anything else
                // gets the no-ad layout.
                if (AdConstants.nativeType.equals(adRequest.type) && nativeAd != null){
                    setupNativeLayout();
                    // The shared loader is asked to preload once this dialog has taken the current
                    // native ad.
                    NativeAdLoader.getInstance().preload();
                } else if ("self".equals(adRequest.name)) {
                    showSelfAd();
                } else {
                    setContentView(ResourceUtils.getLayout(AdUnitIds.exitNoAdUnit()));
                }
            }

            // Runs after setContentView in every branch; views that a layout lacks come back null,
            // and each is null-checked before use.
            bindViews();
        } catch (Exception e) {
            // Any failure while building the layout is only logged, so the dialog may still show
            // with some of its views unbound.
            AdLog.log("exitDialog onCreate e", e);
        }
    }

    /**
     * Finds the views of whichever layout was set, fills text and images, attaches click listeners
     * and enlarges buttons on tablets. For the five self-ad image layouts it also sizes the ad
     * image to fit the screen.
     */
    private void bindViews() {
        adImageView = (ImageView) findViewById(ResourceUtils.getId("adImageView"));
        triangleImageView = (ImageView) findViewById(ResourceUtils.getId("triangleImageView"));
        contentTextView = (TextView) findViewById(ResourceUtils.getId("exitContentTextView"));
        noButton = findViewById(ResourceUtils.getId("noBtn"));
        moreButton = findViewById(ResourceUtils.getId("moreBtn"));
        yesButton = findViewById(ResourceUtils.getId("yesBtn"));
        bottomLayout = findViewById(ResourceUtils.getId("bottomLayout"));

        if (triangleImageView != null) {
            triangleImageView.setImageResource(ResourceUtils.getDrawable(AdUnitIds.triangleAdUnit()));
        }

        if (adImageView != null) {
            if (imageInfo != null) {
                // The displayed image path is stored in adData so the show and click reports and
                // the market intent carry the image actually chosen.
                adData.res = imageInfo.imagePath;
            }

            AdConstants.getImageLoader().displayImage(SdkConfig.buildImageUrl(AdConstants.imageBaseUrl, imageInfo.imagePath), adImageView);

            // Tapping the image goes through ExitAdClickListener to onAdClick.
            adImageView.setOnClickListener(new ExitAdClickListener(this));

            // Only the ad-carrying constructor sets adRequest, so the fallback form never reports
            // a show.
            if (adRequest != null) {
                AdEventReporter.getInstance().report("exit", adRequest.type, "show", adData);
            }
        }

        if (contentTextView != null) {
            contentTextView.setText(ResourceUtils.getString("sweet_exit_tip_text"));
        }

        // Tablets get larger buttons except with the sweet_exit_l_s_1 layout; a null layoutName
        // simply compares unequal and leaves the rule to the tablet check.
        boolean enlargeButtons = DeviceUtils.isPad(getContext()) && !"sweet_exit_l_s_1".equals(layoutName);

        if (noButton != null) {
            if (enlargeButtons) {
                // A fixed 136 by 52 dp size, converted to pixels for this screen's density.
                noButton.getLayoutParams().width = DeviceUtils.dpToPx(getContext(), 136.0F);
                noButton.getLayoutParams().height = DeviceUtils.dpToPx(getContext(), 52.0F);
            }

            noButton.setOnClickListener(new ExitNoClickListener(this));
        }

        if (moreButton != null) {
            if (enlargeButtons) {
                moreButton.getLayoutParams().width = DeviceUtils.dpToPx(getContext(), 136.0F);
                moreButton.getLayoutParams().height = DeviceUtils.dpToPx(getContext(), 52.0F);
            }
            // The More button is made visible first and hidden again when MoreAppManager reports
            // it disabled, so the layout's own visibility setting never decides.
            moreButton.setVisibility(View.VISIBLE);

            if (MoreAppManager.getInstance().isMoreEnabled()) {
                moreButton.setOnClickListener(new ExitMoreClickListener(this));
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }

        if (yesButton != null) {
            if (enlargeButtons) {
                yesButton.getLayoutParams().width = DeviceUtils.dpToPx(getContext(), 136.0F);
                yesButton.getLayoutParams().height = DeviceUtils.dpToPx(getContext(), 52.0F);
            }
            yesButton.setOnClickListener(new ExitYesClickListener(this));
        }

        // Each branch fits an image of fixed design size into a box of 90% of screen width (80%
        // for the square layout) by 80% of screen height, keeping its aspect ratio. The native
        // layout names match none of these, so that image is left as laid out.
        if("sweet_exit_l_l_1".equals(layoutName)) {

            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9f);
            int maxHeight = (int) (DeviceUtils.getScreenHeight(getContext()) * 0.8f);
            float widthTmp = 1024F;
            float heightTmp = 500F;
            float whScaleTmp = widthTmp / heightTmp;
            float maxWhScale = (float) maxWidth / maxHeight;
            float scale;
            // If the image is proportionally narrower than the box, height limits it, otherwise
            // width does. On a 1920x1080 screen the box is 1728x864; 2.048 is not below 2.0, so
            // scale = 1728/1024 = 1.6875 and the image becomes 1728x843.
            if (whScaleTmp < maxWhScale) {
                scale = maxHeight / heightTmp;
            } else {
                scale = maxWidth / widthTmp;
            }
            params.width = (int) (widthTmp * scale);
            params.height = (int) (heightTmp * scale);

        } else if("sweet_exit_l_p_1".equals(layoutName)) {

            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9f);
            int maxHeight = (int) (DeviceUtils.getScreenHeight(getContext()) * 0.8f);
            float widthTmp = 480F;
            float heightTmp = 854F;
            float whScaleTmp = widthTmp / heightTmp;
            float maxWhScale = (float) maxWidth / maxHeight;
            float scale;
            // A tall 480x854 image: on a 1920x1080 screen the box is 1728x864, and 0.562 < 2.0, so
            // height limits it and it becomes about 485x864.
            if (whScaleTmp < maxWhScale) {
                scale = maxHeight / heightTmp;
            } else {
                scale = maxWidth / widthTmp;
            }
            params.width = (int) (widthTmp * scale);
            params.height = (int) (heightTmp * scale);

        } else if("sweet_exit_p_p_1".equals(layoutName)) {

            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9f);
            int maxHeight = (int) (DeviceUtils.getScreenHeight(getContext()) * 0.8f);
            float widthTmp = 480F;
            float heightTmp = 854F;
            float whScaleTmp = widthTmp / heightTmp;
            float maxWhScale = (float) maxWidth / maxHeight;
            float scale;
            // On a 1080x1920 screen the box is 972x1536, and 0.562 < 0.633, so scale = 1536/854
            // and the image is about 863x1536.
            if (whScaleTmp < maxWhScale) {
                scale = maxHeight / heightTmp;
            } else {
                scale = maxWidth / widthTmp;
            }
            params.width = (int) (widthTmp * scale);
            params.height = (int) (heightTmp * scale);

        } else if("sweet_exit_p_l_1".equals(layoutName)) {

            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9f);
            int maxHeight = (int) (DeviceUtils.getScreenHeight(getContext()) * 0.8f);
            float widthTmp = 1024F;
            float heightTmp = 500F;
            float whScaleTmp = widthTmp / heightTmp;
            float maxWhScale = (float) maxWidth / maxHeight;
            float scale;
            // On a 1080x1920 screen the box is 972x1536, and 2.048 is not below 0.633, so scale =
            // 972/1024 and the image becomes 972x474.
            if (whScaleTmp < maxWhScale) {
                scale = maxHeight / heightTmp;
            } else {
                scale = maxWidth / widthTmp;
            }
            params.width = (int) (widthTmp * scale);
            params.height = (int) (heightTmp * scale);

        } else if("sweet_exit_p_s_1".equals(layoutName)) {

            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // The square layout uses 80% of screen width rather than the 90% used by the others.
            int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.8f);
            int maxHeight = (int) (DeviceUtils.getScreenHeight(getContext()) * 0.8f);
            float widthTmp = 500F;
            float heightTmp = 500F;
            float whScaleTmp = widthTmp / heightTmp;
            float maxWhScale = (float) maxWidth / maxHeight;
            float scale;
            // On a 1080x1920 screen the box is 864x1536, and 1.0 is not below 0.5625, so scale =
            // 864/500 and the image is 864x864.
            if (whScaleTmp < maxWhScale) {
                scale = maxHeight / heightTmp;
            } else {
                scale = maxWidth / widthTmp;
            }
            params.width = (int) (widthTmp * scale);
            params.height = (int) (heightTmp * scale);

        }

    }

    /**
     * Chooses the native layout by orientation, moves the NativeAd's view into nativeLayout and
     * sizes the ad to a share of the screen. In exit mode 1 it also asks AdManager to show the
     * native ad.
     */
    private void setupNativeLayout() {
        // The portrait layout is the default for any orientation other than landscape.
        layoutName = "sweet_exit_native_p";
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutName = "sweet_exit_native_l";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutName = "sweet_exit_native_p";
        }
        setContentView(ResourceUtils.getLayout(layoutName));

        nativeLayout = (RelativeLayout) findViewById(ResourceUtils.getId("nativeLayout"));
        nativeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        View nativeView = nativeAd.getView();
        if (nativeView != null) {
            // An Android view can have only one parent, so it is detached from any earlier
            // container before being added here.
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            nativeLayout.addView(nativeView);
        }

        // Landscape gets 90% width by 60% height and portrait 90% by 50%; other orientation values
        // leave the ad's size unchanged.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nativeAd.setSize((int) (DeviceUtils.getScreenWidth(getContext()) * 0.9), (int) (DeviceUtils.getScreenHeight(getContext()) * 0.6));
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            nativeAd.setSize((int) (DeviceUtils.getScreenWidth(getContext()) * 0.9), (int) (DeviceUtils.getScreenHeight(getContext()) * 0.5));
        }

        if (AdSettings.getInstance().exitMode == 1) {
            AdManager.getInstance().showNative(null);
        }
    }

    /**
     * Takes a random exit image from the cached self ad and maps its shape (l, p or s) to a layout
     * for the current orientation. With no ad, no image or any other shape, the no-ad layout is
     * kept; the method sets the content view itself.
     */
    public void showSelfAd() {
        adData = AdCache.getInstance().getSelfAd(AdConstants.nativeType,"exit");
        layoutName = AdUnitIds.exitNoAdUnit();
        if (adData != null) {
            imageInfo = adData.getRandomImageByExit();
            if (imageInfo != null) {

                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    switch (imageInfo.shape) {
                        case "l":
                            layoutName = AdUnitIds.exitLandscapeLargeUnit();
                            break;
                        case "p":
                            layoutName = AdUnitIds.exitLandscapePortraitUnit();
                            break;
                        case "s":
                            layoutName = AdUnitIds.exitLandscapeSmallUnit();
                            break;
                    }
                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    switch (imageInfo.shape) {
                        case "l":
                            layoutName = AdUnitIds.exitPortraitLandscapeUnit();
                            break;
                        case "p":
                            layoutName = AdUnitIds.exitPortraitPortraitUnit();
                            break;
                        case "s":
                            layoutName = AdUnitIds.exitPortraitSmallUnit();
                            break;
                    }
                }
            }
        }
        setContentView(ResourceUtils.getLayout(layoutName));
    }

    /**
     * Closing by Back also runs closeDialog, so the listener and ExitState are updated just as for
     * the No button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeDialog();
    }

    private void closeDialog() {
        // Cleared first, so any code checking ExitState.shown sees the dialog as gone.
        ExitState.shown = false;

        if (exitListener != null) {
            exitListener.no();
        }

        // Mode 1 is also the mode in which setupNativeLayout shows the native ad, and only then is
        // the close reported to AdManager.
        if (AdSettings.getInstance().exitMode == 1) {
            AdManager.getInstance().reportClose(null, 0);
        }

        dismiss();
    }

    final void onNoClick() {
        closeDialog();
    }

    /**
     * Opens the more-apps target without closing the dialog.
     */
    final void onMoreClick() {
        MoreAppManager.getInstance().open(context);
    }

    /**
     * The listener gets no() from closeDialog before exit(), so a Yes press delivers both calls in
     * that order.
     */
    final void onYesClick() {
        closeDialog();

        if (exitListener != null) {
            exitListener.exit();
        }
    }

    /**
     * Opens the market for the chosen ad data with the request type, then reports the click.
     */
    final void onAdClick() {
        AdIntentFactory.startMarket(context, adData, adRequest.type);

        if (adRequest != null) {
            AdEventReporter.getInstance().report("exit", adRequest.type, "click", adData);
        }
    }

}
