/*
 * Lists saved bookmarks, newest first by the date column, in a cursor-backed list and opens a
 * tapped entry in ContentActivity. createContentView queries the bookmark provider, hands the
 * cursor to a CollectionAdapter and switches to an empty-state image when no rows come back.
 * onDestroy detaches the cursor from that adapter. The delete-all button either finishes the
 * activity when the list is empty or asks for confirmation before handing off to
 * DeleteAllClickListener.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.model.HistoryEntry;
import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

public class CollectionActivity extends MyActivity implements OnClickListener, OnItemClickListener {

	LayoutInflater inflater;
	OnClickListener clickListener = new CollectionClickListener(this);
	ListView listView;

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.collection_layout, null);
		this.setContentView(contentView);

		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// The cursor may be null; the adapter is created either way, and the check below then
		// falls back to the empty state.
		Cursor cursor = getContentResolver().query(
				BookmarkColumns.contentUri,
				null,
				null,
				null,
				BookmarkColumns.dateColumn + " desc");
		listView.setAdapter(new CollectionAdapter(this, this, cursor, true));

		this.findViewById(R.id.btn_delete_all).setOnClickListener(this);
		this.findViewById(R.id.btn_back).setOnClickListener(this);

		// With no rows the delete-all button is relabelled as back, and onClick then just finishes
		// because the adapter count is 0.
		if (cursor == null || cursor.getCount() == 0) {
			((Button) findViewById(R.id.btn_delete_all)).setText(R.string.back);

			View view = findViewById(R.id.iv_nothing);
			view.setVisibility(View.VISIBLE);

			listView.setVisibility(View.GONE);
		}

		return contentView;
	}

	@Override
	protected void onDestroy() {
		// Closes the bookmarks cursor.
		((CursorAdapter) listView.getAdapter()).changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_delete_all:
			// Counts rows through the adapter rather than the local cursor, so the count reflects
			// whatever cursor the adapter holds now.
			int count = ((CursorAdapter) listView.getAdapter()).getCount();
			if (count == 0) {
				this.finish();
			} else {
				new DialogBuilder(this)
				.setTitle(R.string.notify)
				.setMessage(R.string.delete_all_bookmark_confirm)
				.setPositiveButton(android.R.string.ok, new DeleteAllClickListener(this))
				.setNegativeButton(android.R.string.cancel, null).create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, int position, final long id) {
		// Rows without a CollectionItemHolder tag are ignored. The intent carries no "pos", so
		// ContentActivity falls back to -1 and locates the article by its number.
		Object tag = view.getTag();
		if (tag != null) {
			HistoryEntry article = ((CollectionItemHolder) tag).article;
			//open content activity
			Intent intent = new Intent(this, ContentActivity.class);
			intent.putExtra("categoryId", article.categoryId);
			intent.putExtra("no", article.articleNo);
			intent.putExtra("title", getString(R.string.collection));
			this.startActivity(intent);
		}
	}

}
