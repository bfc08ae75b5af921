/*
 * Shows a paged list of live-house entries that can load more, filtered by a city id kept in
 * preferences under "livehousecityid". createActor builds the first request with date_type "1",
 * the stored city id and pages starting at 1, then calls dbexecute and falls back to reExecute
 * only when that returns false. reload calls the base reload, then builds a fresh actor that reads
 * the city id again and always calls reExecute.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.LiveHouseActor;
import com.obrera.xiaorizi.actor.entitys.LiveHouseFragmentResponse;
import com.obrera.xiaorizi.ui.fragment.LiveHouseListFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;

public class LiveHouseListFragment extends BaseListFragment<LiveHouseListFragmentUI, LiveHouseActor, LiveHouseFragmentResponse> {

    @Override
    public LiveHouseListFragmentUI createUI() {
        return new LiveHouseListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    /**
     * Holds the request built last; reload overwrites it with a new actor.
     */
    LiveHouseActor actor;

    @Override
    public LiveHouseActor createActor() {
        // An empty stored id is first set to "0", so the city_id param added below is never sent
        // empty.
        if(PerfHelper.getStringData("livehousecityid").equals(""))
        {
            PerfHelper.setInfo("livehousecityid","0");
        }
        String path = "http://api.example/livehouse/list/";
        actor = new LiveHouseActor(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("date_type","1");
        actor.addParam("city_id",PerfHelper.getStringData("livehousecityid"));
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void resultFromNet(LiveHouseFragmentResponse baseResponse) {
        super.resultFromNet(baseResponse);
    }

    @Override
    public void reload() {
        super.reload();
        String path = "http://api.example/livehouse/list/";
        actor = new LiveHouseActor(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("date_type","1");
        actor.addParam("city_id",PerfHelper.getStringData("livehousecityid"));
        actor.reExecute();
    }
}
