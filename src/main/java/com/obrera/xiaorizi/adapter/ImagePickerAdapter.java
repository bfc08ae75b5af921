/*
 * Shows picked images as RecyclerView cells loaded with Glide, adds a trailing add cell while
 * there is room, and reports taps to one listener. The adapter keeps its own copy of the list, set
 * through setImages. getImages hands back that copy itself, so a caller's edits to it appear at
 * the next bind but do not notify the view.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的九宫格；不满 maxImgCount 张时末尾多一个添加格，点击它回调的位置为 -1。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {
    private final Context mContext;
    private final int maxImgCount;
    private ArrayList<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Copying means later changes to the caller's list do not reach the adapter; a null list
        // throws NullPointerException in the ArrayList constructor.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9, four images give five cells, the last being the add cell; nine
        // images give nine cells and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_rec_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Any position past the last image maps to -1. pos is final so the click listener below
        // captures the value of this bind.
        final int pos = position < mData.size() ? position : -1;
        if (pos == -1) {
            holder.iv.setImageResource(R.drawable.icon_addpic_focused);
        } else {
            Glide.with(mContext).load(mData.get(pos).path).into(holder.iv);
        }
        // A new listener is set on every bind, so a recycled holder reports the position of its
        // current item, not an older one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnItemClickListener, or after it is set to null, are ignored.
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv;

        Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
