/*
 * Shows articles one per page in a swiping pager, with arrow buttons, a slide-in operation panel,
 * a day/night toggle, sharing and bookmarking. createContentView picks the data source from the
 * intent and installs ContentPagerAdapter. It then either posts ScrollToCurrentPage and
 * CheckFirstPage or, when only an article number is known, resets position to 0 and starts
 * LoadArticleTask. position, the cursor and the article list are shared with those helper classes
 * and the page listener, and finish reports the pager's current item back with result code 8.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltaren.prettymagazine.app.ActivityStack;
import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.model.Category;
import com.daltaren.prettymagazine.model.HistoryEntry;
import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.UsageStats;
import com.daltaren.prettymagazine.view.ArticleView;
import com.daltaren.prettymagazine.view.BottomImageButton;
import com.daltaren.prettymagazine.view.MessageViewPager;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;

/**
 * Pages through articles from one of two sources. With the "search" extra it uses
 * ActivityStack.articles. Otherwise it uses a cursor over the articles table, optionally
 * filtered by category. currentArticle and itemCount prefer the list when it is set.
 */
public class ContentActivity extends MyActivity implements OnClickListener {

	/**
	 * Set only in search mode; when non-null it takes precedence over the cursor in currentArticle
	 * and itemCount.
	 */
	private ArrayList<Article> articles;
	MessageViewPager viewPager;
	ProgressBar progressBar;
	private BottomImageButton modeButton;
	View leftArrow;
	View rightArrow;
	/**
	 * Owned by this activity and closed in onDestroy; stays null in search mode.
	 */
	private Cursor cursor;
	private String categoryId;
	String articleNo;
	/**
	 * Index of the page in focus, read by updateArrows and by the cursor branch of currentArticle.
	 * It is -1 when the intent gave neither "pos" nor an article number.
	 */
	int position;
	TranslateAnimation slideInAnimation, slideOutAnimation;

	boolean pagingForward = false;
	OnPageChangeListener pageChangeListener = new ContentPageChangeListener(this);

	Handler handler = new Handler(new ContentMessageHandler(this));

	/**
	 * Both runnables go onto the pager's message queue, so they run after the current layout pass
	 * and in the order posted: the scroll first, then the first-page check.
	 */
	final void postPageLoad() {
		viewPager.post(new ScrollToCurrentPage(this));
		viewPager.post(new CheckFirstPage(this));
	}

