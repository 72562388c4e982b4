/*
 * Shows a rotating ad banner inside a host view. A RalteTiaManager loads the ad list, and
 * AdLoadListener hands it to updateAds, which starts a Handler loop over it. In that loop
 * AdRotateTask sends a message, AdMessageCallback renders the ad at index and calls showBanner,
 * and showBanner posts AdRotateTask again 15000 ms later. So ads, index and handler are state
 * shared by all three classes. Static helpers keep the ad-removal flag and a one-time copy of the
 * server settings in the "ad" Prefs store, and a floating mode puts the banner in its own
 * WindowManager window.
 */
package com.ads.banner;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetia.data.AdSettings;
import com.raltetia.data.AdSettingsLoader;
import com.raltetia.view.BannerView;

import java.util.ArrayList;

import lib.util.AnimationUtil;
import base.common.MessageUtil;
import lib.util.Prefs;
import lib.util.RandomUtil;
import ads.res.Resource;

class AdBannerController {
    Context context;
    BannerView bannerView;
    TextView titleView;
    TextView descriptionView;
    ImageView imageView;
    private ImageButton closeButton;
    private RalteTiaManager adLoader;
    /**
     * The ads to rotate through, as filtered by pickTopUninstalled; index points at the one to
     * render next and wraps to 0 past the end.
     */
    ArrayList ads = new ArrayList();
    int index = 0;
    boolean floating = false;
    boolean attached = false;
    /**
     * The rotation task and the message callback both hold this controller, and both run on the
     * looper of the thread that built it.
     */
    final Runnable rotateTask = new AdRotateTask(this);
    final Handler handler = new Handler(new AdMessageCallback(this));
    WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    protected static DialogInterface.OnDismissListener dismissListener;
    private boolean animate;

    protected AdBannerController(Context context, View view, boolean hasCloseButton, boolean animate) {
        this.context = context;
        bannerView = (BannerView) view;
        this.animate = animate;
        initViews(hasCloseButton);
    }

    /**
     * The removal time is stored so that hasAdRemoved can end the removal after daynumremove whole
     * days.
     */
    public static void removeAd(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        prefs.put("hasadremove", true);
        prefs.put("lastremovetime", System.currentTimeMillis());
        MessageUtil.log(RalteTiaManager.class, "removeAd");
    }

    /**
     * Pending rotations are dropped first so that a new list never leaves two loops running. If
     * the filtered list is empty, nothing is posted and rotation stays stopped.
     */
    void updateAds(ArrayList list) {
        handler.removeCallbacks(rotateTask);
        ads = RalteTiaManager.pickTopUninstalled(context, list);
        if (ads.size() > 0) {
            index = 0;
            handler.post(rotateTask);
        }
    }

    /**
     * The window parameters are built only if floating is already set at this point: a focus-free
     * banner as wide as the screen, placed at the top.
     */
    private void initViews(boolean hasCloseButton) {
        if (floating) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            windowManager = (WindowManager) context.getSystemService("window");
            layoutParams = new WindowManager.LayoutParams(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            layoutParams.gravity = Gravity.TOP;
        }
        imageView = (ImageView) bannerView.findViewById(Resource.bannerIconId);
        titleView = (TextView) bannerView.findViewById(Resource.bannerTitleId);
        descriptionView = (TextView) bannerView.findViewById(Resource.bannerInfoId);
        closeButton = (ImageButton) bannerView.findViewById(Resource.bannerRemoveId);
        // Clicks on the close button either open the coin prompt or, when floating, hide the
        // banner for good; see BannerClickListener.
        closeButton.setOnClickListener(new BannerClickListener(this));
        if (!hasCloseButton) {
            closeButton.setVisibility(View.GONE);
        }
        adLoader = new RalteTiaManager(context, new AdLoadListener(this));
    }

    /**
     * Each rendered ad schedules the next rotation 15000 ms later. In floating mode showWindow
     * does the scheduling instead.
     */
    final void showBanner() {
        if (floating) {
            showWindow();
        } else {
            if (animate) {
                bannerView.startAnimation(AnimationUtil.create(bannerView, RandomUtil.between(0, 4)));
            }
            handler.postDelayed(rotateTask, 15000);
        }
    }

    public static void restoreAd(Context context) {
        new Prefs(context, "ad").put("hasadremove", false);
        MessageUtil.log(RalteTiaManager.class, "notRemoveAd");
    }

    /**
     * Only a window added by showWindow is removed. A failed removeView is logged and attached is
     * still cleared, so the next showWindow adds the view again.
     */
    final void hideBanner() {
        if (attached) {
            try {
                windowManager.removeView(bannerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            attached = false;
        }
    }

    /**
     * Copies the server settings into Prefs only on the first call ever. hasinitsettings is set
     * even when load returns null, so a failed load is not retried and later reads fall back to
     * their defaults.
     */
    protected static void initSettings(Context context) {
        Prefs prefs = new Prefs(context, "ad");
        if (!prefs.get("hasinitsettings", false)) {
            AdSettings settings = new AdSettingsLoader(context).load();
            if (settings != null) {
                prefs.put("coinnumremove", settings.getCoinNumRemove());
                prefs.put("daynumremove", settings.getDayNumRemove());
                prefs.put("coinnumread", settings.getCoinNumRead());
                prefs.put("chapternumread", settings.getChapterNumRead());
                prefs.put("showremovead", settings.getShowRemoveAd());
                prefs.put("showbanner", settings.getShowBanner());
                prefs.put("showcointime", settings.getShowCoinTime());
                prefs.put("eyesprotecttime", settings.getEyesProtectTime());
                prefs.put("firstcoin", settings.getFirstCoin());
                prefs.put("everydaycoin", settings.getEveryDayCoin());
                prefs.put("admode", settings.getAdMode());
                prefs.put("showbuytimes", settings.getShowBuyTimes());
                prefs.put("showbuytime", settings.getShowBuyTime());
                prefs.put("showbuycoin", settings.getShowBuyCoin());
            }
            prefs.put("hasinitsettings", true);
        }
    }

    /**
     * An attached window only gets its layout refreshed. AdMessageCallback removes the window
     * before each ad, so the usual path is addView, which applies the newly chosen
     * windowAnimations. A failed add hides the banner view instead.
     */
    private void showWindow() {
        if (attached) {
            try {
                windowManager.updateViewLayout(bannerView, layoutParams);
                handler.postDelayed(rotateTask, 15000);
            } catch (Exception e) {
                e.printStackTrace();
                hideBanner();
            }
        } else {
            try {
                windowManager.addView(bannerView, layoutParams);
                handler.postDelayed(rotateTask, 15000);
            } catch (Exception e2) {
                e2.printStackTrace();
                bannerView.setVisibility(View.GONE);
            }
            attached = true;
        }
    }

    /**
     * Lists arrive later through AdLoadListener, first the loaded list and then any update.
     */
    protected void loadAds() {
        adLoader.startCacheRefresh();
    }
}
