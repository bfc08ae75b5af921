/*
 * Lets the user pay for or cancel an existing order passed in the "item" intent extra.
 * createActors reads the order and fills contact fields saved as name##phone##address. It also
 * prepares updateOrder with the order id and a callback chosen by the order's pay_type. Pressing
 * pay adds the contact and message and re-runs updateOrder, whose callback hands the returned
 * pay_params to APayUtil or WXPayUtil. Contact editing is a round trip under request code 10002,
 * and cancelling posts a separate status-change request.
 */
package com.obrera.xiaorizi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.apay.APayUtil;
import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.actor.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;
import com.obrera.xiaorizi.presenter.OrderActivityPresenter;
import com.obrera.xiaorizi.ui.OrderActivityUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.StringUtils;
import com.obrera.xiaorizi.wxapi.WXPayUtil;

public class OrderActivity extends BaseActivity<OrderActivityUI> implements OrderActivityPresenter, View.OnClickListener {
    /**
     * The order being paid or cancelled. Every request built here sends its id.
     */
    OrdersFragmentResponse.ListBean item;
    CustomActor obtainOrder, updateOrder;
    WXPayUtil wxPayUtil;

    /**
     * Contact fields start empty and are filled by fillConsignee or by the contact screen's
     * result. Pay requires name and phone to be non-empty.
     */
    String contact_phone = "";
    String contact_name = "";
    String contact_address = "";

    /**
     * Shared by every cancel or refund request built in the dialog. On success it reports
     * RESULT_OK to the launching activity and closes this screen.
     */
    ActorCallBack cancleCallBack = new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {
            mContentUi.showProcessDialog("正在取消");
        }

