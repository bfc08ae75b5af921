/*
 * Binds album list rows, showing each album's image with a placeholder and its title. The image
 * height is 192/320 of the screen width.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.AlbumList;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 专辑列表
 */
public class AlbumListAdapter extends BaseQuickAdapter<AlbumList.ListBean, BaseViewHolder> {
    private FrameLayout.LayoutParams llp;
    Context context;

    public AlbumListAdapter(Context context, List<AlbumList.ListBean> data) {
        super(R.layout.item_album, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumList.ListBean item, int position) {
        // New layout params are built on every bind and stored in llp. For example, a
        // 720-pixel-wide screen gives 432.
        int h = context.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        llp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, h);
        helper.setUrlImageView(R.id.iv_pic, item.getInner_img_url(), R.drawable.placeholder)
                .setText(R.id.tv_title, item.getTitle());
        helper.getView(R.id.iv_pic).setLayoutParams(llp);
    }
}
