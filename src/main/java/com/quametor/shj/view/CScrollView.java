package com.quametor.shj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that tells its listener the vertical scroll offset on every scroll change, so
 * ArticleLayout can move its shared header and fade the title bar with the current page.
 */
public class CScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroller(int top);
	}

	private OnScrollListener mListener;

	public CScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** null stops the reports. */
	public void setScroll(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScroller(t);
		}
	}
}
