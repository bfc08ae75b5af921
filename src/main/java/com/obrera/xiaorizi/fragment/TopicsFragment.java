/*
 * Shows the shop list for one theme, with the theme passed in the intent extra "item" as a
 * FindStoreFragmentResponse.ThemesBean. The theme id is sent as theme_id, and the same bean is
 * attached as headBean to every response before the base class handles it. This lets the enabled
 * list header show the theme for both cached and network data.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.TopicsFragmentActor;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.TopicsFragmentResponse;
import com.obrera.xiaorizi.ui.fragment.TopicsLisFragmenttUI;

import java.io.Serializable;

public class TopicsFragment extends BaseListFragment<TopicsLisFragmenttUI, TopicsFragmentActor, TopicsFragmentResponse> implements ClickPresenter {

    @Override
    public TopicsLisFragmenttUI createUI() {
        return new TopicsLisFragmenttUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
    }

    FindStoreFragmentResponse.ThemesBean bean;

    @Override
    public TopicsFragmentActor createActor() {
        String path = "/shop/theme_list";
        String url = "http://apiv2.app-api.example" + path;
        TopicsFragmentActor fragmentActor = new TopicsFragmentActor(BaseActor.ModelOptions.buildModelOption(url).setUseDBCacheEnable(true));
        fragmentActor.setmActorCall(this);
        // mContext must be an Activity whose intent carries the theme under "item"; bean is kept
        // so the result callbacks can reuse it.
        bean = (FindStoreFragmentResponse.ThemesBean) ((Activity) mContext).getIntent().getSerializableExtra("item");
        fragmentActor.addParam("theme_id", "" + bean.id);
        if (!fragmentActor.dbexecute()) {
            fragmentActor.reExecute();
        }
        return fragmentActor;
    }

    @Override
    public boolean resultFromDb(TopicsFragmentResponse baseResponse) {
        // A DB result may be null, so headBean is set only when one exists.
        if(baseResponse != null){
            baseResponse.headBean = bean;
        }
        return super.resultFromDb(baseResponse);
    }

    @Override
    public void resultFromNet(TopicsFragmentResponse baseResponse) {
        // headBean is set before calling super so the header data is in place when the base class
        // draws the list.
        baseResponse.headBean = bean;
        super.resultFromNet(baseResponse);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left_back:
                    getAppNav().finish();
                    break;
                // The row's tag is passed on as the article to open.
                case R.id.listitem_topic_sublist:
                    getAppNav().toArticle((Serializable) v.getTag());
                    break;
            }
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
