/*
 * Shows a store-finding list for the current city, with a header and sections but no load-more,
 * and uses the database cache. createActor adds the city id and starts the first load through
 * dbexecute, falling back to reExecute. A single anonymous listener sends taps to back, search,
 * all tags, one tag's list, a theme topic or a business-district list, based on the view id and
 * the object in the view's tag.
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
import com.obrera.xiaorizi.ui.fragment.XrzFragmentUI;

public class XrzFragment extends
        BaseListFragment<XrzFragmentUI, FindStoreFragmentActor, FindStoreFragmentResponse> implements ClickPresenter {
    FindStoreFragmentActor actor;
    CityBean cityBean;

    @Override
    public XrzFragmentUI createUI() {
        return new XrzFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(false)
                .setEnableHeader(true).setEnableSection(true));
    }

    @Override
    public FindStoreFragmentActor createActor() {
        String path = "http://api.app.example/other/findshop";
        actor = new FindStoreFragmentActor(
                BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                        .setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", String.valueOf(cityBean.id));
        // reExecute is called only when dbexecute returns false.
        if (!actor.dbexecute()) actor.reExecute();
        return actor;
    }

    /**
     * Kept in a field so getClickListener returns the same listener instance every time.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            {
                switch (v.getId()) {
                    case R.id.btn_left_back:
                        getAppNav().finish();
                        break;
                    case R.id.find_text:
                        getAppNav().toSearch();
                        break;
                    case R.id.find_carttype1:
                        getAppNav().toTagAll();
                        break;
                    case R.id.findshop_tag_item:
                        // Tag views carry a TagsBean; its numeric id is turned into a string for
                        // the tag list.
                        final FindStoreFragmentResponse.TagsBean item = (FindStoreFragmentResponse.TagsBean) v.getTag();
                        getAppNav().toTagList(item.id + "", item.name);
                        break;
                    case R.id.listitem_findshopsec:
                        Object object = v.getTag();
                        final ListItem itemS = (ListItem) object;
                        // Section items may hold either a ThemesBean or a CbdsBean; any other
                        // ListItem is ignored.
                        if (itemS instanceof FindStoreFragmentResponse.ThemesBean) {
                            getAppNav().toTagTopic(itemS);
                        } else if (itemS instanceof FindStoreFragmentResponse.CbdsBean) {
                            Intent intent = new Intent(mContext, CbdsListActivity.class);
                            intent.putExtra("item", itemS);
                            getAppNav().startActivity(intent);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
