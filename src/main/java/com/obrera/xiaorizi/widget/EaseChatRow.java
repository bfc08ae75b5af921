/*
 * Abstract LinearLayout base that declares only a context constructor for subclasses.
 */
package com.obrera.xiaorizi.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class EaseChatRow extends LinearLayout {
    public EaseChatRow(Context context) {
        super(context);
    }
}
