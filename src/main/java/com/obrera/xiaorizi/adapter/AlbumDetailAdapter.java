/*
 * Binds the shops of an album detail page: name, recommendation reason, address and image. The
 * image height is 192/320 of the screen width. The VIP row is shown only when its short text is
 * non-empty.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.RankDetail;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 专辑详情页面
 */
public class AlbumDetailAdapter extends BaseQuickAdapter<RankDetail.DataBean.ShopdataBean, BaseViewHolder> {
   Context mcontext;
    public AlbumDetailAdapter(@Nullable List<RankDetail.DataBean.ShopdataBean> data, Context mcontext) {
        super(R.layout.listitem_topic_sublist, data);
        this.mcontext=mcontext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankDetail.DataBean.ShopdataBean item, int position) {
        helper.setText(R.id.listitem_item_header_title,item.getName()).
        setText(R.id.listitem_header_des,item.getRecommend_reason())
                .setText(R.id.listitem_item_address,item.getAddress())
                .setUrlImageView(R.id.header_img,item.getImg(), R.drawable.placeholder);
        // Uses the inherited mContext rather than the mcontext field. For example, a
        // 1080-pixel-wide screen gives 1080*192/320 = 648.
        int h=mContext.getResources().getDisplayMetrics().widthPixels*192/320;
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,h);
        helper.getView(R.id.header_img).setLayoutParams(llp);
        // formated_vip must not be null here, because only its short text is checked.
        if (TextUtil.isEmpty(item.formated_vip.getFor_vip_short())) {
            helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_forvip).setVisibility(View.VISIBLE);
            helper.setText(R.id.for_vip, item.formated_vip.getFor_vip_short());
        }
    }
}
