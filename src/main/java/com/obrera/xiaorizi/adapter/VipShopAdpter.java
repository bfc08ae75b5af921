/*
 * Binds VIP shop entries to item_vip_shop rows, showing picture, short VIP text, name, title and
 * average cost, and sizes the picture from the screen width.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.VipShopListResponse;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class VipShopAdpter extends BaseQuickAdapter<VipShopListResponse.ShopsBean.CurrentObjectsBean,BaseViewHolder> {
    private Context context;

    public VipShopAdpter(Context context, List<VipShopListResponse.ShopsBean.CurrentObjectsBean> data) {
        // The Context must be an Activity, because convert casts it to read the screen width.
        super(R.layout.item_vip_shop, data);
        this.context = context;
    }



    @Override
    protected void convert(BaseViewHolder helper, VipShopListResponse.ShopsBean.CurrentObjectsBean item, int position) {
        // When formated_vip is null, the fixed text 专享福利 replaces the short VIP text. The picture
        // height is width*320/640 in integer math, which is half the screen width: a 1080 px
        // screen gives 540 px.
        helper.setUrlImageView(R.id.iv_pic,""+item.getImg(),R.drawable.placeholder)
              .setText(R.id.for_vip,item.getFormated_vip()!=null?""+item.getFormated_vip().getFor_vip_short():"专享福利")
              .setText(R.id.tv_title,""+item.getName())
              .setText(R.id.tv_desc,""+item.getTitle())
              .setText(R.id.tv_price,"人均消费 ¥"+item.getAvg_cost())
              .setLayoutParams(R.id.iv_pic,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth((Activity) context) *320/640));


    }
}
