/*
 * Loads an article's body on AsyncLoadTask.executor and turns it into ArticleView items. The
 * constructor and onPreExecute show the progress bar and hide the list. loadContent runs in the
 * background: it starts a new empty items list, takes stored HTML from an inserted article or else
 * marks the article inserted and writes it back, then parses the HTML with SpanTagHandler and
 * splits it with parseSpans. showContent then swaps the progress bar for the list and sends
 * MSG_NOTIFY so the adapter refreshes. stopped is checked between the steps, so release() cuts the
 * work short.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.util.AsyncLoadTask;
import com.daltaren.prettymagazine.util.HtmlParser;

import java.util.ArrayList;

class LoadContentTask extends AsyncLoadTask {

    Context context;
    final ArticleView articleView;
    
    LoadContentTask(ArticleView articleView, Context context) {
        super();
        this.articleView = articleView;
        this.context = context;
        // Runs on the creating thread, so the loading state shows before the task is executed.
        articleView.progressBar.setVisibility(View.VISIBLE);
        articleView.listView.setVisibility(View.GONE);
    }

    protected Void loadContent(Void... params) {
        if (articleView.stopped) {
            return null;
        }
        
        // items is replaced rather than cleared, so the adapter reads a new empty list while
        // parsing runs.
        articleView.items = new ArrayList();
        String content = null;
        
        // Only an inserted article uses its stored content. Otherwise content is cleared,
        // inserted is set, the row is updated by articleNo, and no items are parsed.
        if (articleView.article.inserted) {
            content = articleView.article.content;
        } else {
            articleView.article.content = null;
            articleView.article.inserted = true;
            context.getContentResolver().update(ArticleColumns.contentUri, articleView.article.toContentValues(), ArticleColumns.noColumn + "=?", new String[]{articleView.article.articleNo});
        }
        
        if (content == null || articleView.stopped) {
            return null;
        }
        
        // SpanTagHandler marks img, video and music tags with zero-length spans, and parseSpans
        // then splits the text on them.
        Spanned spanned = HtmlParser.fromHtml(content, new SpanTagHandler(this));
        articleView.items = articleView.parseSpans(spanned);
        
        if (articleView.stopped) {
            return null;
        }
        
        return null;
    }
    
    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		articleView.progressBar.setVisibility(View.VISIBLE);
		articleView.listView.setVisibility(View.GONE);
	}

	@Override
    protected Object doInBackground(Object ... params) {
        return loadContent((Void[]) params);
    }
	
	@Override
	protected void onPostExecute(Object result) {
		showContent((Void) result);
	}
    
    protected void showContent(Void result) {
		// When stopped, the progress bar and list keep their loading state and no refresh is sent.
		super.onPostExecute(result);
		
		if (articleView.stopped) {
			return;
		}
		
		articleView.progressBar.setVisibility(View.GONE);
		articleView.listView.setVisibility(View.VISIBLE);
		// MSG_NOTIFY refreshes the adapter.
		articleView.uiHandler.sendEmptyMessage(articleView.MSG_NOTIFY);
	}
	
}
