/*
 * Binds collected themes to the same item_theme layout, using each item's content as the title and
 * hiding the frequency label.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CollectionTheme;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ThemesAdapter extends BaseQuickAdapter<CollectionTheme.LikedataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context context;
    public ThemesAdapter(Context context, List<CollectionTheme.LikedataBean.CurrentObjectsBean> data) {
        super(R.layout.item_theme, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionTheme.LikedataBean.CurrentObjectsBean item, int position) {
        // The picture height is 192/320 of screen width, 648 pixels on a 1080-pixel screen, which
        // is taller than ThemeAdapter's 300/640. The context must be an Activity for the width
        // lookup.
        helper.setUrlImageView(R.id.iv_pic,""+item.getImg(), R.drawable.placeholder)
                .setText(R.id.tv_title,""+item.getContent())
                .setLayoutParams(R.id.iv_pic, new FrameLayout.LayoutParams(-1, DensityUtil.getScreenWidth((Activity) context)*192/320));
        helper.getView(R.id.looking).setVisibility(View.GONE);
    }
}
