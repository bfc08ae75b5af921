/*
 * Binds each hot shop to item_mian_shops with its image, title, name and address, plus the full
 * VIP benefit text shown with its icon when present.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.HotShopInfo;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 热门店铺列表
 */

public class HotShopsAdapter extends BaseQuickAdapter<HotShopInfo.ShopdataBean.CurrentObjectsBean,
        BaseViewHolder> {
    private Context mContext;
    String cityname;

    public HotShopsAdapter(Context context, List<HotShopInfo.ShopdataBean.CurrentObjectsBean> mDatas,String cityname) {
        super(R.layout.item_mian_shops, mDatas);
        mContext = context;
        this.cityname = cityname;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotShopInfo.ShopdataBean.CurrentObjectsBean shop, int position) {
        helper.setUrlImageView(R.id.header_img,shop.getImg(),R.drawable.placeholder)
                .setText(R.id.tv_name,shop.getTitle())
                .setText(R.id.tv_shapname,shop.getName())
                .setText(R.id.tv_adress,shop.getAddress());

        // tv_icon and tv_content hide together when the full VIP text is empty and show together
        // otherwise. Both states are set on every bind so a recycled row stays correct.
        if(TextUtil.isEmpty(shop.formated_vip.getFor_vip_full())){
            helper.setVisible(R.id.tv_icon,false);
            helper.setVisible(R.id.tv_content,false);
        }else{
            helper.setText(R.id.tv_content,shop.formated_vip.getFor_vip_full());
            helper.setVisible(R.id.tv_icon,true);
            helper.setVisible(R.id.tv_content,true);
        }

    }
}
