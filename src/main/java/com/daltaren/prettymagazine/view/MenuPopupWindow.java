/*
 * Shows a menu one third of the screen wide, with its rows taken from the items table. Tapping a
 * row starts the activity class in that row's third column, or opens the coin dialog if the row
 * has only two entries, and then closes the popup. initView builds the list, the adapter and the
 * window size in the constructor, so showAt can be called right away.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ads.banner.AdHelper;
import com.daltaren.prettymagazine.CollectionActivity;
import com.daltaren.prettymagazine.PreferenceActivity;
import com.daltaren.prettymagazine.SearchActivity;
import com.zzapp.lengxiaohua.R;

public class MenuPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private Context context;

	/**
	 * Each row is {title string resource, icon drawable resource, optional activity class};
	 * MenuAdapter reads the first two entries and onItemClick reads the third.
	 */
	Object[][] items = { { R.string.search, R.drawable.search, SearchActivity.class },
			{ R.string.collection, R.drawable.collection2, CollectionActivity.class },
			{ R.string.preference, R.drawable.set_up, PreferenceActivity.class }, };
	private int width;

	public MenuPopupWindow(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popupwindow_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new MenuAdapter(this, inflater));
		
		setContentView(view);
		// For example, on a display 1080 pixels wide the menu is 360 pixels wide.
		width = context.getResources().getDisplayMetrics().widthPixels / 3;
		this.setWidth(width);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		// Being focusable and outside-touchable lets a tap outside the popup dismiss it.
		this.setFocusable(true);
	}

	public void showAt(View parent, int x, int y) {
		// Subtracting width makes x the popup's right edge, so it opens to the left of the anchor
		// point; with width 360 and x 1000 the left edge is at 640.
		showAtLocation(parent, Gravity.NO_GRAVITY, x - width, y);
	}

	@Override
	public void onItemClick(AdapterView<?> container, View view, int index, long which) {
		// A row with a third entry names an activity to start; a shorter row falls through to the
		// coin dialog.
		if (items[index].length > 2) {
			Intent intent = new Intent(context, (Class<?>)items[index][2]);
			context.startActivity(intent);
		} else {
			AdHelper.showEarnCoinsDialog(context);
		}
		dismiss();
	}
}
