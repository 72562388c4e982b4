/*
 * Holds a search row's views, which are looked up once when the row is created, along with the
 * row's current list position.
 */
package com.daltaren.prettymagazine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaren.prettymagazine.view.MyImageView;
import com.daltaren.prettymagazine.view.MyProgressView;
import com.zzapp.lengxiaohua.R;

class SearchItemHolder {

	TextView titleView;
	TextView infoView;
	/**
	 * Rewritten by SearchAdapter.getView on every bind; the click listener reads it.
	 */
	int position;

	LinearLayout leftLabel;
	LinearLayout rightLabel;
	View labelLayout;
	ImageView labelIcon;

	View loadingView;
	MyImageView loadingIcon;
	MyProgressView progressView;

	final SearchActivity activity;

	SearchItemHolder(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	void initViews(View convertView) {
		leftLabel = (LinearLayout) convertView.findViewById(R.id.left_label);
		rightLabel = (LinearLayout) convertView.findViewById(R.id.right_label);
		// The label layout is inflated into only one side, chosen by isLabelRight. This must come
		// before the lookups below, because label_layout, iv_label and the loading views are found
		// only after it has been added.
		if (activity.isLabelRight) {
			rightLabel.setVisibility(View.VISIBLE);
			leftLabel.setVisibility(View.GONE);
			rightLabel.addView(activity.inflater.inflate(R.layout.label_layout, null));
		} else {
			rightLabel.setVisibility(View.GONE);
			leftLabel.setVisibility(View.VISIBLE);
			leftLabel.addView(activity.inflater.inflate(R.layout.label_layout, null));
		}

		labelLayout = convertView.findViewById(R.id.label_layout);
		labelIcon = (ImageView) convertView.findViewById(R.id.iv_label);
		titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
		infoView = (TextView) convertView.findViewById(R.id.tv_item_info);
		loadingView = convertView.findViewById(R.id.loading);

		loadingIcon = (MyImageView) convertView.findViewById(R.id.iv_loading);
		progressView = (MyProgressView) convertView.findViewById(R.id.progress);

		// The tag lets getView reuse this holder for a recycled row and lets the click listener
		// find the position.
		convertView.setTag(this);
	}
}
