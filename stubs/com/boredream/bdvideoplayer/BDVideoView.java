// Stand-in for the outside boredream BDVideoPlayer library (not served): a VideoView under a bar with back, title and full-screen, and a status line that offers a retry when playing fails.
package com.boredream.bdvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.boredream.bdvideoplayer.bean.IVideoInfo;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;

public class BDVideoView extends FrameLayout {
    private final VideoView video;
    private final TextView title, status;
    private SimpleOnVideoControlListener listener = new SimpleOnVideoControlListener();
    private IVideoInfo info;
    private int errorStatus;

    public BDVideoView(Context context) {
        this(context, null);
    }

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        TextView back = label("返回");
        title = label("");
        TextView full = label("全屏");
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(full);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        status = label("");
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        back.setOnClickListener(v -> listener.onBack());
        full.setOnClickListener(v -> listener.onFullScreen());
        status.setOnClickListener(v -> {
            if (errorStatus != 0 && info != null) {
                listener.onRetry(errorStatus);
                startPlayVideo(info);
            }
        });
        video.setOnPreparedListener(mp -> status.setVisibility(GONE));
        video.setOnErrorListener((mp, what, extra) -> {
            errorStatus = what;
            status.setText("视频加载失败，点击重试");
            status.setVisibility(VISIBLE);
            return true;
        });
    }

    private TextView label(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setPadding(24, 24, 24, 24);
        return t;
    }

    public void setOnVideoControlListener(SimpleOnVideoControlListener listener) {
        this.listener = listener;
    }

    public void startPlayVideo(IVideoInfo info) {
        this.info = info;
        errorStatus = 0;
        title.setText(info.getVideoTitle());
        status.setText("加载中...");
        status.setVisibility(VISIBLE);
        video.setVideoPath(info.getVideoPath());
        video.start();
    }

    public void onStop() {
        video.pause();
    }

    public void onDestroy() {
        video.stopPlayback();
    }
}
