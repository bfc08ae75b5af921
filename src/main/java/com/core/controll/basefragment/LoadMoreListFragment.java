/*
 * Builds its whole view in code, then runs one background LoadTask at a time. onCreateView lays
 * out the list, and initListFragment wires the views and listeners and starts the first load. Each
 * load calls the subclass's cache and network hooks off the main thread. Cached rows arrive
 * through onProgressUpdate and the network page through onPostExecute; both pass through showPage
 * into onupdate, which grows the adapter and advances mPage. mPage, mlistAdapter, mData and mHead
 * are the state these steps share, and XListView's refresh and load-more callbacks start the cycle
 * again.
 */
package com.core.controll.basefragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.controll.baseview.XListView;
import com.core.entity.Data;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.List;

/** List fragment that loads its first page on start (cache, then net), the next page at the list's end, all again on refresh, and shows an empty view when nothing came. */
public abstract class LoadMoreListFragment<T> extends BaseFragment<T> implements XListView.IXListViewListener {
    public XListView mListview;
    public ListAdapter mlistAdapter;
    public View mLoading;
    public View nodatadefault;
    public LinearLayout.LayoutParams mIcon_Layout;
    /**
     * Number of pages appended so far. A new LoadTask requests this page number, and onupdate
     * increments it after each page that has a list.
     */
    public int mPage;
    /**
     * Rows asked for per request.
     */
    public int mLength = 10;
    /**
     * A page with at least this many rows turns the load-more footer on; fewer rows means the end
     * was reached.
     */
    public int mFooter_limit = 10;
    public Data mData;
    /**
     * When true, the next onupdate keeps the empty view hidden even if the list is empty, then
     * resets the flag to false.
     */
    public boolean isNeedNoData;
    /**
     * Header built from the last replacing page's data.obj, kept so it can be removed before the
     * next one is added.
     */
    private View mHead;
    /**
     * The running load; starting a new load cancels it.
     */
    private LoadTask mTask;

