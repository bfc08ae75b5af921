/*
 * Runs a password reset in three stages, all driven by one button whose label picks the next step:
 * "提交" requests an SMS code for a phone number, "确定" checks the code, and "确认修改" sends the new
 * password. The regist_phone field is reused, holding the phone number first and then the code, so
 * the number is kept in the phone field of the activity. Each network call shows a progress dialog
 * and dismisses it in both success and error callbacks. After a code is sent, a 60-second
 * countdown runs through handleUiMessage before the resend link works again.
 */
package com.obrera.xiaorizi.activity;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.RegisterGetCodeResponse;
import com.obrera.xiaorizi.entitys.RegisterResponse;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.view.FindpwdUI;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class FindPwdActivity extends BaseBackActivity<FindpwdUI> {

    /**
     * Set only after the stage-one phone check passes; code requests, code checks, the reset call
     * and the info text all read this value, because the input field is reused for the code.
     */
    String phone;

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("找回密码");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before closing the screen so it does not stay open over
                // the previous screen.
                inputMethodManager.hideSoftInputFromWindow(FindPwdActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected Class<FindpwdUI> getDelegateClass() {
        return FindpwdUI.class;
    }

    /**
     * Dispatches taps on the resend link and the main button; the main button's current label
     * decides which stage runs, and each stage's success callback sets the label for the next one.
     */
    public void things(View view) {
        switch (view.getId()) {
            // Resending reuses the stored phone rather than the field, which by this point holds
            // the code.
            case R.id.regist_phone_time:
                Utils.showProcessDialog(this, "获取验证码...");
                getCode();
                break;
            case R.id.regist_btn:
                // Stage one: the field still holds the phone number, which must pass
                // RegularUtils.checkPhone before a code is requested.
                if ("提交".equals(mViewDelegate.regist_btn.getText().toString())) {
                    if (!RegularUtils.checkPhone(mViewDelegate.regist_phone.getText().toString())) {
                        ToastUtil.showTextToast("请正确输入您的联系电话");
                        return;
                    }
                    phone = mViewDelegate.regist_phone.getText().toString();
                    Utils.showProcessDialog(this, "获取验证码...");
                    getCode();
                } else if ("确定".equals(mViewDelegate.regist_btn.getText())) {
                    if (mViewDelegate.regist_phone.getText().toString().equals("")) {
                        ToastUtil.showTextToast("请正确输入您的验证码");
                        return;
                    }
                    Utils.showProcessDialog(this, "正在验证...");
                    // Sends the entered code together with the phone number saved in stage one.
                    AppContext.getApi().checkCode(mViewDelegate.regist_phone.getText().toString(), phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                        @Override
                        public void onSuccess(RegisterGetCodeResponse registerGetCodeResponse, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            // A response code of 1 means the code was accepted; the screen then
                            // shows the two password fields and switches the button to stage
                            // three.
                            if (registerGetCodeResponse.getCode() == 1) {
                                mViewDelegate.regist_name.setVisibility(View.VISIBLE);
                                mViewDelegate.regist_pwd.setVisibility(View.VISIBLE);
                                mViewDelegate.regist_btn.setText("确认修改");
                                // Hiding the field keeps its text, so the code is still there for
                                // findPassword in stage three.
                                mViewDelegate.regist_phone.setVisibility(View.GONE);
                                mViewDelegate.regist_phone_time.setVisibility(View.GONE);
                                mViewDelegate.regist_phone_info.setVisibility(View.GONE);
                            } else {
                                ToastUtil.showTextToast("您输入的验证码错误");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Utils.dismissProcessDialog();
                        }
                    });
                } else if ("确认修改".equals(mViewDelegate.regist_btn.getText())) {
                    if (mViewDelegate.regist_pwd.getText().toString().equals("") ||
                            mViewDelegate.regist_name.getText().toString().equals("")) {
                        ToastUtil.showTextToast("请正确输入您的密码");
                        return;
                    }
                    // regist_name is used as the repeat-password field, so both entries must be
                    // non-empty and equal.
                    if (!mViewDelegate.regist_pwd.getText().toString().equals(
                            mViewDelegate.regist_name.getText().toString())) {
                        ToastUtil.showTextToast("两次密码输入不一致");
                        return;
                    }
                    Utils.showProcessDialog(this, "修改中...");
                    // Arguments are the saved phone, the verified code still held in the hidden
                    // field, and the new password.
                    AppContext.getApi().findPassword(phone,
                            mViewDelegate.regist_phone.getText().toString(),
                            mViewDelegate.regist_pwd.getText().toString(), new JsonCallback<RegisterResponse>(RegisterResponse.class) {
                                @Override
                                public void onSuccess(RegisterResponse s, Call call, Response response) {
                                    Utils.dismissProcessDialog();
                                    RegisterResponse d = s;
                                    // Only a response code of 1 closes the screen; any other code
                                    // leaves the user on the form to try again.
                                    if (d.getCode() == 1) {
                                        finishAnimationActivity();
                                        ToastUtil.showTextToast("修改成功");
                                    } else {
                                        ToastUtil.showTextToast("修改失败");
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    Utils.dismissProcessDialog();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the saved phone; on success the phone field is cleared and
     * relabelled for the code, the button moves to stage two, and the countdown starts.
     */
    private void getCode() {
        // Clickable again when the countdown reaches 0 in handleUiMessage, or when the request fails.
        mViewDelegate.regist_phone_time.setClickable(false);
        AppContext.getApi().getCode(phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
            @Override
            public void onSuccess(RegisterGetCodeResponse registerGetCodeResponse, Call call, Response response) {
                RegisterGetCodeResponse re = registerGetCodeResponse;
                Utils.dismissProcessDialog();
                if (re.getCode() == 1) {
                    String html = "我们已发送<font color='#FF0000'>验证短信</font>到这个号码\n" + phone;

                    mViewDelegate.regist_phone_info.setVisibility(View.VISIBLE);
                    mViewDelegate.regist_phone_time.setVisibility(View.VISIBLE);
                    mViewDelegate.regist_btn.setText("确定");
                    mViewDelegate.regist_phone.setText("");
                    mViewDelegate.regist_phone.setHint("验证码");
                    mViewDelegate.regist_phone_info.setText(Html.fromHtml(html));
                    // Starts the countdown at 60 seconds; handleUiMessage counts it down one
                    // second per message.
                    sendEmptyUiMessage(60);

                } else {
                    ToastUtil.showTextToast("验证码申请失败");
                    mViewDelegate.regist_phone_time.setClickable(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Utils.dismissProcessDialog();
                mViewDelegate.regist_phone_time.setClickable(true);
            }
        });
    }

    /**
     * Each message's what is the seconds left: 60 shows "约还需60秒" and queues 59 a second later, and
     * so on down to 0, which restores the resend label, its colour and its clickability; -1 is
     * ignored.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        if (msg.what != -1) {
            if (msg.what == 0) {
                mViewDelegate.regist_phone_time.setText("收不到验证码?");
                mViewDelegate.regist_phone_time.setTextColor(getResources().getColor(R.color.price_color));
                mViewDelegate.regist_phone_time.setClickable(true);
            } else {
                mViewDelegate.regist_phone_time.setText("接收信息大约还需" + msg.what + "秒");
                // The decrement is done before sending, so the queued message carries one second
                // less.
                getUiHandler().sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    }
}
