/*
 * Loads categories and articles off the UI thread for the splash screen, keeps only the categories
 * that have articles plus the one with id "-3", and then opens MainActivity. Once loaded, the list
 * is stored on the activity. The launch waits until at least one second has passed since loading
 * began.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;
import android.os.AsyncTask;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.model.Category;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
class SplashLoadTask extends AsyncTask<Void, Integer, ArrayList> {

	final SplashActivity activity;

	SplashLoadTask(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@SuppressWarnings("unchecked")
	protected ArrayList loadCategories(Void... params) {
		// The start time is stored on the activity, so the post-execute step can measure how long
		// loading took.
		activity.startTime = System.currentTimeMillis();

		ArrayList<Category> categoryList = MagazineUtils
				.getAllCategories(activity);
		ArrayList<Article> articleList = MagazineUtils
				.getAllArticles(activity);

		// Only the keys matter: the set of categoryId values across all articles.
		HashMap articleMap = new HashMap();
		int count = articleList.size();
		for (int i = 0; i < count; i++) {
			// Each article's categoryId goes into the map once; duplicate ids collapse into a
			// single key.
			articleMap.put(articleList.get(i).categoryId, null);
		}

		// Drop categories without articles, except the special "-3" one
		count = categoryList.size();
		for (int i = 0; i < count; i++) {
			if (articleMap.containsKey(categoryList.get(i).categoryId)
					|| categoryList.get(i).categoryId.equals("-3")) {
				continue;
			}

			// After a removal the next item moves into slot i, so i is stepped back and the count
			// is refreshed; for example, removing index 2 of 5 checks the new index 2 of 4 next.
			categoryList.remove(i);
			i--;
			count = categoryList.size();
		}

		return categoryList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	protected void onCategoriesLoaded(ArrayList result) {
		super.onPostExecute(result);
		activity.categories = result;
		long loadCost = System.currentTimeMillis() - activity.startTime;
		// A load of 1000 ms or more launches at once; one taking 300 ms is delayed by 700 ms, so
		// the splash always stays up for at least a second.
		if (loadCost >= 1000) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putParcelableArrayListExtra("categories", activity.categories);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.handler.postDelayed(new SplashLaunchRunnable(this),
					Math.abs(1000 - loadCost));
		}
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadCategories(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		onCategoriesLoaded(result);
	}
}
