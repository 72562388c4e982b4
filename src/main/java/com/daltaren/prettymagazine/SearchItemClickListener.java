/*
 * Opens ContentActivity on the tapped search result, passing the results list through
 * ActivityStack.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.daltaren.prettymagazine.app.ActivityStack;
import com.zzapp.lengxiaohua.R;

class SearchItemClickListener implements OnClickListener {

	final SearchAdapter adapter;

	SearchItemClickListener(SearchAdapter searchAdapter) {
		adapter = searchAdapter;
	}

	@Override
	public void onClick(View v) {
		// This hands over the list object itself, so ContentActivity and SearchActivity share it,
		// and clearing one empties the other.
		ActivityStack.articles = adapter.activity.results;
		// The row's tag is the SearchItemHolder set in initViews, whose position was updated on
		// the last bind.
		int position = ((SearchItemHolder) v.getTag()).position;
		Intent intent = new Intent(adapter.activity, ContentActivity.class);
		intent.putExtra("search", true);
		intent.putExtra("pos", position);
		intent.putExtra("title",adapter.activity.getString(R.string.search_result));
		adapter.activity.startActivity(intent);
	}
}
