/*
 * Shows the tags for the current city and opens the list for a tag when the user taps it. Unlike
 * the list fragments, it extends BaseFragment and builds its actor in createActors. That actor
 * reports to its own callback, which fills the UI from the DB or the network and maps error codes
 * to toast messages. The back button closes the screen, and any other click is treated as a tag
 * tap.
 */
package com.obrera.xiaorizi.fragment;

import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.TagsResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.TagsFragmentUI;

public class TagsFragment extends BaseFragment<TagsFragmentUI> implements ClickPresenter {

    @Override
    public TagsFragmentUI createUI() {
        return new TagsFragmentUI(this);
    }

    CustomActor actor;
    CityBean cityBean;
    @Override
    public void createActors() {
        String path = "http://apiv2.app-api.example/common/tag";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(false).setUseSplitPageEnable(true).setPageStart(1));
        // Results go to the callback field below rather than to the fragment itself.
        actor.setmActorCall(tagsResponseActorCallBack);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id",""+cityBean.getId());
        // The request is fixed to type "0" and the current city's id.
        actor.addParam("type","0");
        // A network request is started only when dbexecute returns false.
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
    }

    public ActorCallBack<TagsResponse> tagsResponseActorCallBack = new ActorCallBack<TagsResponse>() {
        @Override
        public void beginNetLoad() {
            mContentUi.showLoading();
        }

        @Override
        public void resultFromNet(TagsResponse baseResponse) {
            // Only code 1 fills the tags; any other code shows the data-error toast. Loading is
            // hidden in both cases.
            if (baseResponse.getCode() == 1) {
                mContentUi.fillData(baseResponse.getList());
            } else {
                mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
            }
            mContentUi.hideLoading();
        }

        @Override
        public boolean resultFromDb(TagsResponse baseResponse) {
            // A null DB result leaves the loading view as it is. The method returns false in every
            // case, including after cached data is shown.
            if (baseResponse != null) {
                mContentUi.fillData(baseResponse.getList());
                mContentUi.hideLoading();
            }
            return false;
        }

        @Override
        public void onError(TagsResponse baseResponse) {
            // Known BaseActor error codes map to their own string resources; any other code shows
            // the server's errorMsg.
            switch (baseResponse.responseCode) {
                case BaseActor.DATA_GET_DB_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_DB_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_ERROR);
                    break;
                case BaseActor.DATA_NOT_CONNECT_ERROR:
                    mContentUi.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_DATA_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
                    break;
                default:
                    mContentUi.showToast(baseResponse.errorMsg);
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left_back:
                    getAppNav().finish();
                    break;
                default:
                    // Any view other than the back button must carry a TagsResponse.Tag, whose id
                    // and name are passed on to the tag list screen.
                    TagsResponse.Tag tagsBean = (TagsResponse.Tag) v.getTag();
                    getAppNav().toTagList("" + tagsBean.id,tagsBean.name);
                    break;
            }
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
