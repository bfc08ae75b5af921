/*
 * Builds the shop-style life list shown under the host activity's action bar, with a paged banner
 * as its list header. findViews puts the current city's name on the bar's left button. fillData
 * keeps each response's categories for rows made afterwards. The header is assembled in code as a
 * view pager with a dot row laid over its bottom edge. onDestory clears a static field on the row
 * holder class.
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

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.easemob.util.DensityUtil;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.holder.VolatileShopHeaderViewHolder;
import com.obrera.xiaorizi.ui.holder.VolatileShopItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 逸·生活
 */
public class VolatileShopFragmentUI extends BaseListUI<VolatileShopItemViewHolder, ClickPresenter> {

    public static final String TAG = "VolatileShopFragmentUI";
    CActionBar cActionBar;

    public VolatileShopFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The bar is looked up on the host activity, so mContext must be an Activity whose layout
        // holds layout_action_bar, because the next lines call the bar directly.
        cActionBar = (CActionBar) ((Activity) mContext).findViewById(R.id.layout_action_bar);
        // The city name is read each time findViews runs, so it reflects RuntimeContext at bind
        // time.
        cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name, mPresenter.getClickListener());
        cActionBar.btn_img_left_1.setVisibility(View.GONE);
    }

    public void setActoinBar() {
        if (cActionBar != null) {
            cActionBar.right2.setVisibility(android.view.View.GONE);
            cActionBar.btn_img_left_1.setVisibility(android.view.View.GONE);
            cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name, mPresenter.getClickListener());
            cActionBar.setRightIcon1Button(R.drawable.search_btn, mPresenter.getClickListener());
            cActionBar.setRightIcon2Button(R.drawable.my_btn, mPresenter.getClickListener());
        }
    }

    @Override
    public VolatileShopItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_volatilelife, parent, false);
        view.setOnClickListener(mPresenter.getClickListener());
        // The holder gets the categories stored by the latest fillData, and null until the first
        // one arrives.
        return new VolatileShopItemViewHolder(view, true, categoriesBeen, mPresenter.getClickListener());
    }

    List<VolatileShopResponse.CategoriesBean> categoriesBeen;

    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
        VolatileShopResponse volatileShopResponse = (VolatileShopResponse) data;
        categoriesBeen = volatileShopResponse.getCategories();
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        FrameLayout content = new FrameLayout(mContext);
        content.setPadding(0, 0, 0, 0);

        LinearLayout point_content = new LinearLayout(mContext);
        ViewPager mPager = new ViewPager(mContext);
        Field field = null;
        // If mScroller cannot be found or set, the empty catch leaves the pager with its built-in
        // scroller and the header still builds.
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
        // Fixed ids make the pager and the dot container findable by id once the header is in the
        // view tree.
        mPager.setId(R.id.home_fun_viewpage);
        point_content.setId(R.id.home_fun_point_content);

        // The height is half the screen width. For a 1080 px screen, 1080 * 160 / 320 = 540.
        // Multiplying first keeps integer division from cutting 160 / 320 down to zero.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        FrameLayout.LayoutParams llp_point = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.layout_dip_7);
        llp_point.bottomMargin = DensityUtil.dip2px(mContext, 25);
        // Bottom gravity and a 25 dp margin place the dot row over the lower part of the pager,
        // which is added first so the dots draw above it.
        llp_point.gravity = Gravity.BOTTOM;

        content.addView(mPager, lp);
        point_content.setGravity(Gravity.CENTER);
        content.addView(point_content, llp_point);

        return content;
    }

    @Override
    public VolatileShopItemViewHolder getEmptyViewHolder(View view, int type) {
        return new VolatileShopHeaderViewHolder(view, false, type, mPresenter.getClickListener());
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // tagslayout is static and shared by every holder of that class, so it is cleared here to
        // drop the reference when this screen is destroyed.
        VolatileShopItemViewHolder.tagslayout = null;
    }
}