        @Override
        public void resultFromNet(CustomResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public boolean resultFromDb(CustomResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(CustomResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            dealError(baseResponse);
        }
    };

    @Override
    public OrderActivityUI createUI() {
        return new OrderActivityUI(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActors() {
        item = (OrdersFragmentResponse.ListBean) getIntent().getSerializableExtra("item");
        fillConsignee();
        String path = "https://apiv2.example/order/";
        updateOrder = new CustomActor<CreateOrderResponse>(BaseActor.ModelOptions
                .buildModelOption(path)
                .setUseDBCacheEnable(false)
                .setPostMethod());
        // The order id is set once here. The pay click later adds the contact fields and message
        // to this same actor.
        updateOrder.addParam("order_id",String.valueOf(item.id));
        // A pay_type of 0 selects the APayUtil callback; any other value selects the WXPayUtil
        // callback.
        if (item.pay_type == 0)
            updateOrder.setmActorCall(createOrderCallBack);
        else
            updateOrder.setmActorCall(createOrderCallBackwx);

        // With article_flag present, the order is fetched again through obtainOrder and the screen
        // is not filled here. Without it, the passed order is shown directly.
        String flag = getIntent().getStringExtra("article_flag");
        if(flag!=null){
            obtainOrder = new CustomActor<CreateOrderResponse>(BaseActor.ModelOptions
                    .buildModelOption(path)
                    .setUseDBCacheEnable(false));
            obtainOrder.addParam("order_id",String.valueOf(item.id));
            obtainOrder.reExecute();
        }else {
            // Reads the first item's title, so the order needs at least one item. wxPayUtil is
            // created here, or by createOrderCallBackwx when it is still missing.
            wxPayUtil = new WXPayUtil(mContentUi, 0, item.items.get(0).ware.title);
            mContentUi.fillData(item);
        }


    }

    public void fillConsignee(){
        // The value is stored as name##phone##address by onActivityResult. Java's split drops
        // trailing empty strings, so "n##p##" gives two parts and the address stays empty, while
        // "n##p##a" gives three and sets it. One part leaves all fields unchanged.
        String[] contactinfo = (PerfHelper.getStringData("contact_info_key").split("##"));
        if(contactinfo.length>1){
            contact_phone = contactinfo[1];
            contact_name = contactinfo[0];
            if (contactinfo.length == 3)
                contact_address = contactinfo[2];
            mContentUi.setContactInfo(contact_phone,contact_name,contact_address);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes through the app navigator, then still passes the key on to the base handler.
            getAppNav().finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(mContentUi.order_user_msg.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                getAppNav().finish();
                break;
            case  R.id.order_consignee:
                // Request code 10002 is matched in onActivityResult, which stores the contact the
                // next screen returns.
                getAppNav().toOrderContact(10002,contact_name,contact_phone,contact_address);
                break;
            case R.id.order_option_pay:
                // Name and phone are required. The address may be empty and is sent as it is.
                if (StringUtils.isEmpty(contact_name)) {
                    mContentUi.showToast("联系人不能为空");
                    break;
                }
                if (StringUtils.isEmpty(contact_phone)) {
                    mContentUi.showToast("联系人电话不能为空");
                    break;
                }
                updateOrder.addParam("user_name", contact_name);
                updateOrder.addParam("user_phone", contact_phone);
                updateOrder.addParam("user_address", contact_address);
                updateOrder.addParam("msg",mContentUi.order_user_msg.getText().toString());
                // Each pay press re-runs the same actor, and the callback set in createActors
                // handles the reply.
                updateOrder.reExecute();

                break;
            case R.id.create_order_sub_item:
                // The row's tag holds its order item. That item's ware root_id becomes the event
                // id for the article screen that opens.
                OrdersFragmentResponse.ListBean.ItemsBean bean = (OrdersFragmentResponse.ListBean.ItemsBean)v.getTag();
                EventArticleBean event = new EventArticleBean();
                event.setId(bean.ware.root_id);
                Intent intent = new Intent(this,EventArticleActivity.class);
                intent.putExtra("item",event);
                intent.putExtra("article_flag","article_flag");
                startActivity(intent);
                break;
            case R.id.order_option_cancle:
                final TextView textView = (TextView)v;
                final String text = textView.getText().toString();
                String tips;
                // The button text decides both the prompt and the status. The "cancel order" text
                // sends order_status 6, and any other text sends 3.
                if("取消订单".equals(text))
                    tips = "您确定要取消订单";
                else
                    tips = "您确定要申请退款";
                (new AlertDialog.Builder(this)).setMessage(tips)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String path = "https://apiv2.example/order/";
                                // A new POST actor is built for each confirmation. It carries the
                                // order id and the chosen status.
                                CustomActor cancleOrder = new CustomActor<CreateOrderResponse>(BaseActor.ModelOptions
                                        .buildModelOption(path)
                                        .setUseDBCacheEnable(false)
                                        .setPostMethod());
                                cancleOrder.addParam("order_id",String.valueOf(item.id));
                                if("取消订单".equals(text))
                                    cancleOrder.addParam("order_status",String.valueOf(6));
                                else
                                    cancleOrder.addParam("order_status",String.valueOf(3));
                                cancleOrder.setmActorCall(cancleCallBack);
                                cancleOrder.reExecute();


                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }).show();

                break;
            default:
                break;
        }
    }


    /**
     * Hides the keyboard whenever the screen stops, for example when the contact screen or article
     * screen opens on top.
     */
    @Override
    protected void onStop(){
        super.onStop();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mContentUi.order_user_msg.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 10002 updates the contact fields. They are saved
        // joined by ## so that fillConsignee can split them on the next visit.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            contact_name = data.getStringExtra("name");
            contact_phone = data.getStringExtra("phone");
            contact_address = data.getStringExtra("address");
            PerfHelper.setInfo("contact_info_key",contact_name+"##"
                    +contact_phone+"##"+contact_address);
            mContentUi.setContactInfo(contact_phone,contact_name,contact_address);

        }
    }

    public ActorCallBack<CreateOrderResponse> createOrderCallBack = new ActorCallBack<CreateOrderResponse>() {

        @Override
        public void beginNetLoad() {
            mContentUi.showProcessDialog("正在更新订单");
        }

        @Override
        public void resultFromNet(final CreateOrderResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            // A code of 1 means success here, and any other code shows the server's msg. A reply
            // pay_type other than 0 starts no payment.
            if (baseResponse.code == 1) {
                final CreateOrderResponse.DataBean dataBean = baseResponse.data;
                if (dataBean.pay_type == 0) { //支付宝
                    // APayUtil.pay runs on a new thread, not on the main thread.
                    new Thread() {
                        public void run() {
                            APayUtil aPayUtil = new APayUtil(mContentUi, 0);
                            aPayUtil.pay(dataBean.pay_params, baseResponse.data, null);
                        }
                    }.start();

                }
            } else {
                mContentUi.showToast(baseResponse.msg);
            }
        }

        @Override
        public boolean resultFromDb(CreateOrderResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(CreateOrderResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            dealError(baseResponse);
        }

    };
    public ActorCallBack<CreateOrderWXResponse> createOrderCallBackwx = new ActorCallBack<CreateOrderWXResponse>() {

        @Override
        public void beginNetLoad() {
            mContentUi.showProcessDialog("正在更新订单");
        }

        @Override
        public void resultFromNet(final CreateOrderWXResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            if (baseResponse.code == 1) {
                final CreateOrderWXResponse.DataBean dataBean = baseResponse.data;
                // Only a reply pay_type of 1 starts payment; other values do nothing.
                if (dataBean.pay_type == 1) {
                    if (wxPayUtil == null)
                        wxPayUtil = new WXPayUtil(mContentUi, 0, item.items.get(0).ware.title);
                    wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                }
            } else {
                mContentUi.showToast(baseResponse.msg);
            }
        }

        @Override
        public boolean resultFromDb(CreateOrderWXResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(CreateOrderWXResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            dealError(baseResponse);
        }

    };
}
