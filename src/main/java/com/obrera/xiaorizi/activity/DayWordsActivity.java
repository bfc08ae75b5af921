/*
 * Shows one day's entry, which the launching intent passes under "item": its picture, title,
 * formatted date, like count and a comment list loaded from the server. createActors reads the
 * entry and builds one actor that fetches comments and one that posts a comment, then calls
 * initView, which fills the views and starts the first fetch. A comment sent with the keyboard's
 * send action runs the post actor, and its success callback clears the list and runs the fetch
 * actor again. Two shared-preference keys, "pinglun_today" and "ispinglun", decide whether the
 * comment input is shown. things() handles the click cases: back, sharing or saving a snapshot of
 * the share card, and toggling a like kept as a row in a local DBFlow table.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.RegisterCodeActor;
import com.obrera.xiaorizi.actor.entitys.ArticleBean_Table;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.actor.entitys.DayBean;
import com.obrera.xiaorizi.actor.entitys.DayBean_Table;
import com.obrera.xiaorizi.actor.entitys.GetCommentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.DayWordsActivityUI;
import com.obrera.xiaorizi.utils.DateUtil;
import com.obrera.xiaorizi.utils.FastBlur;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.Utils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The generic argument types mContentUi as DayWordsActivityUI, whose views, formatters and paths
 * every method here reads.
 */
