/*
 * Overlays a header FrameLayout on a full-size ViewPager of CListView pages and slides the header
 * up as the shown list scrolls. init builds both children. setPages adapts the page list into the
 * pager, binds a tab strip, and calls setCurrentList on each page selection. setCurrentList moves
 * a COnScrollListener onto the chosen list. That listener's onScroll copies the top of the list's
 * head view into header_param.topMargin, the header offset that all listeners share.
 */
package com.quametor.shj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;

import java.util.List;

@SuppressLint("NewApi")
public class MyLayout extends FrameLayout {
	/**
	 * Its topMargin is the header's vertical offset; the listeners never set it below
	 * -headerHeight.
	 */
	FrameLayout.LayoutParams header_param;
	FrameLayout.LayoutParams content_param;
	public FrameLayout header;
	public FrameLayout toolbar;
	private ViewPager content;
	private int current;
	public float headerHeight;
	/**
	 * Both heights must be set before a list first reaches setCurrentList, since that is when its
	 * head view height, headerHeight + keepHeight, is fixed.
	 */
	public float keepHeight;
	public List<CListView> views;
	public CListView currentList;
	private Scroller mScroller;
	int index = 0;
	int oldindex = 0;
	/**
	 * The list whose scroll listener is removed when another becomes current, so one list at a
	 * time moves the header.
	 */
	public CListView mOldlistwiget;

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		init(getContext());
	}


	public MyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}

	public MyLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
		init(getContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void switch_(int current) {
		content.setCurrentItem(current);
		this.current = current;
	}

	/**
	 * Needs init to have run so that content exists. Each page title is the toString of the view's
	 * R.id.into tag, so every page needs that tag. Pages serve as their own item keys, which is
	 * why isViewFromObject tests identity.
	 */
	public void setPages(final List<CListView> views,
						 PagerSlidingTabStrip taglin, Object onWillChange) {
		this.views = views;

		content.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container)
						.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container)
						.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return views.get(position).getTag(R.id.into).toString();
			}

		});
		taglin.setViewPager(content);
		taglin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				MyLayout.this.current = position;

				if ((MyLayout.this.current != 0 || header_param.topMargin == 0)
						&& (MyLayout.this.current == 0 || header_param.topMargin 
								!= -headerHeight)) {
				}

				setCurrentList(views.get(position), position);
				index = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Content is added first so that the header, as the later child of this FrameLayout, draws
	 * over the pager.
	 */
	public void init(Context context) {
		header = new FrameLayout(context);
		content = new ViewPager(context);
		header_param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		content_param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		header.setLayoutParams(header_param);
		content.setLayoutParams(content_param);
		addView(content);
		addView(header);
	}

	public void setHeaderHeigth(float heigth) {
		headerHeight = heigth;
	}

	public void setKeepHeigth(float heigth) {
		keepHeight = heigth;
	}

	/**
	 * On a list's first visit its head view is sized to headerHeight + keepHeight, e.g. 200.5 + 40
	 * gives (int) 240.5 = 240. A new listener is then kept in the list's plain tag for reuse, and
	 * a tag of any other type fails the cast. setDatas runs on every call.
	 */
	public void setCurrentList(CListView listwiget, final int pos) {
		currentList = listwiget;
		if (null != mOldlistwiget) {
			mOldlistwiget.setOnScrollListener(null);
		}

		mOldlistwiget = currentList;
		final COnScrollListener listener;
		if (null != currentList.getTag()) {
			listener = (COnScrollListener) currentList.getTag();

		} else {
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) (headerHeight + keepHeight));
			final FrameLayout listheader = listwiget.getHeadView();
			listheader.setLayoutParams(alp);
			listener = new COnScrollListener(listheader, pos);

			currentList.setTag(listener);
		}
		currentList.setOnScrollListener( listener );
		listwiget.setDatas();
	}

	class COnScrollListener implements AbsListView.OnScrollListener {
		FrameLayout listheader;
		int pos;
		public int firstVisibleItem;
		public COnScrollListener(final FrameLayout listheader, final int pos) {
			super();
			this.listheader = listheader;
			this.pos = pos;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * With headerHeight 200, first visible item 0 and head top -50 give topMargin -50,
		 * shifting the header up 50 px. Head top -250 takes the else branch and gives -200. From
		 * first visible item 2 on, the header is pinned at -200 whatever the head top reads.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			if (listheader.getTop() > -headerHeight) {
				if (firstVisibleItem >= 2) {
					MyLayout.this.header_param.topMargin = (int) -headerHeight;
				} else {
					MyLayout.this.header_param.topMargin = listheader.getTop();
				}
				MyLayout.this.header.setLayoutParams(MyLayout.this.header_param);
				MyLayout.this.header.postInvalidate();
			} else {
				MyLayout.this.header_param.topMargin = (int) -headerHeight;
				MyLayout.this.header.setLayoutParams(MyLayout.this.header_param);
				MyLayout.this.header.postInvalidate();
			}
		}
	}

}
