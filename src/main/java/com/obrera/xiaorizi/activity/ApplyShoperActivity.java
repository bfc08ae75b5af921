/*
 * Sends a shopkeeper application built from four text fields as a POST request through a
 * CustomActor. createActors builds the actor with database caching turned off and attaches
 * applyCallBack. Each click reaches things() through clickListener. The submit branch checks the
 * fields, adds the request parameters, shows a progress dialog and runs the request. applyCallBack
 * always dismisses that dialog, then either closes the screen or shows a retry or error toast.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.ApplyShoperActivityUI;
import com.obrera.xiaorizi.utils.Utils;

/**
 * Shopkeeper application form. Clicks are routed through things(), and the result arrives in
 * applyCallBack.
 */
public class ApplyShoperActivity extends BaseActivity<ApplyShoperActivityUI> implements ClickPresenter {
    CustomActor actor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActors() {
        super.createActors();
        initView();
        String applyUrl = "http://api.shop-app.example/shop/shopkeeper/?";
        // The actor is created once in createActors and reused for every submit, so the parameters
        // added in things() go into this same instance.
        actor = new CustomActor<CustomResponse>(BaseActor.ModelOptions.buildModelOption(applyUrl).setUseDBCacheEnable(false).setPostMethod());
        // applyCallBack is a field initializer, so it already exists when createActors runs and
        // can be attached here.
        actor.setmActorCall(applyCallBack);

    }

    public ActorCallBack<CustomResponse> applyCallBack = new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public void resultFromNet(CustomResponse baseResponse) {
            // Only code 1 counts as success; any other code keeps the form open so the user can
            // send it again.
            if (baseResponse.getCode() == 1) {
                Utils.dismissProcessDialog();
                Utils.showToast("申请成功！请等待工作人员与您联系");
                finish();
                // Called right after finish() so the closing uses the back animation pair instead
                // of the default transition.
                overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
            } else {
                Utils.dismissProcessDialog();
                Utils.showToast("发送失败，请重试");
            }

        }

        @Override
        public boolean resultFromDb(CustomResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(CustomResponse baseResponse) {
            Utils.dismissProcessDialog();
            // The four BaseActor codes map to fixed string resources; any other code shows the
            // server's errorMsg as it is.
            switch (baseResponse.responseCode) {
                case BaseActor.DATA_GET_DB_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_DB_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_ERROR);
                    break;
                case BaseActor.DATA_NOT_CONNECT_ERROR:
                    mContentUi.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_DATA_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
                    break;
                default:
                    mContentUi.showToast(baseResponse.errorMsg);
                    break;
            }
        }

    };
    public void initView(){

    }

    public void things(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.apply_btn:
                // Each of the four fields must be non-empty; the check uses exact equals(""), so a
                // field holding only spaces passes.
                if(mContentUi.apply_name.getText().toString().equals("")||mContentUi.apply_shop_name.getText().toString().equals("")||mContentUi.apply_phone.getText().toString().equals("")||mContentUi.apply_wechat.getText().toString().equals("")){
                    Utils.showToast("请填写必要参数");
                    return;
                }
                // The user id comes from the logged-in session and is turned into a string by
                // concatenation with "".
                actor.addParam("user_id",RuntimeContext.getLoginData().user_id+"");
                actor.addParam("shop_name",mContentUi.apply_shop_name.getText().toString());
                actor.addParam("telephone",mContentUi.apply_phone.getText().toString());
                actor.addParam("wechat",mContentUi.apply_wechat.getText().toString());
                actor.addParam("real_name",mContentUi.apply_name.getText().toString());
                // The dialog opens before execute(), and applyCallBack dismisses it on
                // either result code.
                Utils.showProcessDialog(this, "正在发送");
                actor.execute();
                break;
        }
    }

    @Override
    public ApplyShoperActivityUI createUI(){
        return new ApplyShoperActivityUI(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
    /**
     * getClickListener hands this listener to the UI, and it sends every click to things() so all
     * handling sits in one switch.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };
}
