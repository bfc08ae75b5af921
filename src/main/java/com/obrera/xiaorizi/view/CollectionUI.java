/*
 * Reuses the activity_near_shop layout, binding its tab strip, pager and title text. The
 * open_category view is set to GONE, so it neither shows nor takes space.
 */
package com.obrera.xiaorizi.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.wman.sheep.mvp.view.AppDelegate;

public class CollectionUI extends AppDelegate {

    public SlidingTabLayout tabLayout;
    public ViewPager vp;
    public TextView mTitle;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_near_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tabLayout = get(R.id.tab_layout);
        get(R.id.open_category).setVisibility(View.GONE);
        vp = get(R.id.viewpager);
        // Runs after the lookup above, since tabLayout is null until get assigns it.
        tabLayout.setTabSpaceEqual(true);

        mTitle = get(R.id.txt_title);


    }
}
