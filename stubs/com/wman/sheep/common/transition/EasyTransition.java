// Stand-in for the outside com.wman.sheep library (not served): shared-view transitions; the new screen's views grow from the bounds they had on the old one.
package com.wman.sheep.common.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

public class EasyTransition {
    private static final String EXTRA = "easy_transition_bounds";

    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        intent.putExtra(EXTRA, options.bounds());
        options.getActivity().startActivity(intent);
        options.getActivity().overridePendingTransition(0, 0);
    }

    public static void startActivityForResult(Intent intent, int requestCode, EasyTransitionOptions options) {
        intent.putExtra(EXTRA, options.bounds());
        options.getActivity().startActivityForResult(intent, requestCode);
        options.getActivity().overridePendingTransition(0, 0);
    }

    public static void enter(final Activity activity, final long duration, final TimeInterpolator interpolator, final Animator.AnimatorListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                run(activity, duration, interpolator, listener, true);
                return true;
            }
        });
    }

    public static void exit(final Activity activity, long duration, TimeInterpolator interpolator) {
        run(activity, duration, interpolator, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }, false);
    }

    /** Moves and scales each shared view between its old bounds (progress 0) and its own place (progress 1). */
    private static void run(Activity activity, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener, boolean entering) {
        int[] b = activity.getIntent().getIntArrayExtra(EXTRA);
        final int count = b == null ? 0 : b.length / 5;
        final View[] views = new View[count];
        final float[] dx = new float[count], dy = new float[count], sx = new float[count], sy = new float[count];
        int[] loc = new int[2];
        for (int i = 0; i < count; i++) {
            View v = activity.findViewById(b[i * 5]);
            if (v == null || v.getWidth() == 0 || v.getHeight() == 0) {
                continue;
            }
            v.getLocationOnScreen(loc);
            views[i] = v;
            v.setPivotX(0);
            v.setPivotY(0);
            dx[i] = b[i * 5 + 1] - loc[0] + v.getTranslationX();
            dy[i] = b[i * 5 + 2] - loc[1] + v.getTranslationY();
            sx[i] = b[i * 5 + 3] / (float) v.getWidth();
            sy[i] = b[i * 5 + 4] / (float) v.getHeight();
        }
        ValueAnimator animator = entering ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = (Float) animation.getAnimatedValue();
                for (int i = 0; i < count; i++) {
                    if (views[i] != null) {
                        views[i].setTranslationX(dx[i] * (1 - p));
                        views[i].setTranslationY(dy[i] * (1 - p));
                        views[i].setScaleX(sx[i] + (1 - sx[i]) * p);
                        views[i].setScaleY(sy[i] + (1 - sy[i]) * p);
                    }
                }
            }
        });
        animator.addListener(listener);
        animator.start();
    }
}
