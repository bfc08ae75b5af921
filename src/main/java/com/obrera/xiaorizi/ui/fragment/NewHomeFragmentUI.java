/*
 * Drives the home list screen. It sets up the host activity's action bar, builds a header panel of
 * shortcut entries, and inflates home rows and sticky section headers. Action bar buttons, header
 * shortcuts and rows all report to the presenter's single click listener, so the presenter tells
 * them apart by the clicked view. findViews needs the host activity's layout to be in place,
 * because the action bar is looked up on the activity rather than inside this UI's own content.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;
import com.obrera.xiaorizi.ui.holder.NewHomeHeaderViewHoder;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.view.CActionBar;

public class NewHomeFragmentUI extends BaseListUI<HomeListItemViewHolder,ClickPresenter> {
    public static final String TAG = "HomeFragment";
    CActionBar cActionBar;
    /**
     * Set only when the ANIMCHECK preference is 0, and it then holds the running frame animation
     * of the right button.
     */
    AnimationDrawable Animation;
    public NewHomeFragmentUI(ClickPresenter mContext,ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Looked up on the activity window, not in this UI's content view.
        cActionBar = (CActionBar)((Activity)mContext).findViewById(R.id.layout_action_bar);
        setActoinBar();
    }

    public void setActoinBar(){
        // Only an action bar whose tag is "0" gets set up; any other tag leaves the bar as it is.
        if(cActionBar != null && "0".equals(cActionBar.getTag().toString())) {
            cActionBar.right2.setVisibility(View.GONE);
            cActionBar.setCenterTitle(mContext.getString(R.string.title_lable1));
            // The left button shows the current city's name taken from RuntimeContext.
            cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name, mPresenter.getClickListener());
            cActionBar.setRight1Button("", mPresenter.getClickListener());
            // New wrap-content params align the right button to the parent's right edge with a 4
            // dp margin, converted to pixels for the screen density.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.rightMargin = DensityUtil.dp2px(mContext,4);
            cActionBar.right1.setLayoutParams(rl);
            // With ANIMCHECK stored as "0" the right button plays the camearanim frames; any other
            // value shows the carmeraanim1 background instead.
            if(PerfHelper.getStringData("ANIMCHECK").equals("0")) {
                cActionBar.right1.setBackgroundResource(R.drawable.camearanim);
                Animation = (AnimationDrawable) cActionBar.right1.getBackground();
                // setOneShot(false) makes the frames loop until the animation is stopped.
                Animation.setOneShot(false);
                Animation.start();
            }else {
                cActionBar.right1.setBackgroundResource(R.drawable.carmeraanim1);
            }

        }
    }

    @Override
    public HomeListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_home,parent,false);
        return new HomeListItemViewHolder(view,true,mPresenter.getClickListener());
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        // Section headers reuse HomeListItemViewHolder and differ from rows only in the sticky
        // header layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_stick_header_item,parent,false);
        return new HomeListItemViewHolder(view,true,mPresenter.getClickListener());
    }

    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
    }


    @Override
    public void setHeader() {
        super.setHeader();
        // Inflated against the RecyclerView for its layout params but not attached;
        // setNormalHeader installs it after all eight shortcut views have the presenter's
        // listener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_newhomehead, mListview.mRecyclerView,false);
        view.findViewById(R.id.n_goods).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.n_topss).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.n_week).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.n_show).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.item_dates).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.essay_lin1).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.essay_lin2).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.essay_lin3).setOnClickListener(mPresenter.getClickListener());
        mListview.setNormalHeader(view);
    }

    @Override
    public NewHomeHeaderViewHoder getEmptyViewHolder(View parent,int type) {
        return new NewHomeHeaderViewHoder(parent,false,type);
    }

}
