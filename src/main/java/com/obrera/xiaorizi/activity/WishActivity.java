/*
 * Builds the wish page as a single list made only of header views: a featured video player, two
 * fixed place cards, and a two-column grid of related wish videos. The header video response
 * drives the order, because its callback adds the video header, then the place cards, and only
 * then requests the video list. This makes the grid the last header added. A separate request
 * fills the price shown on the bottom button, and the player is released on pause and given the
 * first chance to handle back presses.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.EmptyAdapter;
import com.obrera.xiaorizi.entitys.SingleVideo;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.VideoListInfo;
import com.obrera.xiaorizi.entitys.openShopPrice;
import com.obrera.xiaorizi.view.WishUI;
import com.obrera.xiaorizi.widget.JZMediaIjkplayer;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WishActivity extends BaseActivity<WishUI> {
    TextView tvPrice;
    private RecyclerView mRecyclerView;
    private EmptyAdapter mAdapter;
    JZVideoPlayerStandard mVideoView;
    private String WIHS_VIDEO_URL = "http://img1.app.example//video/wish_demo.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = (RecyclerView) mViewDelegate.get(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EmptyAdapter(this, new ArrayList<>());
        tvPrice = (TextView) mViewDelegate.get(R.id.tv_price);
        mRecyclerView.setAdapter(mAdapter);
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
    }

    @Override
    protected void initData() {
        // The loading view covers only the price request; onAfter hides it on both success and
        // failure.
        showLoadingView();
        AppContext.getApi().wishPrice(new JsonCallback<openShopPrice>(openShopPrice.class) {
            @Override
            public void onSuccess(openShopPrice json, Call call, Response response) {
                openShopPrice result = (openShopPrice) json;
                if (result.getCode() == 1) {
                    // Only the first ticket's price is shown, as "¥" plus the price plus the wish
                    // label.
                    TicketsBean ticketsBean = result.getData().getTickets().get(0);
                    tvPrice.setText("¥" + ticketsBean.getPrice() + " 许愿");
                }
            }

            @Override
            public void onAfter(@Nullable openShopPrice o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        });
        AppContext.getApi().getVideoHeader(new JsonCallback<SingleVideo>(SingleVideo.class) {
            @Override
            public void onSuccess(SingleVideo json, Call call, Response response) {
                SingleVideo info = json;
                // Header order depends on this sequence. If getVideList ran in parallel, the
                // related-videos grid could be added before the video or place headers.
                if (info.getCode() == 1) {
                    addVideoHead(info);
                    addShopHead();
                    getVideList();
                }
            }
        });


    }

    private void getVideList() {
        // Only a code of 1 adds the grid; other responses leave the page without related videos.
        AppContext.getApi().getVideoList(4, 1, new JsonCallback<VideoListInfo>(VideoListInfo.class) {
            @Override
            public void onSuccess(VideoListInfo json, Call call, Response response) {
                VideoListInfo info = json;
                if (info.getCode() == 1) {
                    addVideoList(info);
                }
            }
        });
    }

    private void addVideoList(VideoListInfo info) {
        // Builds the related-videos section from the discovery item layout. Its inner grid is
        // placed below the title with 12dp side and top margins.
        View view = LayoutInflater.from(this).inflate(R.layout.item_discovery, null);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        // Turning off focus in touch mode keeps the nested grid from taking focus when it is
        // attached inside the outer list.
        mRv.setFocusableInTouchMode(false);
        mRv.requestFocus();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil.dip2px(this, 12);
        layoutParams.topMargin = DensityUtil.dip2px(this, 12);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
        mRv.setLayoutParams(layoutParams);
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" opens the video list at position 0, while tapping a grid item passes that
                // item's position instead.
                Intent intent = new Intent(WishActivity.this, ListActivity.class);
                intent.putExtra("action", "video_list");
                intent.putExtra("pos", 0);
                startAnimationActivity(intent);
            }
        });
        // The section's description text is hidden; only the title and the grid are shown.
        view.findViewById(R.id.tv_content).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("相关视频");
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<VideoListInfo.WishDataBean.CurrentObjectsBean>(mRv, info.getWish_data().getCurrent_objects(),
                R.layout.item_wish3) {
            @Override
            public void convert(RecyclerHolder holder, VideoListInfo.WishDataBean.CurrentObjectsBean item, int position) {
                holder.setUrlImageView(R.id.header_img, item.getVideoinfo().getImg(), R.drawable.placeholder)
                        .setText(R.id.tv_content, item.getWishinfo().getMessage())
                        .setText(R.id.tv_name, "From:" + item.getWishinfo().getSender())
                        .setText(R.id.totaltime, item.getVideoinfo().getVideo_length());
            }
        };
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(WishActivity.this, ListActivity.class);
                intent.putExtra("action", "video_list");
                intent.putExtra("pos", position);
                startAnimationActivity(intent);
            }
        });
        mAdapter.addHeaderView(view);
    }


    private void addVideoHead(SingleVideo info) {
        View videoHead = LayoutInflater.from(this).inflate(R.layout.item_wish1, null);
        mVideoView = (JZVideoPlayerStandard) (videoHead.findViewById(R.id.video_view));
        mVideoView.setUp(info.getWish_data().getVideoinfo().getVideo(), 0, "");
        // The header request can finish after the activity is destroyed, and loading with Glide
        // then would fail, so the thumbnail is skipped in that case.
        if (!isDestroyed()) {
            Glide.with(this).load(info.getWish_data().getVideoinfo().getImg()).into(mVideoView.thumbImageView);
        }
        mAdapter.addHeaderView(videoHead);

    }

    /**
     * Adds two fixed place cards. datas only decides how many rows there are, since convert uses
     * the position and not the item values.
     */
    private void addShopHead() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        List<String> datas = new ArrayList<>();
        datas.add("2");
        datas.add("3");
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(recyclerView, datas, R.layout.item_wish2) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                // Row 0 keeps the text from the item_wish2 layout; only row 1 has its text
                // replaced.
                if (position == 1) {
                    holder.setText(R.id.tv_id, "2")
                            .setText(R.id.tv_shopname, "重庆·贰厂天台")
                            .setText(R.id.tv_info, "一座独特的城市\n重庆夜景 山水交融 漫天灯火\n这里，可看最美重庆")
                            .setText(R.id.tv_go, "查看景点");
                }
                holder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 0 opens a fixed shop page with its header image, and any other row
                        // opens a fixed activity detail page by id.
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", "203084");
                            intent.putExtra("shop_header", "http://apiv2.app.example/site_media/image/2018/02/08/d988ebbc315d42e0bf0412233284a9f5.jpg");
                            intent.putExtra("isEasyTransition", false);
                            intent.setClass(WishActivity.this, ShopDetailActivity.class);
                            startAnimationActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("id", 3747);
                            intent.setClass(WishActivity.this, ActivityDetailActivity.class);
                            startAnimationActivity(intent);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        mAdapter.addHeaderView(recyclerView);
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("许愿");
        // The back button uses this activity as its listener, so its clicks reach the default
        // branch of onClick.
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.setOnClickListener(this, R.id.rl_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bottom bar opens the wish order screen, and every other registered view finishes
            // this page.
            case R.id.rl_bottom:
                startAnimationActivity(new Intent(this, WishOrderActivity.class));
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected Class<WishUI> getDelegateClass() {
        return WishUI.class;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback when the page leaves the foreground, so the video does not keep
        // playing in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, for instance to leave fullscreen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
