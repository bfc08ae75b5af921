/*
 * Builds a title bar carrying a single-line search field. The constructor creates the EditText,
 * sets its text style and search key, and adds it to the bar vertically centred with equal dp side
 * margins. Callers read and handle the field through the public input.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obrera.xiaorizi.util.DensityUtil;

/**
 * The title bar with a search field across its middle; the keyboard's action is "search".
 */
public class CEditActionBar extends CActionBar {
    public EditText input;

    public CEditActionBar(Context context) {
        // Passes null attributes, so both constructors build the same field.
        this(context, null);
    }

    public CEditActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setTextSize(15);
        input.setTextColor(Color.parseColor("#333333"));
        // One density-converted value serves as both margins, so the field stays centred
        // horizontally.
        int m = DensityUtil.dp2px(context, 48);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = m;
        lp.rightMargin = m;
        addView(input, lp);
    }
}
