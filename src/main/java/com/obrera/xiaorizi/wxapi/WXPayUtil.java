/*
 * Starts a WeChat payment and reacts to its outcome. The constructor registers the WeChat API and
 * prepares a CustomActor for an order-detail request, wired to dataResponse. pay() records the
 * order id, installs wx_handle as the static handler of WXPayEntryActivity, and sends a PayReq
 * built from the payment parameters. When wx_handle receives code 10000 or 10001, it logs an
 * analytics event. On 10001 it also sets the activity result and then either finishes the activity
 * or fetches the order, whose reply opens the success screen. baseUI.mContext is cast to Activity,
 * so it must be one.
 */
package com.obrera.xiaorizi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.OrderCreatSuccActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.PayOrderResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WXPayUtil {


    CreateOrderWXResponse.DataBean dataBean;
    OrdersFragmentResponse.ListBean listBean;

    /**
     * The id stays empty until pay() runs. If both beans are passed, the listBean id wins because
     * it is assigned last.
     */
    String id = "";

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * construction needs a Looper thread such as the main thread.
     */
    Handler wx_handle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Code 10000 only logs a payfail event. Any exception, such as a missing current
                // city, is caught so analytics can never interrupt the flow.
                case 10000:
                    try {
                        HashMap<String, String> total_param = new HashMap<>();
                        total_param.put("city", RuntimeContext.getCurrentCity().getName());
                        total_param.put("title", title);
                        total_param.put("method", "wx");
                        MobclickAgent.onEvent(baseUI.mContext, "payfail", total_param);
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                    break;
                // Code 10001 logs paysuccess and reports result -1, which is Activity.RESULT_OK.
                case 10001:
                    try {
                        HashMap<String, String> total_param = new HashMap<>();
                        total_param.put("city", RuntimeContext.getCurrentCity().getName());
                        total_param.put("title", title);
                        total_param.put("method", "wx");
                        MobclickAgent.onEvent(baseUI.mContext, "paysuccess", total_param);
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                    ((Activity) baseUI.mContext).setResult(-1);
                    // A type of 0 just closes the activity. Any other type requests the order
                    // details, which are then handled by dataResponse.
                    if (type == 0) {
                        ((Activity) baseUI.mContext).finish();
                    } else {
                        actor.addParam("order_id", id + "");
                        actor.execute();
                    }
                    break;
            }
        }
    };

    CustomActor actor;
    String title;
    int type;

    public WXPayUtil(BaseUI baseUI, int type, String title) {
        this.baseUI = baseUI;
        this.type = type;

        // The same app id string is sent again as req.appId in pay(), and the two must match.
        api = WXAPIFactory.createWXAPI(baseUI.mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        this.title = title;
        String url_detail = "http://apiv2.example/order?";
        // The DB cache is disabled, so the order details always come from the network.
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(url_detail).setUseDBCacheEnable(false));
        // The callback is attached here, before any execute() call in the handler.
        actor.setmActorCall(dataResponse);
    }

    BaseUI baseUI;

    public boolean pay(CreateOrderWXResponse.DataBean.PayParamsBean map, CreateOrderWXResponse.DataBean datas, OrdersFragmentResponse.ListBean listBean) {
        // Null payment parameters return false before any state or handler is changed.
        if (map == null)
            return false;
        if (datas != null) {
            this.dataBean = datas;
            id = "" + datas.getId();
        }
        if (listBean != null) {
            this.listBean = listBean;
            id = "" + listBean.getId();
        }
        // The handler slot is static, so results go to whichever instance called pay() most
        // recently.
        WXPayEntryActivity.handler = wx_handle;
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.packageValue = map.packageX;
        req.nonceStr = map.noncestr;
        req.partnerId = map.partnerid;
        req.prepayId = map.prepayid;
        req.sign = map.sign;
        req.timeStamp = map.timestamp;
        System.out.println(map);
        // sendReq reports only whether the request was handed to WeChat, not whether the payment
        // succeeded.
        return api.sendReq(req);
    }

    IWXAPI api;

    public ActorCallBack<PayOrderResponse> dataResponse = new ActorCallBack<PayOrderResponse>() {
        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(PayOrderResponse baseResponse) {
            // Only code 1 is acted on, and other codes are ignored. It reads the first order item,
            // so the response must contain at least one.
            switch (baseResponse.getCode()) {
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(baseUI.mContext, OrderCreatSuccActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("title", baseResponse.getData().getItems().get(0).getWare().getTitle());
                    intent.putExtra("img", baseResponse.getData().getItems().get(0).getWare().getImg());
                    intent.putExtra("tag", baseResponse.getData().getItems().get(0).getWare().getTags());
                    intent.putExtra("event_id", "" + baseResponse.getData().getItems().get(0).getWare().getRoot_id());
                    intent.putExtra("captcha", "" + baseResponse.getData().getCaptcha());
                    intent.putExtra("price", "" + baseResponse.getData().getPrice());
                    baseUI.mContext.startActivity(intent);
                    break;
            }
        }

        @Override
        public boolean resultFromDb(PayOrderResponse baseResponse) {
            // Returning false means no cached result is ever used, which matches the disabled DB
            // cache.
            return false;
        }

        @Override
        public void onError(PayOrderResponse baseResponse) {
            // Codes 1001 to 1004 map to fixed string resources, and any other code shows the
            // response's own error message.
            switch (baseResponse.responseCode) {
                case 1001:
                    baseUI.showToast(R.string.core__DATA_GET_DB_ERROR);
                    break;
                case 1002:
                    baseUI.showToast(R.string.core__DATA_GET_NET_ERROR);
                    break;
                case 1003:
                    baseUI.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
                    break;

                case 1004:
                    baseUI.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
                    break;
                default:
                    baseUI.showToast(baseResponse.errorMsg);
            }
        }
    };
}
