/*
 * Lets the user edit one profile field (nickname, tag, email or phone number) and save it to the
 * server. The launch intent picks the mode: the first of the "setphone", "setname", "settag" and
 * "setemail" extras that is non-null wins. Name, tag and email changes go through editeInfo,
 * either from the save button or from the Enter key. A phone change needs an SMS code. things()
 * requests the code and starts a countdown that handleUiMessage drives one second at a time.
 * Saving first checks the code, then message 65 sends the new number and updates the user info
 * cached in shared preferences.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.entitys.RegisterGetCodeResponse;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.view.InputUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class InputActivity extends BaseBackActivity<InputUI> {
    private InputMethodManager inputMethodManager;

    /**
     * Filled from the form by whichever mode is active. editeInfo sends all four, so any field the
     * current mode never set goes to the server as an empty string.
     */
    private String phone="";
    private String uname="";
    private String email="";
    private String stag="";

    /**
     * Carries the edited text back to the launching screen under "text" once editeInfo has a
     * response.
     */
    Intent intent=new Intent();

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // Only the presence of "setphone" matters here; its value is never read. Phone mode swaps
        // the single text field for the phone and code inputs.
        if(getIntent().getStringExtra("setphone")!=null) {
            mViewDelegate.inputInfo.setVisibility(View.GONE);
            mViewDelegate.setphone.setVisibility(View.VISIBLE);
        }
        // Pre-fills the single field with the current value so the user edits it rather than
        // retyping it.
        if(getIntent().getStringExtra("text")!=null&&!getIntent().getStringExtra("text").equals("")) {
            mViewDelegate.inputInfo.setText(getIntent().getStringExtra("text"));
        }
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("修改信息");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the focused window before the screen closes, so it
                // does not stay up over the previous screen.
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setRight1Button("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modes are tested in a fixed order, phone first, so if several extras are
                // present only the first non-null one is acted on.
                if(getIntent().getStringExtra("setphone")!=null) {

                    phone=mViewDelegate.user_phone.getText().toString();
                    final String yzm=mViewDelegate.user_yzm.getText().toString();

                    if(phone.equals("")||yzm.equals("")){
                        Utils.showToast("请完善信息");
                        return;
                    }

                    // The code is checked against the number first. Only a response code of 1
                    // posts message 65, and handleUiMessage then sends the number itself.
                    AppContext.getApi().checkCode(yzm, phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                        @Override
                        public void onSuccess(RegisterGetCodeResponse result, Call request, Response response) {
                            if(result.getCode()==1) {
                                sendEmptyUiMessage(65);
                            }else{
                                ToastUtil.showTextToast("您输入的验证码错误");
                            }
                        }

                    });

                }else if(getIntent().getStringExtra("setname")!=null) {

                    uname=mViewDelegate.inputInfo.getText().toString();

                    // A nickname must be non-empty. A tag below has no such check and may be saved
                    // empty.
                    if(!TextUtil.isEmpty(uname)) {
                        editeInfo();
                    }
                    else {
                        ToastUtil.showTextToast("请输入昵称");
                    }

                }else if(getIntent().getStringExtra("settag")!=null) {
                    stag=mViewDelegate.inputInfo.getText().toString();
                    editeInfo();
                }else if(getIntent().getStringExtra("setemail")!=null) {
                    email=mViewDelegate.inputInfo.getText().toString();

                    // Invalid email addresses stop here with a toast, so no request is made.
                    if(!RegularUtils.isEmail(email)){
                        Utils.showToast("请输入正确的邮箱");
                    }else {
                        editeInfo();
                    }
                }

            }
        });

        // Enter gives a shortcut to save that uses the same mode selection as the save button,
        // minus phone mode.
        mViewDelegate.inputInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press saves once instead of twice (down
                // and up).
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtil.isEmpty(mViewDelegate.inputInfo.getText().toString())) {
                        String text = mViewDelegate.inputInfo.getText().toString();
                        if (getIntent().getStringExtra("setname") != null) {
                            uname = text;
                        } else if (getIntent().getStringExtra("settag") != null) {
                            stag = text;
                        } else if (getIntent().getStringExtra("setemail") != null) {
                            if (!RegularUtils.isEmail(text)) {
                                Utils.showToast("请输入正确的邮箱");
                                // Returning true consumes the key even though nothing is saved, so
                                // the Enter does not reach the text field.
                                return true;
                            }
                            email = text;
                        }
                        editeInfo();
                    }else{
                        ToastUtil.showTextToast("无法获取您的想法");
                    }
                    // Any Enter press is consumed, whether or not a save was attempted.
                    return true;
                }else
                    return false;
            }
        });

    }

    private void editeInfo() {
        // Sends all four profile fields in one request. Whatever the outcome, the keyboard is
        // hidden and the screen closes with RESULT_CANCELED, handing back the field's text under
        // "text".
        AppContext.getApi().editeInfo(uname, stag, email, phone,"",new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity result, Call request, Response response) {
                if (result.getCode()==1) {
                    ToastUtil.showTextToast("修改成功");
                } else if (result.getMsg().equals("error: registered phone.")){
                    ToastUtil.showTextToast("该账户已注册");
                }else {
                    ToastUtil.showTextToast("修改失败");
                }
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                intent.putExtra("text", mViewDelegate.inputInfo.getText().toString());
                setResult(RESULT_CANCELED,intent);
                InputActivity.this.finish();
            }
        });
    }


    /**
     * Only the code button (nyzm) is handled. It reads the phone number into the phone field, so
     * the later save in phone mode uses whatever was typed there.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nyzm:
                phone=mViewDelegate.user_phone.getText().toString();
                if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showTextToast("请输入手机号码");
                    return;
                }else if(RegularUtils.checkPhone(phone)) {
                    AppContext.getApi().getCode(phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                        @Override
                        public void onSuccess(RegisterGetCodeResponse result, Call request, Response response) {
                            if (result.getCode() == 1) {
                                // The button stays unclickable until the countdown reaches message
                                // 0, which stops repeated code requests.
                                mViewDelegate.nyzm.setClickable(false);
                                ToastUtil.showTextToast("请注意查收验证码");
                                //开始60秒倒计时
                                sendEmptyUiMessage(60);
                            } else {
                                ToastUtil.showTextToast("获取验证码失败");
                            }
                        }

                    });
                }else
                    ToastUtil.showTextToast("请输入正确的手机号码");
                break;
        }
    }

    @Override
    protected Class<InputUI> getDelegateClass() {
        return InputUI.class;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Message codes: 0 ends the countdown, 65 saves the verified phone number, and every other
        // value is a countdown tick. The countdown starts at 60 and only goes down, so it never
        // reaches 65.
        switch (msg.what) {
            case 0:
                mViewDelegate.nyzm.setText("获取验证码");
                mViewDelegate.nyzm.setClickable(true);
                break;

            case 65:
                // Only the phone number is sent; the other profile fields go as empty strings.
                AppContext.getApi().editeInfo("","","",phone,"",new JsonCallback<BaseEntity>(BaseEntity.class) {
                @Override
                public void onSuccess(BaseEntity result, Call request, Response response) {
                    if (result.getCode()==1) {
                        ToastUtil.showTextToast("修改成功");
                        Gson gson = new Gson();
                        // On success the cached user info is updated too: it is read, given the
                        // new phone, and written back as JSON, so other screens see the new number
                        // without a refresh.
                        DataBean info=SharePrefrenUtil.getInfo();
                        info.setPhone(phone);
                        SharePrefrenUtil.setUserinfo(gson.toJson(info));
                        Intent intent=new Intent();
                        intent.putExtra("text", phone);
                        setResult(RESULT_CANCELED,intent);
                        InputActivity.this.finishAnimationActivity();
                    }else {
                        if (result.getMsg().equals("registered phone")) {
                            ToastUtil.showTextToast("该手机号已被注册");
                        } else {
                            ToastUtil.showTextToast("该手机号已被绑定");
                        }
                    }
                }
            });
                break;
            default:
                if (msg.what != -1) {
                    mViewDelegate.nyzm.setText("再次发送" + msg.what);
                }
                // Each tick reposts its own value minus one after 1000 ms. For example, 60 shows
                // "再次发送60", then 59 and so on down to 1. The tick that posts 0 lands in case 0,
                // which restores the button and stops the loop.
                getUiHandler().sendEmptyMessageDelayed(--msg.what, 1000);
                break;
        }
    }
}
