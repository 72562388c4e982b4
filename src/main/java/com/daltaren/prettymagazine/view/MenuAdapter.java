/*
 * Supplies the rows of a MenuPopupWindow's list from the owner's items table, where each row gives
 * a title string resource and an icon drawable resource. getView reuses a recycled row through the
 * MenuItemHolder stored in its tag, and creates and binds a holder only for a new view.
 */
package com.daltaren.prettymagazine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zzapp.lengxiaohua.R;

class MenuAdapter extends BaseAdapter {
	final MenuPopupWindow owner;
	LayoutInflater inflater;

	MenuAdapter(MenuPopupWindow owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	public int getCount() {
		return owner.items.length;
	}

	public Object getItem(int position) {
		return owner.items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popupwindow_item, null);
			MenuItemHolder holder = new MenuItemHolder(owner);
			holder.bind(convertView);
		}
		// A new view has its tag set by bind just above, so this cast works for both new and
		// recycled rows.
		MenuItemHolder itemHolder = (MenuItemHolder) convertView.getTag();
		Object item[] = owner.items[position];
		// item[0] is a boxed int resource id; toString then parseInt turns it back into an int, so
		// setText loads the string resource instead of showing the number.
		itemHolder.title.setText(Integer.parseInt(item[0].toString()));
		itemHolder.icon.setImageResource(Integer.parseInt(item[1].toString()));
		return convertView;
	}
}
