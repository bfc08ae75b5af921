/*
 * Shows one ranking entry handed in by the starting activity: a header image and title above a
 * list of its shops, with no network loading. fetchData reads the entry and share links from the
 * activity intent, fills the list once, and turns off refresh and load-more; doRequest and
 * onLoadMoreRequested therefore do nothing beyond closing the spinner. The title bar gives back
 * and share buttons; share builds a title from the entry's name and sends the stored links through
 * ThirdShareUtils with the WeChat helper, which is closed in onDestroy.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.RankDetailListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.TopResponse;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

public class RankDetailFragment extends BaseListFragment<RankDetailListAdapter, TopResponse.LocaldataBean.ShopBeanX> {
    private TextView tv;

    /**
     * The ranking entry read from the intent extra "item"; the share handler checks it for null
     * before use.
     */
    TopResponse.LocaldataBean data;
    String shareurl;
    String shorturl;

    private WeiXinShareUtil wx;
    @Override
    public void fetchData() {
        super.fetchData();


        // The header view is created and added before the data is read, so it sits above the shop
        // rows.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_imgheader, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        tv=(TextView)v.findViewById(R.id.tv_title);
        // wx is created only here, so onDestroy relies on fetchData having run.
        wx = new WeiXinShareUtil(getActivity());
        mAdapter.addHeaderView(v);

        data = (TopResponse.LocaldataBean) getActivity().getIntent().getSerializableExtra("item");
        shareurl= getActivity().getIntent().getStringExtra("shareurl");
        shorturl= getActivity().getIntent().getStringExtra("shorturl");
        // getInner_img_url is called without a null check on data, so the intent must carry the
        // "item" extra.
        String img = data.getInner_img_url();
        ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder().url(img).placeHolder(R.drawable.placeholder).imgView(iv).build());
        // Pull-to-refresh is off because all shops come from the intent, not from a request.
        mRecyclerRefreshLayout.setEnabled(false);
        mDatas.addAll(data.getShop());
        // notifyDataSetChanged is needed because mDatas is filled directly, not through the
        // adapter.
        mAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(false);

    }

    @Override
    protected void addHeadView() {
        super.addHeadView();
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("榜单");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        UmengUtils.onEvent(getActivity(),"rank_list");
    }

    @Override
    public void doRequest() {

        // No request is made; this only stops any refresh indicator the base class started.
        closeRefreshing();
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    protected RankDetailListAdapter getAdapter() {
        return new RankDetailListAdapter(getActivity(), mDatas);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mDatas, the same list the adapter was built with.
        TopResponse.LocaldataBean.ShopBeanX info = mDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("shop_id", info.getId() + "");
        intent.putExtra("shop_header", info.getImg() + "");
        intent.setClass(getActivity(), ShopDetailActivity.class);
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.btn_img_right_2:
                UmengUtils.onEvent(getActivity(),"rank_share");
                if (data != null) {
                String title="";
                // Titles containing "全国" use a fixed share title; others keep the text before the
                // first "小" and append the suffix, so a title "X小店榜" gives "X" plus the suffix.
                if(data.getTitle().contains("全国")){
                    title="全国有意思的小店TOP10小日子推荐";
                }else{
                    title=data.getTitle().split("小")[0] + "有意思的小店TOP10小日子推荐";
                }
                ThirdShareUtils thirdShareUtils = new ThirdShareUtils(getActivity());
                // The short and full share links both come from the starting intent; either may be
                // null if the extra was not sent.
                thirdShareUtils.fenxiang(title, "", shorturl, "", shareurl, wx);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share helper made in fetchData.
        wx.close();
    }
}