public class DayWordsActivity extends BaseActivity<DayWordsActivityUI>{
    WeiXinShareUtil wx;
    /**
     * Set from the intent in createActors and then read by initView, both callbacks and the like
     * toggle, so it must be non-null before any of them run.
     */
    DayBean dayBean;
    /**
     * Executed from initView and again after every successful post; its callback only appends
     * rows.
     */
    CustomActor getComment;
    CustomActor postComment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share helper is bound to this activity and is used only by the two share cases in
        // things().
        wx=new WeiXinShareUtil(this);

    }
    @Override
    public void createActors() {
        super.createActors();
        // The launching intent must carry a DayBean under "item", because the next lines
        // dereference it straight away.
        dayBean=(DayBean)getIntent().getSerializableExtra("item");
        String getCommenturl="http://apiv2.service.example/comment/";
        // The DB cache option is switched off for this actor, and getCommentCallBack's
        // resultFromDb returns false.
        getComment=new RegisterCodeActor(BaseActor.ModelOptions.buildModelOption(getCommenturl).setUseDBCacheEnable(false));
        getComment.addParam("root_id",""+dayBean.getId());
        getComment.addParam("root_type",ROOT_TYPE_TODAYWORDS);
        getComment.setmActorCall(getCommentCallBack);

        String postCommenturl="http://apiv2.service.example/comment/?";
        // No parameters are set here; lis adds them on each send, once the user id and the typed
        // text are known.
        postComment=new RegisterCodeActor(BaseActor.ModelOptions.buildModelOption(postCommenturl).setUseDBCacheEnable(false).setPostMethod());
        postComment.setmActorCall(postCommentCallBack);
        // initView comes last because it executes getComment, which needs the parameters and
        // callback set above.
        initView();
    }

    /**
     * Handles the keyboard action of the comment field that initView attaches it to.
     */
    TextView.OnEditorActionListener lis=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME send action is handled; any other action goes straight to the return
            // below.
            if(actionId== EditorInfo.IME_ACTION_SEND){
                if(mContentUi.pl_send.getText().toString().equals("")){
                    Utils.showToast("请先输入评论");
                }else{
                    // When nobody is logged in, nothing is sent and no message is shown.
                    if(RuntimeContext.isLogin()) {
                        postComment.addParam("user_id", "" + RuntimeContext.getLoginData().getUser_id());
                        postComment.addParam("root_type", ROOT_TYPE_TODAYWORDS);
                        postComment.addParam("content", mContentUi.pl_send.getText().toString());
                        postComment.addParam("root_id", "" + dayBean.getId());
                        postComment.execute();
                    }
                }
            }
            // Returning false leaves the action unconsumed in every case, so the editor's default
            // handling still runs.
            return false;
        }
    };
    /**
     * Turns a comment response into inflated rows appended to pinglun_item, or shows a toast on a
     * bad code or error.
     */
    public ActorCallBack<GetCommentResponse> getCommentCallBack=new ActorCallBack<GetCommentResponse>() {
        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(final GetCommentResponse baseResponse) {
            // The loading indicator is hidden before the code check, so it goes away on success
            // and on a server-side failure alike.
            mContentUi.loading.setVisibility(View.GONE);
            if(baseResponse.getCode()==1){
                // Lists of up to four comments are shown whole; five or more show the first five
                // and a "more" control. Example: 3 comments add rows 0 to 2 here, while 8 take the
                // else branch.
                if(baseResponse.getList().size()<5){
                    for(int i=0;i<baseResponse.getList().size();i++){
                        // Rows are inflated with a null parent and then appended, so earlier rows
                        // stay until postCommentCallBack removes them.
                        RelativeLayout item1=(RelativeLayout)LayoutInflater.from(DayWordsActivity.this).inflate(R.layout.listitem_pinglun, null);
                        TextView pl_name = (TextView) item1.findViewById(R.id.pl_name);
                        ImageView pl_pic = (ImageView) item1.findViewById(R.id.pl_pic);
                        TextView pl_time = (TextView) item1.findViewById(R.id.pl_time);
                        TextView pl_con = (TextView) item1.findViewById(R.id.pl_con);
                        mContentUi.loadImage(pl_pic, baseResponse.getList().get(i).getHead_photo());
                        pl_con.setText(baseResponse.getList().get(i).getContent());
                        pl_name.setText(baseResponse.getList().get(i).getName());
                        // timecheck returns an empty string for a date it cannot parse, so the
                        // time field ends up blank instead of throwing.
                        pl_time.setText(timecheck(baseResponse.getList().get(i).getDate()));
                        mContentUi.pinglun_item.addView(item1);
                    }
                }else{
                    mContentUi.pinglun_more.setVisibility(View.VISIBLE);
                    // The click listener reads the captured baseResponse, which is why that
                    // parameter is final. With 8 comments, one click appends indices 5, 6 and 7.
                    mContentUi.pinglun_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(int i=5;i<baseResponse.getList().size();i++){
                                // Each row has its own try, so an exception on one comment is
                                // dropped and the loop goes on with the next.
                                try {
                                    mContentUi.pinglun_more.setVisibility(View.INVISIBLE);
                                    RelativeLayout item1 = (RelativeLayout) LayoutInflater.from(DayWordsActivity.this).inflate(R.layout.listitem_pinglun, null);
                                    TextView pl_name = (TextView) item1.findViewById(R.id.pl_name);
                                    ImageView pl_pic = (ImageView) item1.findViewById(R.id.pl_pic);
                                    TextView pl_time = (TextView) item1.findViewById(R.id.pl_time);
                                    TextView pl_con = (TextView) item1.findViewById(R.id.pl_con);
                                    mContentUi.loadImage(pl_pic, baseResponse.getList().get(i).getHead_photo());
                                    pl_con.setText(baseResponse.getList().get(i).getContent());
                                    pl_name.setText(baseResponse.getList().get(i).getName());
                                    pl_time.setText(timecheck(baseResponse.getList().get(i).getDate()));
                                    mContentUi.pinglun_item.addView(item1);
                                }catch (Exception e){

                                }
                            }
                        }
                    });
                    // Exactly indices 0 to 4 are added now; this branch runs only when the list
                    // holds at least five.
                    for(int i=0;i<5;i++){
                        RelativeLayout item1=(RelativeLayout)LayoutInflater.from(DayWordsActivity.this).inflate(R.layout.listitem_pinglun, null);
                        TextView pl_name = (TextView) item1.findViewById(R.id.pl_name);
                        ImageView pl_pic = (ImageView) item1.findViewById(R.id.pl_pic);
                        TextView pl_time = (TextView) item1.findViewById(R.id.pl_time);
                        TextView pl_con = (TextView) item1.findViewById(R.id.pl_con);
                        mContentUi.loadImage(pl_pic, baseResponse.getList().get(i).getHead_photo());
                        pl_con.setText(baseResponse.getList().get(i).getContent());
                        pl_name.setText(baseResponse.getList().get(i).getName());
                        pl_time.setText(timecheck(baseResponse.getList().get(i).getDate()));
                        mContentUi.pinglun_item.addView(item1);
                    }
                }
            }else{
                 mContentUi.showToast("获取评论失败");
            }
        }

        @Override
        public boolean resultFromDb(GetCommentResponse baseResponse) {
            return false;
        }

        // Four known response codes map to string resources, and any other code shows the
        // response's own errorMsg.
        @Override
        public void onError(GetCommentResponse baseResponse) {
            mContentUi.loading.setVisibility(View.GONE);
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
            }

        }
    };
    /**
     * Handles a posted comment: on success it hides the input, records the post and reloads the
     * list.
     */
    public ActorCallBack<CustomResponse> postCommentCallBack=new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(final CustomResponse baseResponse) {
            // Order on success: hide the input, record the post in preferences, clear the rows and
            // show loading, empty the field, then fetch again.
            if(baseResponse.getCode()==1){
                mContentUi.pinglun_con.setVisibility(View.GONE);
                // ispinglun "1" together with pinglun_today equal to this entry's date is the pair
                // initView checks to keep the input hidden.
                PerfHelper.setInfo("ispinglun","1");
                PerfHelper.setInfo("pinglun_today",dayBean.getDate());
                Utils.showToast("发送成功");
                // Rows are removed before the refetch because getCommentCallBack only appends;
                // without this the list would appear twice.
                mContentUi.pinglun_item.removeAllViews();
                mContentUi.loading.setVisibility(View.VISIBLE);
                mContentUi.pl_send.setText("");
                // The parameters are added again with the same values createActors gave before the
                // new fetch runs.
                getComment.addParam("root_id", "" + dayBean.getId());
                getComment.addParam("root_type", ROOT_TYPE_TODAYWORDS);
                getComment.execute();
            }else{
                mContentUi.showToast( "发送失败");
            }
        }

        @Override
        public boolean resultFromDb(CustomResponse baseResponse) {
            return false;
        }

        // Unlike the fetch callback, this one leaves the loading indicator alone, since loading is
        // shown only after a successful post.
        @Override
        public void onError(CustomResponse baseResponse) {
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
            }
        }
    };
    /**
     * Fills the views from dayBean and the UI fields, starts the comment fetch and decides whether
     * the comment input shows.
     */
    public void initView(){
        // The main picture falls back to beiimg when everydaypic is empty.
        if(!mContentUi.everydaypic.equals("")){
            mContentUi.loadImage(mContentUi.mainpic,mContentUi.everydaypic);
        }else{
            mContentUi.loadImage(mContentUi.mainpic, mContentUi.beiimg);
        }
        mContentUi.loading.setVisibility(View.VISIBLE);
        // A like count of zero leaves mt_shoucang with the text it already has.
        if(dayBean.getLike()!=0){
            mContentUi.mt_shoucang.setText(""+dayBean.getLike());
        }
        // A local row with this id means the entry is liked, shown with signlike_3, while
        // signlike_2 means not liked. setBounds is required because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        if (findShopInfo(dayBean.getId())==null){
            Drawable nav_up=getResources().getDrawable(R.drawable.signlike_2);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mContentUi.mt_shoucang.setCompoundDrawables(nav_up, null, null, null);
        }else{
            Drawable nav_up=getResources().getDrawable(R.drawable.signlike_3);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mContentUi.mt_shoucang.setCompoundDrawables(nav_up, null, null, null);
        }
        mContentUi.m_title.setText(dayBean.getTitle());
        // The entry's date is parsed with sdf and re-formatted with sdf_2, sdf_1 and sdf_3; on a
        // parse failure the trace is printed and the date views keep their current text.
        try{
            Date date=mContentUi.sdf.parse(dayBean.getDate());
            mContentUi.m_date.setText(mContentUi.sdf_2.format(date));
            // September is written as "Sept." by hand; every other month uses sdf_1 with a leading
            // space and a trailing period.
            if(mContentUi.sdf_mm.format(date).equals("09")){
                mContentUi.m_month.setText("Sept. "+mContentUi.sdf_3.format(date));
            }else{
                mContentUi.m_month.setText(" "+mContentUi.sdf_1.format(date)+". "+mContentUi.sdf_3.format(date));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The first fetch starts here, after loading was made visible above; both onError and
        // resultFromNet hide it again.
        getComment.execute();
        mContentUi.pl_send.setOnEditorActionListener(lis);
        // The share card copies the text just set on the main views, so these lines must stay
        // after the title and date are filled.
        mContentUi.s_date.setText(mContentUi.m_date.getText().toString());
        mContentUi.s_month.setText(mContentUi.m_month.getText().toString());
        mContentUi.s_title.setText(mContentUi.m_title.getText().toString());
        // Hide the comment input once a comment was posted for this day's entry
        if(PerfHelper.getStringData("pinglun_today").equals("")){
            PerfHelper.setInfo("pinglun_today",dayBean.getDate());
            PerfHelper.setInfo("ispinglun","0");
        }
        // Any other stored date resets the flag. Example: after posting on entry D, opening entry
        // E sets ispinglun to "0", so returning to D shows the input again.
        if((PerfHelper.getStringData("pinglun_today").equals(dayBean.getDate()))&&(PerfHelper.getStringData("ispinglun").equals("1"))){
            mContentUi.pinglun_con.setVisibility(View.GONE);
        }else{
            PerfHelper.setInfo("ispinglun","0");
            mContentUi.pinglun_con.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public DayWordsActivityUI createUI() {
        return new DayWordsActivityUI(this);
    }
    /**
     * Click handler picked by view id; ids not listed do nothing.
     */
    public  void things(View view) {
        switch(view.getId()){
            case(R.id.nshare):
                mContentUi.share_first.setVisibility(View.VISIBLE);
                // The snapshot waits for the next pre-draw, so share_first, just made visible, has
                // its measured size and position when blur reads them; the listener removes itself
                // so it fires only once.
                mContentUi.rlmain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                           @Override
                           public boolean onPreDraw() {
                               mContentUi.rlmain.getViewTreeObserver().removeOnPreDrawListener(this);
                               // The drawing cache of rlmain is the picture that gets blurred and
                               // laid behind share_first.
                               mContentUi.rlmain.buildDrawingCache();
                               Bitmap bmp = mContentUi.rlmain.getDrawingCache();
                               blur(bmp, mContentUi.share_first);
                               return true;
                           }
                       }
                );
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up_to_down2);
                mContentUi.share_content1.startAnimation(hyperspaceJumpAnimation);
                mContentUi.share_content1.setVisibility(View.VISIBLE);
                break;
            case (R.id.nback):
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case (R.id.share_off):
                // Dropping the blurred background releases the overlay bitmap before the panel is
                // hidden.
                mContentUi.share_first.setBackgroundDrawable(null);
                mContentUi.share_first.setVisibility(View.GONE);
                Animation hyperspaceJumpAnimation1 = AnimationUtils.loadAnimation(this, R.anim.translate_down_to_up2);
                mContentUi.share_content1.startAnimation(hyperspaceJumpAnimation1);
                mContentUi.share_content1.setVisibility(View.GONE);
                break;
            case (R.id.share_wechat):
                // Sends a snapshot of share_content at its current size; this case differs from
                // share_friends only in the final boolean passed to share2Image.
                wx.share2Image( convertViewToBitmap(mContentUi.share_content,mContentUi.share_content.getWidth(),mContentUi.share_content.getHeight()),"","",false);
                break;
            case (R.id.share_friends):
                wx.share2Image( convertViewToBitmap(mContentUi.share_content,mContentUi.share_content.getWidth(),mContentUi.share_content.getHeight()),"","",true);
                break;
            case (R.id.share_keep):
                // A share_content of zero width or height makes createBitmap throw, and the catch
                // below reports that as a failed save too.
                try {
                    // A failed save shows a toast, and the share panel is still closed below.
                    String url = saveFile(convertViewToBitmap(mContentUi.share_content, mContentUi.share_content.getWidth(), mContentUi.share_content.getHeight()), "xrz.jpg");
                    Utils.showToast("保存成功！图片存放在" + url);
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showToast("保存失败");
                }
                mContentUi.share_first.setBackgroundDrawable(null);
                mContentUi.share_first.setVisibility(View.GONE);
                Animation hyperspaceJumpAnimation2 = AnimationUtils.loadAnimation(this, R.anim.translate_down_to_up2);
                mContentUi.share_content1.startAnimation(hyperspaceJumpAnimation2);
                mContentUi.share_content1.setVisibility(View.GONE);
                break;
            case (R.id.mt_shoucang):
                // Liking needs a login; without one the app navigator opens login and nothing
                // changes.
                if(RuntimeContext.isLogin()) {
                    // The local row is the toggle state. The shown count comes from dayBean's like
                    // value, which this code never changes: with 7 likes, liking shows 8 and
                    // unliking shows 7 again.
                    if (findShopInfo(dayBean.getId()) == null){
                        saveShopInfo(dayBean);
                        Drawable nav_up=getResources().getDrawable(R.drawable.signlike_3);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mContentUi.mt_shoucang.setCompoundDrawables(nav_up, null, null, null);
                        mContentUi.mt_shoucang.setText(""+(dayBean.getLike()+1));
                        addLike(""+dayBean.getId(),ROOT_TYPE_TODAYWORDS);
                    } else{
                        deleteShopInfo(dayBean.getId());
                        Drawable nav_up=getResources().getDrawable(R.drawable.signlike_2);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mContentUi.mt_shoucang.setCompoundDrawables(nav_up, null, null, null);
                        mContentUi.mt_shoucang.setText(""+dayBean.getLike());
                        deleteLike(""+dayBean.getId(),ROOT_TYPE_TODAYWORDS);
                    }
                }else{
                    getAppNav().toLogin();
                }
                break;
        }
    }
    /**
     * Parses a comment date with df and formats it with DateUtil.formatFriendly; any failure
     * returns an empty string.
     */
    public String timecheck(String t1){
        String time="";
        try{
            Date d1=df.parse(t1);
            time= DateUtil.formatFriendly(d1);
        }catch(Exception e){

        }
        return time;
    }
    /**
     * Pattern timecheck expects for comment dates.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Draws the part of bkg lying under view onto a bitmap one-eighth its size, blurs that and
     * sets it as the view's background.
     */
    public void blur(Bitmap bkg, View view) {
        System.currentTimeMillis();
        float radius = 10;
        float scaleFactor = 8;
        // Example: a 1080 by 1920 view gives a 135 by 240 overlay, with fractions dropped by the
        // int cast; a view not yet measured gives 0 and createBitmap throws.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifting by the view's left and top over 8 and then scaling by 1/8 puts the region of
        // bkg at the view's position at the overlay's origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // The filter flag makes the one-eighth-size draw use filtered sampling.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // A radius of 10 on the reduced bitmap covers about 80 pixels of the full-size view once
        // the background is stretched back to it.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
    }
    /**
     * Writes bm as a JPEG named fileName in ALBUM_PATH and returns the full path; an IOException
     * goes to the caller.
     */
    public String saveFile(Bitmap bm, String fileName) throws IOException {
        String path = DayWordsActivityUI.ALBUM_PATH;
        File dirFile = new File(path);
        if(!dirFile.exists()){
            // mkdir creates only the last path segment, and its result is not checked.
            dirFile.mkdir();
        }
        // The path is built by plain concatenation, so ALBUM_PATH must end with a separator; the
        // fixed name used by things() overwrites the previous save.
        String myCaptureFile =  DayWordsActivityUI.ALBUM_PATH+fileName;
        File myCaptureFile1 = new File(myCaptureFile);
        FileOutputStream fos = new FileOutputStream(myCaptureFile1);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        // Quality 100 is the highest JPEG quality; closing the buffered stream also closes the
        // file stream it wraps.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return DayWordsActivityUI.ALBUM_PATH+fileName;
    }
    /**
     * Renders view into a new ARGB_8888 bitmap of the given size; width or height of 0 makes
     * createBitmap throw IllegalArgumentException.
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight){
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
        // draw uses the view's current layout, so the view must already be laid out for the
        // snapshot to hold anything.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
    /**
     * Runs the DBFlow save transaction on the calling thread by invoking onExecute directly; the
     * stored row is what findShopInfo later reports as liked.
     */
    public void saveShopInfo(DayBean item){
        SaveModelTransaction<DayBean> saveModelTransaction= new SaveModelTransaction<DayBean>(ProcessModelInfo.withModels(item));
        saveModelTransaction.onExecute();
    }

    /**
     * Returns the first row with the given id, or null when there is none.
     */
    public DayBean findShopInfo(int id){
        List<DayBean> bean= new Select().from(DayBean.class).where(ArticleBean_Table.id.eq(id)).queryList();
        return bean.size()==0?null:bean.get(0);
    }

    /**
     * Deletes every row with the given id, so findShopInfo returns null afterwards and the entry
     * reads as not liked.
     */
    public void deleteShopInfo(int id){
        SQLite.delete(DayBean.class).where(DayBean_Table.id.eq(id)).query();
    }
}
