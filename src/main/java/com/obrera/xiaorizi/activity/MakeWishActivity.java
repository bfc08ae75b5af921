/*
 * Collects a wish order (recipient, wish text, signature, phone and WeChat ID) and passes it with
 * the current price ticket to PayActivity. initData requests the wish price and stores the first
 * ticket in ticketsBean, which also sets the button label. bindEventListener registers the clicks
 * and prepares the demo video player. onClick sends submits through attemptMakeWish, which
 * validates the fields and then calls makeWish to build the payment intent. The player's videos
 * are released on pause, and the player gets the first chance to handle the back key.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.openShopPrice;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.MakeWishUI;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户下许愿单
 *
 */
public class MakeWishActivity extends BaseActivity<MakeWishUI> {

    private String WIHS_VIDEO_URL = "http://img1.media.example//video/wish_demo.mp4";

    Button btnWish;

    TextView tv_record, tv_more; //记录 与更多

    /**
     * Set only when the price response reports code 1, and then passed unchanged to PayActivity as
     * the "info" extra.
     */
    private TicketsBean ticketsBean; //价格

    private JZVideoPlayerStandard mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.onEvent(this, "make_wish");

        btnWish = mViewDelegate.get(R.id.btn_commit);

        tv_record = mViewDelegate.get(R.id.tv_record);
        tv_more = mViewDelegate.get(R.id.tv_more);

        // Each of the three input fields clears its hint while it has focus and restores the hint
        // when focus leaves, so the placeholder text never sits behind the cursor.
        getEtTo().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getEtTo().setHint("");
                } else {
                    getEtTo().setHint("您要为谁许愿");
                }
            }
        });
        getEtContent().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getEtContent().setHint("");
                } else {
                    getEtContent().setHint("请填写30字以内的祝福语");
                }
            }
        });
        getEtFrom().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getEtFrom().setHint("");
                } else {
                    getEtFrom().setHint("您的大名");
                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        // The loading view shown above is hidden in onAfter, which receives both the parsed result
        // and any exception.
        AppContext.getApi().wishPrice(new JsonCallback<openShopPrice>(openShopPrice.class) {
            @Override
            public void onSuccess(openShopPrice result, Call call, Response response) {
                if (result.getCode() == 1) {
                    // Only the first ticket in the list is used; for example, a price of 9.9
                    // labels the button "9.9元许下愿望".
                    ticketsBean = result.getData().getTickets().get(0);
                    btnWish.setText(ticketsBean.getPrice() + "元许下愿望");
                }
            }

            @Override
            public void onAfter(@Nullable openShopPrice o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }


    @Override
    protected void bindEventListener() {
        // Only btn_commit and tv_more are registered here; any other view id that reaches onClick
        // falls through to the default branch and closes the screen.
        mViewDelegate.setOnClickListener(this, R.id.btn_commit, R.id.tv_more);
        // The player is set up in normal (non-fullscreen) window mode with an empty title, and
        // Glide loads a separate image into its thumbImageView as the cover.
        mVideoView = (JZVideoPlayerStandard) mViewDelegate.get(R.id.video_view);
        mVideoView.setUp("http://video.demo.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
                , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        Glide.with(this)
                .load("http://pic.demo.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png")
                .into(mVideoView.thumbImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit://提交
                attemptMakeWish();
                break;

            case R.id.tv_more:
                // Toggles the record text: if it is GONE it becomes VISIBLE and the label switches
                // to collapse; otherwise it is hidden and the label goes back to "see more".
                if (tv_record.getVisibility() == View.GONE) {
                    tv_more.setText(" 收起 ");
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setText(" 查看更多 ");
                    tv_record.setVisibility(View.GONE);
                }
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected Class<MakeWishUI> getDelegateClass() {
        return MakeWishUI.class;
    }

    /**
     * These getters look the view up again on every call instead of caching it, including the
     * calls made from inside the focus listeners.
     */
    private EditText getEtTo() {
        return (EditText) findViewById(R.id.et_to);
    }

    private EditText getEtContent() {
        return (EditText) findViewById(R.id.et_content);
    }

    private EditText getEtFrom() {
        return (EditText) findViewById(R.id.et_from);
    }

    //手机
    private EditText getEtPhone() {
        return (EditText) findViewById(R.id.et_phone);
    }

    //微信号
    private EditText getWeChat() {
        return (EditText) findViewById(R.id.et_weixin);
    }


    private void attemptMakeWish() {

        // The checks run in field order and stop at the first failure, so only one toast appears.
        // Every value is trimmed first. The phone number must pass isMobile rather than only being
        // non-empty.
        if (StringUtils.isEmpty(getEtTo().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写您要许愿的人");
        } else if (StringUtils.isEmpty(getEtContent().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写许愿的内容");
        } else if (StringUtils.isEmpty(getEtFrom().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写您的大名");
        } else if (!StringUtils.isMobile(getEtPhone().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写正确的手机号");
        } else if (StringUtils.isEmpty(getWeChat().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写微信号");
        } else {
            // Prepending "" turns the stored user id into a String.
            makeWish("" + SharePrefrenUtil.getInfo().getUser_id(),
                    getEtTo().getText().toString().trim(),
                    getEtContent().getText().toString().trim(),
                    getEtFrom().getText().toString().trim(),
                    getEtPhone().getText().toString().trim(),
                    getWeChat().getText().toString().trim());
        }
    }

    private void makeWish(String user_id, String to, String content, String from, String phone, String weixin) {
        UmengUtils.onEvent(this, "user_wish_order");

        Intent i = new Intent(this, PayActivity.class);
        i.putExtra("info", ticketsBean);
        // Recipient, content and sender are joined with CRLF; for example, "Mom", "Be well" and
        // "Tom" become "Mom\r\nBe well\r\nTom".
        i.putExtra("message", to + "\r\n" + content + "\r\n" + from);
        i.putExtra("phone", phone);
        i.putExtra("wechat", weixin);
        i.putExtra("isOpen", 1);
        startAnimationActivity(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window goes fullscreen in landscape and leaves fullscreen in portrait; any other
        // orientation value leaves the flags unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all player instances on pause stops playback whenever the screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has handled the key itself, so the activity does
        // not finish; otherwise back behaves normally.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
