/*
 * Lists the logged-in user's items in pages with load-more and no header. createActor only
 * configures the actor, and every onResume adds root_type 0 and the login user_id, then calls
 * reExecute directly, so the list is requested again on each resume. Results go only to the base
 * class.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.WannagoListResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.WannagoListFragmentUI;

public class WannagoListFragment extends BaseListFragment<WannagoListFragmentUI, CustomActor, WannagoListResponse> {

    CustomActor actor;

    @Override
    public WannagoListFragmentUI createUI() {
        return new WannagoListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://api.app.example/wannago/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        return actor;
    }

    @Override
    public void resultFromNet(WannagoListResponse baseResponse) {
        // Unlike the other lists here, no completeRefresh call is made on any response code.
        super.resultFromNet(baseResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        // actor stays null until createActor has run, so a resume before that sends nothing.
        if(actor != null) {
            actor.addParam("root_type", "0");
            actor.addParam("user_id", RuntimeContext.getLoginData().getUser_id() + "");
            actor.reExecute();
        }
    }
}
