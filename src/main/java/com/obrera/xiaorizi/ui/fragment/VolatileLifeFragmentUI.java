/*
 * Drives a list of life items under the host activity's action bar and hands tag data from the
 * response to each row. fillData lets the base class handle the response first and then keeps its
 * tags. getItemViewHolder passes whatever tag list is stored at that moment into each new row
 * holder. Row clicks go to things, which opens a web page for the clicked item, while icon buttons
 * and tags use the presenter's click listener.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.VolatileLifeResponse;
import com.obrera.xiaorizi.ui.holder.VolatileLifeHeadViewHolder;
import com.obrera.xiaorizi.ui.holder.VolatileLifeItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

import java.util.List;

public class VolatileLifeFragmentUI extends BaseListUI<VolatileLifeItemViewHolder, ClickPresenter> {

    public static final String TAG = "VolatileLifeFragmentUI";
    CActionBar cActionBar;

    public VolatileLifeFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The action bar is looked up in the host activity's layout rather than in this list's
        // content, so mContext must be an Activity here.
        cActionBar = (CActionBar) ((Activity) mContext).findViewById(R.id.layout_action_bar);
        setActoinBar();
    }

    public void setActoinBar() {
        if (cActionBar != null) {
            cActionBar.setLeftIcon1Button(R.drawable.near_btn, mPresenter.getClickListener());
            // The left icon is wired to the presenter and then hidden, so the button exists but
            // does not show.
            cActionBar.left1.setVisibility(View.GONE);
            cActionBar.setRightIcon1Button(R.drawable.search_btn, mPresenter.getClickListener());
            cActionBar.setRightIcon2Button(R.drawable.my_btn, mPresenter.getClickListener());
        }
    }

    @Override
    public VolatileLifeItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_volatilelist, parent, false);
        view.setOnClickListener(things);
        // Holders built before the first fillData receive a null tag list, because tagsBeen has
        // not been set yet.
        return new VolatileLifeItemViewHolder(view, true, tagsBeen, mPresenter.getClickListener());
    }

    List<VolatileLifeResponse.TagsBean> tagsBeen;

    /**
     * 请求到数据的时候处理下数据
     * @param data
     */
    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
        // The base fillData runs first, and this cast requires the response to be a
        // VolatileLifeResponse.
        VolatileLifeResponse volatileLifeResponse = (VolatileLifeResponse) data;
        tagsBeen = volatileLifeResponse.getTags();
    }

    View.OnClickListener things = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VolatileLifeResponse.ListBean bean = (VolatileLifeResponse.ListBean) v.getTag();

            Intent intent = new Intent();
            intent.setClass(mContext, WebInfoActivity.class);
            // The id is turned into text by appending an empty string, and the share URL extra
            // reuses the item's URL.
            intent.putExtra("id", bean.getId() + "");
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("img", bean.getImg());
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("shareurl", bean.getUrl());
            mContext.startActivity(intent);
        }
    };

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.listitem_volatilehead, null);
    }

    @Override
    public VolatileLifeHeadViewHolder getEmptyViewHolder(View view, int type) {
        return new VolatileLifeHeadViewHolder(view, false, type, mPresenter.getClickListener());
    }
}
