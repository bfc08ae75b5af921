/*
 * Builds a curated "精选" screen whose content is made entirely of header views on an empty list
 * adapter. doRequest fetches nothing and pull-to-refresh is turned off. addHeadView stacks, in
 * order, a video banner, a handpicked activity grid, two horizontal city-guide strips and a join
 * footer. Each section inflates its own layout and fills it when its own network reply arrives.
 * The handpicked section can be fetched again through reload. It reuses one callback and one
 * inflated view and re-inserts that view at header position 1 each time. The title bar's left
 * button opens city selection for a result.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.activity.JoinActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.adapter.EmptyAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityWalkResponse;
import com.obrera.xiaorizi.entitys.GudieList;
import com.obrera.xiaorizi.entitys.HandpickedBannerResponse;
import com.obrera.xiaorizi.widget.JZMediaIjkplayer;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 同城步行者
 */
public class CityWalkFragment extends BaseListFragment<EmptyAdapter, String> {


    /**
     * Created once on the first handpicked load and reused by every later reload, so all requests
     * share the same success and cleanup handling.
     */
    private JsonCallback mJsonCallback;
    /**
     * Holds the last non-null handpicked reply. A null reply keeps the previous one, so the
     * earlier list is drawn again.
     */
    private CityWalkResponse mCityWalkResponse;

    /**
     * Inflated on the first successful handpicked load and kept. Later loads detach it from the
     * headers and add it back, so it never appears twice.
     */
    private View mHandpickedView;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Stops any players left from before, and only then switches the player backend to the ijk
        // media interface. Players created afterwards use that backend.
        JZVideoPlayer.releaseAllVideos();
        //初始化加载JZMediaIjkplayer
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        getBaseTitleBar().setCenterTitle("精选");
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
    protected void addHeadView() {
        super.addHeadView();

        // Pull-to-refresh is disabled because every section loads its own data once from
        // addHeadView.
        mRecyclerRefreshLayout.setCanRefresh(false);

        // The banner header is added straight away, empty, and filled when its reply arrives.
        // Adding it synchronously keeps it ahead of the headers below.
        addBannerHeader();


        // The handpicked header is not added here. Its view is inserted at position 1 only when
        // the reply arrives, so it can land after the guide strips and footer are already in
        // place.
        addHandpicked();

        addLocalGuide();

        addNearGuide();

        addFooter();

    }


    /**
     * Left empty on purpose: the list holds no rows of its own, and every section is loaded from
     * addHeadView.
     */
    @Override
    protected void doRequest() {


    }

