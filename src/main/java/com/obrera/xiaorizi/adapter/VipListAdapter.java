/*
 * Fills each shop row of item_mian_shops with image, title, name and address, and shows a VIP line
 * only when the shop has one. The constructor keeps the given Context, and each row is bound in
 * convert as the base adapter displays it.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.VipIntroResponse;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class VipListAdapter extends BaseQuickAdapter<VipIntroResponse.ShopsBean.CurrentObjectsBean,BaseViewHolder> {
    Context context;
    private FrameLayout.LayoutParams llp;

    public VipListAdapter(Context context, List<VipIntroResponse.ShopsBean.CurrentObjectsBean> data) {
        super(R.layout.item_mian_shops, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipIntroResponse.ShopsBean.CurrentObjectsBean shop, int position) {
        helper.setUrlImageView(R.id.header_img,shop.getImg(),R.drawable.placeholder)
                .setText(R.id.tv_name,shop.getTitle())
                .setText(R.id.tv_shapname,shop.getName())
                .setText(R.id.tv_adress,shop.address);
        // Both branches set tv_icon visibility and tv_content because rows are recycled. If the
        // empty case left them untouched, a row that earlier showed VIP text would keep its icon
        // and text.
        if (TextUtil.isEmpty(shop.getFor_vip())){
            helper.getView(R.id.tv_icon).setVisibility(View.GONE);
            helper.setText(R.id.tv_content,"");
        }else {
            helper.setText(R.id.tv_content,shop.getFor_vip())
                  .getView(R.id.tv_icon).setVisibility(View.VISIBLE);
        }

    }
}
