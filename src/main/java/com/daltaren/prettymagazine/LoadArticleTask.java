package com.daltaren.prettymagazine;

import android.view.View;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.util.AsyncLoadTask;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.util.ArrayList;

/**
 * 异步加载文章数据
 *
 */
class LoadArticleTask extends AsyncLoadTask {
	
	final ContentActivity activity;
	
	/**
	 * Starts as the activity's position when the task is created. It is kept when no article
	 * matches.
	 */
	int position;

	LoadArticleTask(ContentActivity activity) {
		this.activity = activity;
		position = activity.position;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return findArticleIndex((String[]) args);
	}
	
	/**
	 * Fills position with the index of the first article whose articleNo equals the activity's. If
	 * articleNo is null or empty, nothing is searched.
	 */
	protected Void findArticleIndex(String... params) {
		ArrayList<Article> articles = MagazineUtils.queryArticles(activity, params[0]);
		if (activity.articleNo != null && activity.articleNo.length() > 0) {
			int count = articles.size();
			for (int i = 0; i < count; ++i) {
				if (activity.articleNo.equals(articles.get(i).articleNo)) {
					position = i;
					return null;
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.viewPager.setVisibility(View.GONE);
	}
	
	/**
	 * Passes the result on to the typed overload.
	 */
	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Void) result);
	}
	
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Must be set before postPageLoad so the load uses the found index.
		activity.position = position;
		activity.postPageLoad();
		activity.progressBar.setVisibility(View.GONE);
		activity.viewPager.setVisibility(View.VISIBLE);
	}
}
