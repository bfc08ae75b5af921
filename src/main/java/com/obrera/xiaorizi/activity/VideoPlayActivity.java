/*
 * Plays one video in a player view, taking the video bean from the "video_info" extra and the
 * title from the "title" extra. When the bean is present, control callbacks are wired and playback
 * starts; the activity's onStop and onDestroy are forwarded to the player view in either case.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.boredream.bdvideoplayer.BDVideoView;
import com.boredream.bdvideoplayer.bean.IVideoInfo;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;
import com.boredream.bdvideoplayer.utils.DisplayUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.InvestSchoolResponse;

public class VideoPlayActivity extends AppCompatActivity {
    InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean mVideoinfoBean;
    private BDVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        mVideoView = (BDVideoView) findViewById(R.id.video_view);
        mVideoinfoBean = (InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean) getIntent().getSerializableExtra("video_info");

        // Without the extra no listener is set and nothing plays, but the lifecycle forwards below
        // still call the player view.
        if (mVideoinfoBean != null) {

            mVideoView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
                @Override
                public void onRetry(int errorStatus) {

                }

                @Override
                public void onBack() {
                    // The player's back control behaves like the system back key.
                    VideoPlayActivity.this.onBackPressed();
                }

                @Override
                public void onFullScreen() {
                    // Full-screen is toggled by switching the screen orientation.
                    DisplayUtils.toggleScreenOrientation(VideoPlayActivity.this);
                }

            });

            IVideoInfo videoInfo = new IVideoInfo() {
                @Override
                public String getVideoTitle() {
                    // Read from the intent each time the player asks; a missing title shows as
                    // "null".
                    return "" + getIntent().getStringExtra("title");
                }

                @Override
                public String getVideoPath() {
                    // The path comes straight from the bean's video field.
                    return mVideoinfoBean.getVideo();
                }
            };

            mVideoView.startPlayVideo(videoInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
    }
}
