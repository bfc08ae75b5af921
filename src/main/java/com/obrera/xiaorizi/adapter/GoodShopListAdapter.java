/*
 * Binds each discover-page shop to item_shop with its title, space tag, name with average cost per
 * person, and a short VIP benefit line. At position 2 it can also show an open-membership banner
 * whose button starts VIPActivity. The login state and the stored user's VIP info decide whether
 * that banner appears.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.entitys.DiscoverInfo;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 店铺列表
 */

public class GoodShopListAdapter extends BaseQuickAdapter<DiscoverInfo.FindshopDataBean, BaseViewHolder> {
    private Context mContext;

    public GoodShopListAdapter(Context context, List<DiscoverInfo.FindshopDataBean> mDatas) {
        super(R.layout.item_shop, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverInfo.FindshopDataBean item, int pos) {
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.shop_type,"#"+item.getSpace_tag().getName());
        // 第三项处显示开通会员入口：未登录或非会员时可见
        if(SharePrefrenUtil.isLogin()){
            // A logged-in user sees the banner at position 2 only when VIP info exists and says
            // they are not a member. Every other row hides both rl_open and line1.
            if (pos == 2 && SharePrefrenUtil.getInfo().getVip_info() != null
                    && !SharePrefrenUtil.getInfo().getVip_info().isIs_vip()) {
                helper.setVisible(R.id.rl_open, true);
                helper.setVisible(R.id.line1, true);
            } else {
                helper.setVisible(R.id.rl_open, false);
                helper.setVisible(R.id.line1, false);
            }
        }else{
            // Without a login, the banner shows at position 2 whatever the user data.
            if (pos == 2) {
                helper.setVisible(R.id.rl_open, true);
                helper.setVisible(R.id.line1, true);
            } else {
                helper.setVisible(R.id.rl_open, false);
                helper.setVisible(R.id.line1, false);
            }
        }

        // An average cost of 0 drops the price. Otherwise, name 'Tea' with cost 45 gives 'Tea
        // ¥45/人'.
        if(item.getAvg_cost() != 0){
            helper.setText(R.id.tv_content,item.getName()+"  ¥"+item.getAvg_cost()+"/人");
        }else{
            helper.setText(R.id.tv_content,item.getName());
        }

        // A new listener is set on every bind, replacing the one left by the row's previous item.
        helper.getView(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VIPActivity.class));
            }
        });
        helper.getView(R.id.rl_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // tv_free shows the short VIP text only when that text is non-empty.
        if(!TextUtil.isEmpty(item.getFormated_vip().getFor_vip_short())){
            helper.setText(R.id.tv_free,item.getFormated_vip().getFor_vip_short());
            helper.setVisible(R.id.tv_free,true);
        }else{
            helper.setVisible(R.id.tv_free,false);
        }

    }
}
