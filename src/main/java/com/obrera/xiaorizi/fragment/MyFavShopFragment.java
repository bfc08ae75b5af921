/*
 * Lists the logged-in user's action history for shops as a paged list that can load more.
 * createActor sets user_id from the login data, the shop root_type constant and operation "0". It
 * then registers this fragment as the callback and calls execute at once, so no cached copy is
 * checked first. Results go to the base list handling unchanged.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.MyFavShopFragmentUI;

public class MyFavShopFragment extends BaseListFragment<MyFavShopFragmentUI, CustomActor, MyFavShopResponse> {
    @Override
    public MyFavShopFragmentUI createUI() {
        return new MyFavShopFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://api.example/user/actionhistory/";
        CustomActor actor = new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        // The leading empty string turns the numeric user id into the text form the param needs.
        actor.addParam("user_id",""+RuntimeContext.getLoginData().getUser_id());
        actor.addParam("root_type",BaseActivity.ROOT_TYPE_SHOP);
        actor.addParam("operation","0");
        actor.setmActorCall(this);
        actor.execute();
        return actor;
    }
    @Override
    public void resultFromNet(MyFavShopResponse baseResponse) {
        super.resultFromNet(baseResponse);
    }

}
