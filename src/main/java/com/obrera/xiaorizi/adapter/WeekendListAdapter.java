/*
 * Binds event entries to list_item_weekend rows: up to three pictures, title, category and
 * capacity text, city, a category icon and the lowest ticket price. The header block is sized from
 * the screen width, so the Context passed in must be an Activity. The price is found by scanning
 * every ticket for the minimum and is then formatted with that ticket's unit.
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

import java.text.DecimalFormat;
import java.util.List;

public class WeekendListAdapter extends BaseQuickAdapter<EventInfo.DataBean,BaseViewHolder> {
    private Context mContext;
    public WeekendListAdapter(Context context, List<EventInfo.DataBean>mDatas) {
        super(R.layout.list_item_weekend, mDatas);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventInfo.DataBean item, int pos) {
        // At most three images fill rec_image, rec_image1 and rec_image2, and the loop breaks
        // after the third. With fewer images, the unused slots are reset to the placeholder.
        for (int i=0;i<item.getImgs().size();i++){
            if (i==0){
                helper.setUrlImageView(R.id.rec_image,item.getImgs().get(i),R.drawable.placeholder);
            }
            if (1==i){
                helper.setUrlImageView(R.id.rec_image1,item.getImgs().get(i),R.drawable.placeholder);
            }
            if (2==i){
                helper.setUrlImageView(R.id.rec_image2,item.getImgs().get(i),R.drawable.placeholder);
                break;
            }
        }
        // Resetting the slots beyond the image count matters because rows are recycled. Without
        // it, an event with one picture would keep a previous row's second and third pictures.
        if (item.getImgs().size()<1) helper.setUrlImageView(R.id.rec_image,"",R.drawable.placeholder);
        if (item.getImgs().size()<2) helper.setUrlImageView(R.id.rec_image1,"",R.drawable.placeholder);
        if (item.getImgs().size()<3) helper.setUrlImageView(R.id.rec_image2,"",R.drawable.placeholder);


        // The header height is width*400/640 in integer math: a 1080 px screen gives 432000/640 =
        // 675 px.
        helper.setText(R.id.rec_title,""+item.getTitle())
                .setText(R.id.rec_desc, item.getCategory().getName()+"·可容纳"+item.getAdmits()+"人")
                .setText(R.id.tv_city,""+item.getCity_string())
                .setLayoutParams(R.id.ll_header_img,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth((Activity) mContext) *400/640));
        if (item.getCategory().getPath()!=null&&!item.getCategory().getPath().isEmpty()){
            // The category image is set only when a path exists; otherwise it is cleared.
            helper.setUrlImageView(R.id.category_image,item.getCategory().getPath());
        } else {
            helper.setUrlImageView(R.id.category_image,"");
        }
        if (item.getTickets().size()!=0){
            double min =0;//当有多个额度资源时，选择最小的进行显示
            int minIndex=0;
            for (int i = 0; i<item.getTickets().size(); i++) {
                TicketsBean priceBean =item.getTickets().get(i);
                // The comparison is strict, so ties keep the earliest index: prices 30, 12.5, 12.5
                // give a min of 12.5 at index 1.
                if (i==0)
                    min=priceBean.getPrice();
                else if(min>priceBean.getPrice()) {
                    min=priceBean.getPrice();
                    minIndex=i;
                }
            }
            // A lowest price of 0 is shown as 暂无 rather than ¥0, the same text used when there are
            // no tickets.
            if (min==0)
                helper.setText(R.id.rec_price,"暂无");
            else {
                List<TicketsBean> priceBeanList=item.getTickets();
                // The unit comes from the ticket that had the minimum price. "#.##" drops
                // trailing zeros: 12.50 becomes "12.5" and 30.0 becomes "30".
                if (priceBeanList!=null&&priceBeanList.size()>minIndex&&priceBeanList.get(minIndex).getUnit()!=null&&!priceBeanList.get(minIndex).getUnit().isEmpty()){
                    // For example, a min of 12.5 with unit U gives "¥12.5/U". Without a non-empty
                    // unit, only "¥12.5" is shown.
                    helper.setText(R.id.rec_price, "¥" + new DecimalFormat("#.##").format(min) + "/" + priceBeanList.get(minIndex).getUnit());
                }else helper.setText(R.id.rec_price, "¥" + new DecimalFormat("#.##").format(min));
            }
        }else {
            helper.setText(R.id.rec_price,"暂无");
        }

    }
}
