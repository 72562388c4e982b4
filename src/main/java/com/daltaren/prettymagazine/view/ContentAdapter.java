/*
 * Feeds ArticleView's items list to its ListView, one content_item row per ContentItem. Each row
 * keeps a ViewHolder as its tag. Text items (type 0) show normalized text at the view's textSize.
 * Picture items (type 1) hide the text, show a loading overlay and hand the ViewHolder to
 * ImageLoader, whose ImageLoadListener later reveals the picture. The adapter copies nothing:
 * count, items and stopped are read from ArticleView on every call, and picture clicks go to one
 * shared ImageClickListener.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltaren.prettymagazine.model.ContentItem;
import com.zzapp.lengxiaohua.R;

import java.lang.ref.WeakReference;

class ContentAdapter extends BaseAdapter {
	
	LayoutInflater inflater = null;
	Context context;
	/**
	 * One listener instance shared by every row's picture view.
	 */
	View.OnClickListener clickListener;
	final ArticleView articleView;
    
    ContentAdapter(ArticleView articleView, Context context) {
		super();
        this.articleView = articleView;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		clickListener = new ImageClickListener(this);
	}

	@Override
	public int getCount() {
		return articleView.items != null ? articleView.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or past the end instead of throwing.
		return getCount() > position ? articleView.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public synchronized View getView(final int position, View resultView, ViewGroup parent) {
		// A null row is returned once the view is stopped, after release(), or when the list is
		// shorter than position.
		if (articleView.stopped || articleView.items == null || articleView.items.size() <= position) {
			return null;
		}

		ViewHolder holder = null;
		// Rows are inflated fresh when there is nothing to recycle or when the recycled view
		// carries viewTagId as its id. Otherwise the ViewHolder stored as its tag is reused.
		if (resultView == null || resultView.getId() == articleView.viewTagId) {
			resultView = inflater.inflate(R.layout.content_item, null);
			holder = new ViewHolder(this);
			holder.bindViews(resultView);
        } else {
            holder = (ViewHolder) resultView.getTag();
		}

		ContentItem item = null;
		try {
			item = (ContentItem) articleView.items.get(position);
		} catch (Exception e) {
		}
		if (item == null) {
			return null;
		}

		holder.textView.setTextSize(articleView.textSize);
		holder.position = position;
		// A fresh reference is made on each bind; ImageLoadListener treats a cleared one like a
		// failed load.
		holder.positionRef = new WeakReference(holder.position);
		// The picture stays hidden until ImageLoadListener gets a drawable.
		holder.picView.setVisibility(View.GONE);
		if (item.type == 0) {
			holder.textView.setText(item.styledText);
			holder.textView.setVisibility(View.VISIBLE);
			holder.loadingView.setVisibility(View.GONE);
		} else if (item.type == 1) {
			holder.textView.setVisibility(View.GONE);
			// The tag keyed by picView's own id holds the picture order, which ImageClickListener
			// sends as the gallery position.
			holder.picView.setTag(holder.picView.getId(), item.order);
			holder.loadingView.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.VISIBLE);
			holder.loadingImage.setVisibility(View.VISIBLE);
			holder.url = item.url;
			holder.progressView.setKey(item.url);
			// Progress is reset to 0 for this url before the load starts, since a recycled row may
			// still show an earlier picture's progress.
			holder.progressView.updateProgress(0, item.url);
			articleView.imageLoader.display(holder, item.url, holder.picView, 2, new ImageLoadListener(this), articleView.notifier, articleView.displayMode);
		}

		return resultView;
	}
}
