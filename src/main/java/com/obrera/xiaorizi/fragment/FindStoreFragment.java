/*
 * Shows the store-finder page for the current city as a sectioned list with a header and no
 * load-more. The actor is built with the city id and tries cached data before the network. One
 * click listener, handed out through getClickListener, routes clicks by view id to back, search,
 * tag and topic screens, reading the clicked item from the view tag.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.model.entitys.ListItem;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.CbdsListActivity;
import com.obrera.xiaorizi.actor.FindStoreFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.FindStoreFragmentUI;

public class FindStoreFragment extends BaseListFragment<FindStoreFragmentUI, FindStoreFragmentActor, FindStoreFragmentResponse> implements ClickPresenter  {
   CityBean cityBean;
    /**
     * The list UI attaches this listener to its views; each branch relies on the tag that the view
     * was given when bound.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left_back:
                    getAppNav().finish();
                    break;
                case R.id.find_text:
                    getAppNav().toSearch();
                    break;

                case R.id.findshop_tag_item:
                    // The view tag must hold a TagsBean here; its numeric id is passed as a string
                    // together with its name.
                    FindStoreFragmentResponse.TagsBean tagsBean = (FindStoreFragmentResponse.TagsBean) v.getTag();
                    getAppNav().toTagList(tagsBean.id + "", tagsBean.name);
                    break;
                case R.id.find_carttype1:
                    getAppNav().toTagAll();
                    break;

                case R.id.listitem_findshopsec:
                    ListItem item = (ListItem) v.getTag();
                    // Themes open a topic screen; districts open CbdsListActivity with the item as
                    // the "item" extra; any other item type does nothing.
                    if (item instanceof FindStoreFragmentResponse.ThemesBean) {
                        getAppNav().toTagTopic(item);
                    } else if (item instanceof FindStoreFragmentResponse.CbdsBean) {
                        Intent i = new Intent(mContext, CbdsListActivity.class);
                        i.putExtra("item", item);
                        getAppNav().startActivity(i);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public FindStoreFragmentUI createUI() {
        // The whole page is one request, so load-more is off, while a header and section rows are
        // enabled.
        return new FindStoreFragmentUI(FindStoreFragment.this, ListUiOptions.buildListUiOptions().setListOptionsListener(FindStoreFragment.this).setEnableLoadMore(false).setEnableHeader(true).setEnableSection(true));
    }

    FindStoreFragmentActor actor;

    @Override
    public FindStoreFragmentActor createActor() {
        String path = "http://api.example/other/findshop";
        actor = new FindStoreFragmentActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        // The current city is read once here and used directly, so a city must already be chosen
        // when the actor is built.
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id",String.valueOf(cityBean.id));
        // Cached data is tried first; reExecute runs only when dbexecute returns false.
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }



    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }



}
