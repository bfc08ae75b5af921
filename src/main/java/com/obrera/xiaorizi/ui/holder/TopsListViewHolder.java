/*
 * Shows one full-width image for a TodayReadResponse.ListBean, with a height of half the screen
 * width, e.g. 540px on a 1080px screen. Only the two-argument constructor looks up the image view.
 * fillData casts the item to ListBean, tags the row with it and loads its image.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;

public class TopsListViewHolder extends BaseViewHolder {

    ImageView topsimg;

    public TopsListViewHolder(View view, boolean isItem) {
        super(view, isItem);
        findView(view);

    }

    public TopsListViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);

    }

    public void findView(View view) {
        topsimg = (ImageView) view.findViewById(R.id.tops_img);
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
        LinearLayout.LayoutParams essayllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        topsimg.setLayoutParams(essayllp);
    }

    @Override
    public void fillData(ListItem items, int postion) {

        TodayReadResponse.ListBean bean = (TodayReadResponse.ListBean) items;
        itemView.setTag(bean);
        loadImage(topsimg, bean.getImg());
    }
}
