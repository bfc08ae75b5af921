/*
 * Renders a ranking list whose rows are numbered from the adapter position, with name, title,
 * address, recommendation reason and picture. A "want to go" count is hidden for ad entries, and a
 * VIP-offer badge appears only when a short VIP text exists.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.TopResponse;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class RankDetailListAdapter extends BaseQuickAdapter<TopResponse.LocaldataBean.ShopBeanX, BaseViewHolder> {
    private Context mContext;

    public RankDetailListAdapter(Context context, List<TopResponse.LocaldataBean.ShopBeanX> mDatas) {
        super(R.layout.item_rank, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopResponse.LocaldataBean.ShopBeanX item, int position) {
        // Ranks start at 1, so position 0 shows "TOP1".
        int pos = position+1;
        helper.setText(R.id.tv_name, "TOP"+pos + " " + item.getName())
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_adress,"地址:"+item.getAddress())
                .setText(R.id.tv_content,""+item.getRecommend_reason())
                .setUrlImageView(R.id.header_img, item.getImg(), R.drawable.placeholder);
        // Advertised entries (is_ad equal to 1) hide the like-count label.
        if(item.getIs_ad()==1){
            helper.getView(R.id.tv_go).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_go).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_go,item.getLikenum()+"人想去");
        }
        // formated_vip is dereferenced directly, so every item must carry it.
        if(TextUtil.isEmpty(item.formated_vip.getFor_vip_short())){
            helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.rl_forvip).setVisibility(View.VISIBLE);
            helper.setText(R.id.for_vip,item.formated_vip.getFor_vip_short());
        }

    }


}
