/*
 * Holds the child views of one content_item row and is stored as the row's tag so ContentAdapter
 * can reuse it. On each bind the adapter sets url and the position fields, and ImageLoadListener
 * reads them back from the holder it receives.
 */
package com.daltaren.prettymagazine.view;

import android.view.View;
import android.widget.ImageView;

import com.zzapp.lengxiaohua.R;

import java.lang.ref.WeakReference;

class ViewHolder {
	MyTextView textView;
	ImageView picView;

	View loadingView;
	MyProgressView progressView;
	MyImageView loadingImage;
    
    String url;
	WeakReference positionRef;
	/** The boxed position positionRef refers to, held here so that it is not collected. */
	Integer position;
	final ContentAdapter adapter;
    
    ViewHolder(ContentAdapter contentAdapter) {
        adapter = contentAdapter;
    }

	void bindViews(View resultView) {
		// Clears any row click listener, so only the picture view takes clicks, through the
		// adapter's shared ImageClickListener.
		resultView.setOnClickListener(null);

		textView = (MyTextView) resultView.findViewById(R.id.tv_text);
		picView = (ImageView) resultView.findViewById(R.id.iv_pic);
		picView.setOnClickListener(adapter.clickListener);

		loadingView = resultView.findViewById(R.id.loading);

		progressView = (MyProgressView) resultView.findViewById(R.id.progress);
		loadingImage = (MyImageView) resultView.findViewById(R.id.iv_loading);

		resultView.setTag(this);
	}
}
