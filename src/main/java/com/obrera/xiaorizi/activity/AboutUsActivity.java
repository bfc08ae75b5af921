/*
 * Shows one of four plain-text screens picked by the required "action" string extra: booking
 * agreement, unsubscribe rules, deposit explanation, or about-us with the version. The three text
 * modes hide the about-us panel and put fixed text into the description view. Clicks from the
 * close icon and the title bar's back button both end in finishing the screen.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.AboutUsActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 * The action constants are strings because they are matched against the "action" extra in a string
 * switch.
 */
public class AboutUsActivity extends BaseBackActivity<AboutUsActivityUI> {
    public final static String ABOUT_US = "1";
    public final static String BOOKING_AGREEMENT = "2";
    public final static String TO_UNSUBSCRIBE = "3";
    public final static String OPEN_SHOP_DEPOSIT = "4";
    private TextView mTvTitle;
    private View mAboutUs;
    private TextView mDesc;
    private TextView mVersionText;
    private String mBookingStr = "1.在预订前请仔细阅读本协议，您预订的行程价格，以最终支付的金额为准，目前不提供纸质订单及发票。\n\n2.下单之前，请仔细阅读行程详情页中的费用包括及不包括的内容，以免造成不必要的误解。\n\n3.尊重并保护用户隐私，用户信息只会用于协助用户预订旅游产品；\n\n4.据国家相关法规，若因人力不可抗拒的因素而造成对行程的影响，将协助游客进行解决，但不承担相应损失，若因此而增加的费用 ，敬请游客自己承担。\n\n5.每条路线设有最低成团人数，如未达最低成团人数，工作人员会在出行前1天20:00前（出发地当地时间）通知您并全额退款。";
    private String mUnsubscribeStr = "1.使用日期前1天18: 00（北京时间）前，免费退订或更改；\n\n2.使用日期前1天18:00至22: 00（北京时间）之间退订，收取30%损失费；\n\n3.使用日期前1天22: 00（北京时间）之后退订，收取100%损失费。\n\n4.如需退款请拨打客服电话：13800000000，或添加微信号：service01";
    private String mOpenShopDeposit = "元诚意咨询金，让生意长长久久。\n支付诚意咨询金后，表示您对小日子所提倡的理想生活方式的赞同，支付后将有专人通过您留下的微信与您联系，与您1对1沟通理想生活事宜，向您提供更多店铺投资项目；\n*若您所选项目成功，诚意咨询金可抵用项目投资款；\n*若您改变想法，您可在1个月后的任意工作日内提出退款申请；";

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        mTvTitle = (TextView) mViewDelegate.get(R.id.tv_title);
        mAboutUs = mViewDelegate.get(R.id.ll_about_us);
        mDesc = (TextView) mViewDelegate.get(R.id.tv_desc);
        mVersionText = (TextView) mViewDelegate.get(R.id.version);
        // The version line is filled for every mode, before the mode is chosen.
        mVersionText.setText("当前版本: v" + AppContext.getVersionName());
        mViewDelegate.setOnClickListener(this, R.id.iv_close);
        // A string switch on a null value throws NullPointerException, so callers must always
        // supply "action"; ABOUT_US and any unknown value fall to the default branch.
        switch (getIntent().getStringExtra("action")) {
            case BOOKING_AGREEMENT:
                mTvTitle.setText("预定协议");
                mAboutUs.setVisibility(View.GONE);
                mDesc.setText(mBookingStr);
                break;
            case TO_UNSUBSCRIBE:
                mTvTitle.setText("退订须知");
                mAboutUs.setVisibility(View.GONE);
                mDesc.setText(mUnsubscribeStr);
                break;
            case OPEN_SHOP_DEPOSIT:
                mTvTitle.setText("什么是诚意金？");
                mAboutUs.setVisibility(View.GONE);
                // The float is turned into text before the fixed text: with no "price" extra this
                // starts "199.0元诚意咨询金…".
                mDesc.setText(getIntent().getFloatExtra("price",199.0f) + mOpenShopDeposit);
                break;
            default:
                // The about-us panel stays visible only on this path.
                mTvTitle.setText(AppContext.resources().getString(R.string.about_us));
                break;
        }
        // Passing this routes the back button to onClick, the same as the close icon.
        getBaseTitleBar().setLeftBackButton("",this);
    }

    @Override
    protected Class<AboutUsActivityUI> getDelegateClass() {
        return AboutUsActivityUI.class;
    }

    /**
     * The switch has no cases, so every click finishes the screen with its exit animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        finishAnimationActivity();
    }
}
