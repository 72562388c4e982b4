package com.a.activity;

import android.view.View;
import android.widget.AdapterView;

import com.a.download.ViewHolder;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final RalteTiaDialog dialog;

    ListItemClickListener(RalteTiaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Relies on DownloadAdapter storing a ViewHolder as each row's tag.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        //点击整个列表条目同按下、下载按钮效果相同
        Object tag = view.getTag();
        // A row without a tag ignores the click.
        if (tag != null) {
            ((ViewHolder) tag).button.performClick();
        }
    }
}
