package com.daltaren.prettymagazine.articlelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.view.MyImageView;
import com.daltaren.prettymagazine.view.MyProgressView;
import com.zzapp.lengxiaohua.R;

/**
 * Holds one article row's views. It is stored as the row's tag so recycled rows and clicks can
 * find it.
 */
class ViewHolder {
	/**
	 * article associated to this view
	 */
	Article article;
	
	/**
	 * Right Alignment layout
	 */
	LinearLayout rightLabel;
	
	/**
	 * Left Alignment layout
	 */
	LinearLayout leftLabel;
	
	/**
	 * Article label image view.
	 */
	ImageView labelImage;
	
	/**
	 * Article main title.
	 */
	TextView titleView;
	
	/**
	 * Article text displayed below main title.
	 */
	TextView infoView;
	
	/**
	 * Empty space displayed when infoView is GONE.
	 */
	View spacingView;
	
	/**
	 * Containing view for label items
	 */
	View labelLayout;
	
	/**
	 * Loading animation containing view
	 */
	View loadingView;
	
	/**
	 * Image displayed when label image is loading.
	 */
	MyImageView loadingImage;
	
	/**
	 * Progress view shown while the label image is loading.
	 */
	MyProgressView progressView;


	final ArticleListFragment fragment;
	
	ViewHolder(ArticleListFragment fragment) {
		this.fragment = fragment;
	}
	
	void bindViews(View rootView) {
		leftLabel = (LinearLayout) rootView.findViewById(R.id.left_label);
		rightLabel = (LinearLayout) rootView.findViewById(R.id.right_label);
		// The label is inflated into one side only, chosen by rightAligned at bind time.
		// ArticleAdapter later hides the other side and empties it.
		if(fragment.rightAligned) {
			rightLabel.setVisibility(View.VISIBLE);
			leftLabel.setVisibility(View.GONE);
			// Inflating with a null parent means the label root's XML layout params are not
			// applied.
			View label = fragment.inflater.inflate(R.layout.label_layout, null);
			rightLabel.addView(label);
		} else {
			rightLabel.setVisibility(View.GONE);
			leftLabel.setVisibility(View.VISIBLE);
			View label = fragment.inflater.inflate(R.layout.label_layout, null);
			leftLabel.addView(label);
		}
		// These lookups run after the label is added. Ids that live in the label layout could not
		// be found earlier.
		labelLayout = rootView.findViewById(R.id.label_layout);
		labelImage = (ImageView) rootView.findViewById(R.id.iv_label);
		titleView = (TextView) rootView.findViewById(R.id.tv_item_title);
		infoView = (TextView) rootView.findViewById(R.id.tv_item_info);
		spacingView = rootView.findViewById(R.id.spacing);
		loadingView = rootView.findViewById(R.id.loading);
		loadingImage = (MyImageView) rootView.findViewById(R.id.iv_loading);
		progressView = (MyProgressView) rootView.findViewById(R.id.progress);
		// Read back by ArticleAdapter for recycled rows and by the fragment's onClick.
		rootView.setTag(this);
	}
}
