/*
 * Handles clicks on collection rows: it deletes the tagged entry from the bookmark provider, or it
 * forwards the click to the view held in the tag.
 */
package com.daltaren.prettymagazine;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.daltaren.prettymagazine.model.HistoryEntry;
import com.daltaren.prettymagazine.provider.BookmarkColumns;

class CollectionClickListener implements OnClickListener {

	final CollectionActivity collectionActivity;

	CollectionClickListener(CollectionActivity ca) {
		collectionActivity = ca;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			// ImageView clicks carry the HistoryEntry set in bindView, and its articleNo selects
			// the provider row. Any other tagged view carries a view, whose click handler then
			// runs.
			if (v instanceof ImageView) {
				HistoryEntry entry = (HistoryEntry) tag;
				collectionActivity.getContentResolver().delete(BookmarkColumns.contentUri,
						BookmarkColumns.noColumn + "=" + entry.articleNo, null);
			} else {
				((View) tag).performClick();
			}
		}
	}
}
