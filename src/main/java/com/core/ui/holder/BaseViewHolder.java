/*
 * Base for list-row view holders: each row binds a ListItem subtype through fillData, and any row
 * can load a remote image with one shared Glide call. The context is taken from the row view, so
 * it is available as soon as the holder is built.
 */
package com.core.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public abstract class BaseViewHolder<D extends ListItem> extends UltimateRecyclerviewViewHolder {

    public Context mContext;
    /**
     * Set by the constructor; empty-state holders pass false here.
     */
    public boolean isItem;
    public int type;

    public BaseViewHolder(View itemView, boolean isitem) {
        super(itemView);
        this.isItem = isitem;
        this.mContext = itemView.getContext();
    }

    public BaseViewHolder(View itemView, boolean isitem, int type) {
        super(itemView);
        this.isItem = isitem;
        this.type = type;
        this.mContext = itemView.getContext();
    }

    public abstract void fillData(D data, int postion);

    public void loadImage(ImageView iv, String url) {
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    public void fillData(BaseResponse baseResponse){

    }

}
