/*
 * Placeholder row holder that marks itself as not an item, records which empty state it shows, and
 * binds no data.
 */
package com.core.ui.holder;

import android.view.View;

import com.core.model.entitys.ListItem;

public class EmptyViewHolder<D extends ListItem> extends BaseViewHolder {

    int emptyType;

    public EmptyViewHolder(View itemView, int emptyType) {
        super(itemView, false);
        this.emptyType = emptyType;
    }

    @Override
    public void fillData(ListItem items, int postion) {
    }

}
