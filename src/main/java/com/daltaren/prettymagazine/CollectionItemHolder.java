/*
 * Looks up a collection row's title, delete button and click area once, and wires both clickable
 * views to the activity's shared click listener.
 */
package com.daltaren.prettymagazine;

import android.view.View;
import android.widget.TextView;

import com.daltaren.prettymagazine.model.HistoryEntry;
import com.zzapp.lengxiaohua.R;

class CollectionItemHolder {

	HistoryEntry article;
	TextView titleView;
	View deleteButton;
	View clickLayout;

	final CollectionActivity activity;

	CollectionItemHolder(CollectionActivity collectionActivity, View view) {
		activity = collectionActivity;
		titleView = (TextView) view.findViewById(R.id.tv_title);
		deleteButton = view.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(activity.clickListener);

		clickLayout = view.findViewById(R.id.click_layout);
		clickLayout.setOnClickListener(activity.clickListener);
		// The row view keeps this holder as its tag, which CollectionAdapter.bindView casts back.
		view.setTag(this);
	}
}
