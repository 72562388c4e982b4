/*
 * Builds a coin panel entirely in code, with no layout XML. The constructor calls one build method
 * that makes the outer view fill its parent, nests a centered panel with an asset-loaded
 * background, and places an icon near the panel's top and two texts stacked at its bottom. The
 * view keeps no fields and has no setters, so callers find the icon and texts through their
 * Resource ids and fill them afterwards.
 */
package com.raltetia.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.util.AssetDrawableUtil;
import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import ads.res.Resource;

import java.io.IOException;

/**
 * Fills its parent and centers a fixed 200x126 dp panel with a coin icon above two single-line
 * texts. The texts start empty and are reached through the Resource ids.
 */
public class CoinsView extends RelativeLayout {
    public CoinsView(Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // Filling the parent lets the panel's CENTER_IN_PARENT rule center it on the whole
        // available area.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout coinsRoot = new RelativeLayout(context);
        LayoutParams coinsRootParams = new LayoutParams(MagazineUtils.dpToPx(context, 200.0f), MagazineUtils.dpToPx(context, 126.0f));
        coinsRootParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        coinsRoot.setLayoutParams(coinsRootParams);

        // Any exception from loading the background is only printed, so a missing asset leaves the
        // panel without a background while the icon and texts are still built.
        try {
            coinsRoot.setBackgroundDrawable(AssetDrawableUtil.loadDrawable(context, "res/common_apk_wall_coins_bg.9.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView coinIcon = new ImageView(context);
        coinIcon.setId(Resource.COINS_ICON);
        LayoutParams layout = new LayoutParams(MagazineUtils.dpToPx(context, 49.0f), MagazineUtils.dpToPx(context, 38.0f));
        layout.topMargin = MagazineUtils.dpToPx(context, 20.0f);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        coinIcon.setLayoutParams(layout);

        try {
            coinIcon.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_apk_wall_coins_icon.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        coinsRoot.addView(coinIcon);

        TextView bottomText = new TextView(context);
        // The top text is placed with an ABOVE rule on this id, so the bottom text must carry it
        // for the pair to stack correctly.
        bottomText.setId(Resource.COINS_BOTTOM_TEXT);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The bottom text is pinned 20 dp above the panel's bottom edge.
        layout.bottomMargin = MagazineUtils.dpToPx(context, 20.0f);
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomText.setLayoutParams(layout);

        bottomText.setTextColor(-30720);
        bottomText.setTextSize(16.0f);
        bottomText.setSingleLine(true);
        coinsRoot.addView(bottomText);

        TextView topText = new TextView(context);
        topText.setId(Resource.COINS_TOP_TEXT);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The top text's position depends only on the bottom text, so the pair stacks upward from
        // the panel's bottom while the icon keeps its own 20 dp top margin.
        layout.addRule(RelativeLayout.ABOVE, Resource.COINS_BOTTOM_TEXT);
        topText.setLayoutParams(layout);
        topText.setTextColor(-30720);
        topText.setTextSize(16.0f);
        topText.setSingleLine(true);
        coinsRoot.addView(topText);

        addView(coinsRoot);
    }
}
