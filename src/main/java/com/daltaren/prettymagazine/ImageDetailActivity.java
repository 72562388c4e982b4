/*
 * Shows a swipeable pager of the images found in a list of content items passed in the intent,
 * with arrows and a button that saves the current image to a file. createContentView keeps only
 * non-null items of type 1 and pairs each with a new AsyncTouchImageView, so views and items share
 * indices. Both lists are then handed to ImagePagerAdapter. position tracks the shown page for
 * updateArrows and is set here on arrow taps.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.model.ContentItem;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.view.AsyncTouchImageView;
import com.daltaren.prettymagazine.view.MyViewPager;
import com.zzapp.lengxiaohua.R;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailActivity extends MyActivity implements OnClickListener {

	/**
	 * views.get(i) displays items.get(i); both lists are filled together, in the same loop.
	 */
	ArrayList<AsyncTouchImageView> views;
	ArrayList<ContentItem> items;
	int position;
	private View leftArrow;
	private View rightArrow;
	private MyViewPager pager;

	final void updateArrows() {
		if (position > 0)
			leftArrow.setVisibility(View.VISIBLE);
		else
			leftArrow.setVisibility(View.GONE);
		if (position < items.size() - 1)
			rightArrow.setVisibility(View.VISIBLE);
		else
			rightArrow.setVisibility(View.GONE);
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		View contentView = View.inflate(this, R.layout.image_detail_layout, null);
		this.setContentView(contentView);

		this.findViewById(R.id.btn_back).setOnClickListener(this);
		this.findViewById(R.id.btn_center).setOnClickListener(this);
		leftArrow = this.findViewById(R.id.btn_left);
		leftArrow.setOnClickListener(this);
		rightArrow = this.findViewById(R.id.btn_right);
		rightArrow.setOnClickListener(this);

		pager = (MyViewPager) this.findViewById(R.id.pager);
		pager.setOffscreenPageLimit(1);
		pager.setPageMargin(8);
		pager.setOnPageChangeListener(new ImagePageChangeListener(this));

		Intent intent = this.getIntent();
		ArrayList list = intent.getParcelableArrayListExtra("list");
		// "pos" is applied to the filtered list, so it names the same image as in the original
		// list only when no earlier items were dropped.
		position = intent.getIntExtra("pos", 0);
		views = new ArrayList();
		items = new ArrayList();
		if (list != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				ContentItem item = (ContentItem) list.get(i);
				if (item != null && item.type == 1) {
					AsyncTouchImageView view = new AsyncTouchImageView(this);
					views.add(view);
					items.add(item);
				}
			}
		}
		pager.setAdapter(new ImagePagerAdapter(this));
		// The pager moves to position with animation, and the arrows are then set from that same
		// position.
		pager.setCurrentItem(position, true);
		updateArrows();
		return contentView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_left:
			// Arrow taps update position themselves; a target out of range leaves both position
			// and the page unchanged.
			int previous = pager.getCurrentItem() - 1;
			if (previous > -1) {
				position = previous;
				pager.setCurrentItem(previous, true);
			}
			break;
		case R.id.btn_right:
			int next = pager.getCurrentItem() + 1;
			if (next < items.size()) {
				position = next;
				pager.setCurrentItem(next, true);
			}
			break;
		case R.id.btn_center:
			// Saving first checks the named target file. If it is absent, the cached download is
			// moved there by rename, with a copy as fallback, and a toast reports the target path
			// on success or failure.
			ContentItem item = items.get(pager.getCurrentItem());
			String url = item.url;
			File file = MagazineUtils.getCacheFileByName(this, url);
			if (file.exists()) {
				Toast.makeText(this, R.string.the_pic_exist, Toast.LENGTH_SHORT).show();
			} else {
				File cached = MagazineUtils.getCachedFile(this, url);
				if (cached.exists()) {
					if (cached.renameTo(file)) {
						Toast.makeText(this, this.getString(R.string.save_pic_success, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
					} else if (MagazineUtils.copyFile(cached, file)) {
						Toast.makeText(this, this.getString(R.string.save_pic_success, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, this.getString(R.string.save_pic_fail, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, this.getString(R.string.save_pic_fail, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
