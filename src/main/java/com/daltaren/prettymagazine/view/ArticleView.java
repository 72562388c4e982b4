/*
 * Shows one article as a full-screen list. The title sits in a header row, the body is a ListView
 * of ContentItem rows, and a centered progress bar covers it while loading. bind() starts a
 * LoadContentTask that fills items off the UI thread with parseSpans() and then asks uiHandler to
 * refresh ContentAdapter. That adapter reads items, textSize, stopped and imageLoader straight
 * from this view. Changes in the "font" preferences update textSize and trigger a refresh one
 * second after the last change. release() sets stopped and drops items; the task, the adapter and
 * the image listener check these before doing more work.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltaren.prettymagazine.app.Notifier;
import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.model.ContentItem;
import com.daltaren.prettymagazine.util.AsyncLoadTask;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.IndexedImageSpan;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.TextUtil;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;

public class ArticleView extends RelativeLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * ContentAdapter inflates a fresh row instead of recycling when a convertView's id equals this
	 * value.
	 */
	final int viewTagId = 0x038AF5E8;
	
	Article article;
	TextView titleView;
	ListView listView;
	ProgressBar progressBar;
	ContentAdapter adapter;
	/**
	 * ContentItem list shared with ContentAdapter. LoadContentTask replaces it on each load, and
	 * after release() it is null, where getCount() reports 0.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Set by release() and cleared by bind(). LoadContentTask, ContentAdapter.getView and
	 * ImageLoadListener.onProgress stop their work while it is true.
	 */
	boolean stopped = false;
	ImageLoader imageLoader;
	float[] displayMode;
	Notifier notifier;
	/**
	 * Outside handler passed to bind(). ScrollListener sends it message 888 when scrolling is no
	 * longer a fling.
	 */
	Handler handler;
	
	/**
	 * Row text size in sp, read from "size_sp" with a default of 18 and applied to every text row
	 * in getView.
	 */
	float textSize;

	/**
	 * Message codes that MessageCallback handles.
	 */
	final int MSG_NOTIFY = 8;
	/**
	 * Removed and re-sent with a one-second delay on each preference change, so a burst of changes
	 * gives a single refresh.
	 */
	final int MSG_REFRESH_DELAY = 88;
	Handler uiHandler = new Handler(new MessageCallback(this));		// used for internal handler messages

    private SharedPreferences prefs;
	public MessageViewPager viewPager;

	public ArticleView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Splits the text at each IndexedImageSpan into normalized text items (type 0) and one item
	 * per span. Only pictures (type 1) get a running order, as the gallery counts pictures only:
	 * "A[img]B[img]" gives A, image 0, B, image 1.
	 */
	ArrayList parseSpans(Spanned spanned) {
		ArrayList spanList = new ArrayList();
		
		int textEndIndex, imageIndex = 0, spanStart = 0, length = spanned.length();
		Object[] spans = spanned.getSpans(0, length, IndexedImageSpan.class);
		for (Object span : spans) {
			textEndIndex = spanned.getSpanStart(span);
			CharSequence text = spanned.subSequence(spanStart, textEndIndex);
			if (text != null && text.length() > 0) {
				spanList.add(new ContentItem(0, TextUtil.normalize(text.toString())));
			}
			
			IndexedImageSpan imageSpan = (IndexedImageSpan) span;
			ContentItem imageItem = new ContentItem(imageSpan.index, imageSpan.getSource());
			if (imageItem.type == 1) {
				imageItem.order = imageIndex;
				imageIndex++;
			}
			spanList.add(imageItem);
			spanStart = textEndIndex;
		}
		if (spanStart < length) {
			CharSequence text = spanned.subSequence(spanStart, length);
			if (text != null && text.length() > 0) {
				spanList.add(new ContentItem(0, TextUtil.normalize(text.toString())));
			}
		}
		
		return spanList;
	}
	
	/**
	 * Sets stopped before clearing, so a running load task or image download sees it and stops.
	 * items stays null until a later bind() starts a task that replaces it.
	 */
	public void release() {
		stopped = true;
		if (items != null) {
			items.clear();
		}
		items = null;
	}
	
	void init(Context context) {
		displayMode = MagazineUtils.getDisplayMode(context);
		imageLoader = ImageLoader.getInstance(context);
		
		// This view is registered as a listener on the "font" file, and textSize starts at the
		// stored size or 18.
		prefs = context.getSharedPreferences("font", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		textSize = prefs.getFloat("size_sp", 18);
		
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		listView = new ListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The title row is a list header, so it scrolls with the content rather than staying
		// fixed.
		View titleLayout = View.inflate(getContext(), R.layout.content_title, null);
		titleView = (TextView) titleLayout.findViewById(R.id.tv_title);
		listView.addHeaderView(titleLayout);
		
		LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		int margin = MagazineUtils.dpToPx(context, 6);
		// A 6 dp margin on the left, top and right and none at the bottom, so the list reaches the
		// bottom edge.
		listParams.setMargins(margin, margin, margin, 0);
		listView.setLayoutParams(listParams);
		listView.setBackgroundColor(0xFFFFFF);
		listView.setDivider(new ColorDrawable(0xFFFFFF));
		adapter = new ContentAdapter(this, context);
		listView.setAdapter(adapter);
		
		progressBar = new ProgressBar(context);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(CENTER_IN_PARENT, TRUE);
		progressBar.setLayoutParams(progressParams);
		
		// The progress bar is added after the list, so it is drawn above it.
		addView(listView);
		addView(progressBar);
		
		setBackgroundColor(0xFFFFFF);
		
		listView.setOnScrollListener(new ScrollListener(this));
	}

	/**
	 * notifier and handler are stored and stopped is cleared even for a null article. A null
	 * article then returns without loading and keeps any earlier article and items.
	 */
	public void bind(Article article, Notifier notifier, Handler handler) {
		this.notifier = notifier;
		this.handler = handler;
		stopped = false;
		
        if (article == null) {
            return;
        }
        
        this.article = article;
        titleView.setText(article.title);
        
        (new LoadContentTask(this, getContext())).executeOnExecutor(AsyncLoadTask.executor, new Void[0]);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Reads the float under whichever key changed, defaulting to 18.
		textSize = sharedPreferences.getFloat(key, 18);
		
		// delay refreshing if is being changed frequently
		uiHandler.removeMessages(MSG_REFRESH_DELAY);
		// Example: changes at 0 s and 0.4 s cancel the first message, so one refresh runs at 1.4
		// s.
		uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_DELAY, 1000);
	}

}
