/*
 * Adapter that shows SearchActivity.results as rows with a title, an optional intro line and an
 * optional square thumbnail. Rows are recycled: a new row gets a SearchItemHolder as its tag, and
 * every bind resets the holder's views before applying the article's data. Thumbnails load through
 * the activity's ImageLoader, and SearchImageLoadListener updates the holder when loading ends.
 */
package com.daltaren.prettymagazine;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltaren.prettymagazine.model.Article;
import com.zzapp.lengxiaohua.R;

@SuppressWarnings("rawtypes")
class SearchAdapter extends BaseAdapter {

	final SearchActivity activity;
	/**
	 * One listener serves every row; it finds the position through the row's holder tag.
	 */
	private OnClickListener itemClickListener = new SearchItemClickListener(this);

	SearchAdapter(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return activity.results != null ? activity.results.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null; negative positions are not checked.
		return getCount() > position ? activity.results.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.list_item, null);
			holder = new SearchItemHolder(activity);
			holder.initViews(convertView);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams labelParams = holder.labelLayout
				.getLayoutParams();
		labelParams.width = activity.itemSize;
		// The thumbnail area is a square of the activity's current itemSize, reapplied on each
		// bind because the size changes with configuration.
		labelParams.height = activity.itemSize;
		holder.labelLayout.setLayoutParams(labelParams);

		// Kept so SearchItemClickListener can open the article at this index.
		holder.position = position;
		Article article = (Article) activity.results.get(position);

		holder.labelIcon.setVisibility(View.GONE);
		holder.loadingView.setVisibility(View.GONE);
		holder.progressView.setVisibility(View.VISIBLE);
		holder.progressView.finish();
		holder.loadingIcon.setVisibility(View.VISIBLE);
		// These states are reset on every bind, because a recycled row may still show the previous
		// article's loading or thumbnail state.
		holder.labelLayout.setVisibility(View.GONE);

		// An empty thumbUrl means no image; the old bitmap is cleared so a recycled row does not
		// keep showing it.
		if (article.thumbUrl != null && article.thumbUrl.length() > 0) {
			holder.labelLayout.setVisibility(View.VISIBLE);
			holder.loadingView.setVisibility(View.VISIBLE);
			// The holder is passed along so the load listener updates this row's views when
			// loading ends.
			activity.imageLoader
					.display(holder, article.thumbUrl, holder.labelIcon,
							activity.notifier, new SearchImageLoadListener(
									this));
		} else {
			holder.labelIcon.setImageBitmap(null);
		}

		// The title is shown, and intro as the info line, which is hidden when empty.
		holder.titleView.setText(article.title);
		if (article.intro == null
				|| article.intro.length() == 0) {
			holder.infoView.setVisibility(View.GONE);
		} else {
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(article.intro);
		}

		convertView.setOnClickListener(itemClickListener);

		if (activity.isLabelRight) {
			holder.rightLabel.setVisibility(View.VISIBLE);
			holder.leftLabel.setVisibility(View.GONE);
			// The unused side's label views are removed, leaving the label only on the chosen
			// side.
			holder.leftLabel.removeAllViews();
		} else {
			holder.rightLabel.setVisibility(View.GONE);
			holder.leftLabel.setVisibility(View.VISIBLE);
			holder.rightLabel.removeAllViews();
		}
		return convertView;
	}
}
