/*
 * A wish-order screen where the user enters a recipient, wish text, their own name, a WeChat ID
 * and a phone number, then submits them and moves on to payment. On load, initData requests the
 * price and stores the first ticket in ticketsBean, which labels the commit button and is later
 * handed to PayActivity. The checkbox keeps isOpen current, and that value is sent with the
 * submission. Pressing commit runs attemptMakeWish, which validates the fields and calls makeWish;
 * a successful response opens the payment screen with the id the server returned.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.IdInfo;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.openShopPrice;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.WishOrder;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class WishOrderActivity extends BaseActivity<WishOrder> {
    Button btn_commit;
    CheckBox ck;
    /**
     * Sent to the server as the string "1" or "0". The change listener only fires when the box is
     * toggled, so the starting value of 1 stands until the user changes the checkbox.
     */
    int isOpen=1;
    /**
     * First ticket from the price response. It supplies the price on the commit button and is
     * passed to PayActivity as the "info" extra.
     */
    private TicketsBean ticketsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views come from the view delegate and are kept in fields, because the price
        // callback and the click handling use them later.
        btn_commit = mViewDelegate.get(R.id.btn_commit);
        ck=mViewDelegate.get(R.id.ck);
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isOpen=1;
                }else{
                    isOpen=0;
                }
            }
        });
    }
    /**
     * These getters call findViewById on every use and do not cache the view, so each read of a
     * field does a fresh lookup.
     */
    private EditText getEtTo() {
        return (EditText) findViewById(R.id.et_to);
    }
    private EditText getEtContent() {
        return (EditText) findViewById(R.id.et_content);
    }
    private EditText getEtFrom() {
        return (EditText) findViewById(R.id.et_from);
    }
    private EditText getEtPhone() {
        return (EditText) findViewById(R.id.et_phone);
    }
    private EditText getWeChat() {
        return (EditText) findViewById(R.id.et_weixin);
    }
    @Override
    protected void initData() {
        // The loading view stays visible until onAfter hides it, and onAfter runs whether the
        // request succeeds or fails.
        showLoadingView();
        //获取定制多少钱
        AppContext.getApi().wishPrice(new JsonCallback<openShopPrice>(openShopPrice.class) {
            @Override
            public void onSuccess(openShopPrice openShopPrice, Call call, Response response) {
                // Only code 1 counts as success, and only the first ticket is used. For example, a
                // price of 9.9 gives the button label "¥9.9 立即支付"; any other code leaves the
                // default label.
                if (openShopPrice.getCode() == 1) {
                    ticketsBean = openShopPrice.getData().getTickets().get(0);
                    btn_commit.setText("¥" + ticketsBean.getPrice() + " 立即支付");
                }
            }

            @Override
            public void onAfter(@Nullable openShopPrice openShopPrice, @Nullable Exception e) {
                super.onAfter(openShopPrice, e);
                hideLoadingView();
            }
        });
        getEtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires as soon as the text reaches 60 characters, the 60th included. It
                // only warns and does not cut the text, so the length limit itself must come from
                // elsewhere.
                if (s.toString().length() >= 60)
                    ToastUtil.showTextToast("60个字以内哦");
            }
        });
        getEtContent().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getText().toString().length() >= 60)
                    ToastUtil.showTextToast("60个字以内哦");
                // Returning false lets the editor action keep its default handling after the
                // length warning.
                return false;
            }
        });
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("许愿");
        getBaseTitleBar().setLeftBackButton("", this);
        // Clicks on the commit button and the back button both end up in this activity's onClick.
        mViewDelegate.setOnClickListener(this, R.id.btn_commit);
    }

    @Override
    protected Class<WishOrder> getDelegateClass() {
        return WishOrder.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.btn_commit:
                attemptMakeWish();
                break;
            default:
                break;
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first problem found is shown as a toast;
     * nothing is submitted until every check passes. Name, content, sender and WeChat only have to
     * be non-empty after trimming, while the phone number must pass StringUtils.isMobile.
     */
    private void attemptMakeWish() {
        if (StringUtils.isEmpty(getEtTo().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写您要许愿的人");
        } else if (StringUtils.isEmpty(getEtContent().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写许愿的内容");
        } else if (StringUtils.isEmpty(getEtFrom().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写您的姓名");
        } else if (StringUtils.isEmpty(getWeChat().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写微信号");
        } else if (!StringUtils.isMobile(getEtPhone().getText().toString().trim())) {
            ToastUtil.showTextToast("请填写正确的手机号");
        } else {
            // Each field is read and trimmed again here, so the submitted values match the ones
            // that were just validated.
            makeWish("" + SharePrefrenUtil.getInfo().getUser_id(),getEtTo().getText().toString().trim(), getEtContent().getText().toString().
                            trim(), getEtFrom().getText().toString().trim(),
                    getEtPhone().getText().toString().trim(), getWeChat().getText().toString().trim());
        }
    }

    private void makeWish(String user_id,String to, String content, String from, String phone, String weixin) {
        // The API takes its arguments in a different order from makeWish's parameters: content,
        // weixin, to, from, isOpen as a string, then phone.
        AppContext.getApi().buyVideo( content, weixin, to, from,""+isOpen, phone,
                new JsonCallback<IdInfo>(IdInfo.class) {
                    @Override
                    public void onSuccess(IdInfo openShop, Call call, Response response) {
                        // On code 1, the payment screen receives the ticket bean, the phone
                        // number, an isOpen extra and the returned id converted to a string. Any
                        // other code only shows a toast.
                        if (openShop.getCode()==1){
                            Intent i = new Intent(WishOrderActivity.this, PayActivity.class);
                            i.putExtra("info", ticketsBean);
                            i.putExtra("phone", phone);
                            i.putExtra("isOpen", 1);
                            i.putExtra("id", openShop.getData().getId() + "");
                            startAnimationActivity(i);
                        }else{
                            ToastUtil.showTextToast("提交失败");
                        }

                    }
                });
    }

}
