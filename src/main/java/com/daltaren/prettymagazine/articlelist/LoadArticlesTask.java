/*
 * Loads the fragment's article list off the main thread. Back on the main thread it swaps the
 * progress bar for the list, inserts ad placeholders, refreshes the adapter and, if
 * setScrollPosition was called earlier, restores the scroll position.
 */
package com.daltaren.prettymagazine.articlelist;

import android.os.AsyncTask;
import android.view.View;

import com.daltaren.prettymagazine.util.MagazineUtils;

class LoadArticlesTask extends AsyncTask<Void, Void, Void> {
	final ArticleListFragment fragment;
	
	LoadArticlesTask(ArticleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Runs on a worker thread, and articleCount keeps its old value when the query returns
		// null.
		fragment.articles = MagazineUtils.queryArticles(fragment.getActivity(), fragment.categoryId);
		if(fragment.articles != null) {
			fragment.articleCount = fragment.articles.size();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		// Placeholders go in before the adapter is told, so the list sees the final count.
		fragment.refreshAdSlots();
		if(fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
		
		if(fragment.pendingScroll) {
			fragment.listView.post(new ScrollAfterLoadTask(this));
		}
	}
}
