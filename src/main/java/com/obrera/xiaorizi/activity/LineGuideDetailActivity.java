/*
 * Line-guide detail screen. initData shows a loading view and fetches the detail for the intent's
 * "id", which is 0 when absent. A reply with code 1 and non-null travel data is drawn by show and
 * kept in detail; any other reply, or a network error, ends in a toast. The click handler depends
 * on that kept detail, so until the load succeeds only the back button responds.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.entitys.LineGuideResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.LineGuideDetailUI;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 线路指南详情："id" 为线路 id。向导一栏进入向导主页，预定需登录后进入预定页。
 */
public class LineGuideDetailActivity extends BaseBackActivity<LineGuideDetailUI> {
    /**
     * Stays null until a successful load; onClick uses it both as the ready flag and as the data
     * passed to the guide and booking screens.
     */
    private LineGuideResponse.TraveldataBean detail;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected Class<LineGuideDetailUI> getDelegateClass() {
        return LineGuideDetailUI.class;
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.mIvBack.setOnClickListener(this);
        mViewDelegate.mRLBuy.setOnClickListener(this);
        mViewDelegate.mTvType.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoadingView();
        AppContext.getApi().getGuideDetail(getIntent().getIntExtra("id", 0),
                new JsonCallback<LineGuideResponse>(LineGuideResponse.class) {
                    @Override
                    public void onSuccess(LineGuideResponse o, Call call, Response response) {
                        hideLoadingView();
                        if (o.getCode() == 1 && o.getTraveldata() != null) {
                            show(o.getTraveldata());
                        } else {
                            ToastUtil.showTextToast(o.getMsg() + "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoadingView();
                        ToastUtil.showTextToast("加载失败");
                    }
                });
    }

    private void show(LineGuideResponse.TraveldataBean d) {
        detail = d;
        // The banner gets a one-item list built from the single cover image.
        mViewDelegate.mBannerLayout.setViewUrls(Collections.singletonList(d.getImg()));
        mViewDelegate.mTvTitle.setText(d.getTitle());
        mViewDelegate.mTvLabel.setText(d.getTag());
        mViewDelegate.mTvTime.setText(d.getTotal_time());
        mViewDelegate.mTvPrice.setText("¥" + d.getPrice());
        // The guide label changes only when at least one guide is listed, and only the first
        // guide's name is shown.
        if (d.getUserinfo() != null && !d.getUserinfo().isEmpty()) {
            mViewDelegate.mTvType.setText("向导 " + d.getUserinfo().get(0).getName());
        }
        // Remaining places are the sum of stock over all ticket kinds, e.g. two kinds with 3 and 5
        // left show 8; with no ticket list the count shows 0.
        int stock = 0;
        if (d.getTicketsinfo() != null) {
            for (LineGuideResponse.TraveldataBean.TicketsinfoBean t : d.getTicketsinfo()) {
                stock += t.getStock();
            }
        }
        mViewDelegate.mTvNumber.setText("剩余名额 " + stock);
        // The content is appended as a new TextView, so each call of show adds another block
        // rather than replacing the last one.
        TextView content = new TextView(mContext);
        content.setText(d.getContent());
        mViewDelegate.mLLLineContent.addView(content);
    }

    @Override
    public void onClick(View v) {
        // Order matters here. Back is tested before the null check so it works while loading. The
        // guide label is tested before the login check, so viewing a guide needs no login.
        if (v == mViewDelegate.mIvBack) {
            finishAnimationActivity();
        } else if (detail == null) {
            return;
        } else if (v == mViewDelegate.mTvType) {
            if (detail.getUserinfo() != null && !detail.getUserinfo().isEmpty()) {
                startAnimationActivity(new Intent(mContext, GuideZoneActivity.class).putExtra("userInfo", detail.getUserinfo().get(0)));
            }
        } else if (!SharePrefrenUtil.isLogin()) {
            startAnimationActivity(new Intent(mContext, LoginActivity.class));
        } else {
            startAnimationActivity(new Intent(mContext, LineGuideReserveActivity.class).putExtra("info", detail));
        }
    }
}
