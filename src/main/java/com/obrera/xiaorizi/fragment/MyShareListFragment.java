/*
 * Lists shops recommended by the logged-in user as a paged list that can load more. createActor
 * sends only user_id, read from the login data's user_id field, and calls dbexecute, then
 * reExecute when that returns false. resultFromNet lets the base class handle the page first, then
 * ends the refresh indicator when the response code is 1.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.MyShareResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.MyShareListFragmentUI;

public class MyShareListFragment extends BaseListFragment<MyShareListFragmentUI, CustomActor, MyShareResponse> {

    @Override
    public MyShareListFragmentUI createUI() {
        return new MyShareListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    CustomActor actor;

    @Override
    public CustomActor createActor() {
        String path = "http://api.example/shop/recommendbyuser/";
        actor =  new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("user_id", "" + RuntimeContext.getLoginData().user_id);
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void resultFromNet(MyShareResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // Runs after the base handling; responses with any other code skip this completeRefresh
        // call.
        if(baseResponse.getCode() == 1)
        {
            mContentUi.completeRefresh();
        }

    }

}
