package com.a.download;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views so a recycled row skips the findViewById lookups.
 */
public class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView button;
    public TextView description;
    public TextView points;
    final DownloadAdapter adapter;

    public ViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
