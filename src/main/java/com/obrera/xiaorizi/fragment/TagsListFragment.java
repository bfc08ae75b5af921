/*
 * Lists shops for one tag in the current city. The tag id and the screen title come from the host
 * Activity's intent. The actor pages through the shop endpoint using city_id and tag_id. onResume
 * checks a preference flag set elsewhere and reloads the list once when it is "1". Clicking a row
 * opens the item, and the back button closes the screen.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.FindStoreFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.TagListResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.TagListFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;

import java.io.Serializable;

public class TagsListFragment extends BaseListFragment<TagListFragmentUI, CustomActor, TagListResponse> implements ClickPresenter {
    @Override
    public TagListFragmentUI createUI() {
        TagListFragmentUI ui = new TagListFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
        // mContext must be an Activity, because the title is read from its intent extra
        // "tag_name".
        ui.setActionBarTitle(((Activity) mContext).getIntent().getStringExtra("tag_name"));
        return ui;
    }

    CustomActor actor;

    CityBean cityBean;
    String tagid;

    @Override
    public CustomActor createActor() {
        // tag_id is kept in a field so dataReload can send it again later.
        tagid = ((Activity) mContext).getIntent().getStringExtra("tag_id");
        cityBean = RuntimeContext.getCurrentCity();
        String path = "http://apiv2.app-api.example/shop";
        actor = new FindStoreFragmentActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(false).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", String.valueOf(cityBean.getId()));
        actor.addParam("tag_id", ((Activity) mContext).getIntent().getStringExtra("tag_id"));
        // A network request is started only when dbexecute returns false.
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset to "0" after the reload, so one "1" causes exactly one reload.
        if(PerfHelper.getStringData("Article_Like_Delete").equals("1")){
            dataReload();
            PerfHelper.setInfo("Article_Like_Delete","0");
        }
    }

    public void dataReload() {
        // Does nothing until both the UI and the actor exist.
        if(mContentUi!=null && actor != null){
            // The city is read again, so a reload picks up a change of city. A null city skips the
            // reload.
            CityBean tempCity = RuntimeContext.getCurrentCity();
            if(tempCity != null){
                actor.addParam("city_id", String.valueOf(tempCity.id));
                actor.addParam("tag_id", tagid);
                if (!actor.dbexecute()) {
                    actor.reExecute();
                }
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left_back:
                    getAppNav().finish();
                    break;
                case R.id.listitem_itemsimple:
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
