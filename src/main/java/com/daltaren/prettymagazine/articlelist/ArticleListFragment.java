package com.daltaren.prettymagazine.articlelist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ads.banner.AdHelper;
import com.raltetia.view.BannerView;
import com.daltaren.prettymagazine.ContentActivity;
import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.model.NullArticle;
import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.app.Notifier;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one category's articles. Ad placeholders (NullArticle) go into the same articles list the
 * adapter shows, so list positions count them.
 */
public class ArticleListFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener{

	/**
	 * Id assigned to ad placeholder views for inflation. 
	 */
	final int placeholderId = 59438538;
	
	/**
	 * The position in the listview to display the Ad view.
	 */
	int placeholderPosition = -1;
	
	/**
	 * collection of views inflated to represent ads. The key in map equals the inflated layout position
	 */
	HashMap<Integer, View> placeholderViews = new HashMap<Integer, View>();
	
	/**
	 * Article items list
	 */
	ArrayList articles;
	
	/**
	 * Category Id.
	 */
	String categoryId;
	
	Notifier notifier;
	ListView listView;
	ProgressBar progressBar;
	ArticleAdapter adapter;
	boolean rightAligned = false;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	ArticleChangeObserver observer;
	int articleCount = 0;
	int scrollPosition = 0;
	boolean pendingScroll = false;
	protected int itemSize;


	/**
	 * categoryId and notifier are set straight on the instance, not through a Bundle.
	 */
	public static ArticleListFragment newInstance(String categoryId, Notifier notifier) {
		ArticleListFragment fragment = new ArticleListFragment();
		fragment.categoryId = categoryId;
		fragment.notifier = notifier;
		return fragment;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with a "pos" extra scroll the list. The scroll is posted to the list
		// instead of run at once.
		if(data != null && data.hasExtra("pos")) {
			int position = adjustPosition(data.getIntExtra("pos", -1)); 
			if(position != -1){
				listView.post(new PositionScrollTask(this, position));
			}
		}
	}

	/**
	 * If article list has ads displayed then return new position.
	 * further scrolling will run on this position.
	 */
	private int adjustPosition(int position) {
		FragmentActivity activity = getActivity();
		int artCount = articleCount;
		if(activity != null && artCount > 5 && placeholderPosition != -1 && !AdHelper.hasAdRemoved(activity) && AdHelper.isCoinTimeReached(activity)){
			++artCount;
			// Each placeholder at or above the row, in list order, moves it down by one.
			Integer[] keys = placeholderViews.keySet().toArray(new Integer[placeholderViews.size()]);
			java.util.Arrays.sort(keys);
			for(int i = 0; i < keys.length; i++) {
				if(keys[i] <= position) {
					position++;
				}
			}
		}
		return position;
	}
	
	/**
	 * Inserts ad placeholder items into the article list when ads should be shown,
	 * otherwise removes the placeholders again.
	 */
	void refreshAdSlots() {
		FragmentActivity activity = getActivity();
		int artCount = articles != null ? articles.size() : 0;
		// Adds placeholders only for more than 5 articles and only when none are present yet, so
		// repeated calls never stack them.
		if(activity != null && artCount > 5 && placeholderPosition == -1 && !AdHelper.hasAdRemoved(activity) && AdHelper.isCoinTimeReached(activity)){
			// len counts one placeholder. Example: 30 articles give len 31 and blocks = 1.
			int len = artCount + 1;
			int blocks = len / 20; // blocks of 20 items, one ad at most in each.

			// Check for large number of items. if more than 20 articles need to be displayed
			// then random numbers should be within each 20s block from index 3 to 19th.
			if(blocks == 0) {
				// The bounds are 3 and min(len, 20) - 4. With 6 articles, len is 7 and both bounds
				// are 3.
				placeholderPosition = MagazineUtils.randomInt(3, Math.min(len, 20) - 4);
				articles.add(placeholderPosition, new NullArticle());
				placeholderViews.put(placeholderPosition, createPlaceholderView());
			} else {
				// one placeholder per block of 20 items
				for(int i = 0; i < blocks; i++) {
					// Block i draws from blockStart to blockStart + 16. Block 1 uses 23..39. The
					// loop stops at the first block whose upper bound reaches len.
					int blockStart = (i * 20) + 3;
					int blockEnd = blockStart + 16;
					if(blockEnd >= len) {
						break;
					}
					placeholderPosition = MagazineUtils.randomInt(blockStart, blockEnd);
					// Each insert shifts later items by one. placeholderViews keys are the positions at
					// insert time.
					articles.add(placeholderPosition, new NullArticle());
					placeholderViews.put(placeholderPosition, createPlaceholderView()); 
				}
			}
		} else {
			// Removal runs only while the item at placeholderPosition is still a placeholder.
			if(placeholderPosition > -1 && articles != null && articles.size() > placeholderPosition && articles.get(placeholderPosition) instanceof NullArticle){
				// remove all ad views.
				int size = placeholderViews.size();
				Integer[] keys = placeholderViews.keySet().toArray(new Integer[size]);
				java.util.Arrays.sort(keys);
				for(int i = size - 1; i >= 0; --i) {
					articles.remove(keys[i].intValue());
				}
				placeholderViews.clear();
			}
			// Reset so a later call can insert placeholders again.
			placeholderPosition = -1;
		}
	}
	
