package com.a.download;

import android.view.View;

import com.ads.banner.AdHelper;
import com.a.control.AdClickHandler;
import com.a.data.AdItem;
import com.a.data.AdStateChecker;
import util.app.AppLauncher;
import base.common.MessageUtil;
import util.io.DownloadPaths;
import base.pkg.PackageUtil;

/**
 * Acts on one item's button according to the item's state at the moment of the click.
 */
class DownloadClickListener implements View.OnClickListener {
    private final AdItem info;
    final DownloadAdapter adapter;

    DownloadClickListener(DownloadAdapter adapter, AdItem info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View view) {
        AdClickHandler handler;
        // States 0 and 2 both start the download through the handler, and state 1 pauses it.
        if (info.state == 0) {
            handler = AdClickHandler.get(adapter.context, info, adapter.wifiOnly);
            handler.start();
        }
        else if (info.state == 1) {
            handler = AdClickHandler.get(adapter.context, info, adapter.wifiOnly);
            handler.pause();
        }
        else if (info.state == 2) {
            handler = AdClickHandler.get(adapter.context, info, adapter.wifiOnly);

            handler.start();
        }
        else if (info.state == 3) {
            // If the file is no longer a valid APK, the item drops back to state 0 and the user is
            // asked to download again.
            if (PackageUtil.isApkValid(adapter.context, DownloadPaths.fileOf(info.url))) {
                AdStateChecker store = new AdStateChecker(adapter.context);
                // Only an existing record is rewritten, with state 3 and network type 0 or 2
                // depending on wifiOnly, before install starts.
                if (store.containsId(info.id) || store.containsApp(info.packageName, info.version)) {
                    store.saveRecord(info.url, info.id, info.packageName, info.version,
                            info.extra, !adapter.wifiOnly ? 0 : 2, info.coins, false,
                            3);
                }
                AppLauncher.install(adapter.context, DownloadPaths.fileOf(info.url));

            }
            else {
                info.state = 0;
                adapter.notifyDataSetChanged();
                MessageUtil.showToast(adapter.context, "文件已不存在，请重新下载");
                return;
            }
        }
        else if (info.state == 4) {
            if(PackageUtil.canLaunch(adapter.context, info.packageName)) {

                AppLauncher.launch(adapter.context, info.packageName);

                // This is the same coins/5 amount, at least 1, that the row text shows.
                AdHelper.rewardOncePerDay(adapter.context, info.packageName, info.version, info.coins/5 < 1? 1: info.coins/5);
            }
            else {
                MessageUtil.showToast(adapter.context, "此应用不存在或无界面");
                // The app cannot be launched, so the item returns to the install state in memory,
                // and the store is updated by id or by app.
                info.state = 3;
                adapter.notifyDataSetChanged();
                AdStateChecker store = new AdStateChecker(adapter.context);
                if(store.containsId(info.id)) {
                    store.updateStateById(info.id, 3);
                }
                else if(store.containsApp(info.packageName, info.version)) {
                    store.updateStateByApp(info.packageName, info.version, 3);
                }
                return;
            }
        }
    }
}
