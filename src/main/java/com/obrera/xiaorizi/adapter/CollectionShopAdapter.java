/*
 * Binds each liked-shop entry to the listitem_itemsimple row. It splits the entry's content into a
 * tag and a title and loads the image with a placeholder. It shows the VIP strip only when a short
 * VIP text exists.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CollectionShop;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 我的喜欢商家列表
 */
public class CollectionShopAdapter extends BaseQuickAdapter<CollectionShop.LikedataBean.CurrentObjectsBean,
        BaseViewHolder> {

    private Context mContext;

    public CollectionShopAdapter(Context context,List<CollectionShop.LikedataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.listitem_itemsimple, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionShop.LikedataBean.CurrentObjectsBean item, int pos) {
        // content 格式为 "标签@标题"
        String[] s = item.getContent().split("@");
        // Splitting on '@' puts the tag in s[0] and the title in s[1]. For example, 'Cafe@Quiet
        // corner' shows the title 'Quiet corner' and the tag 「Cafe」.
        helper.setText(R.id.item_title,s[1])
                .setText(R.id.item_tag,"「"+s[0]+"」")
                .setUrlImageView(R.id.header_img,item.getImg(),R.drawable.placeholder);

        // rl_forvip is hidden when the VIP block is missing or its short text is empty, and shown
        // otherwise. Every case is set on each bind so a recycled row never keeps the previous
        // item's state.
        if(item.getObject_data().formated_vip != null){
            if(TextUtil.isEmpty(item.getObject_data().formated_vip.getFor_vip_short())){
                helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.rl_forvip).setVisibility(View.VISIBLE);
                helper.setText(R.id.for_vip,item.getObject_data().formated_vip.getFor_vip_short());
            }
        }else{
            helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
        }
    }
}