	/**
	 * The label area is square: a fifth of the screen width, at least 63dp. Example: 1080 px wide
	 * gives 216 px.
	 */
	private View createPlaceholderView() {
		FragmentActivity activity = getActivity();
		
		// inflate the ad placeholder view shown as a list item
		View adContainer = activity.getLayoutInflater().inflate(R.layout.my_view, null);
		adContainer.setId(placeholderId);
		BannerView adView = (BannerView) adContainer.findViewById(R.id.my_view);
		adView.inflateLayout(R.layout.list_item2);
		int dim = getResources().getDisplayMetrics().widthPixels / 5;
		dim = Math.max(dim, MagazineUtils.dpToPx(getActivity(), 63.0F));
		View labelView = adView.findViewById(R.id.label_layout);
		if(labelView != null) {
			ViewGroup.LayoutParams lp = labelView.getLayoutParams();
			if(lp != null) {
				lp.width = dim;
				lp.height = dim;
				labelView.setLayoutParams(lp);
			}
		}
		// The banner is shown at once with a dismiss listener that does nothing.
		AdHelper.showBanner(activity, adView, null, new BannerDismissListener(this),false);
		return adContainer;
	}

	/**
	 * The adapter survives view recreation. If articles aren't loaded yet, the progress bar shows
	 * and a background load starts. Otherwise any pending scroll is posted.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rightAligned = MagazineUtils.isLabelEnabled(getActivity());
		
		this.inflater = inflater;
		View contentView = inflater.inflate(R.layout.list_layout, null);
		listView = (ListView) contentView.findViewById(R.id.listView);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
		imageLoader = ImageLoader.getInstance(getActivity());
		listView.setOnScrollListener(this);
		if(adapter == null) {
			adapter = new ArticleAdapter(this);
		}
		listView.setAdapter(adapter);
		if(articles == null) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			new LoadArticlesTask(this).execute();
		} else {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if(pendingScroll) {
				listView.post(new ScrollRestoreTask(this));
			}
		}
		return contentView;
	}
	
	/**
	 * The position is applied once the list is shown. ScrollRestoreTask or ScrollAfterLoadTask
	 * clears pendingScroll.
	 */
	public void setScrollPosition(int position) {
		scrollPosition = position;
		pendingScroll = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Observer callbacks are delivered through this Handler. onDestroyView unregisters it.
		observer = new ArticleChangeObserver(this, new Handler());
		getActivity().getContentResolver().registerContentObserver(ArticleColumns.contentUri, false, observer);
	}
	
	public int getFirstVisiblePosition() {
		return listView != null ? listView.getFirstVisiblePosition() : 0;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the ViewHolder set in bindViews. Placeholder rows never get this listener.
		ViewHolder holder = (ViewHolder) v.getTag(); 
		Article item = holder.article;
		Intent intent = new Intent(getActivity(), ContentActivity.class);
		intent.putExtra("id", item.articleId);
		intent.putExtra("categoryId", categoryId);
		// This position comes back as "pos" and goes through adjustPosition.
		intent.putExtra("pos", item.position);
		startActivityForResult(intent, 8);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		imageLoader.setCancelled(hidden);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(observer);
	}
	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setCancelled(false);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	/**
	 * Image loading pauses only during a fling. Any other state resumes it and clears
	 * cancellation.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.setPaused(true);
		} else {
			imageLoader.setPaused(false);
			imageLoader.setCancelled(false);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same size rule as the ArticleAdapter constructor and createPlaceholderView.
		itemSize = getResources().getDisplayMetrics().widthPixels / 5;
		itemSize = Math.max(itemSize, MagazineUtils.dpToPx(getActivity(), 63.0F));
	}
}
