/*
 * Binds themes to item_theme rows with picture, title and view frequency. The picture is sized to
 * full width and 300/640 of screen width in height.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ThemeResponse;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<ThemeResponse.ThemedataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context context;
    public ThemeAdapter(Context context, List<ThemeResponse.ThemedataBean.CurrentObjectsBean> data) {
        super(R.layout.item_theme, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeResponse.ThemedataBean.CurrentObjectsBean item, int position) {
        // The context must be an Activity for the width lookup. On a 1080-pixel screen the picture
        // height is 1080 * 300 / 640 = 506 pixels.
        helper.setUrlImageView(R.id.iv_pic,""+item.getImg(), R.drawable.placeholder)
                .setText(R.id.tv_title,""+item.getTitle()).setText(R.id.looking,""+item.getFreq())
                .setLayoutParams(R.id.iv_pic, new FrameLayout.LayoutParams(-1, DensityUtil.getScreenWidth((Activity) context)*300/640));
    }
}
