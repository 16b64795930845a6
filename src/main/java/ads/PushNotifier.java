/*
 * Builds and posts the push ad's notification; the caller passes in the tap intent, icons, texts
 * and alert choices.
 */
package ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Posts the push ad's notification.
 */
public class PushNotifier {
    /**
     * Every push uses this one id, so a new notification replaces the one before it.
     */
    private static final int NOTIFICATION_ID = 1;
    private final Context context;

    public PushNotifier(Context context) {
        this.context = context;
    }

    public void show(PendingIntent intent, int smallIcon, Bitmap largeIcon, String ticker, String title,
                     String text, boolean sound, boolean vibrate, boolean ongoing) {
        // The defaults combine the flags: sound true and vibrate false gives DEFAULT_SOUND only,
        // and both false gives 0. Auto-cancel removes the notification once it is tapped.
        Notification notification = new Notification.Builder(context)
                .setContentIntent(intent)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true)
                .setOngoing(ongoing)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
