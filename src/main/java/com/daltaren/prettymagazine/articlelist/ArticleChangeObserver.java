package com.daltaren.prettymagazine.articlelist;

import android.database.ContentObserver;
import android.os.Handler;

import com.daltaren.prettymagazine.util.MagazineUtils;

class ArticleChangeObserver extends ContentObserver {

	final ArticleListFragment fragment;
	
	ArticleChangeObserver(ArticleListFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

    @Override
    public void onChange(boolean selfChange) {
       super.onChange(selfChange);
       // Replaces the whole list with a fresh query. If the query returns null, articleCount keeps
       // its old value. The fresh list holds no placeholders, so the old ones are forgotten and new
       // ones inserted.
       if(fragment.categoryId != null) {
		   fragment.articles = MagazineUtils.queryArticles(fragment.getActivity(), fragment.categoryId);
		   if(fragment.articles != null) {
			   fragment.articleCount = fragment.articles.size();
		   }
		   fragment.placeholderViews.clear();
		   fragment.placeholderPosition = -1;
		   fragment.refreshAdSlots();
		   if(fragment.adapter != null) {
			   fragment.adapter.notifyDataSetChanged();
		   }
       }
   }

}
