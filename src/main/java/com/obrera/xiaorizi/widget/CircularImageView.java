package com.obrera.xiaorizi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same round picture as com.core.view.CircularImageView, under the package its importer uses.
 */
public class CircularImageView extends com.core.view.CircularImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
