/*
 * Shows a confirmation screen after an order has been placed. initData reads the order details
 * from the launching Intent and shows the price in the title. For type 5 it shows a fixed message,
 * and for any type other than 4 or 5 it hides the message. For type 4 it shows a fixed message and
 * also asks the server whether the user is now a VIP; if so, it updates the cached user info and
 * opens BuyVipSucActivity. things() sends a "tohome" broadcast, opens MainActivity and closes this
 * screen.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.entitys.MyVIPInfo;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.OrderCreatSuccActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class OrderCreatSuccActivity extends BaseBackActivity<OrderCreatSuccActivityUI> {

    TextView tvContent;
    /**
     * Comes from the "type" extra and is 0 when that extra is missing, which falls into the
     * default branch and hides the content text.
     */
    int type;
    String title, img, event_id, tag, price, captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        tvContent = (TextView) mViewDelegate.get(R.id.tv_content);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");
        event_id = getIntent().getStringExtra("event_id");
        tag = getIntent().getStringExtra("tag");
        price = getIntent().getStringExtra("price");
        captcha = getIntent().getStringExtra("captcha");

        mViewDelegate.title_price.setText("支付金额：" + price + "元");
        switch (type) {
            case 4:
                // The request is asynchronous, so the type-4 message below is set right away
                // without waiting for the reply.
                AppContext.getApi().getIsVip(new JsonCallback<MyVIPInfo>(MyVIPInfo.class) {
                    @Override
                    public void onSuccess(MyVIPInfo vinfo, Call call, Response response) {
                        if (vinfo.getCode() == 1) {
                            // Cached data is rewritten only when both the response code is 1 and
                            // the list reports is_vip.
                            if (vinfo.getList().isIs_vip() ) {
                                Gson gson = new Gson();
                                // The cached user info gets a fresh VipInfoBean built from the
                                // response, plus the invest-school flag. It is then serialised
                                // with Gson and saved back, so later reads through
                                // SharePrefrenUtil see the VIP state.
                                DataBean userInfo = SharePrefrenUtil.getInfo();
                                DataBean.VipInfoBean info = new DataBean.VipInfoBean();
                                info.setIs_vip(true);
                                info.setCard_id(vinfo.getList().getCard_id());
                                info.setEnd_time(vinfo.getList().getEnd_time());
                                userInfo.setVip_info(info);
                                userInfo.setInvest_school_paid(vinfo.isInvest_school_paid_flag());
                                String j = gson.toJson(userInfo);
                                SharePrefrenUtil.setUserinfo(j);
                                // The success screen opens on top with card_id and end_time
                                // extras, and this activity is not finished.
                                Intent intent = new Intent(mContext, BuyVipSucActivity.class);
                                intent.putExtra("card_id", vinfo.getList().getCard_id());
                                intent.putExtra("end_time", vinfo.getList().getEnd_time());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
                tvContent.setText("我们已收到你的开间小店咨询诚意金\n小日子APP将会在3个工作日内与您取得联系\n请保持手机畅通");
                break;
            case 5:
                tvContent.setText("您的许愿将在3个工作日内\n通过微信传送许愿视频给您，请留意\n并保持手机畅通");
                break;
            default:
                tvContent.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }


    /**
     * The public method with a single View parameter has the signature a layout android:onClick
     * attribute needs.
     */
    public void things(View view) {
        Intent it = new Intent();
        // The broadcast goes out before MainActivity is started; any receiver registered for the
        // "tohome" action gets it.
        it.setAction("tohome");
        this.sendBroadcast(it);
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        startActivity(i);
        finishAnimationActivity();
    }


    @Override
    protected Class<OrderCreatSuccActivityUI> getDelegateClass() {
        return OrderCreatSuccActivityUI.class;
    }
}
