/*
 * Static entry points through which the host app drives ads and points: app-start rewards,
 * reading-time tracking, banners, coin and eye-protection dialogs, and broadcasts for package
 * changes, connectivity and ad notifications. All persistent state lives in the "ad" Prefs store,
 * with keys such as coins, readtime and the server settings copied by
 * AdBannerController.initSettings. That is why most methods call initSettings before reading those
 * keys. Banners and rewards are gated by isCoinTimeReached, which compares accumulated reading
 * time with showcointime. The static handlers and currentActivity link startEyeProtect to the
 * delayed eye-protection dialog.
 */
package com.ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.a.activity.RalteTiaDialog;
import com.ads.model.AdExtra;
import com.a.data.AdItem;
import com.raltetia.data.AdRemovedHandler;
import com.a.data.AdStateChecker;
import com.raltetia.data.DailyRewardStore;
import com.raltetia.data.PackageAddedHandler;
import com.ads.data.UserIdLoader;
import com.raltetia.util.ApkDownloadTask;
import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.raltetia.view.CoinsView;
import com.raltetia.view.EyeProtectView;
import com.raltetia.view.PointsDialogView;
import com.daltaren.shortcut.PicBannerView;
import com.daltaren.shortcut.ShortcutHelper;

import java.io.IOException;
import java.util.ArrayList;

import lib.app.install.InstallStateChecker;
import lib.date.DateUtil;
import lib.image.ImageLoader;
import lib.util.BrowserUtil;
import lib.util.DialogUtil;
import com.daltaren.prettymagazine.util.MagazineUtils;
import base.common.MessageUtil;
import lib.util.Prefs;
import lib.util.RandomUtil;
import ads.res.Resource;

public class AdHelper {
    /**
     * Set by startEyeProtect and read by DialogMessageCallback when the eye-protection dialog is
     * due.
     */
    protected static Activity currentActivity = null;
    protected static DialogInterface.OnDismissListener dismissListener;
    /**
     * These handlers are created when the class loads, so they bind to the looper of the thread
     * that first touches AdHelper.
     */
    protected static Handler eyeHandler = new Handler(new DialogMessageCallback());
    protected static Runnable eyeProtectTask = new MessageRunnable();
    private static Handler promptHandler = new Handler(new BuyCheckCallback());
    /**
     * A single notification that buildNotification reuses across calls.
     */
    private static Notification notification;

    /**
     * Asks InstallStateChecker first and consults AdStateChecker only when that state is 3,
     * returning the second checker's answer in that case.
     */
    public static int getInstallStatus(Context context, String packageName) {
        InstallStateChecker checker = new InstallStateChecker(context);
        AdStateChecker adStateChecker = new AdStateChecker(context);
        int status = checker.getState(packageName);
        if (status == 3) {
            return adStateChecker.checkStatus(packageName);
        }
        return status;
    }

    /**
     * Caches the id in Prefs, where 0 means not yet known. A load that returns 0 is not stored and
     * is tried again on the next call; synchronized keeps concurrent first calls from loading at
     * the same time.
     */
    public static synchronized long getUserId(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        long id = prefs.get("userid", 0L);
        if (id == 0) {
            id = UserIdLoader.load(context);
            if (id != 0) {
                prefs.put("userid", id);
            }
        }
        return id;
    }

    /**
     * eyesprotecttime is multiplied by 1000 for postDelayed, so it is read as seconds: 1800
     * schedules the task 1,800,000 ms (30 minutes) later, and 0 disables it. Each call posts
     * another task without removing a pending one.
     */
    public static void startEyeProtect(Activity activity) {
        currentActivity = activity;
        AdBannerController.initSettings(currentActivity);
        long eyesProtectTime = new Prefs(currentActivity, "ad").get("eyesprotecttime", 0L);
        if (eyesProtectTime != 0) {
            eyeHandler.postDelayed(eyeProtectTask, eyesProtectTime * 1000);
        }
    }

    /**
     * A negative value lowers the stored balance.
     */
    public static void addCoins(Context context, int coins) {
        Prefs prefs = new Prefs(context, "ad");
        prefs.put("coins", prefs.get("coins", 0) + coins);
    }

