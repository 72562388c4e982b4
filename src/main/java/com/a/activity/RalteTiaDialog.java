package com.a.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ads.res.Resource;
import com.ads.banner.AdHelper;
import com.a.data.AdStateChecker;
import com.a.download.DownloadAdapter;
import com.a.receiver.StateChangeReceiver;
import com.raltetia.view.RalteTiaView;
import lib.util.Prefs;

import java.util.ArrayList;

/**
 * Dialog listing ad items with their download state and the user's coin balance. Two broadcast
 * receivers keep both current.
 */
public class RalteTiaDialog extends Dialog {
    boolean wifiOnly;

    private boolean portrait;
    Prefs prefs;
    AdStateChecker downloadStore;
    ArrayList items = new ArrayList();
    ArrayList downloadList;
    ActivityManager activityManager;

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    ListView listView;
    TextView pointsText;
    DownloadAdapter adapter;


    private DialogInterface.OnDismissListener dismissListener;
    private BroadcastReceiver downloadReceiver;
    private StateChangeReceiver stateReceiver;

    /**
     * The handler is bound to the creating thread's looper. Any message refreshes the coin text
     * and redraws the list.
     */
    Handler handler = new Handler(new PointsMessageCallback(this));

    public RalteTiaDialog(Context context, int themeId, boolean wifiOnly, boolean portrait) {
        super(context, themeId);
        this.wifiOnly = wifiOnly;
        this.portrait = portrait;
    }

    private void loadRecentTasks() {
        new RecentTasksChecker(this).start();
    }

    /**
     * From API 33 on, a dynamically registered receiver must declare whether it is exported. These
     * only take broadcasts from this app.
     */
    private static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void setupList() {
        bindViews();
        topLayout.setOnClickListener(new CancelClickListener(this));
        // The adapter starts on the empty list so the view has one at once. ListLoadCallback
        // replaces the list and the adapter when data arrives.
        adapter = new DownloadAdapter(getContext(), listView, items, wifiOnly);
        listView.setAdapter(adapter);

        Handler callback = new Handler(new ListLoadCallback(this));
        // The callback Handler is created here on the dialog's thread, so loaded lists are applied
        // on that thread.
        AdHelper.loadAdList(getContext(), new DataCallback(this, callback));
    }

    private void bindViews() {
        topLayout = (LinearLayout) findViewById(Resource.wallBackId);
        bottomLayout = (LinearLayout) findViewById(Resource.wallPointsBarId);
        listView = (ListView) findViewById(Resource.wallListId);
        pointsText = (TextView) findViewById(Resource.wallPointsId);
        listView.setOnItemClickListener(new ListItemClickListener(this));

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = getContext();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.screenOrientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        window.setAttributes(params);
        // Resource.prepare() is called before RalteTiaView is built and before bindViews reads the ids.
        Resource.prepare();
        setContentView(new RalteTiaView(context));

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        downloadStore = new AdStateChecker(context);
        prefs = new Prefs(context, "ad");
        //Listen on download states.
        downloadReceiver = new DownloadChangeReceiver(this);
        registerPrivateReceiver(context, downloadReceiver, new IntentFilter("action_ad_download_change"));

        stateReceiver = new StateChangeReceiver(new StateChangeListener(this));
        registerPrivateReceiver(context, stateReceiver,
                new IntentFilter(context.getPackageName() + "action_ad_state_changed"));


        // setupList needs the content view in place. The message then shows the stored coins
        // immediately.
        setupList();
        handler.sendEmptyMessage(1);
    }

    protected void onStop() {
        Context context = getContext();
        // A failure while unregistering is only logged, so the dismiss callback below still runs.
        try {
            context.unregisterReceiver(stateReceiver);
            context.unregisterReceiver(downloadReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The listener passed to setOnDismissListener fires from onStop, because that method is
        // overridden to store it here.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Every focus change, gained or lost, starts a new background reward check.
        loadRecentTasks();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
