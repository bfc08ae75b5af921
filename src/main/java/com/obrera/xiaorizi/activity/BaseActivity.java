/*
 * Common base for the app's presenter-driven screens. On creation it sets a black status bar,
 * registers a receiver that closes the activity when the shared finish broadcast arrives, and
 * configures MobclickAgent analytics, which is then told of each resume and pause. Actor errors
 * become toasts through dealError, and navigation goes through an AppNav built on first use.
 * Static helpers share one ImageLoader and one DisplayImageOptions, both set up on first use by
 * getImageLoader, with a listener that fades a URI in only the first time it is shown. addLike and
 * deleteLike post a like, or its removal, for the logged-in user.
 */
package com.obrera.xiaorizi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.core.activity.BasePresenterActivity;
import com.core.app.CApplication;
import com.core.model.BaseActor;
import com.core.model.entitys.BaseResponse;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.presenter.AppNav;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.utils.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity<U extends BaseUI> extends BasePresenterActivity<U> {

    /**
     * imageLoader and options are set together, and only inside getImageLoader, so reading either
     * before that call gives null.
     */
    public static ImageLoader imageLoader;
    static DisplayImageOptions options;
    /**
     * One listener serves every display call, so its record of already-shown URIs covers all
     * activities.
     */
    private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Null until getAppNav first builds it.
     */
    AppNav appNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; initStatusBar is public and can be overridden to choose
        // another color.
        initStatusBar();
        // The receiver registered here stays registered until finish() or onDestroy() runs,
        // which are the places it is unregistered.
        setFinish();
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.black);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 统计应用启动数据
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 统计应用关闭数据
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the AppNav once per activity instance and returns the same object afterwards; there
     * is no locking, so it is meant for main-thread calls.
     */
    public AppNav getAppNav() {
        if (appNav == null) {
            appNav = new AppNav(this);
        }
        return appNav;
    }

    /**
     * Maps the four known BaseActor error codes to fixed string resources; any other code shows
     * the response's own errorMsg as the toast text.
     */
    public void dealError(BaseResponse dataResponse) {
        switch (dataResponse.responseCode) {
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
                mContentUi.showToast(dataResponse.errorMsg);
                break;
        }
    }

    /**
     * Any Intent broadcast with this action finishes every BaseActivity whose receiver is still
     * registered.
     */
    public static String ACTIVITY_FINSH = "com.quametor.activity.finish";
    /**
     * These values are passed to addLike and deleteLike as the type argument, so the server knows
     * what kind of item root_id names; for example "3" goes with an article id, per its comment.
     */
    public static final String ROOT_TYPE_EVENT="1";//活动id
    public static final String ROOT_TYPE_LIVEHOUSE="2";//议题type
    public static final String ROOT_TYPE_ARTICLE="3";//文章id
    public static final String ROOT_TYPE_TODAYWORDS="4";//留言类型id
    public static final String ROOT_TYPE_QIANDAO="5";//签到
    public static final String ROOT_TYPE_SHOP="0";//点赞店铺id
    public static final String ROOT_TYPE_SHARE_SHOP="6";//点赞店铺分享
    public static final String ROOT_TYPE_THEME="7";//主题
    public static final String ROOT_TYPE_JIANGREN="8";//讲人
    /**
     * 注册广播监听，收到结束广播时关闭此activity
     */
    FinishCastReceiver finishBroadCastReceiver;
    /**
     * The filter holds only the finish action, so no other broadcast reaches this receiver.
     */
    public void setFinish() {
        finishBroadCastReceiver = new FinishCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTIVITY_FINSH);
        registerReceiver(finishBroadCastReceiver, intentFilter);
    }

    /**
     * Unregistering before super.finish means a finish broadcast that arrives while the activity
     * is closing is not delivered again.
     */
    @Override
    public void finish() {
        unregisterFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterFinish();
        super.onDestroy();
    }

    private void unregisterFinish() {
        // Nulling the field after unregistering lets a second call, for example the broadcast
        // followed by the back key or onDestroy after finish, skip unregistering. An exception
        // from unregisterReceiver is ignored, so the activity still finishes.
        if(finishBroadCastReceiver!=null){
            try {
                unregisterReceiver(finishBroadCastReceiver);
                finishBroadCastReceiver=null;
            } catch (Exception e) {
            }
        }
    }
    public class FinishCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the outer activity's finish, which also unregisters this receiver.
            BaseActivity.this.finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through AppNav, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getAppNav().finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts user_id, root_id and root_type; user_id is the login data's id turned into a string by
     * concatenation, and no result is read here.
     */
    public void addLike(String root_id,String type){

        String addlikeurl = "http://apiv2.app.example/like/?";//点赞
        CustomActor customActor = new CustomActor(BaseActor.ModelOptions.buildModelOption(addlikeurl).setPostMethod());
        customActor.addParam("user_id",RuntimeContext.getLoginData().getUser_id()+"");
        customActor.addParam("root_id",root_id);
        customActor.addParam("root_type",type);
        customActor.execute();
    }
    /**
     * Sends the same request as addLike; the extra delete=1 parameter is the only difference.
     */
    public void deleteLike(String root_id,String type){
        String deleteLikeurl = "http://apiv2.app.example/like/?";//取消点赞
        CustomActor customActor = new CustomActor(BaseActor.ModelOptions.buildModelOption(deleteLikeurl).setPostMethod());
        customActor.addParam("user_id",RuntimeContext.getLoginData().getUser_id()+"");
        customActor.addParam("root_id",root_id);
        customActor.addParam("root_type",type);
        customActor.addParam("delete","1");
        customActor.execute();
    }
    /**
     * 图片加载，第一次显示监听器
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and never cleared, so it grows by one entry per distinct URI and each URI fades
         * in only once per process; contains is a linear scan of the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    if(imageView!=null) {
                        // Fades from 20% to full opacity over 300 ms, speeding up toward the end.
                        AlphaAnimation fadeImage = new AlphaAnimation(0.2f, 1.0f);
                        fadeImage.setDuration(300);
                        fadeImage.setInterpolator(new AccelerateInterpolator());
                        imageView.startAnimation(fadeImage);
                    }
                    // The URI is recorded even when the view is null, so a later display of that
                    // URI will not fade.
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The first call takes the ImageLoader singleton, initialises it with a default configuration
     * on the application context, and builds options with memory and disk caching and EXIF-based
     * rotation.
     */
    public static ImageLoader getImageLoader(){
        if(imageLoader==null){
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(CApplication.cApplication);
            imageLoader.init(configuration);
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).build();
            // The built options' decoding settings are changed in place; RGB_565 uses 2 bytes per
            // pixel instead of 4, so a 1000x1000 image takes about 2 MB rather than 4 MB.
            BitmapFactory.Options op = options.getDecodingOptions();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inPurgeable = true;
            op.inInputShareable = true;
        }
        return imageLoader;
    }

    /**
     * imageurl is trimmed before use, so a null URL throws a NullPointerException here.
     */
    public static void imageLoader(ImageView image,String imageurl){
        // Called for its side effect: it makes sure the static imageLoader and options are set.
        getImageLoader();
        imageLoader.displayImage(imageurl.trim(), image, options, animateFirstListener);
    }

}
