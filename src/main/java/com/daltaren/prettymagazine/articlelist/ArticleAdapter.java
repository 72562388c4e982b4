/*
 * Supplies ListView rows for the fragment's article list, which holds both Article items and ad
 * placeholder entries. Placeholder positions return prebuilt views from placeholderViews. Every
 * other row is inflated or recycled through ViewHolder, sized to itemSize, filled from its Article
 * and handed to the image loader, whose ImageLoadCallback later swaps the loading indicator for
 * the thumbnail. The adapter reads shared fragment state (articles, itemSize, rightAligned,
 * inflater) and sets itemSize once in its constructor.
 */
package com.daltaren.prettymagazine.articlelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

/**
 * Serves article rows and placeholder rows from fragment.articles. Placeholder positions are the
 * keys in placeholderViews.
 */
class ArticleAdapter extends BaseAdapter {
		
		final ArticleListFragment fragment;
		
		public ArticleAdapter(ArticleListFragment fragment) {
			this.fragment = fragment;
			// Square thumbnail side is a fifth of the screen width, raised to the dpToPx result
			// for 63 when that is larger; a 1080 px wide screen gives 216 px.
			// onConfigurationChanged recomputes it the same way.
			fragment.itemSize = fragment.getResources().getDisplayMetrics().widthPixels / 5;
			fragment.itemSize = Math.max(fragment.itemSize, MagazineUtils.dpToPx(fragment.getActivity(), 63.0F));
		}
		
		@Override
		public int getCount() {
			// Zero until articles is loaded, and the count includes any inserted placeholder
			// entries.
			return fragment.articles != null ? fragment.articles.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return fragment.articles.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Placeholder views are returned as they are, but their label size is reapplied on
			// each call so a changed itemSize takes effect.
			if(fragment.placeholderViews.containsKey(position)) {
				convertView = fragment.placeholderViews.get(position);
				View labelLayout = convertView.findViewById(R.id.label_layout);
				
				if(labelLayout != null) {
					ViewGroup.LayoutParams lp = labelLayout.getLayoutParams();
					if(lp == null) {
						lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					lp.width = fragment.itemSize;
					lp.height = fragment.itemSize;
					labelLayout.setLayoutParams(lp);
				}
				return convertView;
			}
			
			ViewHolder holder;
			// Ad placeholder views carry placeholderId and cannot be reused here
			if (convertView != null && convertView.getId() != fragment.placeholderId) {
				// The tag is the ViewHolder that bindViews stored, and onClick reads the same tag.
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = fragment.inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder(fragment);
				holder.bindViews(convertView);
			}
			
			ViewGroup.LayoutParams lp = holder.labelLayout.getLayoutParams();
			lp.width = fragment.itemSize;
			lp.height = fragment.itemSize;
			holder.labelLayout.setLayoutParams(lp);
			
			Article item = (Article) fragment.articles.get(position);
			holder.article = item;
			// Resets every indicator a recycled row may still show from its previous article
			// before the thumbnail check decides what is visible.
			holder.loadingView.setVisibility(View.GONE);
			holder.labelImage.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.VISIBLE);
			holder.progressView.finish();
			holder.loadingImage.setVisibility(View.VISIBLE);
			holder.labelLayout.setVisibility(View.GONE);
			
			// The image area shows only for a nonempty thumbUrl. Otherwise any bitmap left from
			// a recycled row is cleared.
			if(item.thumbUrl != null && item.thumbUrl.length() > 0) {
				holder.labelLayout.setVisibility(View.VISIBLE);
				holder.loadingView.setVisibility(View.VISIBLE);
				// The holder is passed as the callback's data so ImageLoadCallback can reach this
				// row's views.
				fragment.imageLoader.display(holder, item.thumbUrl, holder.labelImage, fragment.notifier, new ImageLoadCallback(this));
			} else {
				holder.labelImage.setImageBitmap(null);
			}
			
			// The info line shows intro. An empty intro shows the spacer instead.
			holder.titleView.setText(item.title);
			if(item.intro == null || item.intro.length() == 0) {
				holder.infoView.setVisibility(View.GONE);
				holder.spacingView.setVisibility(View.VISIBLE);
			} else {
				holder.infoView.setVisibility(View.VISIBLE);
				holder.infoView.setText(item.intro);
				holder.spacingView.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(fragment);
			
			// Only the container that matches the current alignment stays visible, and the other
			// one's children are removed.
			if(fragment.rightAligned) {
				holder.rightLabel.setVisibility(View.VISIBLE);
				holder.leftLabel.setVisibility(View.GONE);
				holder.leftLabel.removeAllViews();
			} else {
				holder.rightLabel.setVisibility(View.GONE);
				holder.leftLabel.setVisibility(View.VISIBLE);
				holder.rightLabel.removeAllViews();
			}
			
			return convertView;
		}
	}
