/*
 * Contract for a touch detector that consumes motion events, reports active scaling, and notifies
 * a listener.
 */
package com.obrera.xiaorizi.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
