// Stand-in for the outside com.apay Alipay helper (not served): no Alipay client here, so every payment answers "6001" (cancelled, unpaid) unless a test has set the next result.
package com.apay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.core.ui.BaseUI;
import com.obrera.xiaorizi.actor.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;

public class APayUtil {
    private static String nextResult;
    private final BaseUI baseUI;
    private final int type;

    /** Test hook: the resultStatus the next payment answers ("9000" paid). */
    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /** Pays the signed order string and answers Alipay's resultStatus. */
    public static synchronized String payV2(String orderInfo) {
        String result = nextResult == null ? "6001" : nextResult;
        nextResult = null;
        return result;
    }

    public APayUtil(BaseUI baseUI, int type) {
        this.baseUI = baseUI;
        this.type = type;
    }

    /** May run off the main thread; the screen hears the outcome on the main thread. */
    public void pay(String orderInfo, CreateOrderResponse.DataBean data, OrdersFragmentResponse.ListBean item) {
        final boolean paid = "9000".equals(payV2(orderInfo));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                baseUI.showToast(paid ? "支付成功" : "支付失败");
                if (paid) {
                    Activity activity = (Activity) baseUI.mContext;
                    activity.setResult(Activity.RESULT_OK);
                    if (type == 0) {
                        activity.finish();
                    }
                }
            }
        });
    }
}
