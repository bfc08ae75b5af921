/*
 * Pages through the theme list for the current city, with load-more on and no header. The actor is
 * built with the city id and tries cached data before the network; resultFromNet adds a
 * response-code check after the base handling.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.FindStoreMoreListFragmentUI;

public class FindStoreMoreListFragment extends BaseListFragment<FindStoreMoreListFragmentUI, CustomActor, FindStoreFragmentResponse> {

    @Override
    public FindStoreMoreListFragmentUI createUI() {
        // Load-more is on for this paged list and the header is off.
        return new FindStoreMoreListFragmentUI(FindStoreMoreListFragment.this, ListUiOptions.buildListUiOptions().setListOptionsListener(FindStoreMoreListFragment.this).setEnableLoadMore(true).setEnableHeader(false));
    }

    CustomActor actor;
    @Override
    public CustomActor createActor() {
        String path = "http://api.example/shop/theme/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        // The city id is concatenated into a string and read once, so a city must be selected
        // before the actor is built.
        actor.addParam("city_id",""+ RuntimeContext.getCurrentCity().id);
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void resultFromNet(FindStoreFragmentResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // A code other than 1 also turns off load-more. Because this runs after super, it wins over the
        // page-length rule.
        if (baseResponse.getCode() != 1) {
            mContentUi.enableLoadMore(false);
        }
    }
}
