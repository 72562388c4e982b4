/*
 * Makes an image view act as a button that swaps its background and image between normal and
 * pressed drawables as touches go down and up. init reads the four drawables once from themed
 * attributes, and onTouchEvent only switches which pair is shown.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.daltaren.styleables.Styleables;
import com.zzapp.lengxiaohua.R;

public class BottomImageButton extends ImageView {
    private Drawable normalBackground;
    private Drawable pressedBackground;
    private Drawable normalImage;
    private Drawable pressedImage;

    public BottomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Each drawable first comes from its resource id, with transparent_pic as the default; any id
     * still equal to transparent_pic then falls back to the attribute's own drawable when one
     * exists.
     */
    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.themeAttrs);
        Resources resources = getResources();
        // Attribute indexes 8 to 11 of themeAttrs hold the normal image, pressed image, pressed
        // background and normal background.
        int normalImageId = a.getResourceId(8,R.drawable.transparent_pic);
        // With no pressed image, the pressed image reuses the normal image's id, so pressing
        // changes only the background.
        int pressedImageId = a.getResourceId(9,normalImageId);
        int pressedId = a.getResourceId(10,R.drawable.transparent_pic);
        int normalId = a.getResourceId(11, R.drawable.transparent_pic);

        normalImage = resources.getDrawable(normalImageId);
        pressedImage = resources.getDrawable(pressedImageId);

        pressedBackground = resources.getDrawable(pressedId);
        normalBackground = resources.getDrawable(normalId);

        // A value given inline, such as a color, has no resource id and so gets the default;
        // getDrawable can still read it.
        if(normalImageId == R.drawable.transparent_pic){
            Drawable d = a.getDrawable(8);
            if(d != null){
                normalImage = d;
            }
        }
        if(pressedImageId == R.drawable.transparent_pic){
            Drawable d = a.getDrawable(9);
            if(d != null){
                pressedImage = d;
            }
        }

        if(pressedId == R.drawable.transparent_pic){
            Drawable d = a.getDrawable(10);
            if(d != null){
                pressedBackground = d;
            }
        }
        if(normalId == R.drawable.transparent_pic){
            Drawable d = a.getDrawable(11);
            if(d != null){
                normalBackground = d;
            }
        }
        setBackgroundDrawable(normalBackground);
        setImageDrawable(normalImage);
        a.recycle();
    }

    public void setNormalImageResource(int res) {
        normalImage = getResources().getDrawable(res);
        setImageDrawable(normalImage);
    }

    public void setPressedImageResource(int res) {
        // Stored only; it shows on the next ACTION_DOWN.
        pressedImage = getResources().getDrawable(res);
    }

    /**
     * The result comes from ImageView, which consumes the gesture because init made the view
     * clickable, so UP and CANCEL still arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(pressedBackground);
                setImageDrawable(pressedImage);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(normalBackground);
                setImageDrawable(normalImage);
                break;
            // Cancel restores the normal look so the button does not stay pressed when a parent
            // takes the gesture.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(normalBackground);
                setImageDrawable(normalImage);
                break;
        }
        return super.onTouchEvent(event);
    }
}
