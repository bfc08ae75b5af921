/*
 * Title bar that sets its own height and 8 dp side padding once it has been laid out. The height
 * is the stored "action_bar_height" value when that is nonzero. Otherwise it is 55 scaled by the
 * screen width over 480.
 */
package com.quametor.shj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.core.app.ShareApplication;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;

public class Titles extends RelativeLayout {
    int titleheigth = 60;
    public Titles (Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typearray = context.obtainStyledAttributes(attrs, R.styleable.main_title);
        titleheigth = typearray.getInt(4, 60);
        //标题栏固定值55，写死
        titleheigth = 55;
        typearray.recycle();
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        setBackgroundColor(Color.parseColor("#eef0ee"));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                // Integer maths: a 1080 px screen gives 55 * 1080 / 480 = 59400 / 480 = 123 px.
                int h = titleheigth * getResources().getDisplayMetrics().widthPixels / 480;
                if (PerfHelper.getIntData("action_bar_height") != 0) {
                    h = PerfHelper.getIntData("action_bar_height");
                }
                RelativeLayout.LayoutParams title_l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
                setPadding(ShareApplication.dip2px(8), 0, ShareApplication.dip2px(8), 0);

                // These are RelativeLayout params, so the parent must accept them.
                setLayoutParams(title_l);
                // Removing the listener makes this run only once, after the first global layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
