/*
 * Shows a new order for the OrderEntity passed in the intent, lets the user pick a price tier, a
 * quantity and a payment type, then creates the order on the server and hands the returned
 * pay_params to APayUtil (tag "0") or WXPayUtil (tag "1"). initData builds both payment helpers
 * from the entity type. onClick handles quantity, price and pay-type selection and validates
 * contact details before submitting. onActivityResult refills the contact fields from
 * ContactInfoActivity under request code 10002. The chosen price and pay type live in the view
 * delegate as the currently checked CheckBox, whose tag holds the TicketsBean or the pay-type
 * string.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.util.APayUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.util.WXPayUtil;
import com.obrera.xiaorizi.view.OrderCreateUI;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建订单
 */
public class OrderCreateActivity extends BaseBackActivity<OrderCreateUI> {

    /**
     * Quantity ordered; the minus and plus handlers keep it between 1 and the selected
     * TicketsBean's stock.
     */
    public int order_current_number = 1;
    OrderEntity mOrderEntity;


    private APayUtil aPayUtil;
    WXPayUtil wxPayUtil;

    /**
     * Contact fields sent with the order; name and phone start from SharePrefrenUtil, while
     * address and city_id stay empty until ContactInfoActivity returns a result.
     */
    String contact_phone = "";
    String contact_name = "";
    String contact_address = "";
    String city_id = "";

    @Override
    protected void initData() {
        contact_name = SharePrefrenUtil.getInfo().name;
        contact_phone = SharePrefrenUtil.getInfo().phone;
        // The launching intent must carry an "OrderEntity" extra, because getType() is called on
        // it right away.
        mOrderEntity = (OrderEntity) getIntent().getSerializableExtra("OrderEntity");
        mViewDelegate.setContactInfo(contact_phone, contact_name, "", mOrderEntity.getType());

        mViewDelegate.fillData(this, mOrderEntity, this);
        mViewDelegate.order_option_pay.setOnClickListener(this);

        mViewDelegate.listitem_pay_select_btn_wx.setOnClickListener(this);
        mViewDelegate.listitem_pay_select_btn_zfb.setOnClickListener(this);

        // For type 3 both helpers are built with mode 3 and flagged with setBuyVip(true), and the
        // quantity buttons are hidden, so the count stays at 1; every other type uses mode 1.
        if (mOrderEntity.getType() == 3) {
            aPayUtil = new APayUtil(this, 3);
            wxPayUtil = new WXPayUtil(this, 3, mOrderEntity.getTitle());
            wxPayUtil.setBuyVip(true);
            aPayUtil.setBuyVip(true);
            mViewDelegate.price_num_low.setVisibility(View.GONE);
            mViewDelegate.price_num_hight.setVisibility(View.GONE);
        } else {
            aPayUtil = new APayUtil(this, 1);
            wxPayUtil = new WXPayUtil(this, 1, mOrderEntity.getTitle());
        }


    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("填写订单");
    }


