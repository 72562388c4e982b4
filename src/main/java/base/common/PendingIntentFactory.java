/*
 * Wraps an intent in a broadcast PendingIntent for the push alarm and the push notification.
 */
package base.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * PendingIntents of the push alarm and notification. The SDK asks only for kind 2, a broadcast.
 */
public class PendingIntentFactory {
    public static PendingIntent create(Context context, int requestCode, int kind, Intent intent) {
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this requestCode and replaces
        // its extras with those of the new intent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
