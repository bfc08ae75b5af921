/*
 * Fills the item_people row for each craftsman with a title, the name and tag joined by two
 * spaces, the detail text, and a head photo that falls back to default_header.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CraftsmanResponse;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 手艺人列表
 */
public class CraftsmanListAdapter extends BaseQuickAdapter<CraftsmanResponse.ListBean, BaseViewHolder> {
    private   Context context;

    public CraftsmanListAdapter(Context context, List<CraftsmanResponse.ListBean> data) {
        super(R.layout.item_people, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CraftsmanResponse.ListBean item, int position) {
        // The empty-string prefix shows a null title, detail or photo URL as the text 'null'.
        helper.setText(R.id.tv_title,""+item.getTitle())
                .setText(R.id.tv_name,item.getName()+"  "+item.getTag())
                .setText(R.id.tv_desc,""+item.getDetail())
                .setUrlImageView(R.id.iv_header,""+item.head_photo,R.mipmap.default_header);
    }

}
