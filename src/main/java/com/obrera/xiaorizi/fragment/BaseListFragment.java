/*
 * Runs a paged list screen from one actor that fetches data and calls back into the fragment.
 * createActors builds the actor, pull-to-refresh and load-more drive it, and resultFromNet,
 * resultFromDb and onError turn its results into UI calls on mContentUi: clearing on refresh,
 * disabling load-more when a page comes back short, filling rows and showing toasts for error
 * codes. Subclasses supply the UI and the actor.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.model.entitys.BaseResponse;
import com.core.ui.BaseListUI;

/**
 * Acts as both the list UI's options listener and the actor's callback, so the actor's results
 * land in the methods below.
 */
public abstract class BaseListFragment<U extends BaseListUI, M extends BaseActor, R extends BaseResponse> extends BaseFragment<U> implements BaseListUI.ListOptionsListener, ActorCallBack<R> {

    /**
     * Public and set only by createActors, so it is null until that step has run.
     */
    public M mContentActor;

    @Override
    public void createActors() {
        super.createActors();
        mContentActor = createActor();
    }

    public abstract M createActor();

    @Override
    public abstract U createUI();

    @Override
    public void onRefresh() {

        // Load-more is switched back on before refetching, since a short last page may have turned
        // it off.
        mContentUi.enableLoadMore(true);
        mContentActor.reExecute();
    }

    @Override
    public void loadMore() {
        // Asks the actor for the next page without resetting, unlike reExecute above.
        mContentActor.execute();
    }

    @Override
    public void beginNetLoad() {


    }

    @Override
    public void resultFromNet(R baseResponse) {
        // 1005: data loaded from the network
        if (baseResponse.loadModel == BaseActor.DATA_LOAD_REFRESH_MODEL) {
            mContentUi.completeRefresh();
            // A failed refresh empties the list and shows the empty view, then stops; no data is
            // filled.
            if (!baseResponse.isListLoadSuccess()) {
                mContentUi.cleanAll();
                mContentUi.showEmptyView();
                return;
            }
            mContentUi.cleanAll();
        }
        // A full page means more may exist; with a page length of 10, a page of 7 items, or no
        // item list at all, turns load-more off.
        if (baseResponse.getListItems() != null && baseResponse.getListItems().size() >= mContentActor.getPageLenght()) {

        } else {
            mContentUi.enableLoadMore(false);
        }
        mContentUi.hideEmptyView();
        mContentUi.fillData(baseResponse);
    }

    @Override
    public boolean resultFromDb(R baseResponse) {
        // Cached rows are shown only when present and successful; the method always returns false
        // to the actor.
        if (baseResponse != null && baseResponse.isListLoadSuccess()) {
            mContentUi.completeRefresh();
            mContentUi.stopBusy();
            mContentUi.fillData(baseResponse);
        }

        return false;
    }

    @Override
    public void onError(R baseResponse) {
        // The empty view is shown only while isLoad is false, so rows already on screen are left
        // in place on error.
        if (!mContentUi.isLoad) {
            mContentUi.showEmptyView();
        }
        // Each known code maps to a string resource; any other code shows the server's errorMsg.
        // Only the database-error case leaves the refresh spinner running.
        switch (baseResponse.responseCode) {
            case BaseActor.DATA_GET_DB_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_DB_ERROR);
                break;
            case BaseActor.DATA_GET_NET_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_NET_ERROR);
                mContentUi.completeRefresh();
                break;
            case BaseActor.DATA_NOT_CONNECT_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_NOT_CONNECT_ERROR);
                mContentUi.completeRefresh();
                break;
            case BaseActor.DATA_GET_NET_DATA_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_NET_DATA_ERROR);
                mContentUi.completeRefresh();
                break;
            default:
                mContentUi.completeRefresh();
                mContentUi.showToast(baseResponse.errorMsg);
                break;


        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The actor is released only if it was built, since createActors may not have run.
        if (mContentActor != null)
            mContentActor.onDestory();
    }
    /**
     * Shows the same toasts as onError but touches neither the refresh state nor the empty view.
     */
    public void dealError(BaseResponse baseResponse){
        switch (baseResponse.responseCode) {
            case BaseActor.DATA_GET_DB_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_DB_ERROR);
                break;
            case BaseActor.DATA_GET_NET_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_NET_ERROR);

                break;
            case BaseActor.DATA_NOT_CONNECT_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_NOT_CONNECT_ERROR);

                break;
            case BaseActor.DATA_GET_NET_DATA_ERROR:
                mContentUi.showToast(com.obrera.xiaorizi.R.string.core__DATA_GET_NET_DATA_ERROR);

                break;
            default:
                mContentUi.showToast(baseResponse.errorMsg);
                break;


        }
    }
}
