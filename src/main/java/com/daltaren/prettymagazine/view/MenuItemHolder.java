/*
 * Caches the icon and title views of one menu row, so the adapter finds them through the row's tag
 * instead of looking them up on every bind.
 */
package com.daltaren.prettymagazine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zzapp.lengxiaohua.R;

class MenuItemHolder
{
  final MenuPopupWindow owner;
  ImageView icon;
  TextView title;

  MenuItemHolder(MenuPopupWindow owner)
  {
    this.owner = owner;
  }

  void bind(View view)
  {
    this.icon = ((ImageView) view.findViewById(R.id.iv));
    this.title = ((TextView) view.findViewById(R.id.tv));
    // MenuAdapter.getView reads this holder back through the tag.
    view.setTag(this);
  }
}
