/*
 * Binds wish video entries to item_videolist rows: receiver, sender and message texts, and a video
 * player whose thumbnail Glide loads. One row can be made to start playing: setPlaypos records the
 * position and rebinds every row, and convert then auto-starts that row's player.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.VideoListInfo;
import com.obrera.xiaorizi.fragment.VideoListFragment;
import com.obrera.xiaorizi.widget.JZMediaIjkplayer;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class WishVideoAdapter extends BaseQuickAdapter<VideoListInfo.WishDataBean.CurrentObjectsBean,BaseViewHolder>  {
     Context context;
     int playpos=-1;
    Handler handler = new Handler();
    VideoListFragment mfragment;
    public WishVideoAdapter(Context context, @Nullable List<VideoListInfo.WishDataBean.CurrentObjectsBean> data, VideoListFragment mfragment) {
        super(R.layout.item_videolist, data);
        this.context=context;
        this.mfragment = mfragment;
        // Both calls are static on JZVideoPlayer, so releasing videos and setting JZMediaIjkplayer
        // affect every player, not only this adapter's rows.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
    }

    public void setPlaypos(int playpos) {
        this.playpos = playpos;
        notifyDataSetChanged();
    }




    @Override
    protected void convert(BaseViewHolder helper, VideoListInfo.WishDataBean.CurrentObjectsBean item, int position) {
        helper.setText(R.id.et_to,item.getWishinfo().getReceiver())
                 .setText(R.id.et_from,item.getWishinfo().getSender())
                 .setText(R.id.et_content,item.getWishinfo().getMessage());
        JZVideoPlayerStandard mVideoView = (JZVideoPlayerStandard) helper.getView(R.id.video_view);
        mVideoView.setUp(item.getVideoinfo().getVideo(), 0, "");
        Glide.with(context).load(item.getVideoinfo().getImg()).into(mVideoView.thumbImageView);
        if (playpos==position){
            helper.setVisible(R.id.view,false);
            mVideoView.startButton.performClick();//自动播放
            // Resetting to -1 stops a later rebind of the same row, such as on scroll, from
            // starting playback again. R.id.view stays visible on every other row.
            playpos=-1;
        }else helper.setVisible(R.id.view,true);
    }


}
