/*
 * Shows cursor rows as HistoryEntry list items for CollectionActivity, and switches the screen
 * between the list and an empty placeholder whenever the cursor's content changes. newView
 * inflates a row and lets CollectionItemHolder attach itself as the row's tag. bindView then reads
 * that tag back and fills it from the cursor's current row.
 */
package com.daltaren.prettymagazine;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;

import com.daltaren.prettymagazine.model.HistoryEntry;
import com.zzapp.lengxiaohua.R;

class CollectionAdapter extends CursorAdapter {

	final CollectionActivity activity;

	public CollectionAdapter(CollectionActivity collectionActivity,
			Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		activity = collectionActivity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder was stored as the tag in newView, so recycled rows reuse their looked-up
		// views instead of searching again.
		CollectionItemHolder holder = (CollectionItemHolder) view.getTag();
		HistoryEntry entry = new HistoryEntry(cursor);
		holder.titleView.setText(entry.title);
		// CollectionClickListener reads these tags: the delete button carries the entry to delete,
		// and the click layout carries the delete button so its clicks are forwarded there.
		holder.deleteButton.setTag(entry);
		holder.clickLayout.setTag(holder.deleteButton);
		holder.article = entry;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = activity.inflater.inflate(R.layout.collection_item, null);
		new CollectionItemHolder(activity, view);
		return view;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// With no rows left, the delete-all button turns into a back button and the placeholder
		// image replaces the hidden list.
		if (getCount() == 0) {
			((Button) activity.findViewById(R.id.btn_delete_all)).setText(R.string.back);
			activity.findViewById(R.id.iv_nothing).setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			((Button) activity.findViewById(R.id.btn_delete_all)).setText(R.string.delete_all);
			activity.findViewById(R.id.iv_nothing).setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}
}
