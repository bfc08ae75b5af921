/*
 * Shows a shop detail page for an ArticleBean passed in the launching intent. When the intent
 * carries "article_flag", the page fetches fresh shop data from /shop/ and fills the UI from the
 * reply; otherwise it fills the UI straight from the passed item. createActors also loads the
 * "want to go" list from /wannago/ and draws up to six avatars. It keeps two POST actors that add
 * or remove the current user from that list. things() handles like, share, dial, map, check-in and
 * want toggling. scroll() fades the title bar in as the page scrolls, and a rightward fling closes
 * the page.
 */
package com.obrera.xiaorizi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.ArticleActivityActor;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.ArticleActivityResponse;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.WantToResponse;
import com.obrera.xiaorizi.presenter.ArticlePresenter;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.ArticleActivityUI;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.ThirdShareUtils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;
import com.obrera.xiaorizi.view.MyScrollView;

public class ArticleActivity extends BaseActivity<ArticleActivityUI> implements ActorCallBack<ArticleActivityResponse>, ArticlePresenter, MyScrollView.OnScrollChanged {


    public String flag;
    /**
     * Starts as the intent's item and is replaced by the server's data in resultFromNet, so later
     * clicks use whichever arrived last.
     */
    ArticleBean item;
    ArticleActivityActor actor;
    CustomActor addwantActor;
    CustomActor deletewantActor;
    CustomActor wantActor;
    /**
     * Stays null until wantActorCallBack gets its first network result; the want branch of
     * things() checks for null before using it.
     */
    WantToResponse wantToResponse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so scroll(int) runs on each scroll change.
        mContentUi.scroller.setOnScrollChanged(this);
        wx=new WeiXinShareUtil(this);
        // onGestureListener is a field initializer, so it already exists when the detector is
        // built here.
        mContentUi.gestureDetector=new GestureDetector(this,onGestureListener);


    }

    @Override
    public ArticleActivityUI createUI() {
        return new ArticleActivityUI(this);
    }

    @Override
    public void createActors() {
        flag = getIntent().getStringExtra("article_flag");
        // item must be present in the intent, because item.getId() is read right away below.
        item = (ArticleBean) getIntent().getSerializableExtra("item");
        String url= "/shop/";
        actor = new ArticleActivityActor(BaseActor.ModelOptions.buildModelOption("http://api.shop-app.example" + url));
        actor.addParam("shop_id", item.getId() + "");
        actor.setmActorCall(this);


        // With a flag, the page waits for resultFromNet to fill the UI; without one, the passed
        // item is shown at once and no shop request is sent.
        if (flag != null) {
            actor.execute();
        } else {
            mContentUi.fillData(item, true);
        }
        // The like icon reflects the local store: a null lookup means this shop is not saved as
        // liked.
        if (actor.findShopInfo(item.getId()) == null) {
            mContentUi.nlike.setImageResource(R.drawable.nlike_btn);
        } else {
            mContentUi.nlike.setImageResource(R.drawable.listlike_2);
        }
        String wanturl="/wannago/";
        // This list actor does not call setPostMethod, unlike the add and delete actors below; all
        // three use the same /wannago/ URL.
        wantActor=new CustomActor<WantToResponse>(BaseActor.ModelOptions.buildModelOption("http://api.shop-app.example" + wanturl));
        wantActor.setmActorCall(wantActorCallBack);
        wantActor.addParam("root_type",ROOT_TYPE_SHOP);
        wantActor.addParam("root_id",item.getId()+"");
        wantActor.execute();
        addwantActor = new CustomActor<WantToResponse>(BaseActor.ModelOptions.buildModelOption("http://api.shop-app.example" + wanturl).setPostMethod());
        // The add and delete requests differ only by the extra "delete"="1" parameter that
        // things() adds before running the delete actor.
        deletewantActor = new CustomActor<WantToResponse>(BaseActor.ModelOptions.buildModelOption("http://api.shop-app.example" + wanturl).setPostMethod());

    }

    public ActorCallBack<WantToResponse> wantActorCallBack=new ActorCallBack<WantToResponse>() {
        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(WantToResponse baseResponse) {
            wantToResponse=baseResponse;
            // When the user is logged out, the response is stored but no avatars are drawn and the
            // button is left as it is.
            if(RuntimeContext.isLogin()){
                for(int i=0;i<wantToResponse.getList().size();i++){
                    // The button is marked selected when any entry's id equals the logged-in user
                    // id, which tells the want branch in things() to delete on the next tap.
                    if(wantToResponse.getList().get(i).getId()==RuntimeContext.getLoginData().getUser_id()){
                        mContentUi.want.setSelected(true);
                        mContentUi.want.setBackgroundColor(Color.parseColor("#efefef"));
                        mContentUi.want.setText("想去");
                        mContentUi.want.setTextColor(Color.parseColor("#979797"));
                    }
                }
            updateList();
            }
        }

        @Override
        public boolean resultFromDb(WantToResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(WantToResponse baseResponse) {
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

    /**
     * 更新头像
     */
    public void updateList(){
        // One 35dp square layout, with 10dp margins on the left, top and bottom, is shared by
        // every avatar view created below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 35),DensityUtil.dp2px(this, 35));
        lp.setMargins(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 10), 0, DensityUtil.dp2px(this, 10));
        lp.gravity = Gravity.CENTER;
        // Only a response with code 1 draws avatars.
        if(wantToResponse.getCode()==1){
             // Both branches draw min(size, 6) avatars: a list of 9 draws entries 0 to 5, and a
             // list of 4 draws all four.
             if(wantToResponse.getList().size()>6){
                 for(int i=0;i<6;i++){
                     CircularImageView im=new CircularImageView(this);
                     im.setLayoutParams(lp);
                     mContentUi.loadImage(im,wantToResponse.getList().get(i).getHead_photo());
                     // Avatars are appended without clearing the row, so callers in things() call
                     // removeAllViews() before calling updateList.
                     mContentUi.want_num.addView(im);
                 }
             }else {
                 for(int i=0;i<wantToResponse.getList().size();i++){
                     CircularImageView im=new CircularImageView(this);
                     im.setLayoutParams(lp);
                     mContentUi.loadImage(im,wantToResponse.getList().get(i).getHead_photo());
                     mContentUi.want_num.addView(im);

                 }
             }


        }
    }
    @Override
    public void beginNetLoad() {
    }

    @Override
    public void resultFromNet(ArticleActivityResponse baseResponse) {
        // Replacing item here makes the like, check-in and want actions use the id from the server
        // data.
        item = baseResponse.getData();
        mContentUi.fillData(baseResponse.getData(), false);

    }

    @Override
    public boolean resultFromDb(ArticleActivityResponse baseResponse) {

        return false;
    }

    @Override
    public void onError(ArticleActivityResponse baseResponse) {
        // Error display is left to dealError in BaseActivity.
        dealError(baseResponse);
    }


    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                finish();
                break;
            case R.id.nlike:

                // Liking needs a logged-in user; otherwise the app opens the login screen.
                if (RuntimeContext.isLogin()) {

                    // The like toggles on the local store: a missing shop is saved and reported
                    // with addLike, and a saved shop is deleted and reported with deleteLike.
                    if (actor.findShopInfo(item.getId()) == null) {
                        actor.saveShopInfo(item);
                        mContentUi.nlike.setImageResource(R.drawable.listlike_2);
                        addLike(item.getId() + "", ROOT_TYPE_SHOP);
                        PerfHelper.setInfo("Article_Like_Delete", "1");

                    } else {
                        actor.deleteShopInfo(item.getId());
                        mContentUi.nlike.setImageResource(R.drawable.nlike_btn);
                        deleteLike(item.getId() + "", ROOT_TYPE_SHOP);
                        PerfHelper.setInfo("Article_Like_Delete", "1");
                    }
                } else getAppNav().toLogin();
                break;
            case R.id.nshare:
                //分享
                ThirdShareUtils thirdShareUtils=new ThirdShareUtils(this);
                thirdShareUtils.fenxiang(mContentUi.title,mContentUi.icon,mContentUi.url_,mContentUi.name,mContentUi.shareurl,wx);
                break;

            case R.id.contact_con:
                // A comma-separated phonenum opens a chooser of the numbers; the chosen index
                // selects the entry from the same split array.
                if (mContentUi.phonenum.contains(",")) {
                    final String[] ph = mContentUi.phonenum.split(",");
                    new AlertDialog.Builder(this)
                            .setTitle("拨打电话")
                            .setItems(ph, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call.
                                    Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + ph[which]));
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + mContentUi.phonenum));
                    startActivity(intent);
                }
                break;

            case R.id.address_con:
                // An empty location means there is nothing to navigate to, so a toast is shown
                // instead of opening MapActivity.
                if (!mContentUi.location.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, MapActivity.class);
                    intent.putExtra("city", RuntimeContext.getCurrentCity().getName());
                    intent.putExtra("address", mContentUi.event_address.getText().toString());
                    intent.putExtra("wj", mContentUi.location);
                    startActivity(intent);
                } else {
                    mContentUi.showToast("抱歉当前并无该店导航");
                }

                break;
            case R.id.check_shop:
                if (RuntimeContext.isLogin()) {
                    Intent intent=new Intent();
                    intent.setClass(this,ShopCheckActivity.class);
                    intent.putExtra("id",item.getId()+"");
                    startActivity(intent);
                }else getAppNav().toLogin();
                break;
            // Selected means the user is already on the want list; a tap reverses that locally and
            // sends the matching add or delete request.
            case R.id.want: if (RuntimeContext.isLogin()) {

                if(mContentUi.want.isSelected()){
              mContentUi.want.setSelected(false);
                    mContentUi.want.setBackgroundColor(Color.parseColor("#FF3B2F"));
                    mContentUi.want.setTextColor(Color.parseColor("#ffffff"));
                    mContentUi.want.setText("想去");
              deletewantActor.addParam("root_type",ROOT_TYPE_SHOP);
              deletewantActor.addParam("root_id",item.getId()+"");
              deletewantActor.addParam("user_id",RuntimeContext.getLoginData().getUser_id()+"");
              deletewantActor.addParam("delete","1");
              deletewantActor.execute();
                    // The avatar row is cleared first because updateList only appends views.
                    mContentUi.want_num.removeAllViews();
                    // The null check covers a tap that happens before the want list has loaded;
                    // each matching entry is removed and the row is redrawn.
                    for(int i=0;wantToResponse!=null&&i<wantToResponse.getList().size();i++){
                        if(wantToResponse.getList().get(i).getId()==RuntimeContext.getLoginData().getUser_id()){
                            wantToResponse.getList().remove(wantToResponse.getList().get(i));
                            updateList();
                        }
                    }
                }else {
              mContentUi.want.setSelected(true);
              mContentUi.want.setBackgroundColor(Color.parseColor("#efefef"));
                    mContentUi.want.setTextColor(Color.parseColor("#979797"));
                    mContentUi.want.setText("想去");
              addwantActor.addParam("root_type",ROOT_TYPE_SHOP);
              addwantActor.addParam("root_id",item.getId()+"");
              addwantActor.addParam("user_id",RuntimeContext.getLoginData().getUser_id()+"");
              addwantActor.execute();
                    mContentUi.want_num.removeAllViews();
                    // Builds the user's own entry from the login data so the avatar shows without
                    // fetching the list again.
                    WantToResponse.ListBean bean=new WantToResponse.ListBean();
                    bean.setId(RuntimeContext.getLoginData().user_id);
                    bean.setHead_photo(RuntimeContext.getLoginData().getHead_photo());
                    bean.setName(RuntimeContext.getLoginData().getName());
                    // The entry is appended and redrawn only when a list was already loaded.
                    // Otherwise the avatar row stays empty after removeAllViews().
                    if(wantToResponse!=null){
                        wantToResponse.getList().add(bean);
                        updateList();
                    }

                }
            }else getAppNav().toLogin();
                break;
        }
    }

    WeiXinShareUtil wx;


    //滚动接口实现
    @Override
    public void scroll(int top) {
        //移动到顶部列表没有移动 只改变了scroll的属性
        if (top == 0) {
            // At the very top the title bar goes back to its gradient background.
            mContentUi.article_title_bar.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
        } else {
            //移动的路程
            int h = top;
            //alpha值
            int alpha=0;
            mContentUi.backgroud.setAlpha(0);
            mContentUi.article_title_bar.setBackgroundDrawable(mContentUi.backgroud);
             if (h < mContentUi.vpl.height) {
                //总的alpha除以剩余路程等于1个路程的alpha值
                alpha = h * 255 / mContentUi.vpl.height;
                 // A negative top would give a negative alpha, which this check skips.
                 if(alpha>=0){
                     mContentUi.backgroud.setAlpha(alpha);
                 }
            } else {
                 mContentUi.backgroud.setAlpha(alpha=255);
            }
             mContentUi.article_title_bar.setBackgroundDrawable(mContentUi.backgroud);
             //完全不透明
             if (255 == alpha) {
                 mContentUi.nback.setSelected(true);
                 mContentUi.nlike.setSelected(true);
                 mContentUi.nshare.setSelected(true);
             } else {
                 mContentUi.nback.setSelected(false);
                 mContentUi.nlike.setSelected(false);
                 mContentUi.nshare.setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // The activity finishes and the key still goes on to super.onKeyDown.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    GestureDetector.OnGestureListener onGestureListener= new GestureDetector.SimpleOnGestureListener(){

        //参数解释：
        //e1：第1个ACTION_DOWN MotionEvent
        //e2：最后一个ACTION_MOVE MotionEvent
        //velocityX：X轴上的移动速度，像素/秒
        //velocityY：Y轴上的移动速度，像素/秒
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (null != e1 && null != e2) {
                boolean result = true;
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();
                DisplayMetrics dm=ArticleActivity.this.getResources().getDisplayMetrics();
                // The limits are one tenth of the screen size; on a screen 1080 pixels wide a
                // fling must move more than 108 pixels sideways.
                final float XLIMIT=dm.widthPixels/10;//单方向的左移
                final float YLIMIT=dm.heightPixels/10;//单方向的上移
                final float x_abs = Math.abs(x);
                final float y_abs = Math.abs(y);


                // 横向右滑超过屏宽的十分之一时关闭页面
                if(x_abs>=y_abs){
                    if (x > XLIMIT || x < -XLIMIT) {
                        if (x > 0) {
                               finish();
                               overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
                        }
                    }
                }
                // Whenever both events are present the fling is reported as consumed, even if the
                // page stays open.
                return result;
            }
            return false;
        }
    };

}
