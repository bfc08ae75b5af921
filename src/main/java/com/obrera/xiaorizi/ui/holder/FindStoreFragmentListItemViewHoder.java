/*
 * Binds a find-store list row that shows either a business district or a theme, chosen by the
 * item's runtime type. Both use the same title and image views but different image heights, worked
 * out from the screen width when the holder is built.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;

public class FindStoreFragmentListItemViewHoder extends BaseViewHolder<ListItem> {
    ImageView listitem_icon;
    TextView title;
    RelativeLayout.LayoutParams llp;
    RelativeLayout.LayoutParams cbdllp;
    public FindStoreFragmentListItemViewHoder(View view, boolean isItem) {
        super(view, isItem);
        // Themes get 200/320 of the screen width as image height and districts get 100/320; on a
        // 1080-pixel screen that is 675 and 337 pixels.
        int h= view.getContext().getResources().getDisplayMetrics().widthPixels * 200 /320;
        llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        int h1= view.getContext().getResources().getDisplayMetrics().widthPixels * 100 /320;
        cbdllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1);
        findViews(view);
    }

    public void findViews(View view){
        title = (TextView) view.findViewById(R.id.listitem_title);
        listitem_icon = (ImageView) view.findViewById(R.id.listitem_icon);
    }
    /**
     * This constructor skips the size setup and the view lookup, leaving those fields unset.
     */
    public FindStoreFragmentListItemViewHoder(View view, boolean isItem, int type) {
        super(view, isItem, type);

    }

    @Override
    public void fillData(ListItem item, int postion) {
        if(item instanceof FindStoreFragmentResponse.CbdsBean){
            FindStoreFragmentResponse.CbdsBean bean = (FindStoreFragmentResponse.CbdsBean) item;
            title.setText(bean.name);
            listitem_icon.setLayoutParams(cbdllp);
            loadImage(listitem_icon,bean.img);
            title.setVisibility(View.GONE);
        }else if(item instanceof FindStoreFragmentResponse.ThemesBean){
            FindStoreFragmentResponse.ThemesBean bean = (FindStoreFragmentResponse.ThemesBean) item;
            title.setText(bean.title);
            loadImage(listitem_icon,bean.img);
            title.setVisibility(View.VISIBLE);
            listitem_icon.setLayoutParams(llp);
        }
        // Items of any other type only get the tag set, and the views keep their previous content.
        itemView.setTag(item);
    }

}
