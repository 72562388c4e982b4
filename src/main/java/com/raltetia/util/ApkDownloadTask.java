/*
 * Runs on its own thread: it streams the ad's detail address into the file DownloadPaths picks for
 * it, then hands that file to AppLauncher.install, so the installer opens only after the whole
 * body is written.
 */
package com.raltetia.util;

import android.content.Context;

import com.ads.model.AdExtra;

import base.http.HttpUtil;
import util.app.AppLauncher;
import util.io.DownloadPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads the APK of a tapped push ad to DownloadPaths.fileOf(url), then starts its installer.
 */
public class ApkDownloadTask extends Thread {
    private final Context context;
    private final AdExtra extra;

    public ApkDownloadTask(Context context, AdExtra extra) {
        // Holding the application context keeps the thread from holding on to an activity.
        this.context = context.getApplicationContext();
        this.extra = extra;
    }

    public void run() {
        File file = DownloadPaths.fileOf(extra.detail.url);
        try {
            // The Download folder may not exist yet, and FileOutputStream would throw without it.
            file.getParentFile().mkdirs();
            InputStream in = HttpUtil.openStream(extra.detail.url);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            AppLauncher.install(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
