/*
 * Lists shops near a location, using a distance param of "5000". createActor only prepares an
 * actor with that distance and does not start it. initData sends the request: it builds a new
 * actor with lat and lon added and calls execute. Each result is kept in datas for other code to
 * read, and setAdapter passes a response straight to the UI's fillData.
 */
package com.obrera.xiaorizi.fragment;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.NearMapResponse;
import com.obrera.xiaorizi.ui.fragment.NearListFragmentUI;

public class NearListFragment extends BaseListFragment<NearListFragmentUI, CustomActor,NearMapResponse> {

    @Override
    public NearListFragmentUI createUI() {
        return new NearListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }
    CustomActor actor;
    /**
     * Last response received; null until the first result arrives.
     */
    public NearMapResponse datas;
    @Override
    public CustomActor createActor() {
        String path = "http://api.example/shop/near/";
        actor =  new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("distance","5000");
        return actor;
    }

    @Override
    public void resultFromNet(NearMapResponse baseResponse) {
        super.resultFromNet(baseResponse);
        datas = baseResponse;

    }

    String la= "";
    String lo= "";

    public  void setAdapter(NearMapResponse items)
    {
        mContentUi.fillData(items);
    }
    /**
     * The coordinates are passed through unchanged as the lat and lon params. Each call replaces
     * the actor field with a new request on page 1.
     */
    public  void initData(String la,String lo)
    {
        String path = "http://api.example/shop/near/";
        actor =  new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        actor.addParam("distance","5000");

        actor.addParam("lat",la);
        actor.addParam("lon",lo);
        actor.execute();
    }
}
