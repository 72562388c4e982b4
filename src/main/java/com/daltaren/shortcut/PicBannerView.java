/*
 * A full-width frame that holds a banner image and a close button over its right edge. initLayout
 * builds both children in code and shares their ids through ViewIds. show posts a
 * BannerImageUpdater to the view's queue, and hide clears the image, sets ShortcutHelper.disabled
 * and hides the frame again. Taps on the frame and taps on the close button go to separate
 * listener objects, and each receives this view.
 */
package com.daltaren.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import ads.layout.ViewIds;
import com.daltaren.prettymagazine.util.BitmapDecoder;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.IOException;
import java.io.InputStream;

public class PicBannerView extends FrameLayout
{
  ImageView bannerImage;

  public PicBannerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLayout(context);
  }

  public PicBannerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initLayout(context);
  }

  private void initLayout(Context context)
  {
    // The banner starts hidden, and hide returns it to this state.
    setVisibility(View.GONE);
    int id = getId();
    // Keep an id set in the layout, otherwise use the shared banner id
    if (id != View.NO_ID)
    {
      // Because bannerId is a static field, the last banner built with a layout id overwrites it
      // when several banners exist.
      ViewIds.bannerId = id;
    }
    else
    {
      setId(ViewIds.bannerId);
    }
    ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    setLayoutParams(rootParams);

    this.bannerImage = new ImageView(context);
    this.bannerImage.setId(ViewIds.bannerImageId);
    LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    imageParams.gravity = Gravity.CENTER;
    this.bannerImage.setLayoutParams(imageParams);
    this.bannerImage.setBackgroundColor(Color.TRANSPARENT);
    // With a WRAP_CONTENT height, adjusting the view bounds makes the image take its scaled
    // height, so the banner is no taller than its picture.
    this.bannerImage.setAdjustViewBounds(true);
    this.bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(this.bannerImage);

    ImageButton closeButton = new ImageButton(context);
    closeButton.setId(ViewIds.closeButtonId);
    int size = MagazineUtils.dpToPx(context, 38.0F);
    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(size, size);
    // The 38dp square button sits at the right edge, vertically centred.
    buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    closeButton.setLayoutParams(buttonParams);
    closeButton.setBackgroundColor(Color.TRANSPARENT);
    closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    try
    {
      // The close icon comes from the app's assets; if it can't be opened, the exception is logged
      // and the button stays without an image but still has its click listener.
      InputStream input = context.getAssets().open("res/close.png");
      Bitmap bitmap = BitmapDecoder.decode(input);
      closeButton.setImageBitmap(bitmap);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    closeButton.setOnClickListener(new BannerCloseClickListener(this));
    addView(closeButton);

    setOnClickListener(new BannerItemClickListener(this));
  }

  public void hide()
  {
    this.bannerImage.setImageBitmap(null);
    // Besides hiding the view, this sets the shared flag, so other code that reads
    // ShortcutHelper.disabled sees that the banner was dismissed.
    ShortcutHelper.disabled = true;
    setVisibility(View.GONE);
  }

  public void show()
  {
    // View.post queues the update for the UI thread, so show can be called from another thread.
    post(new BannerImageUpdater(this));
  }
}
