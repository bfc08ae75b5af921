/*
 * Lists the entries for one district id taken from the fragment arguments, with load-more paging
 * and no header. The actor is first asked to serve cached data and falls back to the network; on
 * resume, a shared preference flag set to "1" triggers one reload of the same district and is then
 * reset to "0".
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CbdsListResponse;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.CbdsListFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;

public class CbdsListFragment extends BaseListFragment<CbdsListFragmentUI, CustomActor, CbdsListResponse> {


    @Override
    public CbdsListFragmentUI createUI() {
        // Load-more is on and the header is off for this list.
        return new CbdsListFragmentUI(CbdsListFragment.this, ListUiOptions.buildListUiOptions().setListOptionsListener(CbdsListFragment.this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        // Read from the arguments before the actor exists so dataReload can reuse it later; the
        // fragment must be given an "id" argument.
        cbdid = getArguments().getString("id");
        String path = "http://api.example/shop/?";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("cbd_id", getArguments().getString("id"));
        // When dbexecute returns false, reExecute fetches from the network instead.
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    String cbdid;
    CustomActor actor;

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag to "0" after reloading makes each set of the flag cause exactly one
        // reload.
        if (PerfHelper.getStringData("Article_Like_Delete").equals("1")) {
            dataReload();
            PerfHelper.setInfo("Article_Like_Delete", "0");
        }
    }

    public void dataReload() {
        if (mContentUi != null && actor != null) {
            CityBean bean = RuntimeContext.getCurrentCity();
            // The current city serves only as a gate; its id is not sent, only the stored district
            // id.
            if (bean != null) {
                actor.addParam("cbd_id", cbdid);
                if (!actor.dbexecute()) {
                    actor.reExecute();
                }
            }
        }

    }

    @Override
    public void resultFromNet(CbdsListResponse baseResponse) {
        super.resultFromNet(baseResponse);
    }
}
