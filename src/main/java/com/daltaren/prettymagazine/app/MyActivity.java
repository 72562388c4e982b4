/*
 * Base screen whose subclasses supply the content view. It paints the day or night background from
 * the theme_mode preferences, places a menu popup and owns the confirm dialog. onCreate registers
 * for preference changes, builds the popup and then the content view, paints the background, hands
 * a FinishTask to TaskQueue and builds the dialog with its button and dismiss listeners.
 * ShowDialogTask fills pendingResult before showing the dialog, and DialogDismissListener notifies
 * and clears it.
 */
package com.daltaren.prettymagazine.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltaren.prettymagazine.MainActivity;
import com.daltaren.prettymagazine.util.ProcessKiller;
import com.daltaren.prettymagazine.util.TaskQueue;
import com.daltaren.prettymagazine.view.DialogBuilder;
import com.daltaren.prettymagazine.view.MenuPopupWindow;
import com.daltaren.prettymagazine.view.StyledDialog;
import com.zzapp.lengxiaohua.R;

public abstract class MyActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Notifier notifier = new ActivityNotifier(this);
    protected SharedPreferences themePrefs;
    protected View contentView;
    private MenuPopupWindow popup;
    protected int popupX;
    protected int popupY;
    StyledDialog confirmDialog;
    /**
     * Object that another thread may wait on while the dialog is up. ShowDialogTask sets it and
     * dismissal clears it.
     */
    Object pendingResult;

    protected abstract View createContentView(Bundle savedInstanceState);

    /**
     * x is the right edge of btn_preference and y is its bottom; the title layout's bottom then
     * overrides y. Example: a button at (600, 40) sized 48 by 48 gives (648, 88), and a title at y
     * 0 that is 96 tall makes y 96.
     */
    protected void computePopupPosition() {

        View btnPreference = findViewById(R.id.btn_preference);
        View titleLay = findViewById(R.id.title_layout);

        if (btnPreference != null) {
            int pos[] = new int[2];
            btnPreference.getLocationOnScreen(pos);
            popupX = pos[0] + btnPreference.getWidth();
            popupY = pos[1] + btnPreference.getHeight();
        }
        if (titleLay != null) {
            int pos[] = new int[2];
            titleLay.getLocationOnScreen(pos);
            popupY = pos[1] + titleLay.getHeight();
        }
    }

    @Override
    public void finish() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (themePrefs != null) {
            themePrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        super.finish();
    }
    
    /**
     * Calls FragmentActivity.finish directly, so the popup and listener steps in finish are
     * skipped. The name test matches MainActivity itself, not its subclasses.
     */
    void exitApp() {
        // Leaving the main activity also ends the process
        if (getClass().getName().equals(MainActivity.class.getName())) {
            ProcessKiller killer = new ProcessKiller(android.os.Process.myPid());
            killer.start();
            super.finish();
        } else {
            super.finish();
        }
    }

    protected void showPopup() {
        if (!popup.isShowing()) {
            computePopupPosition();
            popup.showAt(contentView, popupX, popupY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themePrefs = getSharedPreferences("theme_mode", Context.MODE_PRIVATE);
        themePrefs.registerOnSharedPreferenceChangeListener(this);

        popup = new MenuPopupWindow(this);
        // The content view must exist before the next call sets its background colour.
        contentView = createContentView(savedInstanceState);
        onSharedPreferenceChanged(themePrefs, "mode");

        TaskQueue.enqueue(new FinishTask(this));
        
        confirmDialog = new DialogBuilder(this)
        						.setTitle(R.string.notify)
        						.setMessage(R.string.msg_close_only_wifi)
        						.setPositiveButton(R.string.close_only_wifi, new CloseWifiListener(this))
        						.setNegativeButton(R.string.no_ask, new NeverAskListener(this))
        						.create();
        confirmDialog.setOnDismissListener(new DialogDismissListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // An absent key reads as 1, which picks the day colour; any other value picks night.
        int mode = prefs.getInt(key, 1);
        int currentColor = mode == 1 ? getResources().getColor(R.color.day_window_background) : getResources().getColor(R.color.night_window_background);
        contentView.setBackgroundColor(currentColor);

        if (popup != null) {
            popup.update();
        }
    }
}
