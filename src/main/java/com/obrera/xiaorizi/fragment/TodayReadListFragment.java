/*
 * Shows a paged list of articles for one tag, with the tag id taken from the fragment's "id"
 * argument. It uses the DB cache and ends the pull-to-refresh only after a successful network
 * result.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;
import com.obrera.xiaorizi.ui.fragment.TodayReadListFragmentUI;

public class TodayReadListFragment extends BaseListFragment<TodayReadListFragmentUI, CustomActor, TodayReadResponse> {

    CustomActor actor;

    @Override
    public TodayReadListFragmentUI createUI() {
        return new TodayReadListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://apiv2.app-api.example/article/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        // getArguments() must be set with an "id" string before the actor is created.
        actor.addParam("tag_id", getArguments().getString("id"));
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }
    @Override
    public void resultFromNet(TodayReadResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // The base class handles the data first; the refresh indicator stops only when the code is
        // 1.
        if (baseResponse.getCode() == 1) {
            mContentUi.completeRefresh();
        }
    }
}
