/*
 * Provides a reusable list screen on UltimateRecyclerView, with pull-to-refresh and, chosen by
 * ListUiOptions, a load-more footer, a custom header and sticky section headers. findViews wires
 * the list and adapter. Refresh and load-more gestures are forwarded to the ListOptionsListener,
 * which is expected to fetch data and hand it back through fillData. The first fillData after
 * setup or cleanAll keeps the response as mData; later calls append to its item list. The inner
 * adapter reads mData for every count and bind, and subclasses supply the row and header holders.
 */
package com.core.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;
import com.core.presenter.Presenter;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public abstract class BaseListUI<H extends BaseViewHolder, T extends Presenter> extends BaseUI<T>
        implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    public UltimateRecyclerView mListview;
    /**
     * Created with the object so setListViewProperties can attach it and the sticky decoration can
     * wrap it. Its counts read mData, which setListViewProperties creates.
     */
    public BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter();

    /**
     * Tells fillData whether to replace mData (false) or append to it (true).
     */
    public boolean isLoad;
    public View.OnClickListener mClickListener;
    public ListOptionsListener mListener;

    public BaseListUI(T presenter, ListUiOptions options) {
        super(presenter);
        mOptions = options;
        // The listener is copied once here, so setting a new one on the options afterwards does
        // not reach this UI; use setmListener instead.
        mListener = options.optionsListener;
    }

    public BaseResponse mData;

    public BaseListUI.ListOptionsListener getmListener() {
        return mListener;
    }

    public void setmListener(ListOptionsListener mListener) {
        this.mListener = mListener;
    }

    public ListUiOptions mOptions;

    /**
     * The most recent page exactly as received, handed to the custom header holder; unlike mData
     * it is not accumulated.
     */
    public BaseResponse mCurrentResponse;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.baselist_ui, null);
    }

    @Override
    public void findViews() {
        setListViewProperties();
    }

    @Override
    public void addListeners() {

    }

    /**
     * Returns null unless overridden; subclasses that enable sections must supply a holder here.
     */
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void showEmptyView() {
        mListview.showEmptyView();
    }

    public void hideEmptyView() {
        mListview.hideEmptyView();
    }

    @Override
    public void fillData(BaseResponse response) {
        // A response whose item list is null is ignored entirely, leaving mData, mCurrentResponse
        // and isLoad unchanged.
        if (response.getListItems() != null) {
            mCurrentResponse = response;
            if (!isLoad) {
                // 初始化
                mData = response;
                isLoad = true;
            } else {
                // 加载更多
                List<ListItem> tempItems = response.getListItems();
                // Appends into the list of the first stored response, so that object grows. For
                // example, a first page of 10 items followed by a page of 5 leaves 15 items in
                // mData.
                mData.getListItems().addAll(tempItems);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void cleanAll() {
        if (mData != null) {
            if (mData.getListItems() != null) {
                mData.getListItems().clear();
                mAdapter.notifyDataSetChanged();
                // isLoad is reset only when there was a list to clear, so that the next fillData
                // replaces mData instead of appending.
                isLoad = false;
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    public void completeRefresh() {
        // The refresh spinner is hidden one second after this call, not immediately.
        mListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListview.setRefreshing(false);
            }
        }, 1000);
    }

    public interface ListOptionsListener {
        public void loadMore();

        public void onRefresh();
    }

    @Override
    public void startBusy() {
    }

    @Override
    public void stopBusy() {
        super.stopBusy();
        // Ends the busy state the same way as completeRefresh, hiding the spinner after one
        // second.
        mListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListview.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Must run after the content view is in the container, since the list is found by id there. It
     * also replaces mData with an empty response, dropping earlier data. The refresh listener is
     * installed whatever the options say.
     */
    public void setListViewProperties() {
        mListview = (UltimateRecyclerView) findViewById(R.id.list);
        // 初始化BaseResponse
        mData = new BaseResponse();
        mListview.setLayoutManager(new LinearLayoutManager(mContext));
        mListview.setHasFixedSize(false);

        mListview.setDefaultOnRefreshListener(this);

        if (mOptions.enableSection) {
            setSection();
        }
        if (mOptions.enableLoadMore) {
            // In load-more mode the list reports reaching its end through loadMore, and setFooter
            // swaps the adapter's load-more view for a progress-bar layout.
            mListview.setOnLoadMoreListener(this);
            mListview.setAdapter(mAdapter);
            mListview.enableLoadmore();
            setFooter();
        } else {
            mListview.setAdapter(mAdapter);
            // This branch runs only when enableLoadMore is false, so it always disables load-more.
            enableLoadMore(mOptions.enableLoadMore);
        }
        if (mOptions.enableHeader) {
            setHeader();
        }

    }

    /**
     * Can be called after setup to switch load-more on or off; turning it on uses
     * reenableLoadmore.
     */
    public void enableLoadMore(boolean isEnable) {
        if (isEnable) {
            mListview.reenableLoadmore();
        } else {
            mListview.disableLoadmore();
        }
    }

    public void setHeader() {
        mListview.setNormalHeader(getHeaderLayout());
    }

    public void setFooter() {
        mAdapter.setCustomLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_footer_progressbar, null));
    }

    public void setSection() {
        // Add the sticky headers decoration
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        // The decoration gets header ids and holders from the adapter through generateHeaderId,
        // onCreateHeaderViewHolder and onBindHeaderViewHolder.
        mListview.addItemDecoration(headersDecor);
    }

    public View getHeaderLayout() {
        // The list is passed only for layout parameters, since attachToRoot is false;
        // setNormalHeader does the attaching.
        return LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_header_item, mListview, false);
    }

    public class BaseRecyclerAdapter extends UltimateViewAdapter<H> {

        public BaseRecyclerAdapter() {
            super();
        }


        @Override
        public H getViewHolder(View view) {
            // Type passed to getEmptyViewHolder: 0 for the custom header view, 1 for any other
            // view.
            boolean isItem = false;
            // 为0时是headertitileview
            if (view == customHeaderView) {
                isItem = false;
            } else {
                isItem = true;
            }
            return getEmptyViewHolder(view, isItem ? 1 : 0);
        }


        @Override
        public H onCreateViewHolder(ViewGroup parent) {
            return getItemViewHolder(parent);
        }


        @Override
        public void onBindViewHolder(H holder, int position) {

            // isItem separates data rows from the header. With a header present, the first item
            // sits at position 1 and is shifted back to index 0.
            if (holder.isItem) {
                // 无论是否有HeaderView  position都是从0开始的
                if (hasHeaderView()) {
                    position--;
                }
                holder.fillData((ListItem) mData.getListItems().get(position), position);
            } else {
                if (customHeaderView == holder.itemView) {
                    // BaseResponse给option holder传值
                    holder.fillData(mCurrentResponse);
                }
            }
        }

        @Override
        public H getNoViewHolder(View view) {
            // The placeholder holder gets a new blank View rather than the one passed in, with
            // type 3.
            return getEmptyViewHolder(new View(mContext), 3);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return getSectionHeaderViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder headerHolder = (BaseViewHolder) holder;
            // Section header holders receive the data item at that position, found through
            // getItem's header offset.
            headerHolder.fillData(getItem(position), position);
        }

        @Override
        public int getAdapterItemCount() {
            // A null item list counts as no rows.
            return mData.getListItems() == null ? 0 : mData.getListItems().size();
        }

        @Override
        public long generateHeaderId(int position) {
            // Items are grouped by the first character of their section, so "Apple" and "Avocado"
            // share one sticky header with id 65 ('A'). Positions past the data get -1, and
            // getSection must return a non-empty string for every item.
            return getItem(position) != null ? getItem(position).getSection().charAt(0) : -1;

        }

        public ListItem getItem(int position) {
            // Offsets for the custom header occupying position 0; positions past the list return
            // null instead of reading the list.
            if (customHeaderView != null) position--;
            return position < mData.getListItems().size() ? (ListItem) mData.getListItems().get(position) : null;
        }

    }

    /**
     * Creates the holder for a data row each time the list needs a new row view.
     */
    public abstract H getItemViewHolder(ViewGroup parent);

    /**
     * type is 1 for list items, 0 for the custom header and 3 for the placeholder.
     */
    public abstract H getEmptyViewHolder(View view, int type);
}
