/*
 * Binds the line-guide detail layout's scroll view, banner, three header icons, six text views,
 * content container and buy areas into public fields for other code to fill and wire. The title
 * bar and both buy areas are typed as plain View. Only View methods such as setVisibility are
 * reachable on them without a cast.
 */
package com.obrera.xiaorizi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.wman.sheep.mvp.view.AppDelegate;

public class LineGuideDetailUI extends AppDelegate {

    public MyScrollView mScrollView;

    public BannerLayout mBannerLayout;

    public TextView mTvTitle, mTvLabel, mTvType, mTvTime, mTvNumber, mTvPrice;
    public ImageView mIvBack, mIvLike, mIvShare;
    public LinearLayout mLLLineContent;
    public View mRLBuy, mRLBuyGroup, mRLTitleBar;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_line_guide_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mIvBack = get(R.id.nback);
        mIvLike = get(R.id.nlike);
        mIvShare = get(R.id.nshare);

        // The banner is only looked up here and gets no content or settings in this class.
        mBannerLayout = get(R.id.banner);

        mLLLineContent = get(R.id.ll_line_content);

        mRLTitleBar = get(R.id.rl_title_bar);
        mScrollView = get(R.id.scrollView);

        mTvTitle = get(R.id.tv_title);
        mTvLabel = get(R.id.tv_label);
        mTvType = get(R.id.tv_type);
        mTvTime = get(R.id.tv_time);
        mTvNumber = get(R.id.tv_number);
        mTvPrice = get(R.id.tv_price);

        mRLBuy = get(R.id.rl_buy);
        mRLBuyGroup = get(R.id.rl_buy_group);
    }
}
