/*
 * Lists nearby shops as cards with picture, title, name and a distance string. The distance runs
 * between the shop's coordinates and the location saved in shared preferences.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ShopTagCardResponse;
import com.obrera.xiaorizi.util.AMapUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ShopCardListAdapter extends BaseQuickAdapter<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;
    int type;

    public ShopCardListAdapter(Context context, List<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean> mDatas, int type) {
        super(R.layout.item_near_shop, mDatas);
        mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopTagCardResponse.ShopdataBean.CurrentObjectsBean shop, int pos) {
        // All four coordinates are stored as strings and parsed here, so a null or non-numeric
        // value throws. Both the shop's position and the saved location must therefore be set
        // before binding. Each point is passed longitude first, then latitude.
        double lon1 = Double.parseDouble(shop.lng);
        double lat1 = Double.parseDouble(shop.lat);
        double lon2 = Double.parseDouble(SharePrefrenUtil.getLon());
        double lat2 = Double.parseDouble(SharePrefrenUtil.getLat());
        String near = AMapUtil.LantitudeLongitudeDist(lon1,lat1,lon2,lat2);
        helper.setUrlImageView(R.id.header_img, shop.getImg(), R.drawable.placeholder) .setText(R.id.tv_title, shop.getTitle()).setText(R.id.tv_shopname, shop.getName()).setText(R.id.tv_dis,near);
    }


}
