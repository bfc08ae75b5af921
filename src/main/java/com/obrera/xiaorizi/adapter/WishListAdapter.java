/*
 * Binds event entries to list_item_wish rows with title, tag, a picture sized to the screen width,
 * and the original and current price of the first ticket. No ticket after the first is read.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.EventInfo;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class WishListAdapter extends BaseQuickAdapter<EventInfo.DataBean,BaseViewHolder> {
    private Context mContext;
    public WishListAdapter(Context context, List<EventInfo.DataBean>mDatas) {
        super(R.layout.list_item_wish, mDatas);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventInfo.DataBean item, int pos) {
        helper.setText(R.id.wish_title,""+item.getTitle())
                .setText(R.id.wish_tag,""+item.getTag())
                .setUrlImageView(R.id.wish_image,""+item.getImg(),R.drawable.placeholder)
                .setLayoutParams(R.id.wish_image,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth((Activity) mContext) *400/640));


        // When there is no usable first ticket, the original price shows 0 and the current price
        // shows 暂无.
        if (item==null||item.getTickets()==null||item.getTickets().size()<=0||item.getTickets().get(0)==null){
            helper.setText(R.id.wish_dPrice,"0").setText(R.id.wish_price, "暂无");
        }else {
            // Both prices are cast to int, which drops the fraction, so 19.9 becomes 19. A value
            // of 0 or less falls back to "0" or 暂无, and only the original price gets a ¥ prefix.
            int dprice = (int) item.getTickets().get(0).getOrigin_price();
            int price = (int) item.getTickets().get(0).getPrice();
            item.getTickets().get(0).getMin_shot();
            helper.setText(R.id.wish_dPrice,  dprice > 0 ? "¥" + dprice : "0")
                    .setText(R.id.wish_price,price>0?""+price: "暂无");
        }

    }
}
