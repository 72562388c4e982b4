/*
 * Opens ImageDetailActivity when a content picture is tapped. It passes the article's whole items
 * list as a parcelable list and, as the position, the picture order stored in the view's tag.
 */
package com.daltaren.prettymagazine.view;

import android.content.Intent;
import android.view.View;

import com.daltaren.prettymagazine.ImageDetailActivity;

class ImageClickListener implements View.OnClickListener {
	
	final ContentAdapter adapter;
    
    ImageClickListener(ContentAdapter contentAdapter) {
		adapter = contentAdapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag(view.getId());
		Intent intent = new Intent(adapter.context, ImageDetailActivity.class);
		intent.putParcelableArrayListExtra("list", adapter.articleView.items);
		intent.putExtra("pos", position);
		adapter.context.startActivity(intent);
	}

}
