/*
 * Section header row for a ListItem list: the constructor finds an icon and a text view, and
 * fillData writes only the item's section text into the title, leaving the icon untouched.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;

public class SingleListHeaserViewHolder extends BaseViewHolder<ListItem> {

    ImageView icon;
    TextView title;

    public SingleListHeaserViewHolder(View view, boolean isItem) {
        super(view, isItem);
        icon = (ImageView) view.findViewById(R.id.stick_img);
        title = (TextView) view.findViewById(R.id.stick_text);
    }

    @Override
    public void fillData(ListItem items, int postion) {
        title.setText(items.getSection());
    }
}
