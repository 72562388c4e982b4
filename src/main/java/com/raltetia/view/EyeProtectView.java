/*
 * Builds a full-screen prompt view in code from asset images, choosing a portrait or a landscape
 * tree once at construction from the current configuration. Both trees split the height into three
 * rows of weight 1: a banner image on top; an ad box holding an icon, title, star row, two side
 * texts and a description; and the install, continue and do-not-prompt controls spread over the
 * middle and bottom rows. Each fillable or clickable child gets the same Resource id in both
 * trees, so callers find them by id and fill or wire them after construction. Every asset load
 * catches its IOException and prints it, so a missing image leaves that child blank and the build
 * goes on.
 */
package com.raltetia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import ads.res.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Full-screen vertical layout built once in the constructor from asset images. Both orientations
 * assign the same Resource ids, so lookups by id work whichever layout was built.
 */
public class EyeProtectView extends LinearLayout {
    /**
     * Only a Context is taken, so no XML attributes are read, and size, images and text all come
     * from init.
     */
    public EyeProtectView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The root also carries an id, so the whole view can be found from a parent once it has
        // been added.
        setId(Resource.EYE_PROTECT_ROOT);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The rows added below rely on equal weights to share the height.
        setOrientation(LinearLayout.VERTICAL);

        boolean isPortrait;
        // Every value other than ORIENTATION_PORTRAIT, including undefined or square, gets the
        // landscape layout. Orientation is read only here, so after a rotation a new view is
        // needed to switch layouts.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }

