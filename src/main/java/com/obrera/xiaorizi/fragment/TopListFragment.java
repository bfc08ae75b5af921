/*
 * Builds a city ranking screen whose visible content is made entirely of header views on the base
 * list adapter. doRequest fetches a TopResponse for the selected city's pinyin. On a success code
 * it clears the old headers and rebuilds them in order: a local top list, one horizontal strip per
 * sorted tag, then a country top list. Only after that does getShortUrl request a short form of
 * the share link and store it in shortUrl, which the rank-detail buttons and the share action read
 * when clicked. Choosing a city through request code 100 updates AppConfig, clears the headers and
 * refreshes.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.RankDetailActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.EmptyAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.TopResponse;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The list item type is String and the adapter is EmptyAdapter; nothing in this class adds rows to
 * mDatas, so what the user sees comes from the header views built in addAllHeader.
 */
public class TopListFragment extends BaseListFragment<EmptyAdapter, String> {
    /**
     * Banner of the local rank header; it is reassigned each time addLocalTopShop builds that
     * header.
     */
    private ImageView mBannerImg;
    private WeiXinShareUtil wx;
    /**
     * Latest response that was not null; it is read later by click handlers and the share action,
     * so it outlives the callback that set it.
     */
    private TopResponse mTopResponse;
    /**
     * Used only to convert country data into a LocaldataBean by a JSON round trip.
     */
    Gson gson = new Gson();
    /**
     * Filled asynchronously by getShortUrl; it stays as it was (empty at first) until a reply
     * parses, and a new request does not reset it.
     */
    String shortUrl = "";

