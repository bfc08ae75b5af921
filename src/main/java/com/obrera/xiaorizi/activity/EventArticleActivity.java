/*
 * Shows one event article and keeps its favourite state. createActors reads an item and an
 * optional flag from the launching Intent, then either fetches fresh data through a CustomActor or
 * renders the passed item directly. Favourites are stored as rows in a local DBFlow table keyed by
 * item id and are also reported to the server through addLike and deleteLike. The things click
 * handler routes view ids to back, buy, like, share, chat and map actions. Scroll callbacks fade
 * in the title bar, and a rightward fling closes the screen. The item field is set in
 * createActors, replaced by resultFromNet and read by the click handlers, so createActors must run
 * before any click.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.Presenter;
import com.easemob.easeui.domain.MsgUserInfo;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.EventArticleActivityResponse;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean_Table;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.EventArticleActivityUI;
import com.obrera.xiaorizi.utils.ThirdShareUtils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;
import com.obrera.xiaorizi.view.MyScrollView;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventArticleActivity extends
        BaseActivity<EventArticleActivityUI> implements
        ActorCallBack<EventArticleActivityResponse>, Presenter, MyScrollView.OnScrollChanged {



    public String flag;
    EventArticleBean item;
    WeiXinShareUtil wx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContentUi is dereferenced right after super.onCreate, so the UI must already exist at
        // this point.
        this.mContentUi.scroller.setOnScrollChanged(this);

        wx = new WeiXinShareUtil(this);
        //对于手势的监听处理
        mContentUi.gestureDetector = new GestureDetector(this,onGestureListener);
    }

    @Override
    public EventArticleActivityUI createUI() {
        return new EventArticleActivityUI(this);
    }

    @Override
    public void createActors() {
        super.createActors();
        String url = "/event/";
        // Only whether the flag is present matters: a non-null flag triggers a network fetch, and
        // its value is never read.
        flag = getIntent().getStringExtra("article_flag");

        // The item extra must be present, because its id is dereferenced just below.
        item = (EventArticleBean) getIntent().getSerializableExtra("item");

        CustomActor<EventArticleActivityResponse> m = new CustomActor<EventArticleActivityResponse>(
                BaseActor.ModelOptions.buildModelOption("http://apiv2.sample-api.example" + url));
        m.addParam("id", item.getId() + "");
        m.setmActorCall(this);

            // With a flag, the screen waits for resultFromNet to fill it. Without one, it is
            // filled at once from the Intent item. The second fillData argument tells these two
            // paths apart.
            if (flag != null) {
                m.execute();
            } else {
                mContentUi.fillData(item, true);
            }
            // The favourite icons are set from the Intent item's id before any network response
            // arrives.
            initLike();
    }

    @Override
    public void beginNetLoad() {
    }

    @Override
    public void resultFromNet(EventArticleActivityResponse baseResponse) {
        // Replacing item means later buy, like, chat and map clicks use the server's copy rather
        // than the Intent one.
        item = baseResponse.getData();
        mContentUi.fillData(baseResponse.getData(), false);
    }

    @Override
    public boolean resultFromDb(EventArticleActivityResponse baseResponse) {
        // No cached response is used; this always reports false.
        return false;
    }

    @Override
    public void onError(EventArticleActivityResponse baseResponse) {
        dealError(baseResponse);
    }

    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                finish();
                break;
            case R.id.article_option_buy:
                // Buying requires login; a logged-out user is sent to the login screen instead.
                if (!RuntimeContext.isLogin()) {
                    getAppNav().toLogin();
                } else {
                    getAppNav().toCreateOrder(item);
                }
                break;
            case R.id.nlike:
                if (RuntimeContext.isLogin()){
                    // Favourite state is just whether a local row with this id exists. With no
                    // row, the click saves the item, shows the liked icons and reports addLike.
                    // With a row, it deletes it, restores the plain icons and reports deleteLike.
                    if(findShopInfo(item.getId())==null){//收藏
                        saveShopInfo(item);
                        mContentUi.nlike.setImageResource(R.drawable.listlike_2);
                        addLike(item.getId()+"",ROOT_TYPE_EVENT);
                        Drawable topDrawable2 = getResources().getDrawable(R.drawable.listlike_2);
                        // setCompoundDrawables draws nothing unless bounds are already set, so the
                        // bounds are sized to the drawable's minimum width and height.
                        topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
                        mContentUi.ntylike.setCompoundDrawables(topDrawable2, null, null, null);
                    }else{//取消收藏
                        deleteShopInfo(item.getId());
                        mContentUi.nlike.setImageResource(R.drawable.nlike_btn);
                        deleteLike(item.getId()+"",ROOT_TYPE_EVENT);
                        Drawable topDrawable = getResources().getDrawable(R.drawable.listlike_3);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                        mContentUi.ntylike.setCompoundDrawables(topDrawable, null, null, null);
                    }
                }else {
                    getAppNav().toLogin();
                }
                break;
            case R.id.nshare:
                final ThirdShareUtils fx=new ThirdShareUtils(this);
                fx.fenxiang(mContentUi.title,mContentUi.icon,mContentUi.url_,mContentUi.name,mContentUi.shareurl,wx);
                break;

            // This performs the same toggle as nlike, so both like controls end up showing the
            // same state.
            case R.id.ntylike:
                if (RuntimeContext.isLogin()){
                    if(findShopInfo(item.getId())==null){//收藏
                        saveShopInfo(item);
                        mContentUi.nlike.setImageResource(R.drawable.listlike_2);
                        addLike(item.getId()+"",ROOT_TYPE_EVENT);
                        Drawable topDrawable2 = getResources().getDrawable(R.drawable.listlike_2);
                        topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
                        mContentUi.ntylike.setCompoundDrawables(topDrawable2, null, null, null);
                    }else{//取消收藏
                        deleteShopInfo(item.getId());
                        mContentUi.nlike.setImageResource(R.drawable.nlike_btn);
                        deleteLike(item.getId()+"",ROOT_TYPE_EVENT);
                        Drawable topDrawable = getResources().getDrawable(R.drawable.listlike_3);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                        mContentUi.ntylike.setCompoundDrawables(topDrawable, null, null, null);
                    }
                }else {
                    getAppNav().toLogin();
                }
                break;
            case R.id.ntysixin:
                if (RuntimeContext.isLogin()){
                    MsgUserInfo cus = new MsgUserInfo();
                    // The chat contact record uses the business id and app name and is saved
                    // before the chat opens.
                    cus.id = mContentUi.BusinessID;
                    cus.name = getString(R.string.app_name);
                    cus.head_photo = "http://image.sample-api.example/ios/38977C5F-0170-4155-AF2E-D07642164EDA.jpg";
                    cus.save();
                    JSONObject eventdata = new JSONObject();
                    try {
                        eventdata.put("id",String.valueOf(item.id));
                        eventdata.put("title",item.title);
                        // At least one image is required, since the first entry of imgs is read
                        // without a size check.
                        eventdata.put("img",item.imgs.get(0));
                        getAppNav().toCharMessage(mContentUi.BusinessID,eventdata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    getAppNav().toLogin();
                }
                break;
            case R.id.event_daohang:
                // Navigation needs a non-empty position string; a null item also shows the toast
                // instead of crashing.
                if (item==null || item.getPosition()==null || item.getPosition().equals("") ){
                    mContentUi.showToast("抱歉当前并无该店导航");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, MapActivity.class);
                    intent.putExtra("city",RuntimeContext.getCurrentCity().getName());
                    intent.putExtra("address",item.getAddress());
                    // The position string is passed under the key "wj" alongside the current city
                    // and address.
                    intent.putExtra("wj",item.getPosition());
                    startActivity(intent);
                    System.out.println("--------------"+item.getPosition());
                }

                break;
        }
    }

    @Override
    public void scroll(int scrollY) {
        // Alpha grows with scroll distance over the header height. For example, with scrollY 100
        // and vpl.height 400 it is 100*255/400 = 63. Any scroll at or past the height gives 255.
        int alpha=0;
        // 滚动到最上面
        if (scrollY == 0) {
            mContentUi.article_title_bar
                    .setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
        } else {
            mContentUi.backgroud.setAlpha(0);
            mContentUi.article_title_bar.setBackgroundDrawable(mContentUi.backgroud);
            if (scrollY < mContentUi.vpl.height) {
                alpha = scrollY * 255 / mContentUi.vpl.height;
                // The guard skips negative values, which a negative scrollY would produce.
                if (alpha >= 0)
                    mContentUi.backgroud.setAlpha(alpha);

            } else {
                alpha = 255;
                mContentUi.backgroud.setAlpha(alpha);
            }
            mContentUi.article_title_bar.setBackgroundDrawable(mContentUi.backgroud);


            // The icons switch to their selected look only once the bar is fully opaque.
            if (255==alpha){
                mContentUi.nback.setSelected(true);
                mContentUi.nlike.setSelected(true);
                mContentUi.nshare.setSelected(true);
            }else {
                mContentUi.nback.setSelected(false);
                mContentUi.nlike.setSelected(false);
                mContentUi.nshare.setSelected(false);
            }
        }



    }

    /**
     * Uses the same icon pair as the like toggle, chosen by whether a local row for the item
     * exists.
     */
    public void initLike(){
        if (findShopInfo(item.getId())!=null) {
            mContentUi.nlike.setImageResource(R.drawable.listlike_2);
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.listlike_2);
            topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
            mContentUi.ntylike.setCompoundDrawables(topDrawable2, null, null, null);
        }else{
            mContentUi.nlike.setImageResource(R.drawable.nlike_btn);
            Drawable topDrawable = getResources().getDrawable(R.drawable.listlike_3);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            mContentUi.ntylike.setCompoundDrawables(topDrawable, null, null, null);

        }

    }
    public void saveShopInfo(EventArticleBean shopInfo) {
        // Wraps the single bean in an array and runs the save transaction directly through
        // onExecute.
        new SaveModelTransaction<>(ProcessModelInfo.withModels(new EventArticleBean[]{shopInfo})).onExecute();
    }

    /**
     * 查询一条
     */
    public EventArticleBean findShopInfo(int shopId) {
        // If several rows share the id, the first one returned by the query is used. No rows
        // yields null, which callers treat as not liked.
        List<EventArticleBean> bean=new Select().from(EventArticleBean.class)
                .where(EventArticleBean_Table.id.eq(shopId)).queryList();
        if(bean.size()!=0){
            return bean.get(0);
        }
        return  null;
    }

    /**
     * 删除一条收藏记录
     */
    public void deleteShopInfo(int shopId) {
        // Removes every row with this id; nothing happens if none exists.
        SQLite.delete(EventArticleBean.class).where(EventArticleBean_Table.id.eq(shopId)).query();
    }

    /*
  * 监听手势的处理
  */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event can be null, so the fling is ignored in that case.
            if(e2 == null || e1 == null){
                return false;
            }
            // 纵坐标方向上的总距离
            float distanceY = e2.getY() - e1.getY();
            // 横坐标方向上的总距离
            float distanceX = e2.getX() - e1.getX();
            // 次数据可以自己设定
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Thresholds are a tenth of the screen, using integer division. On a 1080-pixel-wide
            // screen, a horizontal swipe must exceed 108 pixels.
            float xMinDistance = dm.widthPixels / 10;
            float yMinDistance = dm.heightPixels / 10;
            // A swipe counts as horizontal when it moved at least as far in X as in Y. Only
            // rightward swipes act; leftward ones are ignored, though true is still returned.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) { // X轴移动
                if(((distanceX > xMinDistance || distanceX < -xMinDistance))){
                    if (distanceX > 0.0) { // 右划
                        finish();
                        // The back animation is applied right after finish so the screen slides
                        // out.
                        overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
                    }
                }
            }
            return true;
        }
    };
}
