/*
 * Builds and posts a status-bar notification from a custom RemoteViews layout, and removes it
 * again by the same id. The constructor fixes the id, icon, ticker and tap intent, so show can be
 * called again later to refresh the same notification.
 */
package base.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The push ad's status-bar notification. A tap fires the intent, made a PendingIntent of the
 * given kind (PendingIntentFactory), and clears the notification.
 */
public class StatusNotification {
    private final Context context;
    private final int id;
    private final int icon;
    private final String ticker;
    private final int kind;
    private final Intent intent;

    public StatusNotification(Context context, int id, int icon, String ticker, int kind, Intent intent) {
        this.context = context;
        this.id = id;
        this.icon = icon;
        this.ticker = ticker;
        this.kind = kind;
        this.intent = intent;
    }

    public void show(RemoteViews view, int showType) {
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        notification.contentView = view;
        // The notification id doubles as the PendingIntent request code, so notifications with
        // different ids keep separate tap intents.
        notification.contentIntent = PendingIntentFactory.create(context, id, kind, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        getManager().notify(id, notification);
    }

    public void cancel() {
        // Removes only the notification posted under this object's id.
        getManager().cancel(id);
    }

    private NotificationManager getManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
