// Stand-in for the outside com.wman.sheep library (not served): a plain RecyclerView adapter over one item layout with item clicks.
package com.wman.sheep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
    protected List<T> realDatas;
    protected final int mItemLayoutId;
    private OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    @SuppressWarnings("unchecked")
    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        realDatas = datas instanceof List ? (List<T>) datas : datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(RecyclerHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        listener = l;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        final RecyclerHolder holder = new RecyclerHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, realDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        convert(holder, realDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }
}
