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
class CategoryPagerAdapter extends android.support.v4.app.t {

	final MainActivity activity;
	
	public CategoryPagerAdapter(MainActivity activity, android.support.v4.app.m fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Parcelable a() {
		return super.a();
	}
	
	@Override
	public Fragment a(int i) {
		Fragment fragment = null;
		// Fragments are cached by position and built only once.
		if (activity.fragmentCache.containsKey(i)) {
			fragment = activity.fragmentCache.get(i);
		} else {
			// With one page or fewer, the list gets a null category name.
			if (b() <= 1) {
				fragment = ArticleListFragment.newInstance(null, activity.parentFragment);
			} else {
				fragment = ArticleListFragment.newInstance(activity.categories.get(i).name, activity.parentFragment);
			}
			activity.fragmentCache.put(i, fragment);
			// The saved scroll position is applied once, to the first fragment created at
			// savedPage. Cached fragments never get it.
			if (!activity.hasPendingUpdate && i == activity.savedPage) {
				((ArticleListFragment) fragment).setScrollPosition(activity.savedScrollPosition);
				activity.hasPendingUpdate = true;
			}
		}
		return fragment;
	}
	
	@Override
	public void a(Parcelable savedState, ClassLoader classLoader) {
		super.a(savedState, classLoader);
	}
	
	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}

	@Override
	public int b() {
		// Shows one page when categories is null.
		return activity.categories != null ? activity.categories.size() : 1;
	}

	@Override
	public CharSequence b(int position) {
		// A single page has an empty title.
		return b() == 1 ? "" : activity.categories.get(position).slug;
	}
}
