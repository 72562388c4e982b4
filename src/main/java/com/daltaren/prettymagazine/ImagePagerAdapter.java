/*
 * Serves ImageDetailActivity's prebuilt AsyncTouchImageView list as gallery pages instead of
 * creating views, and tells MyViewPager which image view is primary. The adapter loads images only
 * for page 0 and for the activity's current page; ImagePageChangeListener loads the rest as the
 * user pages.
 */
package com.daltaren.prettymagazine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.daltaren.prettymagazine.view.AsyncTouchImageView;
import com.daltaren.prettymagazine.view.MyViewPager;

/**
 * 图集列表的适配器
 *
 */
class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {

	final ImageDetailActivity activity;
	
	ImagePagerAdapter(ImageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		AsyncTouchImageView iv = activity.views.get(position);
		// Other pages are added without loading, so they stay empty until the page listener fills
		// them.
		if (position == 0 || activity.position == position) {
			iv.loadImage(activity.items.get(position).url, activity.notifier);
		}
		((ViewPager) container).addView(iv, 0);
		return iv;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	@Override
	public int getCount() {
		// With items null the pager shows no pages. views needs at least as many entries as items,
		// because pages are looked up in views by position.
		return activity.items != null ? activity.items.size() : 0;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// When object is null, MyViewPager keeps its previous imageView.
		if (object != null) {
			((MyViewPager) container).imageView = ((AsyncTouchImageView) object).getImageView();
		}
	}
}
