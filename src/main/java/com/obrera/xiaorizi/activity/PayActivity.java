/*
 * Shows a checkout screen for one ticket or plan and pays for it through one of two payment
 * helpers. The int extra "isOpen" picks a mode, 0 to 4, that sets the title, the notice text,
 * whether the one-year expiry row shows, and which helper instances onCreate builds. Image toggles
 * set PayType. The pay button makes pay() create a server order and hand the returned pay_params
 * to the matching helper. Modes 0 and 2 call CreateNewOrder with the ticket id, and modes 1, 3 and
 * 4 call CreateOrder with the "id" extra. If no phone can be found, a dialog offers to leave or to
 * go and bind one.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.util.APayUtil;
import com.obrera.xiaorizi.util.DensityUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.util.WXPayUtil;
import com.obrera.xiaorizi.view.PayUI;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.widget.dialog.CommonDialog;
import com.wman.sheep.widget.dialog.DialogViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class PayActivity extends BaseBackActivity<PayUI> {
    ImageView ivWechat;
    ImageView ivAlipay;
    TextView tvMsg;
    TextView tvName;
    TextView tvTime;
    TextView tvTimes;
    TextView tvPrice;
    /**
     * Read from the "info" extra and dereferenced straight away in onCreate, so the starting
     * intent must carry it.
     */
    TicketsBean ticketsBean;
    /**
     * Mode from the "isOpen" extra, defaulting to 0. onCreate uses it to pick the helpers and
     * texts, and pay() uses it to pick the endpoint and order_type.
     */
    int isOpenCard;
    private APayUtil aPayUtil;
    private WXPayUtil wxPayUtil;
    String id;
    /**
     * Starts at 0, so the WeChat branch is taken until the Alipay image is tapped.
     */
    int PayType = 0; //0 是微信，1是支付宝
    String message;
    private CommonDialog mDialog;
    /**
     * Taken from the "phone" extra, or from the stored info when that is empty. It is sent as ""
     * when still empty.
     */
    String phone = "";
    String wechat="";

    /**
     * Any click on the two pay-method images or the pay button is sent to onClick below.
     */
    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
        mViewDelegate.setOnClickListener(this, R.id.iv_wechat, R.id.iv_alipay, R.id.btn_pay);
    }

    /**
     * Views and extras are read before the mode switch, because the switch writes into tvTime,
     * tvTimes and tvMsg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivWechat = (ImageView) mViewDelegate.get(R.id.iv_wechat);
        ivAlipay = (ImageView) mViewDelegate.get(R.id.iv_alipay);
        tvMsg = (TextView) mViewDelegate.get(R.id.tv_msg);
        tvName = (TextView) mViewDelegate.get(R.id.tv_typename);
        tvTime = (TextView) mViewDelegate.get(R.id.tv_time);
        tvTimes = (TextView) mViewDelegate.get(R.id.tv_times);
        tvPrice = (TextView) mViewDelegate.get(R.id.tv_price);
        ticketsBean = (TicketsBean) getIntent().getSerializableExtra("info");
        phone = getIntent().getStringExtra("phone");
        wechat = getIntent().getStringExtra("wechat");
        tvPrice.setText(ticketsBean.getPrice() + "元");
        tvName.setText(ticketsBean.getName());
        isOpenCard = getIntent().getIntExtra("isOpen", 0);
        // TextUtils.isEmpty is true for null as well as "", so a missing extra also falls back to
        // the stored phone. The dialog appears only when both sources are empty.
        if (TextUtils.isEmpty(phone)) {
            phone = SharePrefrenUtil.getInfo().getPhone();
            if (TextUtils.isEmpty(phone)) {
                showdialog();
            }
        }

        switch (isOpenCard) {
            case 0:
                getBaseTitleBar().setCenterTitle("开通PASS卡");
                // The one-year date below is formatted with this pattern for display, while
                // startTime1 only parses the intermediate text.
                SimpleDateFormat sBuyTime = new SimpleDateFormat("yyyy年MM月dd日");
                String time = "";
                SimpleDateFormat startTime1 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate1 = new Date();
                // This shows a date one year from today. One is added to Calendar.MONTH when it
                // is written into the "yyyy-MM-dd" text, because it is zero-based. For example,
                // day 15 with MONTH 2 (March) becomes next year's MONTH 2, which is written
                // "-3-15" and parsed as March 15. In December MONTH 11 is written as "-12". On
                // February 29 the added year clamps the day to February 28.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(curDate1);
                calendar1.add(Calendar.YEAR, 1);
                // If parsing fails, the trace is printed and tvTimes keeps its layout text.
                try {
                    time = sBuyTime.format(startTime1.parse(calendar1.get(Calendar.YEAR) + "-" + (calendar1.get(Calendar.MONTH) + 1)
                            + "-" + calendar1.get(Calendar.DAY_OF_MONTH)));
                    tvTimes.setText(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only mode 0 marks both helpers with setBuyVip(true). The other modes keep
                // whatever default the helpers have.
                aPayUtil = new APayUtil(this, 3);
                wxPayUtil = new WXPayUtil(this, 3, ticketsBean.getName());
                wxPayUtil.setBuyVip(true);
                aPayUtil.setBuyVip(true);
                tvMsg.setText("美好生活PASS卡开通后，将不获得为开通本服务而付款费用的退还。");
                break;
            // Modes 1 to 4 hide both date rows, because no expiry period applies to them.
            case 1:
                getBaseTitleBar().setCenterTitle("新年许愿祝福");
                tvTime.setVisibility(View.GONE);
                tvTimes.setVisibility(View.GONE);
                aPayUtil = new APayUtil(this, 5);
                wxPayUtil = new WXPayUtil(this, 5, ticketsBean.getName());
                break;
            case 2:
                getBaseTitleBar().setCenterTitle("实现理想生活");
                tvTime.setVisibility(View.GONE);
                tvTimes.setVisibility(View.GONE);
                tvMsg.setText("*惹您改变想法，您可在1个月后的任意工作日内提出退款申请。");
                aPayUtil = new APayUtil(this, 4);
                wxPayUtil = new WXPayUtil(this, 4, ticketsBean.getName());
                break;
            case 3:
                getBaseTitleBar().setCenterTitle("投资小店当店长");
                tvTime.setVisibility(View.GONE);
                tvTimes.setVisibility(View.GONE);
                tvMsg.setText("*惹您改变想法，您可在1个月后的任意工作日内提出退款申请。");
                aPayUtil = new APayUtil(this, 0);
                wxPayUtil = new WXPayUtil(this, 0, ticketsBean.getName());
                break;
            case 4:
                // Mode 4 is the only one whose title comes from the "title" extra.
                getBaseTitleBar().setCenterTitle(getIntent().getStringExtra("title"));
                tvTime.setVisibility(View.GONE);
                tvTimes.setVisibility(View.GONE);
                tvMsg.setText("*惹您改变想法，您可在1个月后的任意工作日内提出退款申请。");
                aPayUtil = new APayUtil(this, 0);
                wxPayUtil = new WXPayUtil(this, 0, ticketsBean.getName());
                break;
        }
        // id and message are read only here and are used only by pay(). They may be null, and
        // pay() turns a null message into "".
        id = getIntent().getStringExtra("id");
        message = getIntent().getStringExtra("message");

    }


    @Override
    protected void initData() {

    }

    @Override
    protected Class<PayUI> getDelegateClass() {
        return PayUI.class;
    }

    /**
     * Builds the bind-phone prompt. The "feedback" button, relabelled cancel, closes the dialog
     * and this screen. The "evaluate" button, relabelled confirm, opens InputActivity and finishes
     * this screen, so the user comes back through a new launch.
     */
    private void showdialog() {
        mDialog = new CommonDialog(mContext, R.layout.pop_evaluate) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.feedback, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finishAnimationActivity();
                    }
                });
                holder.setOnClick(R.id.evaluate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent setphone = new Intent(mContext, InputActivity.class);
                        // phone is null or empty whenever this dialog is shown, so both extras
                        // carry that empty value.
                        setphone.putExtra("setphone", phone);
                        setphone.putExtra("text", phone);
                        startAnimationActivity(setphone);
                        finish();
                    }
                });
            }
        };
        ((TextView) mDialog.mRootView.findViewById(R.id.text1)).setText("您还未绑定手机号码\n避免下单后无法即时联系到您,是否前去绑定？");
        Button btn1 = (Button) mDialog.mRootView.findViewById(R.id.feedback);
        Button btn2 = (Button) mDialog.mRootView.findViewById(R.id.evaluate);
        btn1.setText("取消");
        btn2.setText("确定");
        mDialog.mRootView.setBackgroundResource(R.mipmap.evaluate_bg);
        // The size is two thirds of the screen width by one third of its height. For example, on a
        // 1080×1920 screen that gives 720×640 px. Outside touches are ignored, so one of the two
        // buttons must be pressed.
        mDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 2 / 3, DensityUtil.getScreenHeight((Activity) mContext) / 3)
                .setCanceledOnTouchOutside(false).showDialog();
    }

    /**
     * Each image tap sets PayType and swaps the selected and normal icons, so exactly one method
     * looks chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat:
                PayType = 0;
                ivWechat.setImageResource(R.mipmap.btn_selected);
                ivAlipay.setImageResource(R.mipmap.btn_normal);
                break;
            case R.id.iv_alipay:
                PayType = 1;
                ivWechat.setImageResource(R.mipmap.btn_normal);
                ivAlipay.setImageResource(R.mipmap.btn_selected);
                break;
            case R.id.btn_pay:
                //非 支付宝而且微信没安装
                if (PayType == 0 && !wxPayUtil.isAppInstalled()) {
                    ToastUtil.showTextToast("您的手机未安装微信！");
                } else {
                    pay();
                }
                break;

        }
    }

    /**
     * Each of the four request branches shows the same progress dialog, and both its success and
     * error callbacks dismiss it. A null response or any code other than 1 shows the same
     * out-of-stock toast.
     */
    private void pay() {
        TicketsBean priceBean = ticketsBean;
        String order_type = "";
        // order_type is set only for modes 1, 3 and 4. Modes 0 and 2 take the CreateNewOrder
        // branch, which does not send it.
        switch (isOpenCard) {
            case 1:
                order_type = "wish";
                break;
            case 3:
                order_type = "invest";
                break;
            case 4:
                order_type = "handpicked_event";
                break;
        }
        //开通PASS走新的接口
        if (isOpenCard == 0 || isOpenCard == 2) {
            // The item string has the form "<id>,<count>", here with count 1. A ticket id of 12
            // gives "12,1".
            String items = priceBean.id + ",1";
            Utils.showProcessDialog(this, "正在创建订单...");
            if (PayType == 1) {
                // The channel argument is "0" when PayType is 1 and "1" when PayType is 0. The
                // price is multiplied by 1.0f before String.valueOf, so a price of 99 is sent as
                // "99.0". Null wechat, phone and message are sent as "".
                AppContext.getApi().CreateNewOrder("0", String.valueOf(priceBean.price * 1.0f), TextUtil.isEmpty(wechat)?"":wechat, TextUtil.isEmpty(phone)
                        ? "" : phone, items, id, TextUtil.isEmpty(message) ? "" : message, new JsonCallback(CreateOrderResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        Utils.dismissProcessDialog();
                        final CreateOrderResponse info = (CreateOrderResponse) o;
                        if (info != null && info.getCode() == 1) {
                            final CreateOrderResponse.DataBean dataBean = info.data;
                            // The Alipay helper's pay runs on a new Thread, while the WeChat
                            // branches call wxPayUtil.pay directly in the callback.
                            new Thread() {
                                @Override
                                public void run() {
                                    aPayUtil.pay(dataBean.pay_params, info.data, null);
                                }
                            }.start();
                        } else {
                            ToastUtil.showTextToast("糟糕，库存不够了...");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The error callback runs the base handling first, then dismisses the
                        // progress dialog so the screen is not left blocked.
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                    }
                });
            } else if (PayType == 0) {
                AppContext.getApi().CreateNewOrder("1", String.valueOf(priceBean.price * 1.0f), TextUtil.isEmpty(wechat)?"":wechat, TextUtil.isEmpty(phone) ? ""
                        : phone, items, id, TextUtil.isEmpty(message) ? "" : message, new JsonCallback(CreateOrderWXResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        Utils.dismissProcessDialog();
                        final CreateOrderWXResponse info = (CreateOrderWXResponse) o;
                        if (info != null && info.getCode() == 1) {
                            CreateOrderWXResponse.DataBean dataBean = info.data;
                            wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                        } else {
                            ToastUtil.showTextToast("糟糕，库存不够了...");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                    }
                });
            }
        } else {
            // In this branch the items string is built from the "id" extra, not from the ticket's
            // id, and wechat and message are not sent.
            Utils.showProcessDialog(this, "正在创建订单...");
            if (PayType == 1) {
                AppContext.getApi().CreateOrder(order_type, "0", String.valueOf(priceBean.price * 1.0f), TextUtil.isEmpty(phone) ? ""
                        : phone, id + ",1", new JsonCallback(CreateOrderResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        Utils.dismissProcessDialog();
                        final CreateOrderResponse info = (CreateOrderResponse) o;
                        if (info != null && info.getCode() == 1) {
                            final CreateOrderResponse.DataBean dataBean = info.data;
                            new Thread() {
                                @Override
                                public void run() {
                                    aPayUtil.pay(dataBean.pay_params, info.data, null);
                                }
                            }.start();
                        } else {
                            ToastUtil.showTextToast("糟糕，库存不够了...");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                    }
                });
            } else {
                // This is the WeChat branch for modes 1, 3 and 4, reached whenever PayType is not
                // 1.
                AppContext.getApi().CreateOrder(order_type, "1", String.valueOf(priceBean.price * 1.0f), TextUtil.isEmpty(phone) ? ""
                        : phone, id + ",1", new JsonCallback(CreateOrderWXResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        Utils.dismissProcessDialog();
                        final CreateOrderWXResponse info = (CreateOrderWXResponse) o;
                        if (info != null && info.getCode() == 1) {
                            CreateOrderWXResponse.DataBean dataBean = info.data;
                            wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                        } else {
                            ToastUtil.showTextToast("糟糕，库存不够了...");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                    }
                });
            }
        }
    }

}
