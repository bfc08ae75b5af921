/*
 * Binds a theme to a row in the longer find-store list, with its title and an image whose height
 * is 200/320 of the screen width.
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

public class FindStoreMoreListViewHolder extends BaseViewHolder<ListItem> {
    ImageView listitem_icon;
    TextView title;
    RelativeLayout.LayoutParams llp;
    RelativeLayout.LayoutParams cbdllp;
    public FindStoreMoreListViewHolder(View view, boolean isItem) {
        super(view, isItem);
        // On a 1080-pixel screen, the theme image height is 1080*200/320 = 675 pixels.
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
     * This constructor skips the view lookup, leaving the fields unset.
     */
    public FindStoreMoreListViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);

    }

    @Override
    public void fillData(ListItem item, int postion) {
        // Every item is cast to ThemesBean with no type check, so any other ListItem throws
        // ClassCastException here.
        FindStoreFragmentResponse.ThemesBean bean = (FindStoreFragmentResponse.ThemesBean) item;
        title.setText(bean.title);
        loadImage(listitem_icon,bean.img);
        title.setVisibility(View.VISIBLE);
        listitem_icon.setLayoutParams(llp);
        // The tag lets click handlers read the bound theme back from the row.
        itemView.setTag(item);
    }
}
