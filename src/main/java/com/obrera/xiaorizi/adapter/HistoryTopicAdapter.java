/*
 * Shows each past topic in item_history_topic as a single full-width image.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.HistoryTopicResponse;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 往期专题列表
 */
public class HistoryTopicAdapter extends BaseQuickAdapter<HistoryTopicResponse.TopicdataBean.CurrentObjectsBean,
        BaseViewHolder> {
    private Context context;

    public HistoryTopicAdapter(Context context, List<HistoryTopicResponse.TopicdataBean.CurrentObjectsBean> data) {
        super(R.layout.item_history_topic, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTopicResponse.TopicdataBean.CurrentObjectsBean item,int position) {

        // The image height is set to half the screen width before loading, giving a 2:1 frame. For
        // example, a 1080px screen gives 540px. The context must be an Activity for the cast to
        // hold.
        helper.setLayoutParams(R.id.iv_pic,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , DensityUtil.getScreenWidth((Activity) context)/2))
                .setUrlImageView(R.id.iv_pic,item.img,R.drawable.placeholder);

    }
}
