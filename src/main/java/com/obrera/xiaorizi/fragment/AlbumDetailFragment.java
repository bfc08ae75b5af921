/*
 * Shows one theme album: a header with its image, title and tag, then the album's list of shops,
 * with like and share buttons in the title bar. onCreate copies the album summary from the "info"
 * argument. fetchData builds the header and requests a short link for the image. doRequest loads
 * the album by id, hands it to AlbumDetailActivity.datas, fills the list and sets the like icon.
 * The loaded album (datas) drives the like toggle and sharing, and both short-link requests write
 * the shared field shortUrl. Load-more is switched off, so the whole album comes in one reply.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.AlbumDetailAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.RankDetail;
import com.obrera.xiaorizi.entitys.ThemeResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题详情
 */
public class AlbumDetailFragment extends BaseListFragment<AlbumDetailAdapter, RankDetail.DataBean.ShopdataBean> {


    /**
     * title, tag, id and picurl are copied from the "info" argument in onCreate. id is the numeric
     * album id turned into text for the API calls.
     */
    String title;
    String tag;
    String id;
    String picurl;
    /**
     * The last loaded album, or null until doRequest succeeds. It is set whatever the reply code
     * is, and the same object is also stored in AlbumDetailActivity.datas.
     */
    public RankDetail datas;
    private boolean islike;
    /**
     * The argument object. Its image serves as both the header picture and the share thumbnail.
     */
    ThemeResponse.ThemedataBean.CurrentObjectsBean topdata;
    /**
     * The link passed to the share call. It starts empty, then holds the image's short link, the
     * album share URL, or that URL's short form, whichever was written last.
     */
    String shortUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an "info" argument of this type, because the lines below dereference
        // it straight away.
        topdata = (ThemeResponse.ThemedataBean.CurrentObjectsBean) getArguments().getSerializable("info");

        title = topdata.getTitle();
        tag = topdata.getTag();
        id = topdata.getId() + "";
        picurl = topdata.getImg();
    }

    @Override
    public void fetchData() {
        super.fetchData();

        // Keeps the header at a 320:192 ratio to the screen width. For example, a width of 1080 px
        // gives 1080 * 192 / 320 = 648 px, and integer division drops any fraction.
        int h = getActivity().getResources().getDisplayMetrics().widthPixels * 192 / 320;
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_imgheader, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        iv.setLayoutParams(llp);

        ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder()
                .url(picurl)
                .placeHolder(R.drawable.placeholder)
                .imgView(iv)
                .build());

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        if (!TextUtil.isEmpty(title)) {
            tvTitle.setText(title + "");
        }
        TextView tvTag = (TextView) v.findViewById(R.id.tv_tag);
        if (!TextUtil.isEmpty(tag)) {
            // The tag is shown with a "#" prefix, so "coffee" becomes "#coffee". An empty title or
            // tag leaves the layout's default text in place.
            tvTag.setText("#" + tag);
        }
        mAdapter.addHeaderView(v);
        // The album comes in a single reply, so no further pages are requested.
        mAdapter.setEnableLoadMore(false);

        // Shortens the header image URL. This reply is parsed as a top-level JSON array. Any parse
        // error is ignored and shortUrl keeps its old value. Once the album has loaded, this reply
        // no longer writes the field, so getShortUrl() decides the shared link.
        AppContext.getApi().getShortUrl(topdata.getImg(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject js = (JSONObject) new JSONArray(s).get(0);
                    if (datas == null) {
                        shortUrl = js.getString("url_short");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected AlbumDetailAdapter getAdapter() {
        return new AlbumDetailAdapter(mDatas, getActivity());
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void doRequest() {
        // Loads the album by the id copied in onCreate. The refresh indicator is closed in onAfter
        // whatever the outcome.
        AppContext.getApi().getAlbumDetail(id, new JsonCallback<RankDetail>(RankDetail.class) {
            @Override
            public void onSuccess(RankDetail data, Call call, Response response) {
                datas = data;
                // The static field shares the loaded album with the host activity.
                AlbumDetailActivity.datas = datas;
                // Only code 1 fills the list and the like icon. With any other code the list stays
                // empty, even though datas is already set.
                if (datas.getCode() == 1) {
                    // The next-page value 0 is passed before the items are appended, which matches
                    // the single-page load.
                    checkAdapterLoadMoreStatus(0);
                    loadData();
                    mDatas.addAll(datas.getData().getShopdata());
                    mAdapter.notifyDataSetChanged();

                    // Starts the shared link as the full share URL, then swaps it for the short
                    // form if that reply parses.
                    getShortUrl();
                }
            }

            @Override
            public void onAfter(@Nullable RankDetail rankDetail, @Nullable Exception e) {
                super.onAfter(rankDetail, e);
                closeRefreshing();
            }
        });
    }

    private void loadData() {
        // ncollect_2 marks an album as liked and ncollect_3 as not liked. addLike and deleteLike
        // use the same pair of icons.
        if (datas.has_liked) {
            getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_2, this);
        } else {
            getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_3, this);
        }
    }


    private void getShortUrl() {
        // The full share URL is the fallback, in case the short-link reply fails or cannot be
        // parsed.
        shortUrl = datas.getData().shareurl;
        AppContext.getApi().getShortUrl(datas.getData().shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // This reply is an object holding a "urls" array, unlike the image short-link
                    // reply, which is a bare array. A parse error keeps the full share URL.
                    JSONObject obj = new JSONObject(s);
                    JSONObject js = (JSONObject) obj.getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        // Both title-bar buttons send their clicks to onClick through this.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the shop detail screen, passing the id and the header image as strings. The row's
        // header_img view is used as the shared element in the transition.
        RankDetail.DataBean.ShopdataBean info = mDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + info.getId());
        intent.putExtra("shop_header", "" + info.getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);

        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(),
                view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;

            case R.id.btn_img_right_1:
                // The like toggle requires a login. Without one, it opens the login screen and
                // changes nothing. With one, it deletes or adds the like based on the current
                // has_liked flag.
                if (SharePrefrenUtil.isLogin()) {
                    if (datas.has_liked) {
                        deleteLike(id);
                    } else {
                        addLike(id);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.btn_img_right_2:
                // Sharing waits until the album has loaded, because the full share URL comes from
                // it.
                if (datas == null) {
                    return;
                }

                // Shares the title, the album image, the current shortUrl and the full share URL.
                // If the short-link reply has not arrived yet, shortUrl is still the full URL.
                new ThirdShareUtils(getActivity()).fenxiang(title, topdata.getImg(), shortUrl, "", datas.getData().shareurl, new WeiXinShareUtil(getActivity()));
                break;
        }
    }

    /**
     * 删除赞
     */
    private void deleteLike(String id) {
        // On code 1 it clears has_liked locally and shows the not-liked icon, so the next tap adds
        // the like again. Any other code shows the toast "操作失败" and keeps the state.
        AppContext.getApi().deletLike(id, BaseActivity.ROOT_TYPE_THEME, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity info, Call call, Response response) {
                if (info.getCode() == 1) {
                    datas.has_liked = false;
                    getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_3, AlbumDetailFragment.this);
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    /**
     * 添加赞
     */
    public void addLike(String id) {
        // Mirrors deleteLike: on code 1 it sets has_liked and shows the liked icon, so the next
        // tap removes the like. Any other code shows the toast and keeps the state.
        AppContext.getApi().addLike(id, BaseActivity.ROOT_TYPE_THEME, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity info, Call call, Response response) {
                if (info.getCode() == 1) {
                    datas.has_liked = true;
                    getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_2, AlbumDetailFragment.this);
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
