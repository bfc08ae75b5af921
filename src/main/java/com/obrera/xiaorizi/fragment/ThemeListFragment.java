/*
 * Shows a paged list of themes for the selected city, under a title bar reading "精选专题" whose back
 * button closes the screen through onClick. Each doRequest builds a new callback that adds a
 * non-empty page from a code-1 reply and closes refreshing afterwards. Tapping a row records a
 * "theme_detail" event through UmengUtils and opens the album detail screen with the row object.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.adapter.ThemeAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ThemeResponse;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeListFragment extends BaseListFragment<ThemeAdapter, ThemeResponse.ThemedataBean.CurrentObjectsBean> {
    private ThemeResponse mThemeResponse;

    @Override
    protected ThemeAdapter getAdapter() {
        return new ThemeAdapter(getActivity(), mDatas);
    }

    /**
     * Takes no arguments, since the list depends only on the selected city, which is read when
     * each request is made.
     */
    public static ThemeListFragment getInstance(){
        return new ThemeListFragment();
    }


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void doRequest() {
        // Unlike the fragments that cache mJsonCallback, this one creates a new callback on every
        // page request.
        AppContext.getApi().getThemeList(AppConfig.getSelectCityPinyin(),mPage,new JsonCallback(ThemeResponse.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mThemeResponse = (ThemeResponse)o;
                if(mThemeResponse != null && 1 == mThemeResponse.getCode()){
                    // A missing or empty current-objects list skips checkAdapterLoadMoreStatus, so
                    // the earlier load-more state stays.
                    if(mThemeResponse.getThemedata() != null && mThemeResponse.getThemedata().getCurrent_objects() != null
                            && mThemeResponse.getThemedata().getCurrent_objects().size() > 0){
                        checkAdapterLoadMoreStatus(mThemeResponse.getThemedata().getNextpage());
                        mDatas.addAll(mThemeResponse.getThemedata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("精选专题");
        // Passing this makes the back button's clicks arrive in onClick, which closes the screen.
        getBaseTitleBar().setLeftBackButton("",this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The event is logged before the detail screen starts, so every tap counts even if the
        // screen fails to open.
        UmengUtils.onEvent(getActivity(),"theme_detail");
        Intent i = new Intent(getActivity(), AlbumDetailActivity.class);
        i.putExtra("info",mDatas.get(position));
        startAnimationActivity(i);
    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }
}
