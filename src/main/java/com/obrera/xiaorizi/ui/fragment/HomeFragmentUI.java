/*
 * Shows the home list on top of BaseListUI, with item rows, section headers, a clickable header
 * block and an empty-state holder, and it also sets up an action bar that belongs to the hosting
 * Activity. findViews runs the base lookup first, then finds the action bar through the Activity
 * and configures it. Row, header and action-bar clicks all go to the one listener from the
 * ClickPresenter, so the presenter tells them apart by the clicked view. fillData lets the base
 * class take the data first and then keeps it as a HomeList.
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
import com.obrera.xiaorizi.actor.entitys.HomeList;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.holder.HomeHeaderViewHoder;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.view.CActionBar;

@Deprecated
public class HomeFragmentUI extends BaseListUI<HomeListItemViewHolder,ClickPresenter> {
    public static final String TAG="HomeFragment";
    /**
     * Holds the last data passed to fillData, cast to HomeList. It is null until the first fill.
     */
    HomeList response;
    /**actionbar*/
    CActionBar cActionBar;
    /**
     * Holds the right button's frame animation when the animated background is chosen in
     * setActoinBar.
     */
    AnimationDrawable Animation;
    public HomeFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The action bar is part of the Activity layout, not this list's view, so it is looked up
        // through mContext cast to Activity.
        cActionBar = (CActionBar) ((Activity) mContext).findViewById(R.id.layout_action_bar);
        setActoinBar();
    }

    public void setActoinBar(){
        if(cActionBar!=null){
            // The bar is configured only when its tag reads "0". Any other tag value leaves it as
            // it is.
            if ("0".equals(cActionBar.getTag().toString())){
                cActionBar.right2.setVisibility(View.GONE);
                cActionBar.setCenterTitle(mContext.getString(R.string.title_lable1));
                // The left button shows the current city's name.
                cActionBar.setLeft1Button(RuntimeContext.getCurrentCity().name,mPresenter.getClickListener());
                cActionBar.setRight1Button("",mPresenter.getClickListener());
                // Pins right1 to the parent's right edge. The margin is converted from 4dp to
                // pixels so the spacing looks the same on every screen density.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.rightMargin = DensityUtil.dp2px(mContext, 4);
                cActionBar.right1.setLayoutParams(rl);
                // A stored "ANIMCHECK" value of "0" selects the looping animated background, and
                // any other value selects a static one. The cast to AnimationDrawable only holds
                // because camearanim is set as the background on the line just above.
                if(PerfHelper.getStringData("ANIMCHECK").equals("0")) {
                    cActionBar.right1.setBackgroundResource(R.drawable.camearanim);
                    Animation = (AnimationDrawable) cActionBar.right1.getBackground();
                    Animation.setOneShot(false);
                    Animation.start();
                }else{
                    cActionBar.right1.setBackgroundResource(R.drawable.carmeraanim1);
                }
            }
        }
    }

    @Override
    public HomeListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_home,parent,false);
        // Inflating with the parent and false gives the row the parent's layout params but leaves
        // attaching it to the list.
        return new HomeListItemViewHolder(view,true,mPresenter.getClickListener());
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_stick_header_item,parent,false);
        // Section headers reuse the item holder class, but with the sticky-header layout.
        return new HomeListItemViewHolder(view,true,mPresenter.getClickListener());
    }

    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
        response = (HomeList) data;
    }

    @Override
    public View getHeaderLayout() {
         View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemxrz,null);
        // All four header targets share the presenter's listener.
        view.findViewById(R.id.xrz_click3).setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.xrz_click2).setOnClickListener(mPresenter.getClickListener());
        View xrz_click1=view.findViewById(R.id.xrz_click1);
        xrz_click1.setOnClickListener(mPresenter.getClickListener());
        view.findViewById(R.id.item_dates).setOnClickListener(mPresenter.getClickListener());
        return view;
    }

    @Override
    public HomeHeaderViewHoder getEmptyViewHolder(View view, int type) {
        // The empty-state holder gets the flag false, while item holders pass true, along with the
        // view type.
        return new HomeHeaderViewHoder(view,false,type);
    }

}
