/*
 * Shows the logged-in user's orders and handles the actions on each order row. The list actor
 * fetches the order endpoint for the current user_id and feeds results back through this
 * fragment's list callbacks. For cancel or refund, the user confirms in a dialog, a POST is sent
 * with a new order_status, and callBack reloads the whole list when the server answers with code
 * 1. Other clicks open an order's details, start payment through WXPayUtil or APayUtil depending
 * on pay_type, or close the screen. Every order-row click handler expects the view's tag to hold
 * that row's OrdersFragmentResponse.ListBean.
 */
package com.obrera.xiaorizi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apay.APayUtil;
import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.OrdersFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.OrdersFragmenttUI;
import com.obrera.xiaorizi.wxapi.WXPayUtil;
import com.wman.sheep.common.utils.ToastUtil;

import java.io.Serializable;

public class OrdersFragment extends BaseListFragment<OrdersFragmenttUI, OrdersFragmentActor, OrdersFragmentResponse> implements ClickPresenter {

    /**
     * Holds the WXPayUtil made by the most recent pay click; each click on a pay_type 1 order
     * replaces it.
     */
    WXPayUtil wxPayUtil;

    @Override
    public OrdersFragmenttUI createUI() {
        return new OrdersFragmenttUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableHeader(false).setEnableLoadMore(true));
    }

    @Override
    public OrdersFragmentActor createActor() {
        String path = "/order";
        String url = "http://apiv2.app-api.example" + path;
        // The DB cache is off, so order data comes only from the network.
        OrdersFragmentActor ordersFragmentActor = new OrdersFragmentActor(BaseActor.ModelOptions.buildModelOption(url).setUseDBCacheEnable(false));
        ordersFragmentActor.setmActorCall(this);
        // user_id is read from RuntimeContext once, when the actor is built; later reloads reuse
        // the same parameter.
        ordersFragmentActor.addParam("user_id", "" + RuntimeContext.getLoginData().user_id);
        // A network request is started only when dbexecute returns false.
        if (!ordersFragmentActor.dbexecute()) {
            ordersFragmentActor.reExecute();
        }
        return ordersFragmentActor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reload() {
        // Re-runs the list request with the parameters already set in createActor.
        mContentActor.reExecute();
    }

    /**
     * Receives the result of the cancel or refund POST built in the dialog below; it shows a
     * progress dialog while the request runs and closes it on success or error.
     */
    ActorCallBack<CustomResponse> callBack = new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {
            mContentUi.showProcessDialog("正在取消");
        }

        @Override
        public void resultFromNet(CustomResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            // Only code 1 counts as success, and the order list is then fetched again so the
            // changed status appears.
            if (baseResponse.getCode() == 1) {
                mContentActor.reExecute();
            }
        }

        @Override
        public boolean resultFromDb(CustomResponse baseResponse) {
            // Returns false because the cancel actor is built with its DB cache turned off.
            return false;
        }

        @Override
        public void onError(CustomResponse baseResponse) {
            mContentUi.dismissProcessDialog();
            // On error the dialog is closed first, then the base class's dealError handles the
            // failure response.
            dealError(baseResponse);
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_option_cancle:
                    // The button's own label decides the prompt: the cancel-order label asks to
                    // confirm the cancellation, and any other label asks to confirm a refund
                    // request.
                    TextView tv = (TextView) v;
                    String text = tv.getText().toString();
                    String hint;
                    if ("取消订单".equals(text)) {
                        hint = "您确定要取消订单";
                    } else {
                        hint = "您确定要申请退款";
                    }
                    final View finalV = v;
                    new AlertDialog.Builder(mContext).setMessage(hint)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label is read again when the user confirms, so the
                                    // status sent matches the button text at that moment.
                                    TextView tv = (TextView) finalV;
                                    String text = tv.getText().toString();
                                    OrdersFragmentResponse.ListBean cancleitem = (OrdersFragmentResponse.ListBean) finalV.getTag();
                                    String path = "http://apiv2.app-api.example/order/";
                                    CustomActor cancleOrder = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(false).setPostMethod());
                                    // The tag must be a ListBean; its id names the order being
                                    // changed.
                                    cancleOrder.addParam("order_id", String.valueOf(cancleitem.id));
                                    if ("取消订单".equals(text)) {
                                        // The cancel label sends order_status 6 and any other
                                        // label sends 3.
                                        cancleOrder.addParam("order_status", String.valueOf(6));
                                    } else {
                                        cancleOrder.addParam("order_status", String.valueOf(3));
                                    }
                                    cancleOrder.setmActorCall(callBack);
                                    cancleOrder.reExecute();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }

                    }).show();

                    break;
                case R.id.listitem_order:
                    Object info = v.getTag();
                    // A row with no tag is ignored, so the details screen is opened only with an
                    // order object under the key "item".
                    if (info != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", (Serializable) info);
                        getAppNav().toOrderDetails(bundle);
                    }
                    break;

                case R.id.order_option_pay: // 去支付
                    final OrdersFragmentResponse.ListBean item = (OrdersFragmentResponse.ListBean) v.getTag();
                    // Orders with pay_type 1 go through WXPayUtil; every other value goes through
                    // APayUtil.
                    if (item.pay_type == 1) {
                        // An order with no items shows an error toast and stops here, because the
                        // payment title comes from the first item's ware.
                        if (item.items.size() == 0) {
                            ToastUtil.showTextToast("该订单错误，无法支付");
                            break;
                        }
                        wxPayUtil = new WXPayUtil(mContentUi, 1, item.items.get(0).ware.title);
                        // pay_info is a JSON string that gson parses into the payment parameter
                        // bean before it is handed to WXPayUtil.
                        wxPayUtil.pay(mContentActor.gson.fromJson(item.pay_info, CreateOrderWXResponse.DataBean.PayParamsBean.class), null, item);
                    } else {
                        // The APayUtil path runs on a new background thread and passes pay_info
                        // unparsed, as a raw string.
                        new Thread() {
                            public void run() {
                                APayUtil pay = new APayUtil(mContentUi, 1);
                                pay.pay(item.pay_info, null, item);
                            }
                        }.start();
                    }
                    break;
                case R.id.btn_left_back:
                    getAppNav().finish();
                    break;
            }
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