    /**
     * Holds every row loaded so far in datas and asks the fragment for each row view.
     */
    public class ListAdapter extends BaseAdapter {
        public ArrayList<T> datas = new ArrayList<T>();

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getListItemview(convertView, datas.get(position), position);
        }
    }

    public abstract View getListItemview(View view, T item, int position);

    public abstract boolean dealClick(T item, int position);

    public abstract Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype) throws Exception;

    /**
     * The page-first overload forwards to the page-last one, so a subclass may override either.
     * The default null means no cached rows are shown.
     */
    public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
        return getDataFromDB(oldtype, parttype, count, page);
    }

    public Data getDataFromDB(String oldtype, String parttype, int pagecount, int pageNo) throws Exception {
        return null;
    }

    public Data parseJson(String json) throws Exception {
        return null;
    }

    public View getListHeadview(T item) {
        return null;
    }

    /**
     * For a List, the first element builds the header; an empty List or null gives no header. Any
     * other object is cast to T.
     */
    public View getListHeadview(Object obj, int type) {
        if (obj instanceof List) {
            return ((List) obj).isEmpty() ? null : getListHeadview((T) ((List) obj).get(0));
        }
        return obj != null ? getListHeadview((T) obj) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // layout_id, when set before the view is made, is inflated above the list.
        if (layout_id != 0) {
            root.addView(inflater.inflate(layout_id, root, false));
        }
        FrameLayout frame = new FrameLayout(mContext);
        // Height 0 with weight 1 lets the frame fill whatever the optional top layout leaves. -1
        // and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1));
        mListview = new XListView(mContext);
        frame.addView(mListview, -1, -1);
        // The spinner shows until the first onupdate hides it.
        ProgressBar loading = new ProgressBar(mContext);
        loading.setId(R.id.loading);
        frame.addView(loading, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        LinearLayout empty = new LinearLayout(mContext);
        empty.setId(R.id.nodatadefault);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        empty.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(mContext);
        icon.setId(R.id.nodatadefault_icon);
        empty.addView(icon);
        TextView txt = new TextView(mContext);
        txt.setId(R.id.nodatadefault_txt);
        txt.setText("暂无数据");
        empty.addView(txt);
        TextView txt1 = new TextView(mContext);
        txt1.setId(R.id.nodatadefault_txt1);
        empty.addView(txt1);
        TextView suibian = new TextView(mContext);
        suibian.setId(R.id.suibian);
        suibian.setVisibility(View.GONE);
        empty.addView(suibian);
        // The empty view is stacked over the list in the frame and stays hidden until onupdate
        // finds no rows.
        empty.setVisibility(View.GONE);
        frame.addView(empty, -1, -1);
        mMain_layout = root;
        // Must run after mMain_layout is set, because findView looks the views up inside it.
        initListFragment(inflater);
        return mMain_layout;
    }

    public void initListFragment(LayoutInflater inflater) {
        findView();
        addListener();
        initData();
    }

    public void findView() {
        mLoading = mMain_layout.findViewById(R.id.loading);
        nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);
    }

    public void addListener() {
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows were added without data, so they give null here and only
                // data rows reach dealClick.
                Object item = parent.getItemAtPosition(position);
                if (item != null) {
                    // The position is shifted past the header rows so that it indexes
                    // mlistAdapter.datas. With the list's own header plus a head view, list
                    // position 2 becomes 0.
                    dealClick((T) item, position - mListview.getHeaderViewsCount());
                }
            }
        });
    }

    /**
     * The first load reads the cache, then the network, and replaces the rows.
     */
    public void initData() {
        mPage = 0;
        load(true, true);
    }

    /**
     * Works like initData but skips the cache, so a pull-refresh shows only fresh rows.
     */
    public void reFlush() {
        mPage = 0;
        load(true, false);
    }

    /** Called on the loading thread once mData holds the page just loaded. */
    public void update() {
    }

    @Override
    public void onRefresh() {
        reFlush();
    }

    @Override
    public void onLoadMore() {
        // Appends a page: first is false, so the rows are not replaced and the page number
        // continues from mPage.
        load(false, false);
    }

    private void load(boolean first, boolean cache) {
        if (mTask != null) {
            // cancel(false) does not interrupt a running doInBackground, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so only the newest task's page reaches the
            // list.
            mTask.cancel(false);
        }
        mTask = new LoadTask(first, cache);
        mTask.execute();
    }

    public void onupdate(Data data) {
        // The adapter is made lazily on the first result, so showPage skips clearing until it
        // exists.
        if (mlistAdapter == null) {
            mlistAdapter = new ListAdapter();
            mListview.setAdapter(mlistAdapter);
        }
        // mPage advances for any page that has a list, even an empty one.
        if (data != null && data.list != null) {
            mlistAdapter.datas.addAll(data.list);
            mPage++;
        }
        int got = data == null || data.list == null ? 0 : data.list.size();
        // With mFooter_limit 10, a page of 10 rows keeps the footer for another page and a page of
        // 7 removes it. The got > 0 test stops a zero limit from enabling the footer on an empty
        // page.
        if (got >= mFooter_limit && got > 0) {
            mListview.setPullLoadEnable(true);
        } else {
            mListview.setPullLoadEnable(false);
        }
        mlistAdapter.notifyDataSetChanged();
        mLoading.setVisibility(View.GONE);
        nodatadefault.setVisibility(mlistAdapter.datas.isEmpty() && !isNeedNoData ? View.VISIBLE : View.GONE);
        isNeedNoData = false;
    }

    private class LoadTask extends AsyncTask<Void, Data, Data> {
        final boolean first, cache;
        /**
         * Field initializers copy the types, page and size when the task is built, so later
         * changes to the fragment's fields don't alter a running request.
         */
        final String oldtype = mOldtype, parttype = mPartType;
        final int page = mPage, count = mLength;

        LoadTask(boolean first, boolean cache) {
            this.first = first;
            this.cache = cache;
        }

        @Override
        protected Data doInBackground(Void... v) {
            try {
                // Cached rows are published only when the cache gave a non-empty list.
                if (cache) {
                    Data db = getDataFromDB(oldtype, page, count, parttype);
                    if (db != null && db.list != null && !db.list.isEmpty()) {
                        publishProgress(db);
                    }
                }
                Data d = getDataFromNet(oldtype, oldtype, page, count, first, parttype);
                // A null or failed network result becomes an empty Data, so the task never returns
                // null.
                mData = d != null ? d : new Data();
            } catch (Exception e) {
                e.printStackTrace();
                mData = new Data();
            }
            update();
            return mData;
        }

        @Override
        protected void onProgressUpdate(Data... d) {
            if (!isCancelled() && isAdded()) {
                // showPage resets mPage to 0 and onupdate bumps it to 1. Restoring the saved value
                // keeps the cached page out of the count, so mPage counts only network pages.
                int p = mPage;
                showPage(d[0], true);
                mPage = p;
            }
        }

        @Override
        protected void onPostExecute(Data data) {
            // Both indicators are stopped whatever the load type, so a later refresh or load-more
            // can start again.
            mListview.stopRefresh();
            mListview.stopLoadMore();
            // isAdded skips touching the views of a fragment that has left its activity.
            if (isAdded()) {
                showPage(data, first);
            }
        }

        private void showPage(Data data, boolean replace) {
            // A replacing page clears the old rows and the page count when it carries a list, or
            // on a load that skipped the cache. A Data made with new Data() always has a list.
            if (replace && mlistAdapter != null && (data != null && data.list != null || !cache)) {
                mlistAdapter.datas.clear();
                mPage = 0;
            }
            // The head view is rebuilt only on replacing loads, so load-more pages keep the
            // current one.
            if (replace && data != null) {
                if (mHead != null) {
                    mListview.removeHeaderView(mHead);
                }
                mHead = getListHeadview(data.obj, data.headtype);
                if (mHead != null) {
                    mListview.addHeaderView(mHead);
                }
            }
            onupdate(data);
        }
    }
}
