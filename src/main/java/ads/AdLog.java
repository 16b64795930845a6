/*
 * Sends the SDK's messages to android.util.Log under one tag: plain text at debug, anything with a
 * Throwable at warning.
 */
package ads;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class AdLog {
    public static final String TAG = "ads";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    /**
     * Writes "name type: msg" in a single line.
     */
    public static void log(String name, String type, String msg) {
        Log.d(TAG, name + " " + type + ": " + msg);
    }
}
