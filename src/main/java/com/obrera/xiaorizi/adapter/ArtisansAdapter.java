/*
 * Binds people rows from a combined content string and an avatar image. The avatar falls back to
 * the default header image.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.Artisansponse;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ArtisansAdapter extends BaseQuickAdapter<Artisansponse.LikedataBean.CurrentObjectsBean, BaseViewHolder> {

    private Context context;

    public ArtisansAdapter(Context context, List<Artisansponse.LikedataBean.CurrentObjectsBean> data) {
        super(R.layout.item_people, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, Artisansponse.LikedataBean.CurrentObjectsBean item, int position) {
        // Content must have the form "title@name". For example, "A@B" gives the title "A" and the
        // name "B". Text without an @ makes content[1] throw.
        String[] content=item.getContent().split("@");
        helper.setText(R.id.tv_title,""+content[0]).setText(R.id.tv_name,""+content[1]).
                setUrlImageView(R.id.iv_header,""+item.getImg(),R.mipmap.default_header);
    }
}
