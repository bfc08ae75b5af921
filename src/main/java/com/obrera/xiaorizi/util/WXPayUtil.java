/*
 * Starts a WeChat payment from server-supplied signing parameters and reacts to its outcome. pay()
 * keeps the order id and price from whichever bean it is given, places wx_handle in
 * WXPayEntryActivity's static handler so results can be posted back, and then sends the PayReq.
 * When a success message arrives, the handler logs an analytics event, sets RESULT_OK on the
 * hosting Activity, and then, depending on type, isBuyVip and isList, finishes, opens an
 * order-success screen, or refreshes the stored VIP info and opens the VIP-success screen.
 * setBuyVip and isList must be set before the result message arrives, because the handler reads
 * them only then.
 */
package com.obrera.xiaorizi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.BuyVipSucActivity;
import com.obrera.xiaorizi.activity.OrderCreatSuccActivity;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.obrera.xiaorizi.entitys.MyVIPInfo;
import com.obrera.xiaorizi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class WXPayUtil {
    Context mContext;
    /**
     * A value of 0 makes a successful payment only finish the Activity; any other value leads to a
     * success screen and is passed on as the "type" extra.
     */
    int type;
    IWXAPI api;
    /**
     * After success, true sends the "sucpay" broadcast and leaves the Activity open; false
     * finishes it.
     */
    public boolean isList;
    CreateOrderWXResponse.DataBean dataBean;
    String title;
    /**
     * Passed to OrderCreatSuccActivity as a string, so 9.9f becomes "9.9".
     */
    private float price;
    MyOrderList.ListBean listBean;
    boolean isBuyVip;


    /**
     * mContext must be an Activity, because the handler casts it to call setResult and finish;
     * title is attached to every analytics event.
     */
    public WXPayUtil(Context mContext, int type, String title) {
        this.mContext = mContext;
        this.type = type;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        this.title = title;
    }

    public void setBuyVip(boolean buyVip) {
        isBuyVip = buyVip;
    }

    /**
     * When map is null, returns false and changes no state; otherwise returns whatever sendReq
     * reports.
     */
    public boolean pay(CreateOrderWXResponse.DataBean.PayParamsBean map, CreateOrderWXResponse.DataBean dataBean
            , MyOrderList.ListBean listBean) {
        if (map == null) {
            return false;
        } else {

            if (dataBean != null) {
                this.dataBean = dataBean;
                id = "" + dataBean.getId();
                price = dataBean.getPrice();
            }
            // Checked after dataBean, so when both beans are given, listBean's id and price
            // overwrite dataBean's.
            if (listBean != null) {
                this.listBean = listBean;
                id = "" + listBean.getId();
                price = (float) listBean.getPrice();
            }

            // The handler is installed before the request is sent so that it is already in place
            // when the result comes back; creating a later WXPayUtil and paying replaces it.
            WXPayEntryActivity.handler = wx_handle;
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.packageValue = map.packageX;
            req.nonceStr = map.noncestr;
            req.partnerId = map.partnerid;
            req.prepayId = map.prepayid;
            req.sign = map.sign;
            req.timeStamp = map.timestamp;
            System.out.println(map);
            return api.sendReq(req);
        }
    }

    /**
     * String form of the last paid order's id; it stays empty until pay receives a non-null bean.
     */
    String id = "";
    /**
     * dispatchMessage calls super first, so any message callback or handleMessage runs before the
     * switch; what values other than the two cases are ignored.
     */
    Handler wx_handle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // 支付成功
                case 10001:
                    // The analytics call sits in a try block so that an error there cannot stop
                    // the navigation that follows.
                    try {
                        HashMap<String, String> total_param = new HashMap<String, String>();
                        total_param.put("city", AppConfig.getSelectCityName());
                        total_param.put("title", title);
                        total_param.put("method", "wx");
                        UmengUtils.onEvent(mContext, "paysuccess", total_param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    if (type == 0) {
                        ((Activity) mContext).finish();

                    } else {

                        // isBuyVip picks between the order-success screen and the VIP status
                        // refresh.
                        if (!isBuyVip) {
                            Intent intent2 = new Intent();
                            intent2.setClass(mContext, OrderCreatSuccActivity.class);
                            intent2.putExtra("type", type);
                            intent2.putExtra("price", "" + price);
                            mContext.startActivity(intent2);

                        } else {
                            // This request is asynchronous, so the isList step below runs before
                            // the VIP response arrives.
                            AppContext.getApi().getIsVip(new JsonCallback<MyVIPInfo>(MyVIPInfo.class) {
                                @Override
                                public void onSuccess(MyVIPInfo vinfo, Call call, Response response) {
                                    // Nothing happens unless the code is 1 and the user is
                                    // reported as VIP; no screen opens otherwise.
                                    if (vinfo.getCode() == 1) {
                                        //更新个人信息
                                        if (vinfo.getList().isIs_vip()) {
                                            Gson gson = new Gson();
                                            // Reads the saved user info, replaces its vip_info
                                            // with a fresh bean built from the response, and
                                            // writes the whole object back as JSON.
                                            DataBean userInfo = SharePrefrenUtil.getInfo();
                                            DataBean.VipInfoBean info = new DataBean.VipInfoBean();
                                            info.setIs_vip(true);
                                            info.setCard_id(vinfo.getList().getCard_id());
                                            info.setEnd_time(vinfo.getList().getEnd_time());
                                            userInfo.setVip_info(info);
                                            userInfo.setInvest_school_paid(vinfo.isInvest_school_paid_flag());
                                            SharePrefrenUtil.setUserinfo(gson.toJson(userInfo));
                                            Intent intent = new Intent(mContext, BuyVipSucActivity.class);
                                            intent.putExtra("card_id", vinfo.getList().getCard_id());
                                            intent.putExtra("end_time", vinfo.getList().getEnd_time());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });

                        }
                        // This step runs for every non-zero type, in both the buy-VIP and the
                        // order branch.
                        if (isList) {
                            Intent intent = new Intent();
                            intent.setAction("sucpay");
                            mContext.sendBroadcast(intent);
                        } else {
                            ((Activity) mContext).finish();
                        }
                    }
                    break;
                // 支付失败
                case 10000:
                    // Logs the "payfail" event and shows a toast; the Activity's result and state
                    // are left untouched.
                    try {
                        HashMap<String, String> total_param = new HashMap<String, String>();
                        total_param.put("city", AppConfig.getSelectCityName());
                        total_param.put("title", title);
                        total_param.put("method", "wx");
                        UmengUtils.onEvent(mContext, "payfail", total_param);
                        ToastUtil.showTextToast("支付失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Lets a caller check that the WeChat app is present before calling pay.
     */
    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }
}
