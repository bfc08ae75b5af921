/*
 * Minimal ListItem row that shows the item's cacheid in one text view. fillData writes it only
 * when the holder was built as an item row. Both constructors look up the same view, and the
 * three-argument one also passes a type to the base class.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;

public class SingleListItemViewHolder extends BaseViewHolder<ListItem> {

    TextView position;

    public SingleListItemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        position = (TextView) view.findViewById(R.id.position);
    }

    public SingleListItemViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);
        position = (TextView) view.findViewById(R.id.position);
    }

    @Override
    public void fillData(ListItem items, int postion) {
        if (isItem) {
            position.setText(items.cacheid);
        }
    }
}
