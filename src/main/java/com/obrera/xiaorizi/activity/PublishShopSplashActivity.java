/*
 * Full-screen intro shown before PublishShopActivity. Tapping the begin button, or swiping up more
 * than 100 pixels on the background, plays a slide-out-to-top animation. When that animation ends,
 * it starts PublishShopActivity with the launching intent's extras and finishes itself.
 */
package com.obrera.xiaorizi.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.PublishShopSplashActivityUI;
import com.wman.sheep.mvp.base.BaseActivity;

public class PublishShopSplashActivity extends BaseActivity<PublishShopSplashActivityUI> {
    private Animation translate;
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    @Override
    protected void initViewSC() {
        super.initViewSC();
    }
    @Override
    protected void initData() {

    }
    /**
     * Raw screen Y recorded at touch down and compared at touch up.
     */
    private float dowY;
    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(this,R.id.publish_begin);
        mViewDelegate.setOnClickListener(this,R.id.publish_shop_bg);
        mViewDelegate.mPublishBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        dowY=event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float move=event.getRawY();
                        // An upward swipe lowers Y, e.g. down at 900 and up at 750 gives 150,
                        // which exceeds 100 and closes the page.
                        if ((dowY-move)>100){
                           closePage();
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, so its click
                // listener still fires.
                return false;
            }
        });
    }

    @Override
    protected Class<PublishShopSplashActivityUI> getDelegateClass() {
        return PublishShopSplashActivityUI.class;
    }
    private void closePage(){
        translate = AnimationUtils.loadAnimation(mContext, R.anim.dialog_out_top);
        // Keeps the background at its end position so it does not jump back before the next screen
        // appears.
        translate.setFillAfter(true);
        mViewDelegate.mPublishBg.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reusing the launching intent with a new target class forwards all of its extras
                // to PublishShopActivity.
                PublishShopSplashActivity.this.startAnimationActivity(getIntent().setClass(PublishShopSplashActivity.this,PublishShopActivity.class));
                PublishShopSplashActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.publish_begin:
                closePage();
                break;
            case R.id.publish_shop_bg:
                break;
            default:
                this.finishAnimationActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and cancelling prevents onAnimationEnd from starting the next
        // screen after this one is destroyed.
        if (translate!=null){
           translate.setAnimationListener(null);
           translate.cancel();
            translate=null;
        }
    }
}
