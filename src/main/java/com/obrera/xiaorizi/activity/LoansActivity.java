/*
 * Collects a shop-loan application: an amount, a term and a repayment mode picked from wheel
 * dialogs, a shop type and a city. Pressing commit first sends users who are not logged in to the
 * login screen, and users with no stored phone to an input screen. Otherwise it checks the fields
 * in order and sends them with the phone through applyLoans. The two pickers write their chosen
 * index into the time and repay strings, which are sent unchanged.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.LoansUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LoansActivity extends BaseBackActivity<LoansUI> {
    /**
     * Form views, bound in onCreate and read when commit is pressed.
     */
    EditText etMoney;
    TextView tvTime,tvAVG;
    EditText tvShop,tvCity;
    /**
     * Option indices as strings; both stay "0" until the user picks from the matching dialog.
     */
    String time="0",repay="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which must already have set the layout for these ids to
        // resolve.
        etMoney=(EditText)findViewById(R.id.et_money);
        tvTime=(TextView)findViewById(R.id.tv_time);
        tvAVG=(TextView)findViewById(R.id.tv_avg);
        tvShop=(EditText)findViewById(R.id.et_type);
        tvCity=(EditText)findViewById(R.id.et_city);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("开店贷");
        // Passing this makes the back button arrive in onClick as btn_left_back.
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.setOnClickListener(this, R.id.btn_commit,R.id.tv_time,R.id.tv_avg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.btn_commit:
                // A guest is sent to log in, and no request is made.
                if(!SharePrefrenUtil.isLogin()){
                    startAnimationActivity(new Intent(this,LoginActivity.class));
                }else{
                    String phone = SharePrefrenUtil.getInfo().getPhone();
                    // Without a phone on file the user is sent to InputActivity to supply one, and
                    // the application is not sent.
                    if(TextUtils.isEmpty(phone)){

                        Intent intent =new Intent(this,InputActivity.class);
                        intent.putExtra("setphone",phone);
                        intent.putExtra("text",phone);
                        startAnimationActivity(intent);


                    }else{
                        String money=etMoney.getText().toString();
                        String shop=tvShop.getText().toString();

                        String city=tvCity.getText().toString();


                        // Checks run in order: amount present, amount within limit, shop type,
                        // city. The first failure shows a toast and returns without sending.
                        if(TextUtil.isEmpty(money)){
                            ToastUtil.showTextToast("请填写可贷金额");
                            return;
                        }

                        try {
                            // For example "300001" is rejected, while "300000" passes.
                            if(Integer.valueOf(money) >300000 ){
                                ToastUtil.showTextToast("最多可贷300,000");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            // Integer.valueOf throws for digits that overflow an int, such as
                            // "9999999999", which gets the limit message. Non-digit text such as
                            // "12.5" gets the fill-in message instead.
                            ToastUtil.showTextToast(TextUtils.isDigitsOnly(money) ? "最多可贷300,000" : "请填写可贷金额");
                            return;
                        }

                        if(TextUtil.isEmpty(shop)){
                            ToastUtil.showTextToast("请填写小店类型");
                            return;
                        }

                        if(TextUtil.isEmpty(city)){
                            ToastUtil.showTextToast("请填写城市");
                            return;
                        }
                        // The loading view stays up until onAfter below hides it.
                        showLoadingView();
                        AppContext.getApi().applyLoans(phone, money, time, repay, shop, city, new JsonCallback<BaseEntity>(BaseEntity.class) {
                            @Override
                            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                                // Only a code of 1 counts as success; any other code shows the
                                // failure toast.
                                if(baseEntity.getCode()==1){
                                    ToastUtil.showTextToast("申请成功，我们会尽快联系您");
                                }else
                                    ToastUtil.showTextToast("申请失败");
                            }
                            @Override
                            public void onAfter(@Nullable BaseEntity baseEntity, @Nullable Exception e) {
                                super.onAfter(baseEntity, e);
                                // Hides the loading view shown before the request, once the
                                // callback finishes.
                                hideLoadingView();

                            }
                        });

                    }

                }
                break;
            case R.id.tv_time:
                showTimeDialog();
                break;
            case R.id.tv_avg:
                showAvgDialog();
                break;
            default:
                break;
        }
    }

    private void showAvgDialog() {
        // Index 0 or 1 of this array becomes repay.
        String array[]=new String[]{"每月等额","随借谁还"};
        final OptionPicker picker = new OptionPicker(this,array);
        picker.setTopBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTopHeight(45);
        picker.setTopLineVisible(false);
        picker.setCancelTextColor(Color.parseColor("#377BA9"));
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(Color.parseColor("#377BA9"));
        picker.setSubmitTextSize(15);
        picker.setTextColor(Color.parseColor("#252626"), Color.parseColor("#BBBDBD"));
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(Color.parseColor("#E1E3E7"));//线颜色
        config.setRatio(0);//线比率
        config.setThick(1);//线粗
        picker.setDividerConfig(config);
        picker.setBackgroundColor(Color.parseColor("#ffffff"));
        picker.setHeight(400);
        // The wheel opens on the second option, but repay keeps its old value unless an option is
        // actually picked.
        picker.setSelectedIndex(1);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Stores the index, not the label, for example "1" for the second entry.
                repay=index+"";
                tvAVG.setText(item);
                picker.dismiss();
            }
        });
        picker.show();
    }

    private void showTimeDialog() {

        // Index 0 to 3 of this array becomes time; for example, picking "2年" sets time to "2".
        String array[]=new String[]{"6个月","1年","2年","3年"};
        final OptionPicker picker = new OptionPicker(this,array);
        picker.setTopBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTopHeight(45);
        picker.setTopLineVisible(false);
        picker.setCancelTextColor(Color.parseColor("#377BA9"));
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(Color.parseColor("#377BA9"));
        picker.setSubmitTextSize(15);
        picker.setTextColor(Color.parseColor("#252626"), Color.parseColor("#BBBDBD"));
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(Color.parseColor("#E1E3E7"));//线颜色
        config.setRatio(0);//线比率
        config.setThick(1);//线粗
        picker.setDividerConfig(config);
        picker.setBackgroundColor(Color.parseColor("#ffffff"));
        picker.setHeight(400);
        // Opens on "1年" without changing time until a pick is made.
        picker.setSelectedIndex(1);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                time=index+"";
                tvTime.setText(item);
                picker.dismiss();
            }
        });
        picker.show();
    }

    @Override
    protected Class<LoansUI> getDelegateClass() {
        return LoansUI.class;
    }
}