	/**
	 * Releases the pages two steps away on either side of pos, outside the one-page offscreen
	 * limit; for pos 5, pages 3 and 7 are released. Pages are looked up with findViewById using
	 * the page index as the id. Any failure in the cast or the release is printed and ignored.
	 */
	protected void releaseDistantPages(int pos) {
		int last = pos - 2;
		if (last > -1) {
			View view = viewPager.findViewById(last);
			if (view != null) {
				try {
					((ArticleView) view).release();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		int next = pos + 2;
		// Bounded by itemCount so no lookup is made past the last page.
		if (next < itemCount()) {
			View view = viewPager.findViewById(next);
			if (view != null) {
				try {
					((ArticleView) view).release();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		View contentView = View.inflate(this, R.layout.content_layout, null);
		this.setContentView(contentView);

		progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
		viewPager = (MessageViewPager) this.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(8);
		viewPager.setOnPageChangeListener(pageChangeListener);
		this.findViewById(R.id.btn_expand).setOnClickListener(this);
		this.findViewById(R.id.btn_unexpand).setOnClickListener(this);
		this.findViewById(R.id.btn_back).setOnClickListener(this);
		this.findViewById(R.id.btn_preference).setOnClickListener(this);
		this.findViewById(R.id.btn_share).setOnClickListener(this);
		this.findViewById(R.id.btn_collect).setOnClickListener(this);
		this.findViewById(R.id.btn_mode).setOnClickListener(this);
		leftArrow = this.findViewById(R.id.btn_left);
		leftArrow.setOnClickListener(this);
		rightArrow = this.findViewById(R.id.btn_right);
		rightArrow.setOnClickListener(this);

		//slide animations for the operation panel
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// The slide-in starts one panel width to the left (-1.0 relative to itself) and ends in
		// place; the slide-out is its reverse. Both move only along x and last 300 ms.
		slideInAnimation.setDuration(300);
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnimation.setDuration(300);

		Intent intent = this.getIntent();
		// Search mode reads the shared ActivityStack.articles list, defaults "pos" to 0 and takes
		// the title straight from the intent.
		if (intent.hasExtra("search")) {
			articles = ActivityStack.articles;
			position = intent.getIntExtra("pos", 0);
			this.viewPager.setAdapter(new ContentPagerAdapter(this));
			TextView textView = (TextView) findViewById(R.id.tv_title);
			textView.setText(intent.getStringExtra("title"));
			postPageLoad();
		} else {
			categoryId = intent.getStringExtra("categoryId");
			// -1 marks that no position was given.
			position = intent.getIntExtra("pos", -1);
			articleNo = intent.getStringExtra("no");
			Category category = MagazineUtils.getCategoryById(this, categoryId);
			if (category != null) {
				TextView textView = (TextView) this.findViewById(R.id.tv_title);
				textView.setText(category.name);
			}
			String selection = null;
			String[] selectionArgs = null;
			// A null category or "-3" skips the filter, so every article is queried; any other id
			// restricts rows by the tid column.
			if (categoryId != null && !categoryId.equals("-3")) {
				selection = ArticleColumns.tidColumn + "=?";
				selectionArgs = new String[]{categoryId};
			}
			// Sorted by article number descending, so page 0 holds the highest number.
			cursor = getContentResolver().query(
					ArticleColumns.contentUri,
					null,
					selection,
					selectionArgs,
					ArticleColumns.noColumn + " desc");
			this.viewPager.setAdapter(new ContentPagerAdapter(this));
			progressBar.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			// With a number but no position, the pager starts at 0 and LoadArticleTask receives
			// the category id and number to find the article; otherwise the given position is
			// scrolled to directly.
			if (position == -1 && articleNo != null) {
				position = 0;
				new LoadArticleTask(this).execute(new String[]{categoryId, articleNo});
			} else {
				postPageLoad();
			}
		}
		modeButton = (BottomImageButton) this.findViewById(R.id.btn_mode);
		// Mode 1, also the default, means day, so the button offers the night icon; any other mode
		// shows the daytime icon.
		if (themePrefs.getInt("mode", 1) == 1) {
			modeButton.setNormalImageResource(R.drawable.night);
			modeButton.setPressedImageResource(R.drawable.night_click);
		} else {
			modeButton.setNormalImageResource(R.drawable.daytime);
			modeButton.setPressedImageResource(R.drawable.daytime_click);
		}
		this.viewPager.setHandler(handler);
		// If the bottom panel was left unfolded, it is shown without animation and the expand
		// button is hidden.
		boolean unfolded = MagazineUtils.isBottomUnfolded(this);
		if (unfolded) {
			this.findViewById(R.id.btn_expand).setVisibility(View.GONE);
			View view = findViewById(R.id.operation);
			view.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	private void showOperation() {
		findViewById(R.id.btn_expand).setVisibility(View.GONE);
		View view = this.findViewById(R.id.operation);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slideInAnimation);
	}

	private void hideOperation() {
		View view = findViewById(R.id.operation);
		view.setVisibility(View.GONE);
		view.startAnimation(slideOutAnimation);
		findViewById(R.id.btn_expand).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("pos", viewPager.getCurrentItem());
		this.setResult(8, data);
		super.finish();
	}

	final void updateArrows() {
		// Uses the stored position, not the pager's current item. With 10 items, position 0 hides
		// only the left arrow, 9 hides only the right one, and a single item hides both.
		if (position > 0)
			leftArrow.setVisibility(View.VISIBLE);
		else
			leftArrow.setVisibility(View.GONE);
		int count = itemCount();
		if (position < count - 1)
			rightArrow.setVisibility(View.VISIBLE);
		else
			rightArrow.setVisibility(View.GONE);
	}

	/**
	 * List mode indexes by the pager's current item and cursor mode by position, so the two agree
	 * only while position tracks the pager. The cursor branch moves the shared cursor and builds a
	 * new Article from that row.
	 */
	final Article currentArticle() {
		Article article = null;
		if (articles != null) {
			article = articles.get(viewPager.getCurrentItem());
		} else if (cursor != null) {
			cursor.moveToPosition(position);
			article = new Article(cursor);
		}
		return article;
	}

	/**
	 * Returns 0 when neither source is set.
	 */
	final int itemCount() {
		int count = 0;
		if (articles != null)
			count = articles.size();
		else if (cursor != null)
			count = cursor.getCount();
		return count;
	}

	@Override
	public void onClick(View view) {
		Intent i = null;
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_mode:
			// Toggles the stored mode between 1 and 2 with a synchronous commit, then swaps the
			// icon to offer the other mode.
			if (themePrefs.getInt("mode", 1) == 1) {
				themePrefs.edit().putInt("mode", 2).commit();
				modeButton.setNormalImageResource(R.drawable.daytime);
				modeButton.setPressedImageResource(R.drawable.daytime_click);
			} else {
				themePrefs.edit().putInt("mode", 1).commit();
				modeButton.setNormalImageResource(R.drawable.night);
				modeButton.setPressedImageResource(R.drawable.night_click);
			}
			break;
		case R.id.btn_share:
			Article article = currentArticle();
			if (article != null) {
				String text = getString(R.string.share_content, article.title,
						getString(R.string.magazine_name), getString(R.string.share_url));
				MagazineUtils.shareText(this, text);
			}
			break;
		case R.id.btn_preference:
			i = new Intent(this, PreferenceActivity.class);
			this.startActivity(i);
			break;
		case R.id.btn_collect:
			article = currentArticle();
			if (article != null) {
				// Duplicates are detected by article no only.
				boolean isExist = MagazineUtils.isArticleSaved(this, article.articleNo);
				if (isExist) {
					Toast.makeText(this, R.string.bookmark_exist, Toast.LENGTH_SHORT).show();
				} else {
					// Usage event 1 is recorded before the insert, whether or not the insert
					// succeeds.
					UsageStats.record(this, 1);
					Uri uri = getContentResolver().insert(BookmarkColumns.contentUri, new HistoryEntry(article.articleNo, article.categoryId, article.title).toContentValues());
					// A null Uri from the provider counts as failure.
					if (uri != null)
						Toast.makeText(this, R.string.add_bookmark_success, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(this, R.string.add_bookmark_fail, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_left:
			// Bounded by 0 here and by itemCount below, so a tap at either end does nothing.
			int previous = viewPager.getCurrentItem() - 1;
			if (previous > -1) {
				viewPager.setCurrentItem(previous, true);
			}

			break;
		case R.id.btn_right:
			int next = viewPager.getCurrentItem() + 1;
			if (next < itemCount()) {
				viewPager.setCurrentItem(next, true);
			}
			break;
		case R.id.btn_expand:
			showOperation();
			break;
		case R.id.btn_unexpand:
			hideOperation();
			break;
		default:
			break;
		}
	}

}
