/*
 * Sets up the two image switchers of the welcome screen: initWidget binds them, registers this
 * class as their view factory and shows the first picture and text image. makeView builds each
 * child as a center-cropped image that fills its parent.
 */
package com.obrera.xiaorizi.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class WeclomeUI extends AppDelegate implements ViewSwitcher.ViewFactory {


    public ImageSwitcher wlpic, wltxt;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        wlpic = get(R.id.wlpic);
        wltxt = get(R.id.wltxt);

        // setFactory must come before setImageResource, which needs the child views that the
        // factory creates.
        wlpic.setFactory(this);
        wltxt.setFactory(this);
        wlpic.setImageResource(R.mipmap.welpic1);
        wltxt.setImageResource(R.mipmap.weltxt1);
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(getActivity());
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }
}
