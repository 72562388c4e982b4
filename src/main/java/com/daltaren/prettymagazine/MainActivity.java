/*
 * Hosts the main screen: a pager of category pages under a tab indicator, plus an apps button and
 * a preference popup. createContentView records start times, runs ad and shortcut setup, loads the
 * saved page and list offset, installs CategoryPagerAdapter, applies the day or night tab style,
 * and moves to the saved page last. finish needs two back presses: the first saves the position
 * and arms a 1.5 second message, and a second press while exitPending is set records read time and
 * usage, clears the image cache, runs queued tasks and truly finishes.
 */
package com.daltaren.prettymagazine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ads.banner.AdHelper;
import com.daltaren.prettymagazine.app.DismissFlag;
import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.application.MagazineApplication;
import com.daltaren.prettymagazine.articlelist.ArticleListFragment;
import com.daltaren.prettymagazine.model.Category;
import com.daltaren.prettymagazine.receiver.MyReceiver;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.TaskQueue;
import com.daltaren.prettymagazine.util.UpdateChecker;
import com.daltaren.prettymagazine.util.UsageStats;
import com.viewpagerindicator.TabPageIndicator;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends MyActivity implements OnClickListener {

    private ViewPager pager;
    private TabPageIndicator indicator;
    /**
     * The list offset stored with the saved page, taken from p[1].
     */
    int savedScrollPosition;
    int savedPage;
    /**
     * Maps a page index to its ArticleListFragment; finish reads the first visible row from the
     * current page's entry.
     */
    HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    ArrayList<Category> categories;
    Toast exitToast;

    boolean savedPositionApplied = false;
    /**
     * This flag being true means try to exit the app.
     * When press the back button twice in certain time, the app would exit.
     */
    boolean exitPending = false;
    private Handler exitHandler = new Handler(new MainMessageHandler(this));

    /**
     * Seconds since the epoch at setup; finish subtracts it from the current seconds to report
     * read time, so 1000 to 1600 gives 600.
     */
    private long startTime;

    @Override
    protected View createContentView(Bundle savedInstanceState) {

        MagazineApplication.startTime = System.currentTimeMillis();
        // Set once per process and reused afterwards: the package name followed by
        // ".Action.myaction".
        if (MyReceiver.myAction == null) {
            MyReceiver.myAction = this.getPackageName() + ".Action.myaction";
        }
        AdHelper.showAppNotice(this, MyReceiver.myAction, TempActivity.class.getName());
        AdHelper.onAppStart(this);

        View contentView = View.inflate(this, R.layout.activity_main, null);
        this.setContentView(contentView);

        //check shortcut existence
        if (!MagazineUtils.isShortcutCreated(this)) {
            MagazineUtils.createShortcut(this);
        }
        //init button listeners
        this.findViewById(R.id.btn_apps).setOnClickListener(this);
        this.findViewById(R.id.btn_preference).setOnClickListener(this);

        pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
        categories = this.getIntent().getParcelableArrayListExtra("categories");
        // Tabs are hidden when no categories were passed or there is at most one.
        if (categories == null || categories.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }

        // p[0] is stored as savedPage and is also the page the pager moves to at the end of
        // setup.
        int[] p = MagazineUtils.getLastPosition(this);
        savedPage = p[0];
        savedScrollPosition = p[1];

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, this.getSupportFragmentManager());
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);

        if (themePrefs.getInt("mode", 1) == 1) {
            indicator.setDayStyle();
        } else {
            indicator.setNightStyle();
        }
        UsageStats.init(this);
        startTime = System.currentTimeMillis() / 1000;
        AdHelper.showShortcutBanner(this, findViewById(R.id.myView));
        if (!UpdateChecker.isCheckedRecently(this)) {
            UpdateChecker.checkForUpdateSilently(this);
        }
        if (MagazineUtils.getWifiFlag(this)) {
            DismissFlag.suppressed = false;
        }
        if (!AdHelper.hasAdRemoved(this) && AdHelper.isCoinTimeReached(this)) {
            findViewById(R.id.btn_apps).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_apps).setVisibility(View.GONE);
        }
        exitToast = Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_LONG);
        // Moving to the saved page comes last, after the adapter and the indicator are attached.
        pager.setCurrentItem(p[0], true);
        return contentView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        if (indicator != null) {
            // The changed key's own int value decides the style: 1 gives day, anything else night.
            if (prefs.getInt(key, 1) == 1) {
                indicator.setDayStyle();
            } else {
                indicator.setNightStyle();
            }
        }
    }

    @Override
    public void finish() {
        int position = pager.getCurrentItem();
        int listPosition;
        // A page with no entry in fragmentCache saves a list offset of 0.
        if (fragmentCache.containsKey(Integer.valueOf(position))) {
            listPosition = ((ArticleListFragment) fragmentCache.get(Integer.valueOf(position))).getFirstVisiblePosition();
        } else {
            listPosition = 0;
        }
        // The position is saved on every back press, including the first one, which does not exit.
        MagazineUtils.saveLastPosition(this, position, listPosition);
        if (!exitPending) {
            exitPending = true;
            exitToast.show();
            // Pending message 8 is removed first, so a repeat call restarts the 1500 ms window
            // instead of queuing a second message.
            exitHandler.removeMessages(8);
            exitHandler.sendEmptyMessageDelayed(8, 1500);
        } else {
            exitToast.cancel();
            AdHelper.addReadTime(this, System.currentTimeMillis() / 1000 - startTime);
            UsageStats.record(this, 4);
            ImageLoader loader = ImageLoader.getInstance(this);
            loader.clearCacheAsync();
            TaskQueue.runAll();
            super.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apps:
                AdHelper.showEarnCoinsDialog(this);
                break;
            case R.id.btn_preference:
                showPopup();
                break;
            default:
                break;
        }
    }
}
