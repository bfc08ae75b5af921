/*
 * Fluent set of flags and a listener that configure a BaseListUI. Every setter returns the same
 * instance so calls can be chained, and unset fields stay false, null or 0.
 */
package com.core.ui;

public class ListUiOptions {


    public boolean enableRefresh;
    public boolean enableLoadMore;
    public boolean enableSection;
    public boolean enableHeader;

    /**
     * BaseListUI copies this only in its constructor, so set it before creating the list UI.
     */
    public BaseListUI.ListOptionsListener optionsListener;

    public int emptyViewRes;

    public ListUiOptions() {
    }

    /**
     * Same as the constructor: every feature starts off and no listener is set.
     */
    public static ListUiOptions buildListUiOptions() {
        return new ListUiOptions();
    }

    public ListUiOptions setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        return this;
    }

    public ListUiOptions setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        return this;
    }

    public ListUiOptions setEnableSection(boolean enableSection) {
        this.enableSection = enableSection;
        return this;
    }

    public ListUiOptions setListOptionsListener(BaseListUI.ListOptionsListener listOptionsListener) {
        this.optionsListener = listOptionsListener;
        return this;
    }

    /**
     * 设置空白页
     *
     * @param emptyViewRes
     * @return
     */
    public ListUiOptions setEmptyView(int emptyViewRes) {
        this.emptyViewRes = emptyViewRes;
        return this;
    }

    public ListUiOptions setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
        return this;
    }
}
