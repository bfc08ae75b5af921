/*
 * Collects a join application made of a name, job, WeChat ID and self-introduction, and submits it
 * with applyGuide. onCreate binds the four input fields. onClick checks them in order, then either
 * submits, if the user is logged in, or opens the login screen. A progress dialog covers the
 * request, and a toast reports the server's answer.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.view.JoinUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  我要入驻
 */

public class JoinActivity extends BaseBackActivity<JoinUI> {

    EditText etName;
    EditText etJob;
    EditText etWeixin;
    EditText etDec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etName = mViewDelegate.get(R.id.et_name);
        etJob = mViewDelegate.get(R.id.tv_job);
        etWeixin = mViewDelegate.get(R.id.tv_weixin);
        etDec = mViewDelegate.get(R.id.tv_dec);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", this);
        // Only the submit button and the title bar back button are routed to onClick.
        mViewDelegate.setOnClickListener(this,R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // All four fields are read first, so the values passed to applyGuide are exactly
                // the ones checked below.
                String name = etName.getText().toString();
                String job = etJob.getText().toString();
                String weixin = etWeixin.getText().toString();
                String dec = etDec.getText().toString();
                // Fields are checked top to bottom; the first empty one gets an error and focus,
                // and no request is sent, e.g. an empty job with a filled name stops at the job
                // field.
                if(TextUtil.isEmpty(name)) {
                    etName.setError("请输入姓名");
                    etName.requestFocus();
                    return;
                }
                if(TextUtil.isEmpty(job)) {
                    etJob.setError("请输入职业");
                    etJob.requestFocus();
                    return;
                }
                if(TextUtil.isEmpty(weixin)) {
                    etWeixin.setError("请输入微信号");
                    etWeixin.requestFocus();
                    return;
                }
                if(TextUtil.isEmpty(dec)) {
                    etDec.setError("请输入介绍");
                    etDec.requestFocus();
                    return;
                }
                //报名
                if (SharePrefrenUtil.isLogin()) {
                    // Only the applyGuide callback's onAfter dismisses it.
                    Utils.showProcessDialog(JoinActivity.this,"正在报名中...");
                    // Code 1 shows a success toast; any other code shows the server's msg text.
                    AppContext.getApi().applyGuide(name,job,weixin,dec,new JsonCallback<BaseEntity>(BaseEntity.class) {
                        @Override
                        public void onSuccess(BaseEntity o, Call call, Response response) {
                            BaseEntity result = o;
                            if (result.getCode() == 1) {
                                ToastUtil.showTextToast("报名成功");
                            } else
                                ToastUtil.showTextToast(result.getMsg());
                        }

                        @Override
                        public void onAfter(@Nullable BaseEntity o, @Nullable Exception e) {
                            super.onAfter(o, e);
                            Utils.dismissProcessDialog();
                        }
                    });
                } else
                startAnimationActivity(new Intent(this, LoginActivity.class));
                // Logged once the checks pass, both when the request is sent and when the user is
                // sent to log in first.
                UmengUtils.onEvent(JoinActivity.this,"apply_guide");
                break;
            default:
                // Any clicked id other than the submit button closes the screen with its exit
                // animation.
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected Class<JoinUI> getDelegateClass() {
        return JoinUI.class;
    }
}
