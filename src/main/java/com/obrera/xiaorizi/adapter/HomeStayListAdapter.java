/*
 * Binds each homestay to item_homestay with a screen-sized image, the title and city, a price line
 * built from the minimum price and the first ticket's unit, and up to three recommendation tags.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.HomeStayList;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 民宿列表
 */
public class HomeStayListAdapter extends BaseQuickAdapter<HomeStayList.ListBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;

    public HomeStayListAdapter(Context context, List<HomeStayList.ListBean.CurrentObjectsBean> data) {
        super(R.layout.item_homestay, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeStayList.ListBean.CurrentObjectsBean item, int position) {
        // The height is screen width × 400 / 640, so a 1080px screen gives 675px. Multiplying
        // before the integer division keeps precision.
        helper.setUrlImageView(R.id.homestay_image,""+item.getImg(), R.drawable.placeholder)
                .setLayoutParams(R.id.homestay_image,
                        new FrameLayout.LayoutParams(ViewGroup.
                                LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth((Activity)mContext)*400/640))
                .setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_city,item.getCity());

        String content;
        // The unit is appended only when a first ticket exists and its unit is non-empty. For
        // example, minprice 288 with unit 晚 gives '288/晚'; otherwise the line is just '288'.
        if(item.getTickets() != null && item.getTickets().size() > 0 && !TextUtil.isEmpty(item.getTickets().get(0).getUnit())){
            content = item.getMinprice()+"/"+item.getTickets().get(0).getUnit();
        }else{
            content = ""+item.getMinprice();
        }

        helper.setText(R.id.tv_price,content);

        // tv_tag1 to tv_tag3 take the first one, two or three recommendations, and entries past
        // the third are not shown. Unused slots are hidden so recycled rows drop their old tags.
        if(item.getRecommand().size() > 0){
            if(item.getRecommand().size() == 1){
                helper.setText(R.id.tv_tag1,item.getRecommand().get(0));
                helper.setVisible(R.id.tv_tag1,true)
                        .setVisible(R.id.tv_tag2,false)
                        .setVisible(R.id.tv_tag3,false);
            }else if(item.getRecommand().size() == 2){
                helper.setText(R.id.tv_tag1,item.getRecommand().get(0));
                helper.setText(R.id.tv_tag2,item.getRecommand().get(1));
                helper.setVisible(R.id.tv_tag1,true)
                        .setVisible(R.id.tv_tag2,true)
                        .setVisible(R.id.tv_tag3,false);
            }else{
                helper.setText(R.id.tv_tag1,item.getRecommand().get(0));
                helper.setText(R.id.tv_tag2,item.getRecommand().get(1));
                helper.setText(R.id.tv_tag3,item.getRecommand().get(2));
                helper.setVisible(R.id.tv_tag1,true)
                        .setVisible(R.id.tv_tag2,true)
                        .setVisible(R.id.tv_tag3,true);
            }

        }else{
            // With no recommendations, all three tag views are hidden.
            helper.setVisible(R.id.tv_tag1,false)
                    .setVisible(R.id.tv_tag2,false)
                    .setVisible(R.id.tv_tag3,false);
        }

    }
}
