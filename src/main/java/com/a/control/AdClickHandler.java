/*
 * Drives one ad's download from click to installer. get returns the single handler of a url, start
 * flips running and spawns the worker thread, and pause only clears running; the worker polls
 * keepGoing before every buffer, so a pause ends the loop, drops the handler from the map and
 * leaves the partial file for a later resume. Every state change goes through setState, which
 * updates the item, records the state by statKey and broadcasts the item. On completion the worker
 * saves the record, broadcasts state 3 and opens the installer.
 */
package com.a.control;

import android.content.Context;
import android.content.Intent;

import com.a.data.AdItem;
import com.a.data.AdStateChecker;
import com.a.receiver.StateChangeReceiver;

import lib.app.install.InstallStateChecker;
import util.app.AppLauncher;
import util.io.DownloadPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads one ad's APK to DownloadPaths.fileOf(url) on its own thread, going on from a partial
 * file. Each state and progress change is broadcast as "action_ad_download_change" with the item
 * in "adwalldownloadinfo"; when done the record is saved with state 3, the state is broadcast and
 * the installer starts. A url has one handler while its download runs, so pause() reaches it.
 */
public class AdClickHandler implements Runnable {
    /**
     * Keyed by download url and guarded by the class lock: get is static synchronized and release
     * locks on the class. An entry lives from the first get until the worker stops.
     */
    private static final HashMap<String, AdClickHandler> handlers = new HashMap<String, AdClickHandler>();

    private final Context context;
    private final AdItem item;
    private boolean running;
    private Thread thread;

    private AdClickHandler(Context context, AdItem item, boolean wifiOnly) {
        this.context = context.getApplicationContext();
        this.item = item;
        // Set once when the handler is made; a later get for the same url returns the existing
        // handler and ignores its wifiOnly.
        item.networkType = wifiOnly ? 2 : 0;
    }

    public static synchronized AdClickHandler get(Context context, AdItem item, boolean wifiOnly) {
        AdClickHandler handler = handlers.get(item.url);
        if (handler == null) {
            handler = new AdClickHandler(context, item, wifiOnly);
            handlers.put(item.url, handler);
        }
        return handler;
    }

    public synchronized void start() {
        // A start while already running does nothing; after a pause, if the old worker has not yet
        // released, only running flips back and that same thread carries on.
        if (!running) {
            running = true;
            setState(1);
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }
    }

    public synchronized void pause() {
        running = false;
        // Only flags the stop; the worker notices at its next keepGoing check, after finishing the
        // buffer it is reading.
        setState(2);
    }

    /** Whether the download goes on. */
    private synchronized boolean keepGoing() {
        // Releasing under the same lock as start means a racing start either keeps this thread
        // going or finds thread null and spawns a new one, never neither.
        if (!running) {
            release();
        }
        return running;
    }

    private synchronized void stop(int state) {
        running = false;
        // Used by the worker on failure with 2 and on completion with 3, after which this handler
        // is out of the map.
        release();
        setState(state);
    }

    /** The thread ends: a start() makes a new one, and the next get() a new handler. */
    private void release() {
        thread = null;
        synchronized (AdClickHandler.class) {
            // Compares by identity so a newer handler already stored for this url is not removed.
            if (handlers.get(item.url) == this) {
                handlers.remove(item.url);
            }
        }
    }

    private void setState(int state) {
        item.state = state;
        // The state is also recorded by InstallStateChecker under statKey, so readers can find it
        // without this handler.
        new InstallStateChecker(context).setState(item.statKey, state);
        sendProgress();
    }

    private void sendProgress() {
        Intent intent = new Intent("action_ad_download_change");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("adwalldownloadinfo", item);
        context.sendBroadcast(intent);
    }

    public void run() {
        File file = DownloadPaths.fileOf(item.url);
        boolean done = false;
        try {
            file.getParentFile().mkdirs();
            // The bytes already on disk become the resume offset; a missing file gives 0 and asks
            // for the whole file.
            long offset = file.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
            // Asks for everything from offset to the end; a server that honours it answers 206
            // with only the rest.
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            // 416: the file is already whole.
            done = code == 416;
            if (!done) {
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Any other answer is taken as the full file, so counting restarts at 0 and
                    // the stream below overwrites the file instead of appending.
                    offset = 0;
                }
                item.downloadedSize = offset;
                int length = connection.getContentLength();
                // Content-Length covers this reply only, so the offset is added: 300000 bytes on
                // disk and 700000 to come give 1000000. An unknown length (-1) leaves the total at
                // 0, which turns off progress broadcasts.
                item.totalSize = length < 0 ? 0 : offset + length;
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(file, offset > 0);
                byte[] buffer = new byte[8192];
                long percent = -1;
                int read = 0;
                // keepGoing is checked before each read, so a pause stops the loop between
                // buffers.
                while (keepGoing() && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    item.downloadedSize += read;
                    // Broadcasts only when the whole percentage changes, so at most about 101
                    // times; 450000 of 1000000 is 45.
                    if (item.totalSize > 0 && item.downloadedSize * 100 / item.totalSize != percent) {
                        percent = item.downloadedSize * 100 / item.totalSize;
                        sendProgress();
                    }
                }
                out.close();
                in.close();
                // Only reaching end of stream (-1) counts as done; a loop ended by a pause leaves
                // read at 0 or its last positive count.
                done = read < 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download can be continued like a paused one.
            stop(2);
            return;
        }
        if (done) {
            // Stops and releases first, so the handler is already gone from the map when listeners
            // react to state 3.
            stop(3);
            new AdStateChecker(context).saveRecord(item.url, item.id, item.packageName, item.version, item.extra,
                    item.networkType, item.coins, false, 3);
            StateChangeReceiver.broadcastState(context, StateChangeReceiver.withState(item, 3));
            // The finished file, saved with rewarded false and state 3, is handed to the installer
            // last.
            AppLauncher.install(context, file);
        }
    }
}
