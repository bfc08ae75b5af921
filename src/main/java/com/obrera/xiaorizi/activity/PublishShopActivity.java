/*
 * Shop-publish form. The title bar's submit button runs onClick, which checks login, required
 * fields, description length and phone format in that order. It then posts every field, with the
 * user id, through the actor built in initData. callBack hides the loading view and closes the
 * screen only on code 1; an error or any other code leaves the form filled for another try.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.PublishShopActivityUI;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 * 发布小店：店铺信息与店主联系方式一起提交给店主申请接口，需要登录。
 */
public class PublishShopActivity extends BaseBackActivity<PublishShopActivityUI> {
    /**
     * Created in initData with the shopkeeper url and POST; onClick relies on it already existing.
     */
    CustomActor actor;

    @Override
    protected Class<PublishShopActivityUI> getDelegateClass() {
        return PublishShopActivityUI.class;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("发布小店");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setRight1Button("提交", this);
    }

    @Override
    protected void initData() {
        actor = new CustomActor<CustomResponse>(BaseActor.ModelOptions.buildModelOption(AppConfig.SERVER_HEADER
                + "/shop/shopkeeper/").setPostMethod());
        actor.setmActorCall(callBack);
    }

    /**
     * Returns trimmed text, so fields made only of spaces count as empty in the checks below.
     */
    private String text(TextView v) {
        return v.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        PublishShopActivityUI ui = mViewDelegate;
        // A signed-out user is sent to login, and nothing is checked or sent.
        if (!SharePrefrenUtil.isLogin()) {
            startAnimationActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // Title, shop name, address, contact name and phone are required; hours, type and WeChat
        // may be empty and are then sent as empty strings.
        if (text(ui.mShopTitle).isEmpty() || text(ui.mShopName).isEmpty() || text(ui.mShopAddr).isEmpty()
                || text(ui.mBizName).isEmpty() || text(ui.mBizPhone).isEmpty()) {
            ToastUtil.showTextToast("请填写必要信息");
            return;
        }
        // The description needs at least 50 characters after trimming; 49 is rejected.
        if (text(ui.mShopContent).length() < 50) {
            ToastUtil.showTextToast("小店介绍至少50字");
            return;
        }
        if (!RegularUtils.checkPhone(text(ui.mBizPhone))) {
            ToastUtil.showTextToast("请输入正确的电话");
            return;
        }
        // user_id comes from the stored login info, and the array alternates key and value for the
        // loop below.
        String[] kv = {"user_id", "" + SharePrefrenUtil.getInfo().getUser_id(), "title", text(ui.mShopTitle),
                "shop_name", text(ui.mShopName), "address", text(ui.mShopAddr), "hours", text(ui.mShopHours),
                "type", text(ui.mShopType), "content", text(ui.mShopContent), "real_name", text(ui.mBizName),
                "telephone", text(ui.mBizPhone), "wechat", text(ui.mBizChat)};
        for (int i = 0; i < kv.length; i += 2) {
            actor.addParam(kv[i], kv[i + 1]);
        }
        showLoadingView();
        actor.execute();
    }

    ActorCallBack<CustomResponse> callBack = new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public boolean resultFromDb(CustomResponse object) {
            return false;
        }

        @Override
        public void onError(CustomResponse object) {
            hideLoadingView();
            // Network errors and replies with a code other than 1 show the same message.
            ToastUtil.showTextToast("发送失败，请重试");
        }

        @Override
        public void resultFromNet(CustomResponse object) {
            hideLoadingView();
            if (object.getCode() == 1) {
                ToastUtil.showTextToast("提交成功！请等待工作人员与您联系");
                finishAnimationActivity();
            } else {
                ToastUtil.showTextToast("发送失败，请重试");
            }
        }
    };
}