    @Override
    protected Class<OrderCreateUI> getDelegateClass() {
        return OrderCreateUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.order_consignee:
                Intent i = new Intent(this, ContactInfoActivity.class);
                i.putExtra("name", contact_name);
                i.putExtra("phone", contact_phone);
                i.putExtra("OrderEntity",mOrderEntity);
                startAnimationActivityForResult(i, 10002);
                break;
            // Decrement, clamped at 1; once the count reaches 1 the minus button is disabled, e.g.
            // 2 becomes 1 and minus turns off. Plus is re-enabled because the count is now below
            // what it was.
            case R.id.price_num_low:
                order_current_number--;
                if (order_current_number <= 1) {
                    order_current_number = 1;
                    v.setEnabled(false);
                }
                mViewDelegate.price_num_hight.setEnabled(true);
                TicketsBean pb = (TicketsBean) mViewDelegate.order_current_check_price.getTag();
                mViewDelegate.changeOrderTotal(order_current_number, pb.price);
                break;
            // Increment, clamped to stock: with stock 3 and count 3 the count goes to 4, then 4 >
            // 3 resets it to 3 and disables plus.
            case R.id.price_num_hight:
                pb = (TicketsBean) mViewDelegate.order_current_check_price.getTag();
                order_current_number++;
                if (pb.stock < order_current_number) {
                    order_current_number = pb.stock;
                    v.setEnabled(false);
                }
                mViewDelegate.price_num_low.setEnabled(true);
                mViewDelegate.changeOrderTotal(order_current_number, pb.price);
                break;
            // Acts like a radio group: the old tier is unchecked and the tapped one becomes
            // current. The count is clamped to the new tier's stock, e.g. count 5 with stock 2
            // becomes 2 and plus is disabled.
            case R.id.listitem_price_select_btn:
                mViewDelegate.order_current_check_price.setChecked(false);
                mViewDelegate.order_current_check_price = (CheckBox) v;
                mViewDelegate.order_current_check_price.setChecked(true);
                pb = (TicketsBean) v.getTag();
                if (pb.stock < order_current_number) {
                    order_current_number = pb.stock;
                    mViewDelegate.price_num_hight.setEnabled(false);
                } else {
                    mViewDelegate.price_num_hight.setEnabled(true);
                }
                mViewDelegate.changeOrderTotal(order_current_number, pb.price);
                break;
            // Both pay-type CheckBoxes share one radio-style switch; the current one's tag later
            // decides the payment path.
            case R.id.listitem_pay_select_btn_zfb:
            case R.id.listitem_pay_select_btn_wx:
                mViewDelegate.order_current_check_pay_type.setChecked(false);
                mViewDelegate.order_current_check_pay_type = (CheckBox) v;
                mViewDelegate.order_current_check_pay_type.setChecked(true);
                break;
            case R.id.order_option_pay:
                // The keyboard is hidden before validation so a toast or a scroll is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);//从控件所在的窗口中隐藏
                imm.hideSoftInputFromWindow(mViewDelegate.order_user_msg.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                String tag = mViewDelegate.order_current_check_pay_type.getTag().toString();//0为支付宝，1为微信

                // Checks run in order: name (scrolls to the top), then phone, then address for
                // type 1 only. A missing address reopens ContactInfoActivity, and its result fills
                // contact_address.
                if (StringUtils.isEmpty(contact_name)) {
                    ToastUtil.showTextToast("联系人不能为空");
                    mViewDelegate.scroll.fullScroll(ScrollView.FOCUS_UP);
                    break;
                }
                if (StringUtils.isEmpty(contact_phone)) {
                    ToastUtil.showTextToast("联系人电话不能为空");

                    break;
                }
                if (mOrderEntity.getType() == 1 && StringUtils.isEmpty(contact_address)) {
                    ToastUtil.showTextToast("请选择所在地");
                    Intent cia = new Intent(this, ContactInfoActivity.class);
                    cia.putExtra("name", contact_name);
                    cia.putExtra("phone", contact_phone);
                    cia.putExtra("OrderEntity",mOrderEntity);
                    startAnimationActivityForResult(cia, 10002);
                    break;
                }
                // The analytics event fires only after every check passes.
                UmengUtils.onEvent(mContext, "push_order");
                pb = (TicketsBean) mViewDelegate.order_current_check_price.getTag();
                // Items are encoded as "id,count", e.g. ticket id 42 with count 3 gives "42,3".
                String items = pb.id+","+order_current_number;

                // The WeChat-installed check runs before the progress dialog appears, so returning
                // here leaves no dialog to dismiss.
                if (tag.equals("1")) {
                    if (!wxPayUtil.isAppInstalled()) {
                        ToastUtil.showTextToast("您的手机未安装微信！");
                        return;
                    }
                }
                Utils.showProcessDialog(this, "正在创建订单...");


                if (tag.equals("0")) {
                    // The first argument is the pay-type tag. The amount is computed here as unit
                    // price times count and sent as a string.
                    AppContext.getApi().CreateOrder("0",
                            String.valueOf(pb.price*order_current_number),
                            mViewDelegate.order_user_msg.getText().toString(),
                            contact_address,contact_name,contact_phone,city_id,
                            items,new JsonCallback(CreateOrderResponse.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            final CreateOrderResponse info = (CreateOrderResponse) o;
                            // Only code 1 counts as success; any other response shows the
                            // out-of-stock toast and the screen stays open.
                            if (null != info && info.getCode() == 1) {
                                final CreateOrderResponse.DataBean dataBean = info.data;
                                // Payment runs on a new thread, and the activity is finished from
                                // that thread once pay returns.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        aPayUtil.pay(dataBean.pay_params, info.data, null);
                                        finishAnimationActivity();
                                    }
                                }.start();
                            }else{
                                ToastUtil.showTextToast("糟糕，库存不够了...");

                            }
                        }

                        // On network error the progress dialog is closed after the base class has
                        // handled the error; the screen stays open for a retry.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Utils.dismissProcessDialog();

                        }
                    });
                } else if (tag.equals("1")) {
                    AppContext.getApi().CreateOrder("1",
                            String.valueOf(pb.price*order_current_number),
                            mViewDelegate.order_user_msg.getText().toString(),
                            contact_address,contact_name,contact_phone,city_id,
                            items
                            ,new JsonCallback(CreateOrderWXResponse.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            CreateOrderWXResponse info = (CreateOrderWXResponse) o;
                            if (null != info && info.getCode() == 1) {
                                CreateOrderWXResponse.DataBean dataBean = info.data;
                                // Unlike the tag "0" path, the WeChat pay call runs directly in
                                // the callback, and the activity finishes right after.
                                wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                                finishAnimationActivity();
                            }else{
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
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10002 is used; all four contact fields are overwritten, so
        // an extra missing from data becomes null.
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            contact_name = data.getStringExtra("name");
            contact_phone = data.getStringExtra("phone");
            contact_address = data.getStringExtra("address");
            city_id = data.getStringExtra("city_id");
            mViewDelegate.setContactInfo(contact_phone, contact_name, contact_address,mOrderEntity.getType());


        }
    }

}
