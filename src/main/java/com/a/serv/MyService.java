/*
 * A started service that stops at once and returns START_NOT_STICKY, so the system does not
 * restart it after killing it.
 */
package com.a.serv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the coin prompt of ShortcutActivity closes; it has nothing to do and stops itself.
 */
public class MyService extends Service {
    public IBinder onBind(Intent intent) {
        // Binding is refused: null is returned for every bind.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
