/*
 * Posts a notification for a self-served push ad after checking the control and permission rules.
 * pushSelfAd reads an ad from AdCache and builds its target intent. It wraps that intent in a
 * broadcast aimed at the app's own package and shows a notification whose tap sends that
 * broadcast, with a rule number choosing sound and vibration. hasPushAd gates the push on
 * AdConfig, and any exception inside pushSelfAd is caught and logged, not thrown.
 */
package ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.drarerix.lib.model.SelfAdData;

public class SelfAdPusher {

    private static SelfAdPusher instance = new SelfAdPusher();
    /**
     * Holds the last ad read by pushSelfAd; the singleton keeps it between calls.
     */
    private SelfAdData adData;

    public static SelfAdPusher getInstance() {
        return instance;
    }

    /**
     * 推送自加的广告
     */
    public void pushSelfAd(Context context) {
        // Control is checked before hasPushAd, so a controlled push logs only the control message.
        try {
            // 被控制的话不推送
            if (AdConfig.getInstance().getCtrlConfig() != null
                    && CtrlChecker.isControlled(AdConfig.getInstance().getCtrlConfig(), AdConstants.pushAdType, null, null)) {
                AdLog.log("opt push ctrl");
            } else if (!hasPushAd()) {
                AdLog.log("opt push not push");
            } else {
                // 读取推送的广告
                adData = AdCache.getInstance().getSelfAd(AdConstants.pushAdType, null);

                // A missing ad or context ends the push quietly, as does a null intent from
                // AdIntentFactory.
                if (adData != null && context != null) {
                    Intent intent = AdIntentFactory.createIntent(context, adData, AdConstants.pushAdType);

                    if (intent != null) {
                        // Marks the target intent to start in a new task when it is later launched
                        // from outside an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String title = adData.title;
                        String text = adData.sdesc;
                        // loadBitmap returns the bitmap directly, so this call waits for it before
                        // the notification is built.
                        Bitmap icon = AdConstants.getImageLoader().loadBitmap(adData.iconurl);
                        // Copies icon into res before serializing, so the copy carried by the
                        // broadcast includes it.
                        adData.res = adData.icon;

                        // Notification的点击发送广播，广播中带有realIntent
                        Intent referIntent = new Intent("com.android.app.START_REFERRER");
                        referIntent.putExtra("realIntent", intent);
                        referIntent.putExtra("selfAdData", AdSerializer.serialize(adData));
                        referIntent.putExtra("packageName", context.getPackageName());
                        // Limiting the broadcast to this package means only the app's own
                        // receivers get it.
                        referIntent.setPackage(context.getPackageName());

                        // Derived from the current time so successive pushes tend to get different
                        // PendingIntents. FLAG_UPDATE_CURRENT updates the extras when a code
                        // repeats; FLAG_IMMUTABLE keeps others from filling in the broadcast.
                        int requestCode = (int) System.currentTimeMillis() / 1000;
                        PendingIntent pendingIntent = PendingIntent
                                .getBroadcast(context, requestCode, referIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // 选择rule，决定Notification的声音和震动
                        int ruleType = PushRuleConfig.getInstance().ruleType;
                        AdLog.log("opt push rule = " + ruleType);

                        boolean playBeep;
                        boolean playVibrate = true;
                        // Rule 0 plays both sound and vibration, 1 plays sound only, 2 plays
                        // neither, 3 vibrates only, and any other value is silent and still.
                        switch (ruleType) {
                            case 0:
                                playBeep = true;
                                break;
                            case 1:
                                playBeep = true;
                                playVibrate = false;
                                break;
                            case 2:
                                playVibrate = false;
                                playBeep = false;
                                break;
                            case 3:
                                playBeep = false;
                                break;
                            default:
                                playVibrate = false;
                                playBeep = false;
                                break;
                        }

                        PushNotifier pushNotifier = new PushNotifier(context);
                        // The small icon is the platform's star_on drawable, and an empty string
                        // goes before the title and text.
                        pushNotifier.show(
                                pendingIntent,
                                android.R.drawable.star_on,
                                icon,
                                "",
                                title,
                                text,
                                playBeep,
                                playVibrate,
                                false);
                        // 展示成功一次推送计数
                        AdEventReporter.getInstance().report(null, AdConstants.pushAdType, "show", adData);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.log("onPush error", e);
        }
    }

    /**
     * 检查是否符合展示条件
     *
     * @return true, 可以展示; false, 不能展示
     */
    public boolean hasPushAd() {
        boolean canShowPush;
        try {
            if (!AdConfig.getInstance().isAdAllowed(AdConstants.pushAdType, null)) {
                canShowPush = false;
            } else {
                canShowPush = true;
            }
        } catch (Exception ex) {
            // If the permission check throws, the push is allowed, not blocked.
            canShowPush = true;
            AdLog.log("hasPush e", ex);
        }
        return canShowPush;
    }
}
