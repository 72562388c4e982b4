/*
 * Builds a 500 ms entry animation from a type number; the translations start one full width or
 * height away from the view's own place and end on it, and any type other than 0, 1 or 2 fades in.
 */
package lib.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Entry animations of the banner: 0 from the left, 1 from the right, 2 from the top, 3 fading in.
 */
public class AnimationUtil {
    public static Animation create(View view, int type) {
        Animation animation;
        if (type == 0) {
            // X runs from -1 times the view's width to 0; type 1 starts at +1, and type 2 moves Y
            // from -1 instead.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else if (type == 1) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else if (type == 2) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            animation = new AlphaAnimation(0f, 1f);
        }
        animation.setDuration(500);
        return animation;
    }
}
