/*
 * Supplies one ArticleListFragment per category page to a ViewPager. Each created fragment is
 * stored in the activity's fragmentCache under its page index, so later calls for that index
 * return the same instance. With no category list there is a single page with an empty title. The
 * activity's saved page and scroll position are read here, and savedPositionApplied is set once
 * they have been handed to a fragment.
 */
package com.daltaren.prettymagazine;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.daltaren.prettymagazine.articlelist.ArticleListFragment;
import com.daltaren.prettymagazine.model.Category;

/**
 * 文章分页显示的适配器
 *
 */
class CategoryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final MainActivity activity;
	
	public CategoryPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}
	
	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		if (activity.fragmentCache.containsKey(i)) {
			fragment = activity.fragmentCache.get(i);
		} else {
			// getCount() is 1 both when categories is null and when it holds exactly one category,
			// so in both cases the fragment gets a null category id.
			if (getCount() <= 1) {
				fragment = ArticleListFragment.newInstance(null, activity.notifier);
			} else {
				fragment = ArticleListFragment.newInstance(activity.categories.get(i).categoryId, activity.notifier);
			}
			activity.fragmentCache.put(i, fragment);
			// The saved scroll position is applied once, to the first fragment created at
			// the saved page. Cached fragments never get it.
			if (!activity.savedPositionApplied && i == activity.savedPage) {
				((ArticleListFragment) fragment).setScrollPosition(activity.savedScrollPosition);
				activity.savedPositionApplied = true;
			}
		}
		return fragment;
	}
	
	@Override
	public void restoreState(Parcelable savedState, ClassLoader classLoader) {
		super.restoreState(savedState, classLoader);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// A null category list still yields one page, so getItem and getPageTitle never index into
		// a null list.
		return activity.categories != null ? activity.categories.size() : 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getCount() == 1 ? "" : activity.categories.get(position).name;
	}
}