    private void addLocalGuide() {
        View guideView = getActivity().getLayoutInflater().inflate(R.layout.layout_guide_rv, (ViewGroup) mRecyclerView.getParent(), false);
        final RecyclerView recyclerView = (RecyclerView) guideView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
        // Only the subtitle follows the selected city name. Names other than "成都" get the second
        // text, while the title and the city slug used below stay fixed.
        if (AppConfig.getSelectCityName().equals("成都")) {
            ((TextView) guideView.findViewById(R.id.all_shop)).setText("一座来了就不想走的城市");
        } else {
            ((TextView) guideView.findViewById(R.id.all_shop)).setText("山城，美女，火锅，令人神往");
        }
        ((TextView) guideView.findViewById(R.id.tv_title)).setText("成都当地游");
        TextView view1 = (TextView) guideView.findViewById(R.id.tv_more);
        // The more button opens the guide list for the fixed "chengdu" slug.
        guideView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action", "to_guide");
                i.putExtra("city_name", "chengdu");
                startAnimationActivity(i);
            }
        });
        mAdapter.addHeaderView(guideView);

        // Asks for the "chengdu" guide list with the fixed arguments 1 and 8. The strip's adapter
        // is attached only if the reply has at least one item, otherwise the header stays empty.
        AppContext.getApi().GetGuideList("chengdu", 1, 8, new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                GudieList info = (GudieList) o;
                if (info.getTraveldata() != null && info.getTraveldata().getCurrent_objects().size() > 0) {
                    initGuideAdapter(recyclerView, info.getTraveldata().getCurrent_objects());
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // Closes the refresh indicator after success or failure, the same as the other
                // section callbacks.
                closeRefreshing();
            }
        });
    }

    private void addNearGuide() {
        View guideView = getActivity().getLayoutInflater().inflate(R.layout.layout_guide_rv, (ViewGroup) mRecyclerView.getParent(), false);
        final RecyclerView recyclerView = (RecyclerView) guideView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
        // The intent is built once and the city extra is set here. Each click only writes the same
        // action extra again before launching.
        final Intent intent = new Intent(getActivity(), ListActivity.class);
        ((TextView) guideView.findViewById(R.id.tv_title)).setText("重庆当地游");
        // The same slug is used for both the more button and the list request, so the two always
        // match.
        final String city = "chongqing";
        intent.putExtra("city_name", city);
        guideView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("action", "to_guide");
                startAnimationActivity(intent);
            }
        });
        mAdapter.addHeaderView(guideView);

        AppContext.getApi().GetGuideList(city, 1, 8, new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                GudieList info = (GudieList) o;
                if (info.getTraveldata() != null && info.getTraveldata().getCurrent_objects().size() > 0) {
                    initGuideAdapter(recyclerView, info.getTraveldata().getCurrent_objects());
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
    }

    /**
     * Binds one horizontal guide strip. Card width and image height scale with screen width, and
     * only the ends of the strip get extra spacing.
     */
    private void initGuideAdapter(RecyclerView recyclerView, final List<GudieList.TraveldataBean.CurrentObjectsBean> traveldata) {

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(recyclerView, traveldata, R.layout.item_home_guide) {

            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                GudieList.TraveldataBean.CurrentObjectsBean data = (GudieList.TraveldataBean.CurrentObjectsBean) item;
                // Image height is 0.343 of screen width. On a 1080 px screen that gives
                // (int)370.44 = 370 px. The price is cast to int, so 99.9 shows as "¥99/人".
                holder.setUrlImageView(R.id.iv_img, data.getImg(), R.drawable.placeholder).
                        setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(-1, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)))
                        .setText(R.id.shop_dec, "" + data.getTitle()).setText(R.id.shop_adv, data.getTag() + "·" + data.getTotal_time() + "h").
                        setText(R.id.shop_price, "¥" + (int) data.getPrice() + "/人");
                // Each card is 0.55 of screen width (594 px on a 1080 px screen) and fills the
                // strip's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                // Padding is reset on every bind because holders are recycled. Without this, a
                // view that once showed the first card would keep its left inset at other
                // positions.
                holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                // The last card gets a 14dp right margin and the first gets a 14dp left padding. A
                // one-item list hits the last-card branch only, so it gets the margin and no
                // padding.
                if (position == traveldata.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 14f);
                    holder.setLayoutParams(R.id.ll_item, params);


                } else {
                    if (position == 0) {
                        holder.getView(R.id.ll_item).setPadding(DensityUtil.dip2px(getActivity(), 14f), 0, 0, 0);
                    }
                    holder.setLayoutParams(R.id.ll_item, params);
                }


                ((ImageView) holder.getView(R.id.iv_header)).setImageResource(R.mipmap.app_icon_round);
                // The header icon and name are reset before being filled, so a recycled holder
                // never keeps the previous guide's author.
                holder.setText(R.id.shop_name, "");
                if (data.getUserinfo() != null && data.getUserinfo().size() > 0) {
                    // When the first user has a job, the name shows as "job(name)" and the icon
                    // stays the app icon. Otherwise the user's head photo is loaded and the name
                    // shows as "当地人(name)".
                    if (!StringUtils.isEmpty(data.getUserinfo().get(0).getJob())) {
                        holder.setText(R.id.shop_name, data.getUserinfo().get(0).getJob() + "(" + data.getUserinfo().get(0).getName() + ")");
                    } else {
                        holder.setUrlImageView(R.id.iv_header, data.getUserinfo().get(0).getHead_photo(), R.mipmap.app_icon_round)
                                .setText(R.id.shop_name, "当地人(" + data.getUserinfo().get(0).getName() + ")");
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                // Passes the tapped guide's id and coordinates, read from the list captured when
                // the adapter was built.
                intent.putExtra("id", traveldata.get(position).getId());
                intent.putExtra("lat", traveldata.get(position).getLat());
                intent.putExtra("lng", traveldata.get(position).getLng());
                intent.setClass(getActivity(), LineGuideDetailActivity.class);
                startAnimationActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs the handpicked request again. The reply replaces that section in place through
     * addHandpickedView.
     */
    public void reload() {
        addHandpicked();
    }

    private void addHandpicked() {
        // The callback is created lazily, so repeated reloads do not allocate new handlers.
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback(CityWalkResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    // A null reply does not clear the stored response, so the check below
                    // re-renders the last good list instead.
                    if (o != null) {
                        mCityWalkResponse = (CityWalkResponse) o;
                    }
                    if (mCityWalkResponse != null
                            && 1 == mCityWalkResponse.getCode()
                            && mCityWalkResponse.getList() != null
                            && mCityWalkResponse.getList().getCurrent_objects() != null
                            && mCityWalkResponse.getList().getCurrent_objects().size() > 0) {
                        addHandpickedView(mCityWalkResponse.getList().getCurrent_objects());
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    closeRefreshing();
                }
            };
        }
        // The "chengdu" slug and the arguments 1 and 4 are fixed, so every reload fetches the same
        // slice.
        AppContext.getApi().getHandpickedList("chengdu", 1, 4, mJsonCallback);
    }

    private void addHandpickedView(final List<CityWalkResponse.ListBean.CurrentObjectsBean> current_objects) {
        if (mHandpickedView == null) {
            // Inflation and the more button are set up only on the first call. Later calls skip to
            // removing the existing header.
            mHandpickedView = getActivity().getLayoutInflater().inflate(R.layout.layout_citywalk_rv2, (ViewGroup) mRecyclerView.getParent(), false);

            ((TextView) mHandpickedView.findViewById(R.id.tv_title)).setText("趣周末");
            TextView view1 = (TextView) mHandpickedView.findViewById(R.id.tv_more);
            mHandpickedView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent list = new Intent(getActivity(), ListActivity.class);
                    list.putExtra("action", "to_activity_shop");
                    startAnimationActivity(list);
                }
            });
        } else {
            // Detaches the previous copy so the re-insert below does not add the same view twice.
            mAdapter.removeHeaderView(mHandpickedView);
        }

        RecyclerView recyclerView = (RecyclerView) mHandpickedView.findViewById(R.id.rv);

        // A two-column grid, so the four requested items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // A new adapter is built on every load, so the grid always shows exactly the latest list.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(recyclerView, current_objects, R.layout.item_shops) {

            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                CityWalkResponse.ListBean.CurrentObjectsBean shop = (CityWalkResponse.ListBean.CurrentObjectsBean) item;
                holder.setUrlImageView(R.id.header_img, shop.getImg(), R.drawable.placeholder)
                        .setText(R.id.shop_type, shop.getTag())
                        .setText(R.id.shop_name, shop.getTitle())
                        .setLayoutParams(R.id.header_img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));
                holder.setText(R.id.shop_adv, "¥ " + shop.getMinprice());


            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                // Reads the id from the list bound to this adapter, so a tap after a reload opens
                // an item from the newer list.
                intent.putExtra("id", current_objects.get(position).getId());
                intent.setClass(getActivity(), ActivityDetailActivity.class);
                startAnimationActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);
        // Inserted at header position 1, right after the first header added. On each reload it
        // returns to the same slot whatever else has been added since.
        mAdapter.addHeaderView(mHandpickedView, 1);
    }

    public void addBannerHeader() {
        // The view is inflated and added as a header before the reply arrives. If the reply has no
        // data it stays as an unfilled layout.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_citywalk_banner, (ViewGroup) mRecyclerView.getParent(), false);
        // The banner callback has no onAfter, so this request does not close the refresh
        // indicator.
        AppContext.getApi().getHandpickedBanner("chengdu", new JsonCallback(HandpickedBannerResponse.class) {


            @Override
            public void onSuccess(Object o, Call call, Response response) {
                HandpickedBannerResponse bannerResponse = (HandpickedBannerResponse) o;
                if (bannerResponse != null && bannerResponse.getData() != null) {
                    initBanner(view, bannerResponse.getData());
                }
            }
        });
        mAdapter.addHeaderView(view);
    }


    private void initBanner(View view, final HandpickedBannerResponse.DataBean bean) {
        // A tap anywhere on the banner opens the activity detail for the banner's id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                intent.putExtra("id", bean.getId());
                startAnimationActivity(intent);
            }
        });
        JZVideoPlayerStandard mVideoView = (JZVideoPlayerStandard) view.findViewById(R.id.video_view);
        mVideoView.setUp(bean.getVideo_info().getVideo()
                , 0, "");
        // The thumbnail load is skipped if the activity is gone or destroyed, since the reply can
        // arrive after the screen closes and Glide refuses to start loads for a destroyed
        // activity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            Glide.with(this).load(bean.getVideo_info().getVideo_img()).into(mVideoView.thumbImageView);
        }


        ImageView bannerImg = (ImageView) view.findViewById(R.id.iv_banner_img);
        ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder()
                .url(bean.getImg())
                .imgView(bannerImg).build());
        TextView title = (TextView) view.findViewById(R.id.shop_title);
        title.setText("" + bean.getTitle());
        TextView city = (TextView) view.findViewById(R.id.tv_city);
        // The opening-hours text after the city name is fixed and does not come from the reply.
        city.setText(bean.getCity_string() + "·每天15:00 - 22:00 （周一不开放）");
        // Only the first ticket's original and current prices are shown. With no tickets the price
        // views keep their layout defaults.
        if (bean.getTickets() != null && bean.getTickets().size() > 0) {
            ((TextView) view.findViewById(R.id.origin_price)).setText("¥" + bean.getTickets().get(0).getOrigin_price());
            ((TextView) view.findViewById(R.id.price)).setText("¥" + bean.getTickets().get(0).getPrice());
        }





    }


    private void addFooter() {
        // Added through addHeaderView like every other section. Since the list has no rows, it
        // sits at the bottom of the screen.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_citywalk_footer, (ViewGroup) mRecyclerView.getParent(), false);
        view.findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens JoinActivity from the footer's join button.
                startAnimationActivity(new Intent(getActivity(), JoinActivity.class));
            }
        });
        mAdapter.addHeaderView(view);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled. It opens city selection with request code
        // 100.
        switch (v.getId()) {
            case R.id.btn_left_back:
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                startAnimationActivityForResult(cintent, 100);
                break;
        }
    }
}
