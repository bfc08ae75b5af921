/*
 * Shows the event list for the current city, optionally with a header carousel, and routes taps
 * from the action bar, the header and list rows to share, article, web and event screens. The
 * fragment serves as its own click listener. reload refetches only when the current city has
 * changed, updating the stored city and the actor's city_id before trying cache and then network.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.ShareShopFirstActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.FunFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.FunFragmentUI;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;

@Deprecated
public class FunFragment extends BaseListFragment<FunFragmentUI, FunFragmentActor, FunFragmentResponse>  implements ClickPresenter ,View.OnClickListener {

    CityBean cityBean;

    @Override
    public FunFragmentUI createUI() {
        // The header is shown only when the fragment has no arguments; with arguments the list
        // starts without one.
        return getArguments() == null ?
                new FunFragmentUI(FunFragment.this, ListUiOptions.buildListUiOptions().setListOptionsListener(FunFragment.this).setEnableLoadMore(true).setEnableHeader(true)) :
                new FunFragmentUI(FunFragment.this, ListUiOptions.buildListUiOptions().setListOptionsListener(FunFragment.this).setEnableLoadMore(true).setEnableHeader(false));
    }

    FunFragmentActor actor;

    @Override
    public FunFragmentActor createActor() {
        String path = "http://api.example/event";
        actor = new FunFragmentActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        // Stored so reload can later compare the current city against the one the data was loaded
        // for.
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", String.valueOf(cityBean.id));
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }


    /**
     * Dispatch is by view id; any view without a specific case falls through to the row handling
     * in default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right_1:
                Intent intent = new Intent(mContext, ShareShopFirstActivity.class);
                getAppNav().startActivity(intent);
                break;
            case R.id.home_fun_header_item:
                // Header views carry their HeadBean as the tag, set by the carousel adapter.
                FunFragmentResponse.HeadBean item = (FunFragmentResponse.HeadBean) v.getTag();
                // An article opens WebInfoActivity with its id, url, image and title, the same url
                // also serving as the share url.
                if (HomeListItemViewHolder.ROOT_TYPE_ARTICLE == item.root_type) {
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, WebInfoActivity.class);
                    intent1.putExtra("id", "" + item.getId());
                    intent1.putExtra("url", item.url);
                    intent1.putExtra("img", item.img);
                    intent1.putExtra("title", item.title);
                    intent1.putExtra("shareurl", item.getUrl());
                    getAppNav().startActivity(intent1);
                } else if (HomeListItemViewHolder.ROOT_TYPE_EVENT == item.root_type) {
                    // An event opens EventArticleActivity with a new EventArticleBean holding only
                    // the id, launched through the fragment's own startActivity rather than
                    // getAppNav.
                    Intent intent1 = new Intent();
                    EventArticleBean eventArticleBean = new EventArticleBean();
                    eventArticleBean.id = item.id;
                    intent1.setClass(mContext, EventArticleActivity.class);
                    intent1.putExtra("article_flag","article");
                    intent1.putExtra("item", eventArticleBean);
                    startActivity(intent1);
                }
                break;
            default:
                // List rows store their event under the R.id.item_tag key; views without that tag
                // are ignored.
                if (v.getTag(R.id.item_tag) != null) {
                    Intent ie = new Intent(mContext, EventArticleActivity.class);
                    ie.putExtra("item", (EventArticleBean) v.getTag(R.id.item_tag));
                    getAppNav().startActivity(ie);
                }
                break;
        }
    }

    @Override
    public void reload() {

        if (mContentUi != null && actor != null) {
            // The action bar is refreshed on every reload, even when the data is not refetched.
            mContentUi.setActoinBar();
            CityBean bean = RuntimeContext.getCurrentCity();
            // With the same city id, or no current city, nothing is refetched.
            if (bean != null && cityBean.id != bean.id) {
                cityBean = bean;
                actor.addParam("city_id", String.valueOf(cityBean.id));
                if (!actor.dbexecute()) {
                    actor.reExecute();
                }
            }
        }
    }

    @Override
    public void resultFromNet(FunFragmentResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // A code of 1 ends the refresh indicator here as well, which also covers load-more pages
        // that the base method does not stop.
        if (baseResponse.getCode() == 1) {
            mContentUi.completeRefresh();
        }

    }
}
