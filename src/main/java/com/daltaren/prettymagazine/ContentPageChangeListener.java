/*
 * Reacts to page changes in ContentActivity's ViewPager. It frees distant pages, records the
 * paging direction and the new position, then binds the current article to the ArticleView whose
 * view id equals the page index, the id that ContentPagerAdapter assigns. A null article is
 * skipped: position moves one more step in the paging direction and postPageLoad is asked to go
 * there.
 */
package com.daltaren.prettymagazine;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Toast;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.view.ArticleView;
import com.zzapp.lengxiaohua.R;

/**
 * 页面滚屏事件的响应
 *
 */
class ContentPageChangeListener implements OnPageChangeListener {

	final ContentActivity activity;
	
	ContentPageChangeListener(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public synchronized void onPageSelected(int i) {
		activity.releaseDistantPages(i);
		// Direction must be computed before position is overwritten; reselecting the same index
		// counts as backward.
		activity.pagingForward = i > activity.position;
		activity.position = i;
		View view = activity.viewPager.findViewById(i);
		if (view != null) {
			try {
				Article article = activity.currentArticle();
				if (article.isNull) {
					//跳过空文章，按翻页方向再移动一页
					if (activity.pagingForward) {
						++activity.position;
					} else {
						--activity.position;
					}
					activity.postPageLoad();
					// Returns without binding the view and without refreshing the arrows for this
					// page.
					return;
				}
				ArticleView av = (ArticleView) view;
				av.bind(article, activity.notifier, activity.handler);
				// The article no is kept so that LoadArticleTask can find this article again.
				activity.articleNo = article.articleNo;
			} catch(Exception e) {
				// Binding errors are only printed; the arrow refresh below still runs.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, R.string.load_page_fail, Toast.LENGTH_LONG).show();
		}
		if (activity.leftArrow.getVisibility() == View.VISIBLE || activity.rightArrow.getVisibility() == View.VISIBLE) {
			activity.updateArrows();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}
}
