/*
 * Builds one fixed-height list row in code rather than XML: an icon on the left, a weighted column
 * of three single-line texts, and on the right a download button with a caption under it. Each
 * child that outside code must fill gets an id from Resource, so an adapter can find it with
 * findViewById and set text and images. This class sets only placeholder images from assets.
 */
package com.raltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.res.Resource;

import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.InputStream;

public class AppItemView extends LinearLayout {

    public AppItemView(Context c) {
        super(c);
        buildLayout(c);
    }

    private void buildLayout(Context c) {
        // AbsListView.LayoutParams lets the row be placed directly in a list view. The height is
        // 66.67dp.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, MagazineUtils.dpToPx(c, 66.67f)));

        setOrientation(LinearLayout.HORIZONTAL);
        // With 6dp of padding above and below, about 54.67dp of the 66.67dp row is left for
        // content, which leaves room for the 48dp icon.
        int dp6 = MagazineUtils.dpToPx(c, 6);
        setPadding(0, dp6, 0, dp6);
        ImageView icon = new ImageView(c);
        icon.setId(Resource.itemIconId);
        int w = MagazineUtils.dpToPx(c, 48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        params.leftMargin = MagazineUtils.dpToPx(c, 6.67f);
        icon.setLayoutParams(params);
        // If the placeholder asset is missing or can't be decoded, the error is only logged, the
        // icon stays empty and the row is still built.
        try {
            icon.setImageBitmap(BitmapDecoder.decode(c.getAssets()
                    .open("res/common_downloading.png")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(icon);

        LinearLayout layout = new LinearLayout(c);
        // Zero width with weight 1 makes this column take all the width left over after the icon
        // and the download column.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        params1.rightMargin = params1.leftMargin = MagazineUtils.dpToPx(c, 13.33f);
        layout.setLayoutParams(params1);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(c);
        name.setId(Resource.itemNameId);
        // Each text gets zero height and weight 1, so the name, points and info lines split the
        // column height into equal thirds.
        name.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        name.setSingleLine(true);
        name.setTextColor(0xFF242424);
        name.setTextSize(16);

        layout.addView(name);

        TextView point = new TextView(c);
        point.setId(Resource.itemPointsId);
        point.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        point.setSingleLine(true);
        point.setTextColor(0xffa3a3a3);
        point.setTextSize(11);
        layout.addView(point);

        TextView info = new TextView(c);
        info.setId(Resource.itemInfoId);
        info.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        info.setSingleLine(true);
        info.setTextColor(0xffff8800);
        info.setTextSize(11);

        layout.addView(info);

        addView(layout);

        LinearLayout downloadLayout = new LinearLayout(c);

        downloadLayout.setOrientation(LinearLayout.VERTICAL);
        // The column is as wide as its widest child. Both children are 53.3dp wide, so the column
        // is 53.3dp plus its 9.3dp right margin.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params5.rightMargin = MagazineUtils.dpToPx(c, 9.3f);
        downloadLayout.setLayoutParams(params5);
        downloadLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView downloadTip = new TextView(c);
        downloadTip.setId(Resource.itemDownloadId);
        downloadTip.setLayoutParams(new LinearLayout.LayoutParams(MagazineUtils
                .dpToPx(c, 53.3F), MagazineUtils.dpToPx(c, 30)));
        downloadTip.setSingleLine(true);
        downloadTip.setTextColor(Color.WHITE);
        downloadTip.setTextSize(14);
        downloadTip.setGravity(Gravity.CENTER);

        try {
            // The image is the button's background, and the text set later by outside code is
            // drawn centered on top of it.
            InputStream in = c.getAssets().open("res/common_apk_wall_item_download_before.png");
            downloadTip.setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadLayout.addView(downloadTip);


        TextView downloadInfo = new TextView(c);
        downloadInfo.setId(Resource.itemDownloadInfoId);

        // The caption is as wide as the button, 53.3dp, so its centered text lines up under the
        // button 5dp below.
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(MagazineUtils
                .dpToPx(c, 53.3F), LayoutParams.WRAP_CONTENT);
        params6.topMargin = MagazineUtils.dpToPx(c, 5);
        downloadInfo.setLayoutParams(params6);
        downloadInfo.setGravity(Gravity.CENTER);
        downloadInfo.setSingleLine(true);
        downloadInfo.setTextColor(0xff4d4d4d);
        downloadInfo.setTextSize(10);
        downloadLayout.addView(downloadInfo);

        addView(downloadLayout);
    }


}
