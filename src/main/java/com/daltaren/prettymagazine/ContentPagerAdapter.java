/*
 * Creates a fresh ArticleView for each page the pager requests and gives it its position as the
 * view id, so ContentPageChangeListener can find it with findViewById. When the pager discards a
 * page, the view is released and removed. Articles are bound by the listener, not here, and the
 * page count comes from the activity.
 */
package com.daltaren.prettymagazine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.daltaren.prettymagazine.view.ArticleView;

/**
 * 页面的适配器
 *
 */
class ContentPagerAdapter extends android.support.v4.view.PagerAdapter {

	final ContentActivity activity;
	
	ContentPagerAdapter(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		ArticleView av = new ArticleView(activity);
		av.setId(position);
		av.viewPager = activity.viewPager;
		((ViewPager) container).addView(av, 0);
		return av;
	}
	
	@Override
    public void destroyItem(View container, int position, Object object) {
		if (object instanceof ArticleView) {
			((ArticleView) object).release();
		}
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a page matches only its own
		// view.
		return view.equals(object);
	}
	
	@Override
	public int getCount() {
		return activity.itemCount();
	}
	
	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
