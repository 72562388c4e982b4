/*
 * Stand-in for the TabPageIndicator of the ViewPagerIndicator library: MainActivity calls it in a
 * form that no published build serves (setViewPager, and the day and night styles).
 * Own code written from those calls: one tab per page titled by the adapter, a tab tap selects
 * the page, the highlight follows the pager. Colours are fixed.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private final LinearLayout tabLayout;
    private ViewPager pager;
    private int selected;
    private boolean night;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter (set it first) and follows the pager's page.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        tabLayout.removeAllViews();
        // A null adapter fails here with a NullPointerException in this stub, unlike the library,
        // which throws IllegalStateException; a repeat call with the same pager rebuilds the tabs,
        // where the library returns at once.
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(pager.getCurrentItem());
    }

    /** Day style. */
    public void setDayStyle() {
        night = false;
        updateTabs();
    }

    /** Night style. */
    public void setNightStyle() {
        night = true;
        updateTabs();
    }

    private void updateTabs() {
        setBackgroundColor(night ? 0xff202020 : 0xfff2f2f2);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean on = i == selected;
            tab.setTextColor(night ? (on ? 0xffffffff : 0xffa0a0a0) : (on ? 0xff000000 : 0xff606060));
            tab.setBackgroundColor(on ? (night ? 0xff3a5a80 : 0xffa8c8f0) : 0x00000000);
        }
    }

    @Override
    public void onClick(View tab) {
        pager.setCurrentItem(((Integer) tab.getTag()).intValue());
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabs();
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Scroll events are dropped here, whereas the library passes them to a listener set through
     * setOnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
