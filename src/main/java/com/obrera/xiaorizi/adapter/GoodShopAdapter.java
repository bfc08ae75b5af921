/*
 * Binds each shop to item_goodshop with its image, title, area, name and the number of people who
 * want to go.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 好店
 */
public class GoodShopAdapter extends BaseQuickAdapter<ShopResponse.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {

    private Context mContext;

    public GoodShopAdapter(Context context, List<ShopResponse.ShopdataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.item_goodshop, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopResponse.ShopdataBean.CurrentObjectsBean item, int pos) {
        // Area and name combine as 'area·「name」', and the like count gets the suffix 人想去. For
        // example, area A, name B and 12 likes give 'A·「B」' and '12人想去'.
        helper.setUrlImageView(R.id.img,item.getImg(),R.drawable.placeholder)
                .setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_shop,item.getArea()+"·「"+item.getName()+"」")
                .setText(R.id.tv_go,item.getLikenum()+"人想去");

    }
}