    /**
     * Reading time accumulates here, and isCoinTimeReached compares it with showcointime.
     */
    public static void addReadTime(Context context, long time) {
        Prefs prefs = new Prefs(context, "ad");
        prefs.put("readtime", prefs.get("readtime", 0L) + time);
    }

    /**
     * Portrait orientation passes true as the dialog's last constructor flag and landscape passes
     * false; Resource.prepare runs before the dialog is built.
     */
    public static void showCoinDialogWithListener(Context context, DialogInterface.OnDismissListener listener) {
        RalteTiaDialog ralteTiaDialog;
        Resource.prepare();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ralteTiaDialog = new RalteTiaDialog(context, android.R.style.Theme_Translucent_NoTitleBar, true, true);
        } else {
            ralteTiaDialog = new RalteTiaDialog(context, android.R.style.Theme_Translucent_NoTitleBar, true, false);
        }
        ralteTiaDialog.setOnDismissListener(listener);
        ralteTiaDialog.show();
    }

    /**
     * The package name comes from the data URI's scheme-specific part, with the name for the UID
     * extra as a fallback. An added package is looked up with its activities before
     * PackageAddedHandler sees it; if the lookup finds no such package, the event is only logged.
     */
    private static void handlePackageChange(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        PackageManager packageManager = context.getPackageManager();
        if (packageName == null) {
            packageName = packageManager.getNameForUid(intent.getExtras().getInt("android.intent.extra.UID"));
        }
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            try {
                new PackageAddedHandler().handle(context, packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            new AdRemovedHandler().handle(context, packageName);
        }
    }

    /**
     * ShortcutHelper sees every intent first. informAction must be non-null whenever the action is
     * neither a package change nor a connectivity change, because equals is called on it. An
     * informAction intent with adinfo cancels AdScheduler's notification and acts on the ad;
     * without adinfo it starts an AdNotifyThread.
     */
    public static void onReceive(Context context, Intent intent, String informAction) {
        ShortcutHelper.handleIntent(context, intent, null);
        String action = intent.getAction();
        if ("android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action)) {
            handlePackageChange(context, intent);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            showAppNotice(context, informAction, null);
        } else if (informAction.equals(action)) {
            if (intent.hasExtra("adinfo")) {
                if (AdScheduler.notification != null) {
                    AdScheduler.notification.cancel();
                }
                handleAdIntent(context, intent);
                return;
            }
            startUpdate(context);
        }
    }

    /**
     * Binds the shortcut banner only once reading time has reached showcointime.
     */
    public static void showShortcutBanner(Context context, View view) {
        if (isCoinTimeReached(context)) {
            ShortcutHelper.bindBanner(context, (PicBannerView) view);
        }
    }

    /**
     * A controller is built and starts loading only when showbanner is on (default true), reading
     * time has reached showcointime and no ad removal is active; completionCallback runs only in
     * that case. The dismiss listener is stored before these checks, so it is replaced even when
     * no banner appears.
     */
    public static void showBanner(Context context, View view, CompletionCallback completionCallback, DialogInterface.OnDismissListener onDismissListener, boolean animate) {
        AdBannerController.dismissListener = onDismissListener;
        AdBannerController.initSettings(context);
        Prefs prefs = new Prefs(context, "ad");
        if (prefs.get("showbanner", true) && isCoinTimeReached(context)) {
            if (!hasAdRemoved(context)) {
                boolean showRemoveAd = prefs.get("showremovead", true);
                new AdBannerController(context, view, showRemoveAd, animate).loadAds();
                if (completionCallback != null) {
                    completionCallback.onComplete();
                }
            }
        }
    }

    public static void loadAdList(Context context, AdListListener adListListener) {
        new RalteTiaManager(context, adListListener).startCacheRefresh();
    }

    /**
     * Rewards once per calendar day for each package and version pair. A first run saves the time
     * and pays; a later run pays and refreshes the time only when the recorded time is not today.
     * A new version number is a new record, so it pays on its first run even if the old version
     * already paid today.
     */
    public static void rewardOncePerDay(Context context, String packageName, int version, int points) {
        DailyRewardStore dailyRewardStore = new DailyRewardStore(context);
        if (dailyRewardStore.hasRecord(packageName, version)) {
            if (!DateUtil.isToday(dailyRewardStore.getRecordTime(packageName, version))) {
                dailyRewardStore.updateRecordTime(packageName, version, System.currentTimeMillis());
                addCoins(context, points);
                showMessageDialog(context, "恭喜您！", "每天运行获得" + points + "个积分");
            }
        } else {
            dailyRewardStore.saveRecordTime(packageName, version, System.currentTimeMillis());
            addCoins(context, points);
            showMessageDialog(context, "恭喜您！", "每天运行获得" + points + "个积分");
        }
    }

    /**
     * The action and activity class are saved for ShortcutHelper before the InformThread starts.
     */
    public static void showAppNotice(Context context, String action, String activityClassName) {
        ShortcutHelper.savePreferences(context, action, activityClassName);
        new InformThread(context, action).start();
    }

    /**
     * onAppStart turns this prompt back on at every start, and DismissAndHideListener turns it
     * off.
     */
    protected static void setEyeProtectPrompt(Context context, boolean show) {
        new Prefs(context, "ad").put("eyesprotectprompt", show);
    }

    public static void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        AdBannerController.dismissListener = onDismissListener;
        dismissListener = onDismissListener;
    }

    /**
     * The notification is built only once, so tickerText and when keep their first values, while
     * icon and content are reset on every call. contentView is cleared before setLatestEventInfo
     * so that the views returned are the ones set on this call. A given bitmap replaces the
     * standard icon.
     */
    static RemoteViews buildNotification(Context context, String title, String description, Bitmap bitmap) {
        if (notification == null) {
            notification = new Notification();
            notification.tickerText = title;
            notification.when = System.currentTimeMillis();
        }
        notification.icon = android.R.drawable.stat_sys_download;
        notification.contentView = null;
        notification.setLatestEventInfo(context, title, description, null);
        RemoteViews remoteViews = notification.contentView;
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(android.R.id.icon, bitmap);
        }
        return remoteViews;
    }

    /**
     * Does nothing once eyesprotectprompt is false. Ads come from the cached list, prepared and
     * filtered by pickTopUninstalled with no listener attached. If none are left, the ad block and
     * install button are hidden and only the continue and don't-prompt buttons remain.
     */
    protected static void showEyeProtectDialog(Activity activity) {
        if (new Prefs(activity, "ad").get("eyesprotectprompt", true)) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View eyeView = new EyeProtectView(activity);
            LinearLayout textLayout = (LinearLayout) eyeView.findViewById(Resource.EYE_PROTECT_AD_CONTAINER);
            ImageButton adButton = (ImageButton) eyeView.findViewById(Resource.EYE_PROTECT_INSTALL_BUTTON);
            ImageView adClose = (ImageView) eyeView.findViewById(Resource.EYE_PROTECT_CONTINUE_BUTTON);
            ImageButton adHide = (ImageButton) eyeView.findViewById(Resource.EYE_PROTECT_NOT_PROMPT_BUTTON);
            RalteTiaManager ralteTiaManager = new RalteTiaManager(activity, null);
            ArrayList ecpmAds = RalteTiaManager.pickTopUninstalled(activity, ralteTiaManager.prepareAds(ralteTiaManager.loadCachedAds()));
            if (ecpmAds.size() == 0) {
                textLayout.setVisibility(View.GONE);
                adButton.setVisibility(View.GONE);
            } else {
                ImageView adImage = (ImageView) eyeView.findViewById(Resource.EYE_PROTECT_AD_ICON);
                TextView adTitle = (TextView) eyeView.findViewById(Resource.EYE_PROTECT_AD_TITLE);
                TextView adSubTitle = (TextView) eyeView.findViewById(Resource.EYE_PROTECT_AD_LEFT_TEXT);
                TextView adExtra = (TextView) eyeView.findViewById(Resource.EYE_PROTECT_AD_RIGHT_TEXT);
                TextView adDescription = (TextView) eyeView.findViewById(Resource.EYE_PROTECT_AD_DESCRIPTION);
                // One ad is drawn at random from the filtered list, and its coins value goes into
                // the right-hand text.
                AdItem adItem = (AdItem) ecpmAds.get(RandomUtil.between(0, ecpmAds.size()));
                ImageLoader.load(adItem.imageUrl, adImage, eyeView);
                adTitle.setText(adItem.title);
                adSubTitle.setText(adItem.subtitle);
                adExtra.setText("试用+" + adItem.coins + "积分");
                adDescription.setText(adItem.description);
                adButton.setOnClickListener(new DialogAdClickListener(dialog, activity, adItem));
            }
            adClose.setOnClickListener(new DismissDialogListener(dialog));
            adHide.setOnClickListener(new DismissAndHideListener(dialog, activity));
            dialog.setOnDismissListener(new ActivityDismissListener(activity));
            dialog.setContentView(eyeView);
            DialogUtil.attach(activity, dialog);
            dialog.show();
        }
    }

    /**
     * A type 2 prompt is skipped when shownotenoughdialog is false; the other types always show.
     * Settings are loaded first so that the costs quoted in the text are filled in; if that load
     * failed, they read 0.
     */
    public static void showCoinPrompt(Context context, int type) {
        Prefs prefs = new Prefs(context, "ad");
        if (type != 2 || prefs.get("shownotenoughdialog", true)) {
            AdBannerController.initSettings(context);
            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            View coinsView = new PointsDialogView(context);
            TextView description = (TextView) coinsView.findViewById(Resource.dialogInfoId);
            ImageButton removeButton = (ImageButton) coinsView.findViewById(Resource.dialogRemoveId);
            ImageButton coinButton = (ImageButton) coinsView.findViewById(Resource.dialogCoinId);
            ImageButton close = (ImageButton) coinsView.findViewById(Resource.dialogCancelId);
            ((TextView) coinsView.findViewById(Resource.dialogPointsId)).setText("您当前的积分：" + prefs.get("coins", 0));
            // Type 1 quotes coinnumremove and daynumremove. Type 2 swaps the remove button's
            // image.
            if (type == 1) {
                description.setText("仅需" + prefs.get("coinnumremove", 0) + "积分即可去除广告" + prefs.get("daynumremove", 0) + "天，下载试用免费精品应用获取积分！");
            } else if (type == 2) {
                description.setText("积分快用完啦！下载试用免费精品应用获取积分，立即获取积分？");
                try {
                    removeButton.setImageBitmap(BitmapDecoder.decode(context.getAssets().open(Resource.coins_button_image)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (type == 3 || type == 4) {
                dialog.setOnCancelListener(new DialogCancelListener());
                if (type == 3) {
                    description.setText("仅需" + prefs.get("coinnumread", 0) + "积分即可续读" + prefs.get("chapternumread", 0) + "章精彩内容，下载试用免费精品应用获取积分，立即获取积分？");
                } else if (type == 4) {
                    description.setText("仅需" + prefs.get("showbuycoin", 0) + "积分即可永久免费使用！下载试用免费精品应用获取积分，立即获取积分？");
                }
                removeButton.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                try {
                    coinButton.setImageBitmap(BitmapDecoder.decode(context.getAssets().open(Resource.coins_wide_button_image)));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                ViewGroup.LayoutParams params = coinButton.getLayoutParams();
                params.width = MagazineUtils.dpToPx(context, 205.0f);
                coinButton.setLayoutParams(params);
            }
            // The remove and coin listeners receive the type so that a click can act on the prompt
            // that was shown.
            removeButton.setOnClickListener(new RemoveAdClickListener(dialog, type, prefs, context));
            coinButton.setOnClickListener(new CoinButtonClickListener(type, context, dialog));
            close.setOnClickListener(new CloseDialogClickListener(dialog));
            dialog.setContentView(coinsView);
            dialog.show();
        }
    }

    /**
     * A null extra does nothing. Only the apk and url types act, compared ignoring case: apk
     * starts a download task and url opens the browser; any other type is only logged.
     */
    private static void handleAdIntent(Context context, Intent intent) {
        AdExtra extra = (AdExtra) intent.getSerializableExtra("adinfo");
        if (extra != null) {
            MessageUtil.log(context.getClass(), "adType：" + extra.type);
            if (extra.type.equalsIgnoreCase("apk")) {
                new ApkDownloadTask(context, extra).start();
            } else if (extra.type.equalsIgnoreCase("url")) {
                BrowserUtil.open(context, extra.detail.url);
            }
        }
    }

    public static void showMessageDialog(Context context, String title, String msg) {
        View coinsView = new CoinsView(context);
        ((TextView) coinsView.findViewById(Resource.COINS_TOP_TEXT)).setText(title);
        ((TextView) coinsView.findViewById(Resource.COINS_BOTTOM_TEXT)).setText(msg);
        MessageUtil.showView(context, coinsView);
    }

    public static boolean hasAdRemoved(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        boolean hasRemoved = prefs.get("hasadremove", false);
        // The paid ad removal lasts "daynumremove" days from the time it was bought.
        if (hasRemoved) {
            long lastRemoveTime = prefs.get("lastremovetime", 0L);
            int dayNum = prefs.get("daynumremove", 0);
            // Whole elapsed days are compared with the stored day count. Bought 3 days ago with
            // daynumremove 2 gives 3 >= 2, so removal ends and the flag is cleared; with
            // daynumremove 0 it ends on the first check.
            if ((System.currentTimeMillis() - lastRemoveTime) / DateUtils.DAY_IN_MILLIS >= dayNum) {
                AdBannerController.restoreAd(context);
                hasRemoved = false;
            }
        }
        MessageUtil.log(RalteTiaManager.class, "hasAdRemoved：" + hasRemoved);
        return hasRemoved;
    }

    /**
     * Each start counts opentimes, turns the eye prompt back on, refreshes the ad cache and loads
     * settings. Once reading time allows, the first-login bonus is paid once when firstcoin is
     * above 0; otherwise everydaycoin is paid when the last payment was not today. The bonus also
     * stamps lastcoinsaddtime, so the daily reward cannot follow on the same day.
     */
    public static void onAppStart(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        prefs.put("opentimes", prefs.get("opentimes", 0) + 1);
        setEyeProtectPrompt(context, true);
        new RalteTiaManager(context, null).startCacheRefresh();
        AdBannerController.initSettings(context);
        if (isCoinTimeReached(context)) {
            boolean firstShow = prefs.get("firstshowcoins", true);
            int firstCoin = prefs.get("firstcoin", 0);
            int everyDayCoin = prefs.get("everydaycoin", 0);
            if (firstShow && firstCoin > 0) {
                showMessageDialog(context, "恭喜您！", "首次登录获得" + firstCoin + "个积分");
                prefs.put("firstshowcoins", false);
                prefs.put("coins", prefs.get("coins", 0) + firstCoin);
                prefs.put("lastcoinsaddtime", System.currentTimeMillis());
            } else if (everyDayCoin > 0 && !DateUtil.isToday(prefs.get("lastcoinsaddtime", 0L))) {
                showMessageDialog(context, "恭喜您！", "每天登录获得" + everyDayCoin + "个积分");
                prefs.put("coins", prefs.get("coins", 0) + everyDayCoin);
                prefs.put("lastcoinsaddtime", System.currentTimeMillis());
            }
        }
    }

    /**
     * A showcointime of 0 disables this check, so the result is true only for a positive threshold
     * already met, e.g. 600 with readtime 650. The threshold uses the same unit as addReadTime's
     * argument.
     */
    public static boolean isCoinTimeReached(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        long showcointime = prefs.get("showcointime", 0L);
        if (showcointime > 0 && prefs.get("readtime", 0L) >= showcointime) {
            return true;
        }
        return false;
    }

    public static void showEarnCoinsDialog(Context context) {
        RalteTiaDialog ralteTiaDialog;
        Resource.prepare();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ralteTiaDialog = new RalteTiaDialog(context, android.R.style.Theme_Translucent_NoTitleBar, true, true);
        } else {
            ralteTiaDialog = new RalteTiaDialog(context, android.R.style.Theme_Translucent_NoTitleBar, true, false);
        }
        ralteTiaDialog.show();
    }

    private static void startUpdate(Context context) {
        new AdNotifyThread(context).start();
    }
}