    // 绑定事件
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        wx = new WeiXinShareUtil(getActivity());
        getBaseTitleBar().setCenterTitle(AppContext.resources().getString(R.string.app_name));
        // setCompoundDrawables uses the drawable's current bounds, so bounds are set to its
        // minimum size first or the location icon would not appear.
        Drawable drawable = AppContext.resources().getDrawable(R.mipmap.location);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getBaseTitleBar().left_back.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
        // this is passed as the listener, matching the btn_left_back case in onClick, which opens
        // city selection.
        getBaseTitleBar().setLeftBackButton(AppConfig.getSelectCityName(), this);
        getBaseTitleBar().left_back.setCompoundDrawables(drawable, null, null, null);
        getBaseTitleBar().left_back.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 3));
    }

    @Override
    protected EmptyAdapter getAdapter() {
        return new EmptyAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void doRequest() {
        // The city pinyin is read at request time, so after onActivityResult stores a new city,
        // the next refresh asks for that city.
        AppContext.getApi().getTopList(AppConfig.getSelectCityPinyin(), new JsonCallback(TopResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // A null result does not clear mTopResponse, so the check below can pass on the
                // previous response and rebuild headers from it.
                if (o != null) {
                    mTopResponse = (TopResponse) o;
                }
                if (mTopResponse != null && 1 == mTopResponse.getCode()) {
                    // Old headers are removed before adding new ones so a refresh does not stack a
                    // second copy of every section; notifyDataSetChanged makes the list drop them.
                    mAdapter.removeAllHeaderView();
                    mAdapter.notifyDataSetChanged();
                    addAllHeader();
                    // Called after the headers exist, so a button tapped before this reply arrives
                    // passes the previous or empty shortUrl.
                    getShortUrl();
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // Stops the pull-to-refresh indicator once the request has finished.
                closeRefreshing();
            }
        });
    }

    /**
     * Sends the full shareurl and keeps the short form of it; this needs mTopResponse to be set,
     * which doRequest guarantees before calling.
     */
    private void getShortUrl() {
        AppContext.getApi().getShortUrl(mTopResponse.shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Expects a body with an array urls whose first object has url_short, e.g.
                    // {"urls":[{"url_short":"abc"}]} sets shortUrl to "abc"; a parse error,
                    // missing key or empty array lands in the empty catch and leaves shortUrl
                    // unchanged.
                    JSONObject js = (JSONObject) new JSONObject(s).getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Adds sections in display order: local ranking, then each sorted tag in list order, then
     * country ranking; a section whose shop list is null or empty is skipped entirely.
     */
    private void addAllHeader() {
        if (mTopResponse.getLocaldata().getShop() != null && mTopResponse.getLocaldata().getShop().size() > 0) {
            addLocalTopShop(mTopResponse.getLocaldata().getShop());
        }
        if (mTopResponse.getSortedtag() != null && mTopResponse.getSortedtag().size() > 0) {
            for (int i = 0; i < mTopResponse.getSortedtag().size(); i++) {
                // The index is passed so only the first tag strip keeps the shared heading.
                addSortShop(mTopResponse.getSortedtag().get(i), i);
            }
        }
        if (mTopResponse.getCountrydata().getShop() != null && mTopResponse.getCountrydata().getShop().size() > 0) {
            addCountryTopShop(mTopResponse.getCountrydata().getShop());
        }
    }

    private void addSortShop(final TopResponse.SortedtagBean sortedtagBean, int index) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_top_shop, (ViewGroup) mRecyclerView.getParent(), false);
        // Index 0 keeps ll_header_title; later strips hide it, so the heading shows once above all
        // tag strips.
        if (index != 0) {
            view.findViewById(R.id.ll_header_title).setVisibility(View.GONE);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("" + sortedtagBean.getName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(getActivity(), "hot_shop_list", "榜单页进入");
                // The tag's id, name and icon_map are handed to HotShopListActivity for the full
                // list of that tag.
                Intent i = new Intent(getActivity(), HotShopListActivity.class);
                i.putExtra("id", "" + sortedtagBean.getId());
                i.putExtra("name", sortedtagBean.getName());
                i.putExtra("icon", sortedtagBean.getIcon_map());
                startAnimationActivity(i);
            }
        });
        RecyclerView sortRV = (RecyclerView) view.findViewById(R.id.recyclerView);
        sortRV.setItemAnimator(new DefaultItemAnimator());
        sortRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        BaseRecyclerAdapter<TopResponse.SortedtagBean.SortedshopBean> adapter = new BaseRecyclerAdapter<TopResponse.SortedtagBean.SortedshopBean>(sortRV, sortedtagBean.getSortedshop(), R.layout.item_sort_shop) {
            @Override
            public void convert(RecyclerHolder holder, TopResponse.SortedtagBean.SortedshopBean item, int position) {
                TopResponse.SortedtagBean.SortedshopBean bean = item;
                // Each card is two-fifths of the screen width and its image is two-thirds of that
                // in height; on a 1080px screen the card is 432px wide and the image 288px tall.
                int width = DensityUtil.getScreenWidth(getActivity()) * 2 / 5;
                holder.setText(R.id.item_title, "" + bean.getName())
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.header_img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 2 / 3));
                // A new params object is made on every bind, so a recycled view that was last
                // before does not keep the extra margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the last card gets a 15dp right margin so the strip ends with space after
                // it; the other cards get the same width without it.
                if (position == sortedtagBean.getSortedshop().size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_layout, params);
                } else {
                    holder.setLayoutParams(R.id.ll_layout, params);
                }
            }
        };
        adapter.setOnItemClickListener(new com.wman.sheep.adapter.BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, int position) {

                // The shop is read by position from the tag's own list rather than from the data
                // argument.
                TopResponse.SortedtagBean.SortedshopBean info = sortedtagBean.getSortedshop().get(position);
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + info.getId());
                intent.putExtra("shop_header", "" + info.getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                // The tapped card's header_img is the shared element of the transition, and
                // shop_header passes the same image URL to ShopDetailActivity.
                EasyTransitionOptions options = EasyTransitionOptions.
                        makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);
            }
        });
        sortRV.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    private void addLocalTopShop(final List<TopResponse.LocaldataBean.ShopBeanX> shop) {
        final List<TopResponse.LocaldataBean.ShopBeanX> datas = new ArrayList<>();
        // At most the first 10 shops are shown; a list of 25 yields 10 cards, a list of 4 keeps
        // all 4. The click handler and last-card check both use this trimmed list.
        for (int i = 0; i < shop.size() && i < 10; i++) {
            datas.add(shop.get(i));
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_top_rank, (ViewGroup) mRecyclerView.getParent(), false);
        mBannerImg = (ImageView) view.findViewById(R.id.banner);
        // Posting defers requestFocus to a later pass of the UI thread, after the header has been
        // handed to the adapter below.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mBannerImg.requestFocus();
            }
        });
        // The banner image URL is taken from the country data, not the local data.
        ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),
                new ImageLoader.Builder()
                        .url(mTopResponse.getCountrydata().getImg_url())
                        .placeHolder(R.drawable.placeholder)
                        .imgView(mBannerImg)//把加载好的图片设置到imageview上
                        .build());
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(mTopResponse.getLocaldata().getTitle());
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RankDetailActivity.class);
                // RankDetailActivity gets the local data object plus both share links; shortUrl is
                // read at click time, so it reflects whatever reply has arrived by then.
                i.putExtra("item", mTopResponse.getLocaldata());
                i.putExtra("shareurl", mTopResponse.shareurl);
                i.putExtra("shorturl", shortUrl);
                startAnimationActivity(i);
            }
        });
        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
        // A fixed description text is shown instead of one from the response.
        desc.setText("24小时惊喜探索 每日24点更新");
        TextView more = (TextView) view.findViewById(R.id.btn_more);
        // The more button's label is a fixed prefix followed by the local section title.
        more.setText("查看" + mTopResponse.getLocaldata().getTitle());
        RecyclerView localRV = (RecyclerView) view.findViewById(R.id.recyclerView);
        localRV.setItemAnimator(new DefaultItemAnimator());
        localRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<TopResponse.LocaldataBean.ShopBeanX> adapter = new BaseRecyclerAdapter<TopResponse.LocaldataBean.ShopBeanX>(localRV, datas, R.layout.item_top_rank) {
            @Override
            public void convert(RecyclerHolder holder, TopResponse.LocaldataBean.ShopBeanX item, int position) {
                TopResponse.LocaldataBean.ShopBeanX bean = item;

                // The content area's height is 0.343 of the screen width; on a 1080px screen that
                // is 370px after the int cast truncates 370.44.
                holder.setText(R.id.tv_title, "" + bean.getTitle())
                        .setText(R.id.tv_name, "" + bean.getName())
                        .setText(R.id.tv_adress, "" + bean.getAddress())
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));
                // Each card is 0.55 of the screen width, 594px on a 1080px screen, and only the
                // last gets the 15dp right margin so the strip ends with space.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
                // Entries with is_ad equal to 1 hide the like count; the others show likenum
                // followed by a fixed suffix. Both branches set visibility because item views are
                // recycled.
                if (bean.getIs_ad() == 1) {
                    holder.getView(R.id.tv_go).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_go).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_go, bean.getLikenum() + "人想去");
                }
                // The discount label appears only when the short VIP text is non-empty;
                // formated_vip itself must be present on every shop.
                if (TextUtil.isEmpty(bean.formated_vip.getFor_vip_short())) {
                    holder.getView(R.id.tv_discount).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_discount, bean.formated_vip.getFor_vip_short());
                }
            }
        };
        adapter.setOnItemClickListener(new com.wman.sheep.adapter.BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, int position) {

                // The shop comes from the trimmed list of at most 10, whose positions match the
                // adapter's.
                TopResponse.LocaldataBean.ShopBeanX info = datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + info.getId());
                intent.putExtra("shop_header", "" + info.getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.
                        makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);
            }
        });
        localRV.setAdapter(adapter);
        mAdapter.addHeaderView(view);

    }

    /**
     * Builds the country section from the same layout and card binding as the local section, with
     * the same 10-item limit and click behaviour.
     */
    private void addCountryTopShop(final List<TopResponse.CountrydataBean.ShopBean> shop) {
        final List<TopResponse.CountrydataBean.ShopBean> datas = new ArrayList<>();
        for (int i = 0; i < shop.size() && i < 10; i++) {
            datas.add(shop.get(i));
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_top_rank, (ViewGroup) mRecyclerView.getParent(), false);
        // The banner is hidden and the divider shown, so only the local section shows an image
        // banner.
        view.findViewById(R.id.banner).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country data is serialized to JSON and parsed back as a LocaldataBean, so
                // RankDetailActivity receives the same extra type as from the local section;
                // fields carry over only where their JSON names match.
                TopResponse.LocaldataBean info = gson.fromJson(gson.toJson(mTopResponse.getCountrydata()), TopResponse.LocaldataBean.class);
                Intent i = new Intent(getActivity(), RankDetailActivity.class);
                i.putExtra("item", info);
                i.putExtra("shareurl", mTopResponse.shareurl);
                i.putExtra("shorturl", shortUrl);
                startAnimationActivity(i);
            }
        });
        RecyclerView localRV = (RecyclerView) view.findViewById(R.id.recyclerView);
        localRV.setItemAnimator(new DefaultItemAnimator());
        localRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<TopResponse.CountrydataBean.ShopBean> adapter = new BaseRecyclerAdapter<TopResponse.CountrydataBean.ShopBean>(localRV, datas, R.layout.item_top_rank) {
            @Override
            public void convert(RecyclerHolder holder, TopResponse.CountrydataBean.ShopBean item, int position) {
                TopResponse.CountrydataBean.ShopBean bean = item;

                holder.setText(R.id.tv_title, "" + bean.getTitle())
                        .setText(R.id.tv_name, "" + bean.getName())
                        .setText(R.id.tv_adress, "" + bean.getAddress())
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
                // Ads hide the like count and others show it; both branches set visibility because
                // item views are recycled.
                if (bean.getIs_ad() == 1) {
                    holder.getView(R.id.tv_go).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_go).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_go, bean.getLikenum() + "人想去");
                }
                // The discount label appears only when the short VIP text is non-empty.
                if (TextUtil.isEmpty(bean.formated_vip.getFor_vip_short())) {
                    holder.getView(R.id.tv_discount).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_discount, bean.formated_vip.getFor_vip_short());
                }
            }
        };
        adapter.setOnItemClickListener(new com.wman.sheep.adapter.BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, int position) {

                TopResponse.CountrydataBean.ShopBean info = datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + info.getId());
                intent.putExtra("shop_header", "" + info.getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.
                        makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);
            }
        });
        localRV.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    /**
     * Rows of the outer list are not used on this screen, so item clicks there do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 100 is the one onActivityResult matches to apply the chosen city.
                startAnimationActivityForResult(cintent, 100);
                break;
            case R.id.btn_img_right_2:
                UmengUtils.onEvent(getActivity(), "rank_share");
                // Shares the city name with a fixed suffix, the short link and the full shareurl;
                // shortUrl may still be empty if its reply has not arrived, and mTopResponse must
                // already be set.
                new ThirdShareUtils(getActivity()).fenxiang(AppConfig.getSelectCityName() + "有意思小店榜单推荐", "", shortUrl, "", mTopResponse.shareurl, wx);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 100 is handled, and data must carry a CityBean under
        // cityinfo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                CityBean citys = (CityBean) data.getSerializableExtra("cityinfo");
                // The new city is stored before onRefresh so doRequest reads the new pinyin.
                AppConfig.setmCityPinyin(citys.getPinyin());
                AppConfig.setmmCityName(citys.getName());
                getBaseTitleBar().setLeftBackButton(citys.getName() + "", this);
                // Headers are cleared at once so the old city's sections disappear before the new
                // response arrives.
                mAdapter.removeAllHeaderView();
                mAdapter.notifyDataSetChanged();
                onRefresh();
                UmengUtils.onEvent(getActivity(), "change_city_top_list");
            }
        }
    }
}
