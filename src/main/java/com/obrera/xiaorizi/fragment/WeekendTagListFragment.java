/*
 * Shows a paged list of events for one category in the current city, with load-more on and no list
 * header. createActor sets up the actor with the city id and the category id from the fragment
 * arguments, then starts the first load. onClick sends taps to city selection, the share-shop
 * screen, a web page or an event article screen. reload queries again only when the current city
 * has changed, and resultFromNet ends the refresh and shows the empty view when a successful
 * response has no items.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.ShareShopFirstActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.FunFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.FunFragmentUI;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;

public class WeekendTagListFragment extends
        BaseListFragment<FunFragmentUI, FunFragmentActor, FunFragmentResponse> implements ClickPresenter,
        View.OnClickListener {
    /**
     * Kept so reload can replace the city_id parameter and fetch again.
     */
    FunFragmentActor actor;
    /**
     * The city used for the last query; reload compares the current city's id against it.
     */
    CityBean cityBean;

    @Override
    public FunFragmentUI createUI() {
        return new FunFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this)
                .setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public FunFragmentActor createActor() {
        // Paging starts at page 1 and the database cache is turned off, so results come only from
        // the request.
        String path = "http://api.app.example/event";
        actor = new FunFragmentActor(
                BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(false).setUseSplitPageEnable(true)
                        .setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", String.valueOf(cityBean.id));
        // The category id is read as a string under the "id" key, so whoever creates this fragment
        // must put that argument in its bundle.
        actor.addParam("category_id", getArguments().getString("id"));
        // The actor first tries dbexecute; only when that returns false does it call reExecute.
        if (!actor.dbexecute()) actor.reExecute();
        return actor;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_1:
                getAppNav().toSelectCity(MainActivity.MAIN_REQUEST_CODE);
                break;
            case R.id.btn_right_1:
                Intent intent = new Intent(mContext, ShareShopFirstActivity.class);
                getAppNav().startActivity(intent);
                break;
            case R.id.home_fun_header_item:
                FunFragmentResponse.HeadBean item = (FunFragmentResponse.HeadBean) v.getTag();
                // root_type picks the target screen: article types open a web page, event types
                // open the event article screen, and any other type does nothing.
                if (HomeListItemViewHolder.ROOT_TYPE_ARTICLE == item.root_type) {
                    Intent topic = new Intent();
                    topic.setClass(mContext, WebInfoActivity.class);
                    topic.putExtra("id", item.getId() + "");
                    topic.putExtra("url", item.url);
                    topic.putExtra("img", item.img);
                    topic.putExtra("title", item.title);
                    topic.putExtra("shareurl", item.getUrl());
                    getAppNav().startActivity(topic);
                } else if (HomeListItemViewHolder.ROOT_TYPE_EVENT == item.root_type) {
                    Intent intent1 = new Intent();
                    // Only the id is copied into a new EventArticleBean; the event screen gets no
                    // other fields from the header item.
                    EventArticleBean param = new EventArticleBean();
                    param.id = item.id;
                    intent1.setClass(mContext, EventArticleActivity.class);
                    intent1.putExtra("article_flag", "article");
                    intent1.putExtra("item", param);
                    // This branch starts the screen with the fragment's own startActivity, while
                    // the other branches go through getAppNav.
                    startActivity(intent1);
                }
                break;
            default:
                // Any other view that carries an EventArticleBean under R.id.item_tag opens that
                // article; views without this tag are ignored.
                if (v.getTag(R.id.item_tag) != null) {
                    Intent articel = new Intent(mContext, EventArticleActivity.class);
                    articel.putExtra("item", (EventArticleBean) v.getTag(R.id.item_tag));
                    getAppNav().startActivity(articel);
                }
                break;
        }
    }

    @Override
    public void reload() {
        // Returns early when it is called before the UI or the actor exists.
        if (mContentUi == null || actor == null) return;
        mContentUi.setActoinBar();
        CityBean bean = RuntimeContext.getCurrentCity();
        // Fetches again only when the city id differs, for example from 1 to 2, which sets city_id
        // to "2". If the id is the same, only the action bar is refreshed.
        if (bean != null && cityBean.id != bean.id) {
            cityBean = bean;
            actor.addParam("city_id", String.valueOf(cityBean.id));
            if (!actor.dbexecute()) actor.reExecute();
        }
    }

    @Override
    public void resultFromNet(FunFragmentResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // Only code 1 ends the refresh here; other codes get just the base class handling.
        if (baseResponse.getCode() == 1) {
            mContentUi.completeRefresh();
            if (baseResponse.getList().size() == 0) mContentUi.showEmptyView();
        }
    }
}