        // Exactly one builder runs, so each Resource id is assigned only once within the tree.
        if (isPortrait) {
            buildPortraitLayout(context);
        } else {
            buildLandscapeLayout(context);
        }
    }

    /**
     * Builds the portrait tree: a banner row, a middle row with the 267x133 dp ad box over the
     * install button, and a bottom row holding the continue image and the do-not-prompt button,
     * each row weighted 1.
     */
    private void buildPortraitLayout(Context context) {


        // The stream is closed only after createFromStream has read it; if open fails, no stream
        // exists and the background stays unset.
        try {
            InputStream in = context.getAssets().open("res/common_eyes_protect_port_bg.png");
            // createFromStream with a null source name decodes the image; if it returns null, the
            // view is simply left without a background.
            setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout header = new LinearLayout(context);
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT height and weight 1, each of the three rows gets its content height
        // plus an equal share of the leftover height, so a row with taller content ends up taller.
        layout.weight = 1.0f;
        header.setLayoutParams(layout);
        // Gravity.CENTER centers the 235x94 dp banner both ways within its row.
        header.setGravity(Gravity.CENTER);
        ImageView banner = new ImageView(context);
        layout = new LayoutParams(MagazineUtils.dpToPx(context, 235.0f), MagazineUtils.dpToPx(context, 94.0f));
        banner.setLayoutParams(layout);


        try {
            // BitmapDecoder.decode gets the opened asset stream directly; an IOException from
            // opening it skips only this image.
            banner.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_info.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        header.addView(banner);
        addView(header);

        // The middle row is a vertical column that stacks the ad box over the install button and
        // centers both.
        LinearLayout adLayout = new LinearLayout(context);
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.weight = 1.0f;
        adLayout.setLayoutParams(layout);
        adLayout.setGravity(Gravity.CENTER);
        adLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout installLayout = new LinearLayout(context);
        // The ad container keeps a fixed 267x133 dp size whatever its children ask for, so the
        // info row and description have to fit inside it.
        installLayout.setId(Resource.EYE_PROTECT_AD_CONTAINER);
        layout = new LayoutParams(MagazineUtils.dpToPx(context, 267.0f), MagazineUtils.dpToPx(context, 133.0f));
        installLayout.setLayoutParams(layout);
        installLayout.setOrientation(LinearLayout.VERTICAL);
        try {
            InputStream in = context.getAssets().open("res/common_eyes_protect_port_ad_bg.png");
            installLayout.setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        LinearLayout infoLayout = new LinearLayout(context);
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 16 dp top margin moves the icon and text block down from the top edge of the ad box.
        layout.topMargin = MagazineUtils.dpToPx(context, 16.0f);
        infoLayout.setLayoutParams(layout);
        // The icon on the left, the text column to its right.
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivDownloading = new ImageView(context);
        ivDownloading.setId(Resource.EYE_PROTECT_AD_ICON);
        // A single side value keeps the icon an 80 dp square; in a 267 dp box this leaves 187 dp,
        // about 173.7 dp after both 6.66 dp margins, for the text column.
        int side = MagazineUtils.dpToPx(context, 80.0f);
        layout = new LayoutParams(side, side);
        ivDownloading.setLayoutParams(layout);
        try {
            ivDownloading.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_downloading.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        infoLayout.addView(ivDownloading);

        LinearLayout textLayout = new LinearLayout(context);
        int textMargin = MagazineUtils.dpToPx(context, 6.66f);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.leftMargin = textMargin;
        layout.rightMargin = textMargin;
        textLayout.setLayoutParams(layout);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView appTitle = new TextView(context);
        appTitle.setId(Resource.EYE_PROTECT_AD_TITLE);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = MagazineUtils.dpToPx(context, 3.33f);
        appTitle.setLayoutParams(layout);
        appTitle.setTextColor(-6710887);
        appTitle.setTextSize(17.0f);
        // The title and both side texts start with the same string and can be reached by their
        // ids.
        appTitle.setText("确定退出?");
        appTitle.setSingleLine(true);
        textLayout.addView(appTitle);

        // The star row puts the ad-free badge first and the five stars to its right.
        LinearLayout starLayout = new LinearLayout(context);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = MagazineUtils.dpToPx(context, 10.0f);
        starLayout.setLayoutParams(layout);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivAdFree = new ImageView(context);
        layout = new LayoutParams(MagazineUtils.dpToPx(context, 36.67f), MagazineUtils.dpToPx(context, 18.67f));
        ivAdFree.setLayoutParams(layout);
        try {
            ivAdFree.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_exit_dialog_ad_free.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        starLayout.addView(ivAdFree);

        LinearLayout starRatingLayout = new LinearLayout(context);
        starRatingLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // With MATCH_PARENT height, the stars line up with the middle of the ad-free badge.
        starRatingLayout.setGravity(Gravity.CENTER_VERTICAL);
        starRatingLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The star bitmap is decoded once and shared by all five star views; if decoding fails, it
        // stays null and each star shows no image but still takes up its 14.67 dp square.
        Bitmap starImage = null;
        try {
            starImage = BitmapDecoder.decode(context.getAssets().open("res/common_exit_dialog_ad_star.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageView starIcon1 = new ImageView(context);
        layout = new LayoutParams(MagazineUtils.dpToPx(context, 14.67f), MagazineUtils.dpToPx(context, 14.67f));
        // Only the first star's params are built by hand; stars two to five copy its size and 6.66
        // dp left margin through the MarginLayoutParams copy constructor, so edits made here
        // before the copies reach all five.
        layout.leftMargin = MagazineUtils.dpToPx(context, 6.66f);
        starIcon1.setLayoutParams(layout);
        starIcon1.setImageBitmap(starImage);
        starRatingLayout.addView(starIcon1);

        ImageView starIcon2 = new ImageView(context);
        starIcon2.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        starIcon2.setImageBitmap(starImage);
        starRatingLayout.addView(starIcon2);

        ImageView starIcon3 = new ImageView(context);
        starIcon3.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        starIcon3.setImageBitmap(starImage);
        starRatingLayout.addView(starIcon3);

        ImageView starIcon4 = new ImageView(context);
        starIcon4.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        starIcon4.setImageBitmap(starImage);
        starRatingLayout.addView(starIcon4);

        ImageView starIcon5 = new ImageView(context);
        starIcon5.setImageBitmap(starImage);
        starIcon5.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        starRatingLayout.addView(starIcon5);

        starLayout.addView(starRatingLayout);
        textLayout.addView(starLayout);

        // This row holds two single-line texts side by side, each reachable by its own id.
        LinearLayout parallelLayout = new LinearLayout(context);
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = MagazineUtils.dpToPx(context, 10.0f);
        parallelLayout.setLayoutParams(layout);
        parallelLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView leftTextView = new TextView(context);
        leftTextView.setId(Resource.EYE_PROTECT_AD_LEFT_TEXT);
        leftTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftTextView.setSingleLine(true);
        leftTextView.setTextColor(-6710887);
        leftTextView.setTextSize(12.0f);
        leftTextView.setText("确定退出?");
        parallelLayout.addView(leftTextView);

        TextView rightTextView = new TextView(context);
        rightTextView.setId(Resource.EYE_PROTECT_AD_RIGHT_TEXT);
        // The 20 dp left margin sets the gap between the left and right texts.
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.leftMargin = MagazineUtils.dpToPx(context, 20.0f);
        rightTextView.setLayoutParams(layout);
        rightTextView.setSingleLine(true);
        rightTextView.setTextColor(-14592);
        rightTextView.setTextSize(12.0f);
        rightTextView.setText("确定退出?");
        parallelLayout.addView(rightTextView);

        textLayout.addView(parallelLayout);
        infoLayout.addView(textLayout);
        installLayout.addView(infoLayout);

        // The description sits under the info row inside the ad box, indented 14.67 dp and 12 dp
        // below it; it starts empty and, being single-line, does not wrap inside the box width.
        TextView appDescription = new TextView(context);
        appDescription.setId(Resource.EYE_PROTECT_AD_DESCRIPTION);
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.leftMargin = MagazineUtils.dpToPx(context, 14.67f);
        layout.topMargin = MagazineUtils.dpToPx(context, 12.0f);
        appDescription.setLayoutParams(layout);
        appDescription.setSingleLine(true);
        appDescription.setTextColor(-6710887);
        appDescription.setTextSize(12.0f);
        installLayout.addView(appDescription);
        adLayout.addView(installLayout);

        // The install button is a direct child of the middle column, placed under the ad box with
        // a 20 dp gap.
        ImageButton btnInstall = new ImageButton(context);
        // Setting a background color swaps the platform's default button background for a plain
        // color drawable, so the button's look comes from its image.
        btnInstall.setBackgroundColor(16777215);
        btnInstall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnInstall.setId(Resource.EYE_PROTECT_INSTALL_BUTTON);

        Bitmap imgBtnInstall = null;

        try {
            imgBtnInstall = BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_install_before.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is only the fallback height: when the install image decodes, the button takes the
        // bitmap's own pixel height instead, so a 100-pixel-high image gives a 100 px button at
        // any density, while a failed decode gives 34 dp.
        int btnMeasuredHeight = MagazineUtils.dpToPx(context, 34.0f);

        int btnHeight = imgBtnInstall != null ? imgBtnInstall.getHeight() : btnMeasuredHeight;
        // The width stays 118 dp in both cases, and FIT_CENTER scales the image into that box
        // while keeping its aspect ratio.
        LayoutParams lpBtn = new LayoutParams(MagazineUtils.dpToPx(context, 118.0f), btnHeight);
        lpBtn.topMargin = MagazineUtils.dpToPx(context, 20.0f);
        btnInstall.setLayoutParams(lpBtn);
        // A null bitmap here clears the image, which leaves an empty button at the fallback size.
        btnInstall.setImageBitmap(imgBtnInstall);
        adLayout.addView(btnInstall);

        addView(adLayout);

        // Third row: the continue image above the do-not-prompt button, both centered.
        LinearLayout continueInstallLayout = new LinearLayout(context);
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.weight = 1.0f;
        continueInstallLayout.setLayoutParams(layout);
        continueInstallLayout.setOrientation(LinearLayout.VERTICAL);
        continueInstallLayout.setGravity(Gravity.CENTER);

        LinearLayout continueDownLayout = new LinearLayout(context);
        // The copy takes the row's MATCH_PARENT width and WRAP_CONTENT height; the inner layout is
        // vertical and centered so its single child sits in the middle.
        continueDownLayout.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        continueDownLayout.setOrientation(LinearLayout.VERTICAL);
        continueDownLayout.setGravity(Gravity.CENTER);

        ImageView ivContinue = new ImageView(context);
        // In portrait the continue control is a plain ImageView, but landscape uses an ImageButton
        // under the same id, so code that looks it up should treat it only as an ImageView.
        ivContinue.setId(Resource.EYE_PROTECT_CONTINUE_BUTTON);
        ivContinue.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 132.0f), MagazineUtils.dpToPx(context, 20.0f)));
        try {
            ivContinue.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_continue.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        continueDownLayout.addView(ivContinue);
        continueInstallLayout.addView(continueDownLayout);

        // Like the continue layout, this inner layout copies its size from the row's params and
        // centers its one button.
        LinearLayout promptLayout = new LinearLayout(context);
        promptLayout.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) layout));
        promptLayout.setGravity(Gravity.CENTER);
        promptLayout.setOrientation(LinearLayout.VERTICAL);
        ImageButton ivPrompt = new ImageButton(context);
        ivPrompt.setBackgroundColor(16777215);
        ivPrompt.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivPrompt.setId(Resource.EYE_PROTECT_NOT_PROMPT_BUTTON);
        ivPrompt.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 60.0f), MagazineUtils.dpToPx(context, 20.0f)));
        try {
            ivPrompt.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_not_prompt_before.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        promptLayout.addView(ivPrompt);
        continueInstallLayout.addView(promptLayout);

        addView(continueInstallLayout);
    }

    /**
     * Builds the landscape tree: a 297x62 dp banner row, a middle row with the ad box and a button
     * column side by side, and a bottom row with the do-not-prompt button, again three rows of
     * weight 1.
     */
    private void buildLandscapeLayout(Context context) {


        try {
            // Landscape uses its own background and banner assets, while the ad box, icon, stars
            // and buttons load the same images as portrait.
            InputStream in = context.getAssets().open("res/common_eyes_protect_land_bg.png");
            setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        LinearLayout bannerLayout = new LinearLayout(context);

        // The three-argument constructor sets weight 1 directly, which gives the same equal split
        // of leftover height as the portrait rows.
        bannerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        bannerLayout.setGravity(Gravity.CENTER);

        ImageView banner = new ImageView(context);
        banner.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 297.0f), MagazineUtils.dpToPx(context, 62.0f)));
        try {
            banner.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_land_info.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        bannerLayout.addView(banner);
        addView(bannerLayout);

        LinearLayout installContent = new LinearLayout(context);
        installContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        // The row is horizontal, so the fixed-width ad box and the button column share its width
        // instead of stacking as they do in portrait.
        installContent.setOrientation(LinearLayout.HORIZONTAL);
        installContent.setGravity(Gravity.CENTER);

        // Same id and 267x133 dp size as in portrait, so code that fills the ad box works in both
        // orientations.
        LinearLayout installLayout = new LinearLayout(context);
        installLayout.setId(Resource.EYE_PROTECT_AD_CONTAINER);
        installLayout.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 267.0f), MagazineUtils.dpToPx(context, 133.0f)));
        installLayout.setOrientation(LinearLayout.VERTICAL);


        try {
            InputStream in = context.getAssets().open("res/common_eyes_protect_port_ad_bg.png");
            installLayout.setBackgroundDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        LinearLayout infoLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Unlike portrait, the info row also gets a 13.33 dp left inset, which leaves 267 − 13.33
        // − 80 − 2 × 6.66 ≈ 160.4 dp for the text column.
        lp.leftMargin = MagazineUtils.dpToPx(context, 13.33f);
        lp.topMargin = MagazineUtils.dpToPx(context, 16.0f);
        infoLayout.setLayoutParams(lp);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivDownload = new ImageView(context);
        ivDownload.setId(Resource.EYE_PROTECT_AD_ICON);
        lp = new LayoutParams(MagazineUtils.dpToPx(context, 80.0f), MagazineUtils.dpToPx(context, 80.0f));
        ivDownload.setLayoutParams(lp);
        try {
            ivDownload.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_downloading.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }


        infoLayout.addView(ivDownload);

        LinearLayout textLayout = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = MagazineUtils.dpToPx(context, 6.66f);
        // The right margin is copied from the left one after conversion, so both equal
        // dpToPx(6.66) exactly.
        lp.rightMargin = lp.leftMargin;
        textLayout.setLayoutParams(lp);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView appTitle = new TextView(context);
        appTitle.setId(Resource.EYE_PROTECT_AD_TITLE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = MagazineUtils.dpToPx(context, 3.33f);
        appTitle.setLayoutParams(lp);
        appTitle.setSingleLine(true);
        appTitle.setTextColor(-6710887);
        appTitle.setTextSize(17.0f);
        appTitle.setText("确定退出?");
        textLayout.addView(appTitle);


        LinearLayout starLayout = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = MagazineUtils.dpToPx(context, 10.0f);
        starLayout.setLayoutParams(lp);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivAdFree = new ImageView(context);
        ivAdFree.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 36.67f), MagazineUtils.dpToPx(context, 18.7f)));
        try {
            ivAdFree.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_exit_dialog_ad_free.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }


        starLayout.addView(ivAdFree);

        LinearLayout starRatingLayout = new LinearLayout(context);
        starRatingLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        starRatingLayout.setGravity(Gravity.CENTER_VERTICAL);
        starRatingLayout.setOrientation(LinearLayout.HORIZONTAL);

        Bitmap starImg = null;

        try {
            starImg = BitmapDecoder.decode(context.getAssets().open("res/common_exit_dialog_ad_star.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }


        ImageView starIcon1 = new ImageView(context);
        lp = new LayoutParams(MagazineUtils.dpToPx(context, 14.67f), MagazineUtils.dpToPx(context, 14.67f));
        // The star spacing is 3.33 dp here, against 6.66 dp in portrait; the copies for stars two
        // to five take this margin as well.
        lp.leftMargin = MagazineUtils.dpToPx(context, 3.33f);
        starIcon1.setLayoutParams(lp);
        starIcon1.setImageBitmap(starImg);
        starRatingLayout.addView(starIcon1);

        ImageView starIcon2 = new ImageView(context);
        starIcon2.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) lp));
        starIcon2.setImageBitmap(starImg);
        starRatingLayout.addView(starIcon2);

        ImageView starIcon3 = new ImageView(context);
        starIcon3.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) lp));
        starIcon3.setImageBitmap(starImg);
        starRatingLayout.addView(starIcon3);

        ImageView starIcon4 = new ImageView(context);
        starIcon4.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) lp));
        starIcon4.setImageBitmap(starImg);
        starRatingLayout.addView(starIcon4);

        ImageView starIcon5 = new ImageView(context);
        starIcon5.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) lp));
        starIcon5.setImageBitmap(starImg);
        starRatingLayout.addView(starIcon5);

        // As in portrait, the badge and stars sit on one line below the title.
        starLayout.addView(starRatingLayout);
        textLayout.addView(starLayout);

        LinearLayout parallelLayout = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = MagazineUtils.dpToPx(context, 10.0f);
        parallelLayout.setLayoutParams(lp);
        parallelLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView leftTextView = new TextView(context);
        leftTextView.setId(Resource.EYE_PROTECT_AD_LEFT_TEXT);
        leftTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftTextView.setSingleLine(true);
        leftTextView.setTextColor(-6710887);
        leftTextView.setTextSize(12.0f);
        leftTextView.setText("确定退出?");
        parallelLayout.addView(leftTextView);

        TextView rightTextView = new TextView(context);
        rightTextView.setId(Resource.EYE_PROTECT_AD_RIGHT_TEXT);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = MagazineUtils.dpToPx(context, 20.0f);
        rightTextView.setLayoutParams(lp);
        rightTextView.setSingleLine(true);
        rightTextView.setTextColor(-14592);
        rightTextView.setTextSize(12.0f);
        rightTextView.setText("确定退出?");
        parallelLayout.addView(rightTextView);

        textLayout.addView(parallelLayout);

        infoLayout.addView(textLayout);

        installLayout.addView(infoLayout);

        TextView appDescription = new TextView(context);
        appDescription.setId(Resource.EYE_PROTECT_AD_DESCRIPTION);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = MagazineUtils.dpToPx(context, 14.67f);
        lp.topMargin = MagazineUtils.dpToPx(context, 12.0f);
        appDescription.setLayoutParams(lp);
        appDescription.setSingleLine(true);
        appDescription.setTextColor(-6710887);
        appDescription.setTextSize(12.0f);

        // The description is added to the ad box after the info row, so it appears below it.
        installLayout.addView(appDescription);

        installContent.addView(installLayout);

        LinearLayout installGroupLayout = new LinearLayout(context);

        // A width of 0 with weight 1 makes the button column take all the row width left after the
        // 267 dp ad box: on a 640 dp row that is 373 dp, or 347 dp inside the 13 dp padding on
        // each side.
        installGroupLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        installGroupLayout.setGravity(Gravity.CENTER);
        installGroupLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = MagazineUtils.dpToPx(context, 13.0f);
        // Only the left and right padding change; the current top and bottom padding are read back
        // and kept.
        installGroupLayout.setPadding(padding, installGroupLayout.getPaddingTop(), padding, installGroupLayout.getPaddingBottom());


        // As in portrait, the background color replaces the default button background.
        ImageButton btnInstall = new ImageButton(context);
        btnInstall.setBackgroundColor(16777215);
        btnInstall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnInstall.setId(Resource.EYE_PROTECT_INSTALL_BUTTON);
        // Unlike portrait, the install button height is fixed at 34 dp and is not taken from the
        // decoded image.
        lp = new LayoutParams(MagazineUtils.dpToPx(context, 118.0f), MagazineUtils.dpToPx(context, 34.0f));
        lp.topMargin = MagazineUtils.dpToPx(context, 20.0f);
        btnInstall.setLayoutParams(lp);
        try {
            btnInstall.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_install_before.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        installGroupLayout.addView(btnInstall);

        // In landscape the continue control shares the button column, 20 dp under the install
        // button, and does not have a row of its own.
        ImageButton btnContinue = new ImageButton(context);
        btnContinue.setBackgroundColor(16777215);
        btnContinue.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnContinue.setId(Resource.EYE_PROTECT_CONTINUE_BUTTON);
        lp = new LayoutParams(MagazineUtils.dpToPx(context, 132.0f), MagazineUtils.dpToPx(context, 20.0f));
        lp.topMargin = MagazineUtils.dpToPx(context, 20.0f);
        btnContinue.setLayoutParams(lp);
        try {
            btnContinue.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_continue.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        installGroupLayout.addView(btnContinue);

        installContent.addView(installGroupLayout);

        addView(installContent);

        // The bottom row holds only the centered do-not-prompt button, at the same 60x20 dp as in
        // portrait.
        LinearLayout promptLayout = new LinearLayout(context);

        promptLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        promptLayout.setGravity(Gravity.CENTER);
        promptLayout.setOrientation(LinearLayout.VERTICAL);
        ImageButton btnPrompt = new ImageButton(context);
        btnPrompt.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnPrompt.setBackgroundColor(16777215);
        btnPrompt.setId(Resource.EYE_PROTECT_NOT_PROMPT_BUTTON);
        btnPrompt.setLayoutParams(new LayoutParams(MagazineUtils.dpToPx(context, 60.0f), MagazineUtils.dpToPx(context, 20.0f)));
        try {
            btnPrompt.setImageBitmap(BitmapDecoder.decode(context.getAssets().open("res/common_eyes_protect_port_not_prompt_before.png")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        promptLayout.addView(btnPrompt);
        addView(promptLayout);
    }
}
