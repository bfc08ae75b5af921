/*
 * Builds a list screen whose header is a banner: a ViewPager sized to half the screen width, with
 * a dot container laid over its bottom edge. Both views get fixed ids. findViews looks the action
 * bar up on the host activity, not in this UI's own layout. setActoinBar configures that bar only
 * when its tag is "1", filling the left button with the current city name and adding two right
 * icon buttons. Rows, action bar buttons and the empty-state holder all send taps to the
 * presenter's single listener.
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
import com.obrera.xiaorizi.ui.holder.FunFragmentListItemViewHoder;
import com.obrera.xiaorizi.ui.holder.FunHeaderViewHoder;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.FixedSpeedScroller;

import java.lang.reflect.Field;

@Deprecated
public class FunFragmentUI extends BaseListUI<FunFragmentListItemViewHoder,ClickPresenter> {
    CActionBar cActionBar;
    public FunFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Uses the activity's findViewById, so the bar comes from the host screen's layout, and
        // the field is null if that layout has no such view.
        cActionBar = (CActionBar) ((Activity)mContext).findViewById(R.id.layout_action_bar);
    }

    public void setActoinBar(){
        if (cActionBar != null) {

            // A non-null bar must carry a tag, since toString is called on it; any tag other than
            // "1" leaves the bar untouched.
            if ("1".equals(cActionBar.getTag().toString())) {

                cActionBar.setCenterTitle(mContext.getString(R.string.title_lable2));
                // The left image button is hidden so that the text button showing the city name
                // takes its place.
                cActionBar.btn_img_left_1.setVisibility(View.GONE);
                cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name, mPresenter.getClickListener());
                cActionBar.setRightIcon1Button(R.drawable.search_btn, mPresenter.getClickListener());
                cActionBar.setRightIcon2Button(R.drawable.my_btn, mPresenter.getClickListener());
            }

        }
    }

    @Override
    public FunFragmentListItemViewHoder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_fun, parent, false);
        view.setOnClickListener(mPresenter.getClickListener());
        return new FunFragmentListItemViewHoder(view, true);
    }


	/* ===== Only for the list UI header ===== */

    @Override
    public View getHeaderLayout() {
        FrameLayout content = new FrameLayout(mContext);
        content.setPadding(0, 0, 0, 0);
        LinearLayout point_content = new LinearLayout(mContext);
        ViewPager mPager = new ViewPager(mContext);

        //SetViewPagerScrollSpeed
        try {
            // Replaces the pager's private mScroller field by reflection so page changes animate
            // over 650 ms with deceleration. Any failure, such as the field not existing, is
            // swallowed and the default scroller stays.
            Field field=ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller=new FixedSpeedScroller(mPager.getContext(), new DecelerateInterpolator());
            field.set(mPager, scroller);
            scroller.setmDuration(650);
        } catch (Exception e) {
        }

        mPager.setId(R.id.home_fun_viewpage);
        point_content.setId(R.id.home_fun_point_content);

        // The height is half the screen width, a 2:1 banner: a screen 1080 pixels wide gives 1080
        // * 160 / 320 = 540 pixels. Multiplying before dividing keeps the integer result from
        // losing precision.
        int h = (mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        FrameLayout.LayoutParams llp_point = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.layout_dip_7);
        // The dot row sits 25 dp above the frame's bottom edge, on top of the pager's lower part.
        llp_point.bottomMargin = DensityUtil.dip2px(mContext, 25);
        llp_point.gravity = Gravity.BOTTOM;

        // FrameLayout draws children in the order they are added, so the dot row added next draws
        // over the pager.
        content.addView(mPager, lp);
        point_content.setGravity(Gravity.CENTER);
        content.addView(point_content, llp_point);


        return content;
    }

    @Override
    public FunFragmentListItemViewHoder getEmptyViewHolder(View parent, int type) {
        // FunHeaderViewHoder can be returned as the item holder type, so the empty slot gets a
        // header holder wired to the presenter's listener.
        return new FunHeaderViewHoder(parent, false, type, mPresenter.getClickListener());
    }

}
