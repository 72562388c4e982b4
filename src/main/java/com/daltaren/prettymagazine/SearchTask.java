package com.daltaren.prettymagazine;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daltaren.prettymagazine.app.ActivityStack;
import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;

/**
 * Scans every article row on a background thread, then fills and refreshes the list on the UI
 * thread.
 */
@SuppressWarnings("rawtypes")
class SearchTask extends AsyncTask<String, Integer, Void> {

	ProgressDialog progressDialog;
	final SearchActivity activity;
	ArrayList foundByTitle = new ArrayList();
	ArrayList foundByContent = new ArrayList();

	SearchTask(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@SuppressWarnings("unchecked")
	protected Void search(String... keywords) {
		String keyword = keywords[0];
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(
					ArticleColumns.contentUri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Article article = new Article(cursor);
					// Case-sensitive substring match. A title match takes precedence, so an
					// article is listed once even if both fields match.
					if (article.title != null
							&& article.title.contains(keyword)) {
						foundByTitle.add(article);
					} else if (article.content != null
							&& article.content.contains(keyword)) {
						foundByContent.add(article);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closed after the loop, including when reading a row threw.
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(activity);
		// Not cancelable, so the dialog stays until showResults closes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait));
		progressDialog.show();

		activity.searching = true;
	}

	/**
	 * Toggles between the placeholder and the list, hides the keyboard,
	 * closes the dialog and allows the next search.
	 */
	protected void showResults(Void result) {
		super.onPostExecute(result);
		// The list's data changes only here, on the UI thread that reads it.
		// Clears the list ContentActivity may still hold from a previous search.
		if (ActivityStack.articles != null) {
			ActivityStack.articles.clear();
		}
		activity.results.clear();
		// Title matches are listed before content matches
		if (foundByTitle.size() > 0) {
			activity.results.addAll(foundByTitle);
			foundByTitle.clear();
		}
		if (foundByContent.size() > 0) {
			activity.results.addAll(foundByContent);
			foundByContent.clear();
		}
		if (activity.results != null && activity.results.size() > 0) {
			activity.findViewById(R.id.iv_nothing).setVisibility(View.GONE);
			activity.findViewById(R.id.listView).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.iv_nothing).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.listView).setVisibility(View.GONE);
		}

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				activity.keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}

		((SearchAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
		activity.searching = false;
	}

	@Override
	protected Void doInBackground(String... params) {
		return search(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}
}
