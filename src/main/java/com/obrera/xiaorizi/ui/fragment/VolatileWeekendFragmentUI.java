/*
 * Sets up the weekend list under the host activity's action bar and keeps each response's
 * categories for the rows it creates. findViews only finds the bar. setActoinBar, when called,
 * hides the second right icon and the left image, shows the current city and sets the search and
 * profile icons, all bound to the presenter's listener. onDestory clears a static layout on the
 * row holder class.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileWeekendResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.holder.VolatileWeekendItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

import java.util.List;

/**
 * 逸·周末
 */
public class VolatileWeekendFragmentUI extends BaseListUI<VolatileWeekendItemViewHolder, ClickPresenter> {

    public static final String TAG = "VolatileWeekendFragmentUI";
    CActionBar cActionBar;

    public VolatileWeekendFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The bar is found on the host activity rather than in this list's own content, so
        // mContext has to be an Activity.
        cActionBar = (CActionBar) ((Activity) mContext).findViewById(R.id.layout_action_bar);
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
    public VolatileWeekendItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_fun, parent, false);
        view.setOnClickListener(mPresenter.getClickListener());
        // The holder receives whatever categoriesBeen holds at creation time, so holders made
        // before fillData get null.
        return new VolatileWeekendItemViewHolder(view, true, categoriesBeen, mPresenter.getClickListener());
    }

    List<VolatileWeekendResponse.CategoriesBean> categoriesBeen;

    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
        // This runs after the base fillData, and the cast requires a VolatileWeekendResponse.
        VolatileWeekendResponse volatileShopResponse = (VolatileWeekendResponse) data;
        categoriesBeen = volatileShopResponse.getCategories();
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head, null);
    }

    @Override
    public VolatileWeekendItemViewHolder getEmptyViewHolder(View view, int type) {
        // Unlike rows, the empty holder is built without the category list or a click listener.
        return new VolatileWeekendItemViewHolder(view, false, type);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Clearing the static field keeps it from holding a layout after this screen is destroyed.
        VolatileWeekendItemViewHolder.tagslayout = null;
    }
}
