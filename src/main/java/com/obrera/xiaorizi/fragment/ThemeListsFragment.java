/*
 * Lists the user's collected themes page by page, requested with the theme root type, and drops a
 * row when its detail screen returns OK. Tapping a row copies its root id, image and content into
 * the ThemeResponse row type that ThemeListFragment also sends under "info". It then opens that
 * row for a result and keeps its index in pos. An OK result for request 103 removes that row.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.adapter.ThemesAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CollectionTheme;
import com.obrera.xiaorizi.entitys.ThemeResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeListsFragment extends BaseListFragment<ThemesAdapter,CollectionTheme.LikedataBean.CurrentObjectsBean> {

    private CollectionTheme mList;
    @Override
    protected ThemesAdapter getAdapter() {
        return new ThemesAdapter(getActivity(),mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    /**
     * Index of the last tapped row, which onActivityResult uses to choose the row to remove.
     */
    private int pos;
    @Override
    protected void doRequest() {
        // The page number goes to the api as a string, built by concatenation with "".
        AppContext.getApi().getCollection(BaseActivity.ROOT_TYPE_THEME,"" + mPage,new JsonCallback(CollectionTheme.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mList = (CollectionTheme)o;
                // Code 1 with non-null likedata counts as success. An empty page returns early,
                // before the load-more state changes, but onAfter still closes refreshing.
                if(mList != null && mList.getLikedata() != null && 1 == mList.getCode()){
                    if(mList.getLikedata().getCurrent_objects().size() == 0){
                        return ;
                    }
                    // Reads the nextpage field directly instead of through a getter.
                    checkAdapterLoadMoreStatus(mList.getLikedata().nextpage);
                    mDatas.addAll(mList.getLikedata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        ThemeResponse.ThemedataBean.CurrentObjectsBean data = new ThemeResponse.ThemedataBean.CurrentObjectsBean();
        data.setId(mDatas.get(position).getRoot_id());
        data.setImg(mDatas.get(position).getImg());
        // The collection entry's content is used as the theme title shown on the detail screen.
        data.setTitle(mDatas.get(position).getContent());
        Intent i = new Intent(getActivity(), AlbumDetailActivity.class);
        i.putExtra("info",data);
        startAnimationActivityForResult(i,103);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and any other result keeps the row. For example, with rows A,
        // B, C and B tapped (pos 1), an OK result leaves A, C.
        if(resultCode == -1 && requestCode == 103){
            mDatas.remove(pos);
            mAdapter.notifyDataSetChanged();
        }
    }
}
