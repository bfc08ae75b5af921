/*
 * Shows a list of events from the event endpoint with city_id fixed at "99". It turns on both the
 * list header and the DB cache, so cached data can be shown before the network is used.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.SingleListActor;
import com.obrera.xiaorizi.actor.entitys.HomeList;
import com.obrera.xiaorizi.ui.fragment.SingleListUI;

public class SinglerListFragment extends BaseListFragment<SingleListUI,SingleListActor,HomeList>{

    @Override
    public SingleListUI createUI() {
        return new SingleListUI(this,ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
    }

    @Override
    public SingleListActor createActor() {
        String path = "/event";
        String url = "http://apiv2.app-api.example" + path;
        SingleListActor homeFragmentActor = new SingleListActor(BaseActor.ModelOptions.buildModelOption(url).setUseDBCacheEnable(true));
        homeFragmentActor.setmActorCall(this);
        homeFragmentActor.addParam("city_id", "99");
        // The network is used only when dbexecute returns false.
        if (!homeFragmentActor.dbexecute()) {
            homeFragmentActor.reExecute();
        }
        return homeFragmentActor;
    }
}
