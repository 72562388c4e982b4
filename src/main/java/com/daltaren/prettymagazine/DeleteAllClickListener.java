/*
 * Dialog button handler that deletes every row from the bookmark provider.
 */
package com.daltaren.prettymagazine;

import android.content.DialogInterface;

import com.daltaren.prettymagazine.provider.BookmarkColumns;

class DeleteAllClickListener implements DialogInterface.OnClickListener {

	final CollectionActivity collectionActivity;

	DeleteAllClickListener(CollectionActivity ca) {
		collectionActivity = ca;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null selection with null arguments matches all rows.
		collectionActivity.getContentResolver().delete(
				BookmarkColumns.contentUri, null, null);
	}
}
