/*
 * Search screen: it runs SearchTask for a typed keyword, lists the results through SearchAdapter,
 * and opens the tapped result. The results list is shared by the adapter, SearchTask and, after a
 * tap, ActivityStack.articles. The searching flag, set and cleared by SearchTask, blocks
 * overlapping searches. Scroll state pauses image loading during flings.
 */
package com.daltaren.prettymagazine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;

import com.daltaren.prettymagazine.app.ActivityStack;
import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.UsageStats;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class SearchActivity extends MyActivity implements OnClickListener,
		OnScrollListener {

	/**
	 * Raw list of Article objects. SearchTask refills it, and SearchAdapter reads it by position.
	 */
	ArrayList results = new ArrayList();
	boolean isLabelRight = false;
	LayoutInflater inflater;
	/**
	 * SearchTask sets this in onPreExecute and clears it when results are shown.
	 */
	boolean searching = false;

	/**
	 * Side length in pixels of each row's square thumbnail, which SearchAdapter applies every time
	 * it binds a row.
	 */
	int itemSize;
	ImageLoader imageLoader;
	ListView listView;

	EditText keywordInput;

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		View searchLayout = View.inflate(this, R.layout.search_layout, null);
		inflater = getLayoutInflater();
		imageLoader = ImageLoader.getInstance(this);
		isLabelRight = MagazineUtils.isLabelEnabled(this);
		setContentView(searchLayout);

		listView = (ListView) findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(this);
		listView.setAdapter(new SearchAdapter(this));
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		keywordInput = (EditText) findViewById(R.id.et_keyword);

		// A fifth of the screen width, but never less than 63 dp in pixels; a 1080-pixel-wide
		// screen gives 216 unless 63 dp converts to more.
		itemSize = Math.max(getResources().getDisplayMetrics().widthPixels / 5,
				MagazineUtils.dpToPx(this, 63));
		return searchLayout;
	}

	@Override
	public void finish() {
		// After an item was opened, ActivityStack.articles is the same list as results, so
		// clearing it also empties results.
		if (ActivityStack.articles != null) {
			ActivityStack.articles.clear();
			ActivityStack.articles = null;
			System.gc();
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_search:
			// A second tap while a search runs does nothing.
			if (searching)
				return;

			// Usage is recorded for every tap that gets past the guard, even one with an empty
			// keyword.
			UsageStats.record(SearchActivity.this, 2);

			String keyword = keywordInput.getText().toString().trim();
			// An empty or all-whitespace keyword starts no search.
			if (keyword.length() > 0) {
				new SearchTask(SearchActivity.this).execute(keyword);
			}
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputed for the new width; rows pick up the size as they are rebound.
		itemSize = Math.max(getResources().getDisplayMetrics().widthPixels / 5,
				MagazineUtils.dpToPx(this, 63));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses during a fling and resumes once scrolling slows or stops.
		if (scrollState == SCROLL_STATE_FLING) {
			imageLoader.setPaused(true);
		} else {
			imageLoader.setPaused(false);
			// Leaving a fling also clears the loader's cancelled state.
			imageLoader.setCancelled(false);
		}
	}
}
