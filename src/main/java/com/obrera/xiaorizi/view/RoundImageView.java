package com.obrera.xiaorizi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.core.view.CircularImageView;

/**
 * Round picture (avatars); the same view as com.core.view.CircularImageView.
 */
public class RoundImageView extends CircularImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
