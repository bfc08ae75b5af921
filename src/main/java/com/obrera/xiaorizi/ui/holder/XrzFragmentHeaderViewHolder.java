/*
 * Header holder that keeps the click listener it is given. It overrides both the view lookup and
 * the response binding with empty bodies, so it displays nothing of its own.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;

import com.core.model.entitys.BaseResponse;

public class XrzFragmentHeaderViewHolder extends FindStoreFragmentListItemViewHoder {
    View.OnClickListener clickListener;

    public XrzFragmentHeaderViewHolder(View view, boolean isItem) {
        super(view, isItem);
    }

    public XrzFragmentHeaderViewHolder(View view, boolean isItem, int id, View.OnClickListener listener) {
        super(view, isItem, id);
        clickListener = listener;
        // For id 0 this calls the empty findViews override, so no views are looked up.
        if (id == 0) {
            findViews(view);
        }
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void fillData(BaseResponse baseResponse) {

    }
}
