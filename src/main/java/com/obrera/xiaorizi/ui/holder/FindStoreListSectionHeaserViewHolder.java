/*
 * Shows a list item's section name in the sticky header text.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;

public class FindStoreListSectionHeaserViewHolder extends BaseViewHolder<ListItem> {
    TextView title;
    TextView more;

    public FindStoreListSectionHeaserViewHolder(View view, boolean isSection) {
        super(view, isSection);
        title = (TextView) view.findViewById(R.id.stick_text);
    }

    @Override
    public void fillData(ListItem items, int postion) {
        // The item must be non-null, since getSection is called on it directly.
        title.setText(items.getSection());
    }
}
