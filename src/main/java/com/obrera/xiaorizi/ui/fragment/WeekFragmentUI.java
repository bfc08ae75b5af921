/*
 * Deprecated list screen for the weekly section, built on the host activity's action bar with a
 * paged banner header. findViews finds the bar and at once runs setActoinBar, which rewrites the
 * bar only when the bar's tag reads "1". Rows and the header holder report clicks to the
 * presenter's shared listener. The header is a view pager with a dot row laid over it, built in
 * code.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.easemob.util.DensityUtil;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.holder.WeekFragmentListItemViewHoder;
import com.obrera.xiaorizi.ui.holder.WeekHeaderViewHoder;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.FixedSpeedScroller;

import java.lang.reflect.Field;

@Deprecated
public class WeekFragmentUI extends BaseListUI<WeekFragmentListItemViewHoder, ClickPresenter> {

    CActionBar cActionBar;
    public WeekFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // mContext is cast to Activity, so this UI works only when an activity hosts it directly.
        cActionBar = (CActionBar) ((Activity) mContext).findViewById(R.id.layout_action_bar);
        setActoinBar();
    }

    public void setActoinBar() {
        if (cActionBar != null) {
            // The tag is compared as text, so an Integer 1 and a String "1" both match through
            // toString. The bar must carry a non-null tag.
            if ("1".equals(cActionBar.getTag().toString())) {
                cActionBar.right2.setVisibility(View.GONE);
                cActionBar.setCenterTitle(mContext.getString(R.string.title_lable2));
                // The city name is read from RuntimeContext when the bar is set up, and is not
                // refreshed here afterwards.
                cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name, mPresenter.getClickListener());
                cActionBar.setRight1Button("", mPresenter.getClickListener());
            }
        }
    }
    @Override
    public WeekFragmentListItemViewHoder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_fun, parent, false);
        view.setOnClickListener(mPresenter.getClickListener());
        return new WeekFragmentListItemViewHoder(view, true);
    }

    @Override
    public View getHeaderLayout() {
        FrameLayout content = new FrameLayout(mContext);
        content.setPadding(0, 0, 0, 0);

        LinearLayout point_content = new LinearLayout(mContext);
        ViewPager mPager = new ViewPager(mContext);
        Field field = null;
        // On any reflection failure the catch does nothing and the pager keeps its default
        // scroller.
        try {
            // Swap in a slower scroller for the pager's page changes
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(),
                    new DecelerateInterpolator());

            field.set(mPager, scroller);
            scroller.setmDuration(650);
        } catch (Exception e) {
        }
        mPager.setId(R.id.home_fun_viewpage);
        point_content.setId(R.id.home_fun_point_content);

        // Integer math gives half the width, so a 720 px screen gives 720 * 160 / 320 = 360 px.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        FrameLayout.LayoutParams llp_point = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.layout_dip_7);
        llp_point.bottomMargin = DensityUtil.dip2px(mContext, 25);
        // The dots sit 25 dp above the bottom of the frame, on top of the pager that was added
        // before them.
        llp_point.gravity = Gravity.BOTTOM;

        content.addView(mPager, lp);
        point_content.setGravity(Gravity.CENTER);
        content.addView(point_content, llp_point);

        return content;
    }

    @Override
    public WeekFragmentListItemViewHoder getEmptyViewHolder(View parent, int type) {
        // The empty slot returns a WeekHeaderViewHoder, which the return type accepts as a
        // WeekFragmentListItemViewHoder.
        return new WeekHeaderViewHoder(parent, false, type,mPresenter.getClickListener());
    }
}
