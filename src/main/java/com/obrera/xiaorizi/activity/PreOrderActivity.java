/*
 * Hosts the pre-order screen: createUI supplies a PreOrderActivityUI bound to this activity, and
 * createActors builds request actors with their parameters and result callbacks. On creation the
 * saved bundle and launching intent go to the UI through mContentUi, so the UI can restore or
 * initialise its chosen count and price. On save the UI writes that same state into the bundle.
 * The activity is its own click presenter, and each callback sends a failed response to dealError.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.LoginResponse;
import com.obrera.xiaorizi.actor.entitys.SendCodeResponse;
import com.obrera.xiaorizi.ui.PreOrderActivityUI;

public class PreOrderActivity extends BaseActivity<PreOrderActivityUI>
        implements ClickPresenter, View.OnClickListener {

    /**
     * Request actors built in createActors; each is given a callback and its request parameters
     * there.
     */
    CustomActor quick_login_actor;
    CustomActor sent_code_actor;
    CustomActor creaet_order_actor;

    @Override
    public PreOrderActivityUI createUI() {
        return new PreOrderActivityUI(this);
    }

    @Override
    public void createActors() {

        String url_quick = "http://api.app.example/user/quicklogin/";
        // The DB cache option is turned off, so results are expected from the network callback
        // rather than from resultFromDb.
        quick_login_actor = new CustomActor<>(BaseActor.ModelOptions.buildModelOption(url_quick).setUseDBCacheEnable(false));
        quick_login_actor.setmActorCall(sendCodeResponseActorCallBack);
        quick_login_actor.addParam("phone", "13800000000");
        quick_login_actor.addParam("checkcode", "128312");

        quick_login_actor = new CustomActor<>(BaseActor.ModelOptions.buildModelOption(url_quick).setUseDBCacheEnable(false));
        quick_login_actor.setmActorCall(signCallBack);
        quick_login_actor.addParam("phone", "13800000000");

        creaet_order_actor = new CustomActor<>(BaseActor.ModelOptions.buildModelOption(url_quick).setUseDBCacheEnable(false));
        creaet_order_actor.setmActorCall(signCallBack);
        creaet_order_actor.addParam("phone", "13800000000");
    }

    @Override
    public View.OnClickListener getClickListener() {
        // Returning this routes clicks from the UI's views to onClick below.
        return this;
    }

    @Override
    public void onClick(View view) {
    }

    public ActorCallBack<SendCodeResponse> sendCodeResponseActorCallBack = new ActorCallBack<SendCodeResponse>() {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public void resultFromNet(SendCodeResponse baseResponse) {
        }

        @Override
        public boolean resultFromDb(SendCodeResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(SendCodeResponse baseResponse) {
            // A failed response is passed to dealError, so error handling stays in one place for
            // every callback.
            dealError(baseResponse);
        }
    };

    public ActorCallBack<LoginResponse> signCallBack = new ActorCallBack<LoginResponse>() {

        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(LoginResponse baseResponse) {
        }

        @Override
        public boolean resultFromDb(LoginResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(LoginResponse baseResponse) {
            dealError(baseResponse);
        }
    };
    public ActorCallBack<LoginResponse> createOrderCallBack = new ActorCallBack<LoginResponse>() {

        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(LoginResponse baseResponse) {
        }

        @Override
        public boolean resultFromDb(LoginResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(LoginResponse baseResponse) {
            dealError(baseResponse);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because onCreatedComplete writes into views such as title and
        // price_total, which must already be looked up by findViews.
        mContentUi.onCreatedComplete(savedInstanceState, getIntent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The UI writes into outState before the super call.
        mContentUi.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
