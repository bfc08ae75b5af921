/*
 * Confirms a booking and pays for it. Date, time, count, contact, amount, title, tag and image
 * come from intent extras and are only displayed. Two check boxes act as a pair that allows only
 * one choice and sets PayType. The next button creates an order with CreateOrder, using the ticket
 * id, count and selected time, then passes pay_params to the Alipay or WeChat helper and closes
 * the screen. The back button and any other click routed to onClick simply close the screen.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.util.APayUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.util.WXPayUtil;
import com.obrera.xiaorizi.view.PayGudieUI;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PayGudieActivity extends BaseBackActivity<PayGudieUI> {
    TextView tvDate;
    TextView tvTime;
    TextView tvNum;
    TextView tvName;
    TextView tvPhone;
    TextView tvMoney;
    CheckBox ckAilpay;
    CheckBox ckWechat;
    private ImageView ivpic;
    private TextView tvTitle;
    private String date;
    /**
     * Defaults to 0, so the WeChat order is created unless the Alipay box has been checked.
     */
    int PayType;
    private String time;
    private int ticketid;
    private String name;
    private String phone;
    private String num;
    TextView tvtag;
    /**
     * From the "money" extra, defaulting to 0. It is sent as text by string concatenation, so 58
     * becomes "58.0".
     */
    private double money;
    private APayUtil aPayUtil;
    WXPayUtil wxPayUtil;
    /**
     * From the "selecttime" extra. It is sent with the order, while the separate "time" extra is
     * only displayed.
     */
    private String curTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvDate = (TextView) mViewDelegate.get(R.id.select_date);
        tvTime = (TextView) mViewDelegate.get(R.id.select_time);
        tvNum = (TextView) mViewDelegate.get(R.id.select_num);
        tvName = (TextView) mViewDelegate.get(R.id.tv_name);
        tvPhone = (TextView) mViewDelegate.get(R.id.tv_phone);
        tvMoney = (TextView) mViewDelegate.get(R.id.tv_money);
        ckAilpay = (CheckBox) mViewDelegate.get(R.id.listitem_pay_select_btn_zfb);
        ckWechat = (CheckBox) mViewDelegate.get(R.id.listitem_pay_select_btn_wx);
        ivpic = (ImageView) mViewDelegate.get(R.id.iv_pic);
        tvTitle = (TextView) mViewDelegate.get(R.id.title);
        tvtag = (TextView) mViewDelegate.get(R.id.tv_tag);
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        curTime = getIntent().getStringExtra("selecttime");
        num = getIntent().getStringExtra("num");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        // Missing extras fall back to 0 for money and ticketid. The string extras stay null.
        money = getIntent().getDoubleExtra("money", 0);
        ticketid = getIntent().getIntExtra("ticketid", 0);
        String tag = getIntent().getStringExtra("tag");
        String img = getIntent().getStringExtra("img");
        String title = getIntent().getStringExtra("title");
        tvtag.setText(tag);
        tvTitle.setText(title);
        // The banner container and the image both get a height of 0.625 times the screen width, a
        // 16:10 box. For example, 1080 px wide gives 675 px.
        mViewDelegate.get(R.id.rl).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth((Activity) mContext) * 0.625)));
        ivpic.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth((Activity) mContext) * 0.625)));
        mViewDelegate.loadImage(this, ivpic, img);
        tvDate.setText(date);
        tvTime.setText(time);
        tvNum.setText(num);
        tvMoney.setText(money + "");
        tvPhone.setText(phone);
        tvName.setText(name);
        // Both helpers get the fixed int 1. The WeChat helper also gets the title.
        aPayUtil = new APayUtil(this, 1);
        wxPayUtil = new WXPayUtil(this, 1, title);
        // Checking one box unchecks the other and makes itself unclickable, so a tap can't clear
        // the current choice. When the other box clears it, the else branch makes it clickable
        // again.
        ckWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckAilpay.setChecked(false);
                    PayType = 0;
                    ckWechat.setClickable(false);
                } else {
                    ckWechat.setClickable(true);
                }
            }
        });
        // This mirrors the WeChat listener. Here clickability is changed before the other box is
        // cleared, and PayType is set to 1.
        ckAilpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckAilpay.setClickable(false);
                    ckWechat.setChecked(false);
                    PayType = 1;
                } else {
                    ckAilpay.setClickable(true);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        // The back button uses this activity as its listener, so it reaches the default case of
        // onClick and closes the screen.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("确定支付");
        mViewDelegate.setOnClickListener(this, R.id.option_next);
    }

    @Override
    protected Class<PayGudieUI> getDelegateClass() {
        return PayGudieUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_next:
                // Builds the "<ticketid>,<count>" item string. A ticketid of 12 with num "2" gives
                // "12,2". A null num gives "12,null".
                String items = ticketid + "," + num;
                Utils.showProcessDialog(this, "正在创建订单...");
                // As in PayActivity, PayType 1 sends channel "0" and any other PayType sends "1".
                if (PayType == 1) {
                    AppContext.getApi().CreateOrder("0", money+"", name, phone, items, curTime, new JsonCallback(CreateOrderResponse.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            final CreateOrderResponse info = (CreateOrderResponse) o;
                            if (info != null && info.getCode() == 1) {
                                final CreateOrderResponse.DataBean dataBean = info.data;
                                // The Alipay pay call and the following finish both run on the new
                                // thread, so the screen closes only after aPayUtil.pay returns.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        aPayUtil.pay(dataBean.pay_params, info.data, null);
                                        finishAnimationActivity();
                                    }
                                }.start();
                            } else {
                                // A null response or any code other than 1 gives this toast, and
                                // the screen stays open so the user can retry.
                                ToastUtil.showTextToast("下单失败或糟糕，库存不够了...");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Utils.dismissProcessDialog();
                        }
                    });
                } else {
                    AppContext.getApi().CreateOrder("1", money+"", name, phone, items, curTime, new JsonCallback(CreateOrderWXResponse.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            final CreateOrderWXResponse info = (CreateOrderWXResponse) o;
                            if (info != null && info.getCode() == 1) {
                                CreateOrderWXResponse.DataBean dataBean = info.data;
                                wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                                // Here the screen closes right after wxPayUtil.pay returns, on the
                                // callback thread.
                                finishAnimationActivity();
                            } else {
                                ToastUtil.showTextToast("下单失败或糟糕，库存不够了...");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The base error handling runs first, then the progress dialog is
                            // dismissed. The screen stays open.
                            super.onError(call, response, e);
                            Utils.dismissProcessDialog();
                        }
                    });
                }
                break;
            default:
                finishAnimationActivity();
                break;
        }

    }


}
