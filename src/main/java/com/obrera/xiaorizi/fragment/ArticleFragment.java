/*
 * Lists the current user's collected articles page by page, calling getCollection with the article
 * root type. A successful, non-empty page updates the load-more state from the reply's nextpage
 * and appends the items. Tapping a row opens WebInfoActivity for a result with request code 104
 * and remembers the row in pos. If that activity returns RESULT_OK (-1), the remembered row is
 * removed from the list.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.adapter.ArticleAdpter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.Articlesponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章
 */
public class ArticleFragment extends BaseListFragment<ArticleAdpter, Articlesponse.LikedataBean.CurrentObjectsBean> {

    /**
     * The last non-null reply. A null reply leaves the previous one in place.
     */
    private Articlesponse mList;

    @Override
    protected ArticleAdpter getAdapter() {
        return new ArticleAdpter(getActivity(), mDatas);
    }


    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        // The page number is sent as a string. The refresh indicator is closed in onAfter whatever
        // the outcome.
        AppContext.getApi().getCollection(BaseActivity.ROOT_TYPE_ARTICLE, mPage + "", new JsonCallback<Articlesponse>(Articlesponse.class) {
            @Override
            public void onSuccess(Articlesponse mList, Call call, Response response) {
                if (mList != null) {
                    // The parameter shadows the field, which is why the field is written through
                    // ArticleFragment.this.
                    ArticleFragment.this.mList = mList;
                }
                if (ArticleFragment.this.mList != null && 1 == ArticleFragment.this.mList.getCode()) {
                    // An empty page returns before checkAdapterLoadMoreStatus is called, so the
                    // load-more state stays as the previous page left it.
                    if (ArticleFragment.this.mList.getLikedata().getCurrent_objects().size() == 0)
                        return;
                    checkAdapterLoadMoreStatus(ArticleFragment.this.mList.getLikedata().nextpage);
                    mDatas.addAll(ArticleFragment.this.mList.getLikedata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(@Nullable Articlesponse articlesponse, @Nullable Exception e) {
                super.onAfter(articlesponse, e);
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the most recent tap is remembered, and onActivityResult uses it.
        pos = position;
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebInfoActivity.class);
        // The root id is sent as a string id. The article url goes out as both "url" and
        // "shareurl", the content as "title", and has_liked as "islike".
        intent.putExtra("id", "" + mDatas.get(position).getRoot_id());
        intent.putExtra("url", mDatas.get(position).getUrl());
        intent.putExtra("img", mDatas.get(position).getImg());
        intent.putExtra("title", mDatas.get(position).getContent());
        intent.putExtra("shareurl", mDatas.get(position).getUrl());
        intent.putExtra("islike", mDatas.get(position).has_liked);
        startAnimationActivityForResult(intent, 104);
    }

    private int pos;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. For example, if row 2 is opened and the detail screen returns
        // OK, row 2 is removed and the rows below it move up one place. Any other result, or
        // another request code, leaves the list unchanged.
        if (resultCode == -1 && requestCode == 104) {
            mDatas.remove(pos);
            mAdapter.notifyDataSetChanged();
        }
    }
}
