/*
 * A 48dp horizontal banner strip built in code: an icon, a bold title above an info line, and a
 * remove button. Each part carries a Resource id so outside code can fill it and attach handlers.
 * The banner starts GONE, and showing it is left to the caller. inflateLayout replaces the built
 * children with a layout resource and gives the Resource ids to descendants found by the tags
 * "icon", "remove", "title" and "info". Both setup and inflateLayout sync this view's id with the
 * shared static Resource.bannerId.
 */
package com.raltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.res.Resource;

import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.IOException;
import java.io.InputStream;

public class BannerView extends LinearLayout {

    public BannerView(Context context) {
        super(context);
        setup(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public boolean hidden =false;
    /**
     * All three constructors call setup. In the XML constructors the View superclass has already
     * read android:id from the attributes, so getId() below returns the id set in the layout.
     */
    private void setup(Context context) {
        //如果已经设置了id，使用用户设置的id，它将成为本视图的id，否则使用默认的id
        int id = getId();
        // getId() is View.NO_ID when no id was set. Writing the static Resource.bannerId means the last
        // banner constructed or inflated with its own id decides the shared value.
        if (id != View.NO_ID){
            Resource.bannerId=id;
        }else{
            setId(Resource.bannerId);
        }

        //横幅初始化时是不可见的
        setVisibility(View.GONE);
        // The width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, with a 48dp height. If the reported width is not positive, FILL_PARENT is used
        // instead.
        int w = getResources().getDisplayMetrics().widthPixels;
        w = w > 0 ? w : LayoutParams.FILL_PARENT;
        setLayoutParams(new LinearLayout.LayoutParams(w, MagazineUtils.dpToPx(context, 48)));

        // Only an IOException is caught here. If the asset can't be read, the strip is left
        // without a background.
        try {
            InputStream in = context.getAssets().open("res/common_banner_bg.png");
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            setBackgroundDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        ImageView icon = new ImageView(context);
        icon.setId(Resource.bannerIconId);
        int w1 = MagazineUtils.dpToPx(context, 35);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w1, w1);
        params.leftMargin = MagazineUtils.dpToPx(context, 10);
        icon.setLayoutParams(params);
        try {
            icon.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_downloading.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(icon);
        LinearLayout textLayout = new LinearLayout(context);
        w1 = MagazineUtils.dpToPx(context, 12.7f);
        // Zero width with weight 1 lets the text column fill the space between the 35dp icon and
        // the 40dp remove button, less its 12.7dp margins on each side.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params0.leftMargin = params0.rightMargin = w1;
        params0.weight = 1;
        textLayout.setLayoutParams(params0);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView name = new TextView(context);
        name.setId(Resource.bannerTitleId);
        name.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        name.setSingleLine(true);
        name.setTextColor(0xFF333333);
        name.setTextSize(14f);
        name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textLayout.addView(name);
        TextView info = new TextView(context);
        info.setId(Resource.bannerInfoId);
        // Draws a faint white shadow with radius 1, offset 0.1 pixels downward.
        info.setShadowLayer(1, 0, 0.1f, Color.WHITE);
        // 3dp
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = MagazineUtils.dpToPx(context, 3);
        info.setLayoutParams(params2);
        info.setSingleLine(true);
        info.setTextColor(0xffa3a3a3);
        info.setTextSize(12f);

        textLayout.addView(info);
        addView(textLayout);
        ImageButton remove = new ImageButton(context);
        remove.setId(Resource.bannerRemoveId);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                MagazineUtils.dpToPx(context, 40), MagazineUtils.dpToPx(context, 48));
        remove.setLayoutParams(params3);
        // 0xffffff has zero alpha, so the button background is fully transparent and only the
        // remove bitmap is visible.
        remove.setBackgroundColor(0xffffff);
        remove.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            remove.setImageBitmap(BitmapDecoder.decode(context.getAssets().open(
                    "res/common_banner_remove.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(remove);
    }

    //按tag为自定义布局中的视图分配横幅所需的id并显示
    private void markChildren(View v) {
        // Only the children of a ViewGroup are checked by tag, never the group itself. A tagged
        // child gets its id and is made visible, and its own subtree is not searched. An untagged
        // child that is a ViewGroup is searched recursively. Tags are compared as strings with
        // equals, so a tag that is not a String never matches.
        if (v instanceof ViewGroup) {
            try {
                ViewGroup vg = (ViewGroup) v;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = vg.getChildAt(i);
                    if ("icon".equals(child.getTag())) {
                        child.setId(Resource.bannerIconId);
                        child.setVisibility(View.VISIBLE);
                    } else if ("remove".equals(child.getTag())) {
                        child.setVisibility(View.VISIBLE);
                        child.setId(Resource.bannerRemoveId);
                    } else if ("title".equals(child.getTag())) {
                        child.setId(Resource.bannerTitleId);
                        child.setVisibility(View.VISIBLE);
                    } else if ("info".equals(child.getTag())) {
                        child.setId(Resource.bannerInfoId);
                        child.setVisibility(View.VISIBLE);
                    } else if (child instanceof ViewGroup) {
                        markChildren(child);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the inflated root is a single view and not a group, its own tag decides which
            // banner id it gets.
            if ("icon".equals(v.getTag())) {
                v.setId(Resource.bannerIconId);
                v.setVisibility(View.VISIBLE);
            } else if ("remove".equals(v.getTag())) {
                v.setVisibility(View.VISIBLE);
                v.setId(Resource.bannerRemoveId);
            } else if ("title".equals(v.getTag())) {
                v.setId(Resource.bannerTitleId);
                v.setVisibility(View.VISIBLE);
            } else if ("info".equals(v.getTag())) {
                v.setId(Resource.bannerInfoId);
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void inflateLayout(int resourceId){
        // With a null parent, the layout-params attributes on the XML root are not applied. The
        // explicit params passed to addView below take their place.
        View child = View.inflate(this.getContext(), resourceId, null);
        if(child!=null)
        {
            // Removes the icon, texts and button built by setup. After this, the banner ids
            // resolve only to the views that markChildren tags.
            this.removeAllViews();
            // Replaces the screen-width, 48dp params from setup, so the banner's height now
            // follows the custom layout's content.
            ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(params);
            this.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            markChildren(child);
        }

        //如果已经设置了id，使用用户设置的id，它将成为本视图的id，否则使用默认的id
        int id = getId();
        // Repeats the id sync from setup using the id the view has at this point.
        if (id != View.NO_ID){
            Resource.bannerId=id;
        }else{
            setId(Resource.bannerId);
        }

        //横幅初始化时是不可见的
        setVisibility(View.GONE);
    }

}
