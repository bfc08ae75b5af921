/*
 * Shows investment projects in list_item_shop with a title, a tag and a screen-sized image, and
 * always hides the VIP strip that layout contains.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.investmentLIist;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 招商项目列表
 */
public class InvestMentListAdapter extends BaseQuickAdapter<investmentLIist.InvestprojectdataBean.CurrentObjectsBean,
        BaseViewHolder> {
    private Context mContext;

    public InvestMentListAdapter(Context context,List<investmentLIist.InvestprojectdataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.list_item_shop, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, investmentLIist.InvestprojectdataBean.CurrentObjectsBean item, int pos) {
        // The image height is screen width × 400 / 640, for example 675px on a 1080px screen. The
        // empty-string prefix turns a null title, tag or image URL into the text 'null'.
        helper.setText(R.id.item_title,""+item.getTitle())
                .setText(R.id.item_tag,""+item.getTag())
                .setUrlImageView(R.id.header_img,""+item.getImg(),R.drawable.placeholder)
                .setLayoutParams(R.id.header_img,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.getScreenWidth((Activity)mContext)*400/640));
        // The project is stored as the like view's tag, so code holding that view can read back
        // which project it belongs to.
        helper.getView(R.id.shop_like).setTag(item);
        helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
    }

}
