/*
 * Builds the content of a fixed-size prompt dialog in code: a title bar, a message, a centered row
 * of three image buttons, and a points line at the bottom. The message, buttons and points text
 * carry Resource ids so outside code can change the text and attach click handlers. The starting
 * texts are fixed Chinese strings, including a points count of zero. Images come from assets, and
 * a failed load is only logged, leaving that part without an image.
 */
package com.raltetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.res.Resource;

import com.ads.util.AssetDrawableUtil;
import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.IOException;

public class PointsDialogView extends LinearLayout {

    public PointsDialogView(Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context c) {
        // The outer view wraps its content and is transparent, so only the 270.67dp by 234.67dp
        // panel with its asset background is visible.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);

        LinearLayout pLayout = new LinearLayout(c);
        pLayout.setLayoutParams(new
                LinearLayout.LayoutParams(MagazineUtils.dpToPx(c, 270.67F),
                MagazineUtils.dpToPx(c, 234.67F)));
        pLayout.setOrientation(LinearLayout.VERTICAL);
        try {
            // The asset is a ".9.png" nine-patch image and is loaded through AssetDrawableUtil.
            Drawable b = AssetDrawableUtil.loadDrawable(c,
                    "res/common_banner_dialog_bg.9.png");
            pLayout.setBackgroundDrawable(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView title = new TextView(c);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(MagazineUtils
                .dpToPx(c, 270.67F), MagazineUtils.dpToPx(c, 33.33F));
        // The title is as wide as the panel, 270.67dp, so its background spans the whole top edge.
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        title.setText("提示");
        title.setTextSize(17);
        title.setTextColor(Color.WHITE);
        try {
            Drawable b = AssetDrawableUtil.loadDrawable(c,
                    "res/common_banner_dialog_title.9.png");
            title.setBackgroundDrawable(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pLayout.addView(title);

        TextView info = new TextView(c);
        info.setId(Resource.dialogInfoId);
        // Zero height with weight 1 gives the message whatever panel height is left after the
        // 33.33dp title, the button row and the points line. Longer text is therefore cut off
        // instead of making the panel taller.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        infoParams.rightMargin = infoParams.leftMargin = MagazineUtils.dpToPx(c, 18);
        infoParams.topMargin = MagazineUtils.dpToPx(c, 23.33F);
        infoParams.weight = 1;
        info.setLayoutParams(infoParams);
        info.setTextColor(0xff666666);
        info.setTextSize(16);
        info.setText("仅需10积分即可去除广告10天，下载试用免费精品应用获取积分!");
        pLayout.addView(info);

        LinearLayout bottom = new LinearLayout(c);
        bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom.setOrientation(LinearLayout.HORIZONTAL);

        ImageButton remove = new ImageButton(c);
        remove.setId(Resource.dialogRemoveId);
        remove.setBackgroundColor(0xffffff);
        remove.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 按钮高度取自去广告按钮图片的高度
        int h = MagazineUtils.dpToPx(c, 37.33F);
        // If the asset can't be read, removeBitmap stays null and the 37.33dp fallback height is
        // kept, so the button is laid out but shows no image.
        Bitmap removeBitmap=null;
        try {
            removeBitmap = BitmapDecoder
                    .decode(c.getAssets().open("res/common_banner_dialog_remove_before.png"));
            // This height is in raw bitmap pixels and is not converted from dp.
            h = removeBitmap.getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // All three buttons share the height h, already in pixels, so they line up in one row.
        remove.setLayoutParams(new LinearLayout.LayoutParams(MagazineUtils
                .dpToPx(c, 73.33F), h));
        remove.setImageBitmap(removeBitmap);
        bottom.addView(remove);

        // The row's widths add up to 73.33 + 108 + 73.33 = 254.66dp. Centered in the 270.67dp
        // panel, that leaves about 8dp on each side.
        ImageButton changePoints = new ImageButton(c);
        changePoints.setId(Resource.dialogCoinId);
        // Each of the three buttons uses the same zero-alpha white background, so only its bitmap
        // is visible.
        changePoints.setBackgroundColor(0xffffff);
        changePoints.setScaleType(ImageView.ScaleType.CENTER_CROP);
        changePoints
                .setLayoutParams(new LinearLayout.LayoutParams(MagazineUtils.dpToPx(c, 108), h));
        try {
            Bitmap icon = BitmapDecoder.decode(c.getAssets().open(
                    "res/common_banner_dialog_coin_before.png"));
            changePoints.setImageBitmap(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottom.addView(changePoints);

        ImageButton cancel = new ImageButton(c);
        cancel.setId(Resource.dialogCancelId);
        cancel.setBackgroundColor(0xffffff);
        cancel.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cancel.setLayoutParams(new LinearLayout.LayoutParams(MagazineUtils.dpToPx(c, 73.33F),
                h));
        try {
            Bitmap icon = BitmapDecoder.decode(c.getAssets().open(
                    "res/btn_cancel.png"));
            cancel.setImageBitmap(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottom.addView(cancel);

        pLayout.addView(bottom);

        TextView pointsText = new TextView(c);
        pointsText.setId(Resource.dialogPointsId);
        LinearLayout.LayoutParams pointsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 18dp side margins match the message's margins, so both texts start at the same x
        // position. The 12dp top and bottom margins space this line out from the buttons.
        pointsParams.bottomMargin = MagazineUtils.dpToPx(c, 12);
        pointsParams.leftMargin = MagazineUtils.dpToPx(c, 18);
        pointsParams.rightMargin = MagazineUtils.dpToPx(c, 18);
        pointsParams.topMargin = MagazineUtils.dpToPx(c, 12);
        pointsText.setLayoutParams(pointsParams);
        pointsText.setTextColor(0xff666666);
        pointsText.setTextSize(12);
        pointsText.setText("您当前的积分:0");
        pLayout.addView(pointsText);

        addView(pLayout);
    }
}
