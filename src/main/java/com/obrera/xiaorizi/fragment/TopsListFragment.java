/*
 * Shows a paged TodayReadResponse list with load-more on and no header, built on a CustomActor
 * that has DB caching and page splitting enabled, starts at page 1 and is sent a fixed root_type
 * of 0 plus the current city's id as soon as it is created.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.TopsListFragmentUI;

public class TopsListFragment extends BaseListFragment<TopsListFragmentUI, CustomActor, TodayReadResponse> {

    CustomActor actor;

    @Override
    public TopsListFragmentUI createUI() {
        return new TopsListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }


    @Override
    public CustomActor createActor() {
        String path = "http://api.app.example/toplist/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("root_type", "0");
        actor.addParam("city_id", RuntimeContext.getCurrentCity().id + "");
        // dbexecute is tried first, and reExecute is called only when it returns false, so
        // creating the actor already sends the first request.
        if(!actor.dbexecute()){
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void resultFromNet(TodayReadResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // Only a response code of 1 ends the refresh indicator; other codes go to the base class
        // and leave completeRefresh uncalled.
        if(baseResponse.getCode() == 1){
            mContentUi.completeRefresh();
        }
    }
}
