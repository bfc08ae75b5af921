/*
 * Both public factories feed one builder. It pairs a vertical move with an alpha change, eased to
 * slow down at the end, over 500 ms.
 */
package com.obrera.xiaorizi.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slide-and-fade for drop-down panels: in from fromY to 0, out from 0 to toY (pixels).
 */
public class AnimationUtil {
    private static final int DURATION = 500;

    /**
     * context is not used; the panel moves from fromY to its own place while fading in.
     */
    public static Animation createInAnimation(Context context, int fromY) {
        return create(fromY, 0, 0f, 1f);
    }

    public static Animation createOutAnimation(Context context, int toY) {
        return create(0, toY, 1f, 0f);
    }

    private static Animation create(int fromY, int toY, float fromA, float toA) {
        // true makes both child animations use the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, fromY, toY));
        set.addAnimation(new AlphaAnimation(fromA, toA));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(DURATION);
        // The end state is kept, so after the out animation the view stays moved and transparent
        // until the animation is cleared.
        set.setFillAfter(true);
        return set;
    }
}
