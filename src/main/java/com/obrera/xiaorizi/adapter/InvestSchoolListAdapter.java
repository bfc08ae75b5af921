/*
 * Lists investment-school videos in list_item_invest_school, showing each title, the video length
 * and the cover image.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.InvestSchoolResponse;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 招商项目 投资学堂
 */
public class InvestSchoolListAdapter extends BaseQuickAdapter<InvestSchoolResponse.DataBean.CurrentObjectsBean,
        BaseViewHolder> {
    private Context mContext;

    public InvestSchoolListAdapter(Context context, List<InvestSchoolResponse.DataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.list_item_invest_school, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestSchoolResponse.DataBean.CurrentObjectsBean item, int pos) {
        // The length and cover come from the nested videoinfo, so each item needs one. The
        // empty-string prefix renders null values as 'null'.
        helper.setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_time, "" + item.getVideoinfo().getVideo_length())
                .setUrlImageView(R.id.iv_img, "" + item.getVideoinfo().getImg(), R.drawable.placeholder);
    }
}
