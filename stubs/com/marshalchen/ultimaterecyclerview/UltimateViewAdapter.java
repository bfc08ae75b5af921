// Stand-in for the outside com.marshalchen.ultimaterecyclerview library (not served): adapter with custom header and load-more footer.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2, TYPE_NO_VIEW = 3;

    public View customHeaderView;
    public View customLoadMoreView;
    boolean loadMoreOn;

    /** Holder for a view the list supplies itself: the custom header or the load-more view. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Holder for the load-more footer while no load-more view is set. */
    public abstract VH getNoViewHolder(View view);

    /** Data rows only, without header and footer. */
    public abstract int getAdapterItemCount();

    public boolean hasHeaderView() {
        return customHeaderView != null;
    }

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasHeaderView() ? 1 : 0) + (loadMoreOn ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeaderView()) return TYPE_HEADER;
        if (loadMoreOn && position == getItemCount() - 1) return customLoadMoreView != null ? TYPE_FOOTER : TYPE_NO_VIEW;
        return TYPE_NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return getViewHolder(customHeaderView);
        if (viewType == TYPE_FOOTER) return getViewHolder(customLoadMoreView);
        if (viewType == TYPE_NO_VIEW) return getNoViewHolder(new View(parent.getContext()));
        return onCreateViewHolder(parent);
    }
}
