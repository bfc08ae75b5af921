/*
 * Collects a feedback message and an email address and submits them through the app API, together
 * with the user id, the app version name and the distribution channel. bindEventListener wires the
 * send button, and feedBack validates the inputs and sends. A successful response thanks the user
 * and closes the screen.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;
import android.widget.EditText;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.FeedBackActivityUI;
import com.mcxiaoke.packer.helper.PackerNg;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.DialogCallback;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends BaseBackActivity<FeedBackActivityUI> {
    private EditText mEmail;
    private EditText mContent;
    /**
     * Created on the first valid send and reused on later sends.
     */
    private DialogCallback mCallBack;

    @Override
    protected void initData() {
        mEmail = (EditText) mViewDelegate.get(R.id.comment_phone);
        mContent = (EditText) mViewDelegate.get(R.id.comment_article);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("意见反馈");
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.setOnClickListener(this, R.id.send_btn);
    }

    @Override
    protected Class<FeedBackActivityUI> getDelegateClass() {
        return FeedBackActivityUI.class;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; any click other than send then closes the
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_btn:
                feedBack();
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    private void feedBack() {
        // Content is checked before email, both after trimming, so only the first problem is
        // reported.
        if (TextUtil.isEmpty(mContent.getText().toString().trim())) {
            ToastUtil.showTextToast("来点只言片语吧！");
        } else if (!RegularUtils.isEmail(mEmail.getText().toString().trim())) {
            ToastUtil.showTextToast("请输入您的邮箱~");
        } else {
            if (mCallBack == null) {
                mCallBack = new DialogCallback(this, BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        ToastUtil.showTextToast("反馈成功，感谢您的支持！");
                        finishAnimationActivity();
                    }
                };
            }
            // The user id is turned into a string, and the email and content are sent as the same
            // trimmed values that passed validation.
            AppContext.getApi().feedBack(SharePrefrenUtil.getInfo().getUser_id() + "", mEmail.getText().toString().trim(), AppContext.getVersionName(), PackerNg.getChannel(this), mContent.getText().toString().trim(), mCallBack);
        }
    }
}
