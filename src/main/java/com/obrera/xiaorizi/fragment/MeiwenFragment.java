/*
 * Shows a paged article list for the current city that can load more. createActor sends the city's
 * id as city_id with pages starting at 1 and registers this fragment as the callback. It then
 * calls dbexecute and calls reExecute only when that returns false. Each response is passed
 * unchanged to the base list handling.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.MeiwenResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.MeiwenFragmentUI;

public class MeiwenFragment extends BaseListFragment<MeiwenFragmentUI, CustomActor, MeiwenResponse> {
    @Override
    public MeiwenFragmentUI createUI() {
        return new MeiwenFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://api.example/article/";
        CustomActor actor = new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        // The numeric id becomes text by string concatenation, e.g. id 12 is sent as "12".
        actor.addParam("city_id",RuntimeContext.getCurrentCity().id+"");
        if (!actor.dbexecute())
            actor.reExecute();
        return actor;
    }
    @Override
    public void resultFromNet(MeiwenResponse baseResponse) {
        super.resultFromNet(baseResponse);
    }
}
