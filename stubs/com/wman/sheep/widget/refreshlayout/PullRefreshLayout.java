// Stand-in for the outside com.wman.sheep library (not served): pull-to-refresh layout, on the support library's SwipeRefreshLayout.
package com.wman.sheep.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The original drew one of several spinners; this layout has SwipeRefreshLayout's single spinner for every style. */
    public void setRefreshStyle(int style) {
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }
}
