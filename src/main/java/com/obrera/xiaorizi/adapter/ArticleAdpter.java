/*
 * Binds liked-article rows, showing each item's content as the title and its image.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.Articlesponse;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ArticleAdpter extends BaseQuickAdapter<Articlesponse.LikedataBean.CurrentObjectsBean, BaseViewHolder> {

    private FrameLayout.LayoutParams llp;
    Context context;

    public ArticleAdpter(Context context, List<Articlesponse.LikedataBean.CurrentObjectsBean> data) {
        super(R.layout.listitem_find, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Articlesponse.LikedataBean.CurrentObjectsBean item, int position) {
        // The image is loaded without a placeholder, unlike the other adapters.
        helper.setText(R.id.mt_title,item.getContent()).setUrlImageView(R.id.mt_pic,item.getImg());
    }
}
