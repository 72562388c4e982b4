/*
 * Builds a full-screen list page in code. At the top is a title bar with a clickable back area, a
 * divider image and a centered heading. Below it is a white points bar with a coin icon and two
 * orange text lines, and then a ListView. The back area, points bar, points text, description and
 * list carry Resource ids, so outside code can attach handlers, update the texts and set an
 * adapter. Asset images that fail to load are only logged.
 */
package com.raltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ads.res.Resource;

import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.IOException;
import java.io.InputStream;

public class RalteTiaView extends LinearLayout {

    public RalteTiaView(Context context) {
        super(context);
        buildLayout(context);
    }


    private void buildLayout(Context c) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 3.33dp bottom margin of the points bar, drawing a thin line
        // between the bar and the list.
        setBackgroundColor(0xffa3a3a3);

        LinearLayout base = new LinearLayout(c);
        base.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MagazineUtils.dpToPx(c, 43.33f)));
        base.setOrientation(LinearLayout.HORIZONTAL);
        try {
            InputStream in = c.getAssets().open("res/common_apk_wall_title_bg.png");
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            base.setBackgroundDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(base);
        LinearLayout ll = new LinearLayout(c);
        // The click target and the Resource.wallBackId id belong to this container, not to the
        // arrow or the text, so a touch on either child counts as a back press.
        ll.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MagazineUtils
                .dpToPx(c, 90), MagazineUtils.dpToPx(c, 40.67f));
        // Centers the 40.67dp-tall back area inside the 43.33dp title bar.
        params.gravity = Gravity.CENTER;
        ll.setLayoutParams(params);

        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView arrow = new ImageView(c);
        int arrowSize = MagazineUtils.dpToPx(c, 10);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(arrowSize, arrowSize));
        try {
            arrow.setImageBitmap(BitmapDecoder.decode(c.getAssets().open(
                    "res/common_apk_wall_title_back_arrow.png")));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        ll.addView(arrow);

        TextView back = new TextView(c);
        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newParams.gravity = Gravity.CENTER_VERTICAL;
        back.setLayoutParams(newParams);
        back.setSingleLine(true);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setTextSize(13);
        back.setTextColor(Color.WHITE);
        back.setText("返回");
        ll.addView(back);
        ll.setId(Resource.wallBackId);
        base.addView(ll);

        ImageView divider = new ImageView(c);
        // Reassigning params creates a new object, and the earlier one stays attached to the back
        // area.
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MagazineUtils.dpToPx(c, 40.67F));
        divider.setLayoutParams(params);
        try {
            divider.setImageBitmap(BitmapDecoder.decode(c.getAssets().open(
                    "res/common_apk_wall_title_divider.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        base.addView(divider);

        TextView title = new TextView(c);
        // Listed after the back area and divider in a horizontal LinearLayout, the title takes the
        // remaining width and centers its text there.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        title.setLayoutParams(params);
        title.setSingleLine(true);
        title.setText("试用精品应用 免费获取积分");
        title.setTextColor(Color.WHITE);
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        base.addView(title);

        LinearLayout userPoint = new LinearLayout(c);
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                MagazineUtils.dpToPx(c, 53.33f));
        pParams.bottomMargin = MagazineUtils.dpToPx(c, 3.33f);
        userPoint.setLayoutParams(pParams);
        userPoint.setBackgroundResource(android.R.color.background_light);
        userPoint.setGravity(Gravity.CENTER_VERTICAL);
        userPoint.setOrientation(LinearLayout.HORIZONTAL);
        userPoint.setId(Resource.wallPointsBarId);

        ImageView ivCoin = new ImageView(c);
        // The coin icon and its margins use 16.67 + 28 + 22.67 = 67.34dp, and pointLayout then
        // fills the rest of the bar's width.
        pParams =
                new LinearLayout.LayoutParams(MagazineUtils.dpToPx(c, 28),
                        MagazineUtils.dpToPx(c, 29.33f));
        pParams.leftMargin = MagazineUtils.dpToPx(c, 16.67f);
        pParams.rightMargin = MagazineUtils.dpToPx(c, 22.67f);
        ivCoin.setLayoutParams(pParams);
        try {
            ivCoin.setImageBitmap(BitmapDecoder.decode(c.getAssets().open(
                    "res/common_apk_wall_describe_coins_icon.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        userPoint.addView(ivCoin);

        LinearLayout pointLayout = new LinearLayout(c);
        pointLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout.setGravity(Gravity.CENTER_VERTICAL);
        pointLayout.setOrientation(LinearLayout.VERTICAL);

        TextView point = new TextView(c);
        point.setId(Resource.wallPointsId);
        point.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        point.setGravity(Gravity.CENTER_VERTICAL);
        point.setText("当前积分：");
        point.setTextColor(0xffff8800);
        point.setTextSize(16);
        pointLayout.addView(point);

        TextView describe = new TextView(c);
        describe.setId(Resource.wallDescribeId);
        pParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams.topMargin = MagazineUtils.dpToPx(c, 3);
        describe.setLayoutParams(pParams);
        describe.setGravity(Gravity.CENTER_VERTICAL);
        describe.setText("每日登录赠送额外积分");
        describe.setTextColor(0xffff8800);
        describe.setTextSize(12);
        pointLayout.addView(describe);
        userPoint.addView(pointLayout);
        addView(userPoint);



        // The list is added last, below the 43.33dp title bar and the 53.33dp points bar with its
        // 3.33dp margin.
        ListView lv = new ListView(c);
        lv.setBackgroundColor(Color.WHITE);
        lv.setId(Resource.wallListId);
        lv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero cache color hint is transparent, which keeps the list from drawing a solid fill
        // over the white background while scrolling.
        lv.setCacheColorHint(0);
        // Blocking focus for descendants keeps focusable views inside the rows from taking focus,
        // so item clicks still reach the ListView.
        lv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        try {
            InputStream in = c.getAssets().open("res/common_apk_wall_divider.png");
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            // The divider drawable is drawn between rows, and its height comes from the drawable's
            // intrinsic height.
            lv.setDivider(d);
        } catch (IOException e) {
            e.printStackTrace();
        }

        addView(lv);
    }

}
