/*
 * Runs an Alipay payment and finishes the flow on the main thread. pay blocks on the payment call,
 * then posts a toast and, on success, paySucceeded. paySucceeded sets RESULT_OK and then closes
 * the screen, opens the success screen, or refreshes and saves the VIP status. isList must be set
 * before pay; it picks between sending a "sucpay" broadcast and closing the screen.
 */
package com.obrera.xiaorizi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.BuyVipSucActivity;
import com.obrera.xiaorizi.activity.OrderCreatSuccActivity;
import com.obrera.xiaorizi.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.obrera.xiaorizi.entitys.MyVIPInfo;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 支付宝支付，与 WXPayUtil 同样处理结果：type 0 成功后只关闭页面，其他 type 打开支付成功页，
 * setBuyVip(true) 时改为刷新会员状态。pay 阻塞到支付宝给出结果，须在子线程调用；mContext 须为 Activity。
 */
public class APayUtil {
    private final Context mContext;
    private final int type;
    /**
     * Public and false by default; when true, the screen stays open after a non-zero-type payment
     * and a "sucpay" broadcast goes out instead.
     */
    public boolean isList;
    private boolean isBuyVip;

    public APayUtil(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

    public void setBuyVip(boolean buyVip) {
        isBuyVip = buyVip;
    }

    public void pay(String orderInfo, CreateOrderResponse.DataBean dataBean, MyOrderList.ListBean listBean) {
        // "9000" 为支付成功，其余都是未付款
        final boolean paid = "9000".equals(com.apay.APayUtil.payV2(orderInfo));
        // Only a list item supplies a price; without one the success screen gets "0.0".
        final double price = listBean != null ? listBean.getPrice() : 0;
        // pay runs off the main thread, so the toast and screen starts are posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextToast(paid ? "支付成功" : "支付失败");
                if (paid) {
                    paySucceeded(price);
                }
            }
        });
    }

    private void paySucceeded(double price) {
        Activity activity = (Activity) mContext;
        // Set before the branches, so the caller gets RESULT_OK in every success outcome.
        activity.setResult(Activity.RESULT_OK);
        if (type == 0) {
            activity.finish();
            return;
        }
        if (!isBuyVip) {
            // The price goes as the text of a float, e.g. 12.5 as "12.5".
            mContext.startActivity(new Intent(mContext, OrderCreatSuccActivity.class).putExtra("type", type)
                    .putExtra("price", "" + (float) price));
        } else {
            // The VIP check is asynchronous, so the code below may finish the screen before this
            // reply arrives; the success screen then starts from mContext.
            AppContext.getApi().getIsVip(new JsonCallback<MyVIPInfo>(MyVIPInfo.class) {
                @Override
                public void onSuccess(MyVIPInfo vinfo, Call call, Response response) {
                    // Only a confirmed VIP updates the saved user info; any other reply changes
                    // nothing.
                    if (vinfo.getCode() == 1 && vinfo.getList().isIs_vip()) {
                        DataBean userInfo = SharePrefrenUtil.getInfo();
                        userInfo.setVip_info(vinfo.getList());
                        userInfo.setInvest_school_paid(vinfo.isInvest_school_paid_flag());
                        // Saved back as JSON, so later reads of the stored info see the new VIP
                        // state.
                        SharePrefrenUtil.setUserinfo(new Gson().toJson(userInfo));
                        mContext.startActivity(new Intent(mContext, BuyVipSucActivity.class)
                                .putExtra("card_id", vinfo.getList().getCard_id())
                                .putExtra("end_time", vinfo.getList().getEnd_time()));
                    }
                }
            });
        }
        // Type 0 returned earlier, so this runs only for the other types.
        if (isList) {
            mContext.sendBroadcast(new Intent("sucpay"));
        } else {
            activity.finish();
        }
    }
}
