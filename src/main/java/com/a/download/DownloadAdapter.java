package com.a.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ads.res.Resource;
import com.a.data.AdItem;
import com.raltetia.view.AppItemView;
import lib.image.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * List adapter for ad items. Each row shows one item and a single button whose background and
 * label follow the item's download state.
 */
public class DownloadAdapter extends BaseAdapter{
    private ListView listView;
    private ArrayList items;
    Context context;
    boolean wifiOnly;

    public DownloadAdapter(Context context, ListView listView, ArrayList items, boolean wifiOnly) {
        this.context = context;
        this.listView = listView;
        this.items = items;
        this.wifiOnly = wifiOnly;
    }

    

    /**
     * Maps state to a button asset and label. 0 and unknown values show download, 1 shows
     * downloading with a percent, 2 continue, 3 install and 4 run.
     */
    private void updateButton(AdItem info, TextView tv, TextView desc) {
        String text = "";
        String p = "";
        String normalButton = "res/common_apk_wall_item_download_before.png";
        switch (info.state) {
            case 0:
                text = "";
                p = normalButton;
                break;
            case 1:
                // A zero total size shows 0%. Example: 512 of 2048 bytes gives 512*100/2048 = 25,
                // shown as "25%". Multiplying first keeps the integer division from giving 0.
                long percent = info.totalSize == 0 ? 0 : info.downloadedSize * 100 / info.totalSize;
                text = String.valueOf((int) percent) + "%";
                p = "res/common_apk_wall_item_downloading_before.png";
                break;
            case 2:
                text = "";
                p = "res/common_apk_wall_item_continue_before.png";
                break;
            case 3:
                text = "";
                p = "res/common_apk_wall_item_install_before.png";
                break;
            case 4:
                text = "";
                p = "res/common_apk_wall_item_run_before.png";
                // getView sets the description before calling this method, so clearing it here for
                // state 4 stays in effect.
                desc.setText("");
                break;
            default:
                text = "";
                p = normalButton;
                break;
        }
        try {
            // If the asset fails to load, the error is only logged and the button keeps its
            // previous background.
            InputStream in = context.getAssets().open(p);
            tv.setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        tv.setText(text);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int pos) {

        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdItem info = (AdItem)getItem(position);
        ViewHolder holder;

        // Rows are recycled. The holder is built once per new view and stored as its tag, which
        // ListItemClickListener also reads.
        if (convertView == null) {
            convertView = new AppItemView(context);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(Resource.itemIconId);
            holder.title = (TextView) convertView.findViewById(Resource.itemNameId);
            holder.subtitle = (TextView) convertView.findViewById(Resource.itemPointsId);
            holder.points = (TextView) convertView.findViewById(Resource.itemInfoId);
            holder.description = (TextView) convertView.findViewById(Resource.itemDownloadInfoId);
            holder.button = (TextView) convertView.findViewById(Resource.itemDownloadId);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.load(info.imageUrl, holder.icon, listView);

        holder.title.setText(info.title);
        holder.subtitle.setText(info.subtitle);
        // The daily run reward is a fifth of the coins, at least 1: 12 coins gives 2, and 3 coins
        // gives 1. DownloadClickListener passes the same amount when rewarding.
        holder.points.setText("下载试用+" + info.coins + "积分 " +
                "每日运行+" + (info.coins/5 < 1 ? 1: info.coins/5) + "积分");
        holder.description.setText(info.description);
        updateButton(info, holder.button, holder.description);
        // A new listener is set on every bind so a recycled button acts on the item it now shows.
        holder.button.setOnClickListener(new DownloadClickListener(this, info));
        return convertView;
    }

}
