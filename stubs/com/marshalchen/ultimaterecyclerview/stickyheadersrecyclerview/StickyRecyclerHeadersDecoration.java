// Stand-in for the outside com.marshalchen.ultimaterecyclerview library (not served): draws section headers above rows, the top one sticky.
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaders = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mHeaders.clear();
                }
            });
        }
    }

    /** Data rows only: the adapter's custom header and load-more footer carry no section. */
    private boolean isRow(RecyclerView parent, int pos) {
        RecyclerView.Adapter a = parent.getAdapter();
        return a != null && pos >= 0 && pos < a.getItemCount()
                && (!(a instanceof UltimateViewAdapter) || a.getItemViewType(pos) == UltimateViewAdapter.TYPE_NORMAL);
    }

    private long headerId(RecyclerView parent, int pos) {
        return isRow(parent, pos) ? mAdapter.generateHeaderId(pos) : -1;
    }

    private boolean hasNewHeader(RecyclerView parent, int pos) {
        long id = headerId(parent, pos);
        return id >= 0 && id != headerId(parent, pos - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int pos) {
        long id = mAdapter.generateHeaderId(pos);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, pos);
            mHeaders.put(id, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(lp);
            }
            header.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, hasNewHeader(parent, pos) ? getHeader(parent, pos).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean stuck = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            boolean fresh = hasNewHeader(parent, pos);
            if (!fresh && (stuck || headerId(parent, pos) < 0)) continue;
            View header = getHeader(parent, pos);
            int top = fresh ? child.getTop() - header.getHeight() : parent.getPaddingTop();
            if (!stuck) {
                // The first row's header sticks to the top until the next section's header pushes it up.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int np = parent.getChildAdapterPosition(next);
                    if (hasNewHeader(parent, np)) {
                        top = Math.min(top, next.getTop() - getHeader(parent, np).getHeight() - header.getHeight());
                        break;
                    }
                }
                stuck = true;
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
