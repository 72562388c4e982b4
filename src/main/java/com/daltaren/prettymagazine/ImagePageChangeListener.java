/*
 * Keeps a small window of loaded images around the selected gallery page in ImageDetailActivity.
 * It clears the image left behind, loads the selected one and preloads the neighbour in the
 * direction of travel, then stores the new position and refreshes the arrows.
 */
package com.daltaren.prettymagazine;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 图集列表滚动时的响应事件
 *
 */
class ImagePageChangeListener implements OnPageChangeListener {

	final ImageDetailActivity activity;
	
	ImagePageChangeListener(ImageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int page) {
		boolean forward = activity.position < page;
		// Clearing happens only when the old position is strictly inside the list, so both
		// position-1 and position+1 are valid indexes. For example, with 5 views only old
		// positions 1 to 3 qualify.
		if (activity.position > 0 && activity.position < activity.views.size() - 1) {
			//释放无用的图片，加快GC来释放内存
			if (forward) {
				activity.views.get(activity.position - 1).clearImage();
			} else {
				activity.views.get(activity.position + 1).clearImage();
			}
			System.gc();
		}
		activity.views.get(page).loadImage(activity.items.get(page).url, activity.notifier);
		if (forward) {
			//预加载下一张图片
			if (page + 1 < activity.views.size()) {
				activity.views.get(page + 1).loadImage(activity.items.get(page + 1).url, activity.notifier);
			}
		} else {
			//预加载前一张图片
			if (page - 1 >= 0) {
				activity.views.get(page - 1).loadImage(activity.items.get(page - 1).url, activity.notifier);
			}
		}
		activity.position = page;
		activity.updateArrows();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}
}
