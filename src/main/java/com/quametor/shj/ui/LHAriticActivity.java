/*
 * Shows the detail screen for one event passed in the launching intent as a serialized Listitem,
 * whose des field holds a JSON object. onCreate reads the item, then initView binds views and
 * fonts and calls setData, which fills title, category, venue, price, performer names and first
 * date from that JSON and keeps the parsed object in data for later taps. things routes taps to
 * the back action, the member screen, three detail sub-screens, the map, the favourite toggle and
 * the share dialog. A favourite is kept both as a row in the local listitemfa table and on the
 * server through the newlike and deletelike tasks, while LoadInfo fetches extra event info in the
 * background and saves it to preferences.
 */
package com.quametor.shj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MapActivity;

/*
Livehouse文章详情页
 */
public class LHAriticActivity extends BaseActivity{

    /**
     * Event taken from the intent; its des JSON, n_mark, nid, title and icon drive display,
     * favourites and sharing. It must be set before initView runs, because setData and the
     * favourite lookup read it.
     */
    Listitem item;
    TextView price,name,time,room,lhtitle,typetxt,lhlike_tv,lhshare_tv;
    AlertDialog ad;
    Typeface tf;
    ImageView typepic;
    WeiXinShareUtil wx;
    Context mContext;
    Bitmap bitmap ;
    /**
     * data is the parsed form of item.des, set at the start of setData; things and shareArticle
     * read "dates", "names", "city", "room", "position", "content" and "share_url" from it. If
     * item.des does not parse, data stays null. url_ holds the share URL last read by the third
     * share option.
     */
    JSONObject data;String url_=null;
 /**
  * The two share targets; fenxiang sets weixin_type before calling handleMessage, and shareArticle
  * passes weixin_type == WEIXIN_QUAN as the last share2Article argument, so 1 selects the second
  * target and 0 the first.
  */
 public static final int WEIXIN_ONE=0;
    public static final int WEIXIN_QUAN=1;
public int weixin_type=WEIXIN_ONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lharitic);
        // The typeface is fetched once and applied to every text view bound in initView.
        tf=InitActivity.getTypeFace();
        mContext=this;
        // The item arrives under the extra key "item".
        item=(Listitem)getIntent().getSerializableExtra("item");
        wx=new WeiXinShareUtil(this);
        initView();
        // The event id for LoadInfo comes from the preference "livehousevipid", not from item; the
        // task runs in the background and only writes its result to preferences, so the screen
        // does not wait for it.
        new LoadInfo().execute(PerfHelper.getStringData("livehousevipid"));
    }
    /**
     * Must run after setContentView, since every field here comes from findViewById on that
     * layout.
     */
    public void initView(){
        // lhar1 to lhar4 get the custom typeface by id here; the same ids are the tap targets
        // handled in things.
        InitActivity.setTypeface(mContext,R.id.txt1 );
        InitActivity.setTypeface(mContext,R.id.lhar1);
        InitActivity.setTypeface(mContext,R.id.lhar2);
        InitActivity.setTypeface(mContext,R.id.lhar3);
        InitActivity.setTypeface(mContext,R.id.lhar4);
        lhtitle=(TextView)findViewById(R.id.lhtitle);
        typetxt=(TextView)findViewById(R.id.typetxt);
        time=(TextView)findViewById(R.id.time);
        room=(TextView)findViewById(R.id.room);
        price=(TextView)findViewById(R.id.price);
        name=(TextView)findViewById(R.id.name);
        typepic=(ImageView)findViewById(R.id.typepic);
        lhlike_tv=(TextView)findViewById(R.id.lhlike_tv);
        lhshare_tv=(TextView)findViewById(R.id.lhshare_tv);

        lhtitle.setTypeface(tf);
        typetxt.setTypeface(tf);
        time.setTypeface(tf);
        room.setTypeface(tf);
        price.setTypeface(tf);
        name.setTypeface(tf);
        lhlike_tv.setTypeface(tf);
        lhshare_tv.setTypeface(tf);
       // setData writes into the views found above, so it has to come after every findViewById.
       setData();
        // Favourite state is read from the local table: rows in listitemfa whose n_mark matches
        // are counted. Single quotes in n_mark are doubled so the value stays one SQL literal,
        // e.g. ab'c becomes 'ab''c'. A count above zero shows ncollect_2 on the like button,
        // otherwise ncollect_3.
        if(DBHelper.getDBHelper().counts("listitemfa","n_mark='"+String.valueOf(item.n_mark).replace("'","''")+"'")>0L) {
            Drawable drawable=getResources().getDrawable(R.drawable.ncollect_2);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lhlike_tv.setCompoundDrawables(drawable, null, null, null);
        }else{Drawable drawable=getResources().getDrawable(R.drawable.ncollect_3);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            lhlike_tv.setCompoundDrawables(drawable, null, null, null);}

    }
    /**
     * Fields fill in order, and any missing key throws JSONException, which skips every later
     * field and leaves its layout text in place. item.des is parsed twice: once into the shared
     * data field and once into the local js used here.
     */
    public void setData(){
        try {
            data=new JSONObject(item.des);
             JSONObject js =new JSONObject(item.des);
             lhtitle.setText(js.getString("title"));
             checkType(js.getString("type"),typetxt,typepic);
             room.setText(js.getString("room"));
             // Comma-separated prices show with slashes, e.g. "180,280,380" becomes "180/280/380".
             price.setText(js.getString("price").replace(",","/"));
            JSONArray ja=js.getJSONArray("names");
            // Each name is followed by "/", and the trailing one is cut off below:
            // [{"name":"A"},{"name":"B"}] builds "A/B/" and shows "A/B". For an empty array the
            // isEmpty check keeps substring(0,-1) from throwing.
            String names="" ;
            for(int i=0;i<ja.length();i++){
                names+=ja.getJSONObject(i).getString("name") + "/";

            }
            name.setText(names.isEmpty() ? names : names.substring(0,names.length()-1));
    // An empty "dates" array throws here and ends setData. When the first entry is non-empty, the
    // time field shows its date, "yyyy-MM-dd HH:mm:ss", in the yyyy年MM月dd日 pattern.
    String first = js.getJSONArray("dates").get(0).toString();
    if(!first.equals("")) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date showDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(first);
        String str = formatter.format(showDate);
        time.setText(str);
    }

        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Maps a category string to its label text, colour and icon across six known values. Any other
     * value leaves both views untouched, so they keep what the layout gave them. Inside this
     * method the parameter ad hides the dialog field of the same name.
     */
    public void checkType(String ad,TextView tv, ImageView iv){
        System.out.println(ad);
        if (ad.equals("演唱会")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#ff7f98"));
            iv.setImageResource(R.drawable.music);
        }else if (ad.equals("音乐会")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#50b4ff"));
            iv.setImageResource(R.drawable.concert);
        } else if (ad.equals("话剧舞台剧")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#ba82d9"));
            iv.setImageResource(R.drawable.drama);
        }else if (ad.equals("舞蹈芭蕾")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#fe94d2"));
            iv.setImageResource(R.drawable.dance);
        }else if (ad.equals("戏曲综艺")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#acdb47"));
            iv.setImageResource(R.drawable.opera);
        }else if (ad.equals("儿童亲子")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#58bb92"));
            iv.setImageResource(R.drawable.paternity);
        }
    }
    /**
     * Ends the TCAgent page view opened in onResume; both calls use the simple class name as the
     * page key, so the names must match.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(mContext, this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, this.getClass().getSimpleName());
    }
    /**
     * An empty "login_user_id_key" preference means no user is logged in. In that case the login
     * screen is opened and false is returned so the caller skips its action; the caller does not
     * wait for the login to finish.
     */
    public boolean isLogin(){
        boolean b=true;
        if("".equals(PerfHelper.getStringData("login_user_id_key"))) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
            b=false;
        }
        return b;
    }
    /**
     * Dispatches taps by view id, with each case starting one action; ids not listed are ignored.
     */
    @Override
    public void things(View v) {
        switch(v.getId()){
            case R.id.nback:
                finish();
                this.overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case R.id.banner:
                Intent intent=new Intent();
                intent.setClass(this,VIPActivity.class);
                startActivity(intent);
                this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;

            // lhar1, lhar2 and lhar4 all open LHAriticContenActivity and differ only in the extra
            // key ("data", "name" or "content"). The target picks its mode from whichever key is
            // present, so each intent carries exactly one.
            case R.id.lhar1:
                try {
                    Intent intent1=new Intent();
                    intent1.setClass(this,LHAriticContenActivity.class);
                    // The dates array is sent as JSON text; the target parses each entry with the
                    // yyyy-MM-dd HH:mm:ss pattern.
                    intent1.putExtra("data",data.getJSONArray("dates").toString());
                    startActivity(intent1);
                    this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lhar2:
                try {
                    Intent intent1=new Intent();
                    intent1.setClass(this,LHAriticContenActivity.class);
                    intent1.putExtra("name",data.getJSONArray("names").toString());
                    startActivity(intent1);
                    this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lhar3:
                try {
                    Intent intent2=new Intent();
                    intent2.setClass(this,MapActivity.class);
                    // The map screen gets the city, the room string as its address and the
                    // position value under the key "wj".
                    intent2.putExtra("city",data.getString("city"));
                    intent2.putExtra("address",data.getString("room"));
                    intent2.putExtra("wj",data.getString("position"));

                    startActivity(intent2);
                    this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.lhar4:
                try {
                    Intent intent1=new Intent();
                    intent1.setClass(this,LHAriticContenActivity.class);
                    intent1.putExtra("content",data.getString("content"));
                    startActivity(intent1);
                    this.overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Toggles the favourite only for a logged-in user, changing the local row, the server
            // record and the icon together.
            case R.id.lhlike_tv://收藏
                if(isLogin()) {

                // The same count query as in initView decides whether this tap removes or adds the
                // favourite.
                if(DBHelper.getDBHelper().counts("listitemfa","n_mark='"+String.valueOf(item.n_mark).replace("'","''")+"'")>0L) {
                    // The delete binds n_mark as a parameter instead of building a quoted literal.
                    DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",new String[]{item.n_mark});
                    Utils.showToast("已取消收藏");
                    // Builds the query tail appended after "user_id=" in deletelike; user id 42
                    // and nid 7 give user_id=42&like_id=7.
                    String s = PerfHelper.getStringData("login_user_id_key") + "&like_id=" + item.nid;
                    new deletelike().execute(s);
                    Drawable drawable=getResources().getDrawable(R.drawable.ncollect_3);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    lhlike_tv.setCompoundDrawables(drawable, null, null, null);

                }else{
                    try{
                        // show_type is set to "6" before the insert, so the stored row carries it.
                        // Because the insert is inside the try, a failed insert skips the toast,
                        // the server call and the icon change.
                        item.show_type="6";
                        DBHelper.getDBHelper().insertObject(item, "listitemfa");
                        Utils.showToast("收藏成功");
                        // New likes also send classify_type=4; the full query becomes
                        // user_id=<id>&classify_type=4&like_id=<nid>.
                        String s=PerfHelper.getStringData("login_user_id_key")+"&classify_type=4&like_id="+item.nid;
                        new newlike().execute(s);
                        Drawable drawable=getResources().getDrawable(R.drawable.ncollect_2);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        lhlike_tv.setCompoundDrawables(drawable, null, null, null);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                }
                break;

            case R.id.lhshare_tv:
                fenxiang();
                break;
        }
    }

    //网络收藏
    class newlike extends AsyncTask<String,String,String> {

        /**
         * The GET runs off the main thread and returns the response body, or null if the request
         * throws.
         */
        @Override
        protected String doInBackground(String... params) {
            String result=null;
            try {  result = MySSLSocketFactory.getinfo_Get("http://apiv2.events.example/like/new/?user_id=" + params[0]);}
            catch (Exception e) {
                e.printStackTrace();
            }return result;
        }

        /**
         * The local row and the icon were already changed before this request, so the response
         * does not change the screen.
         */
        @Override
        protected void onPostExecute( String result) {

            try {
                // A null result from a failed request makes the JSONObject constructor throw, and
                // the catch below absorbs it.
                JSONObject json = new JSONObject(result);
                if (json.getString("code").equals("1")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //取消网络收藏
    class deletelike extends AsyncTask<String,String,String> {

        /**
         * Mirrors newlike for removal; params[0] already holds the user id and like_id tail.
         */
        @Override
        protected String doInBackground(String... params) {
            String result=null;
            try {  result = MySSLSocketFactory.getinfo_Get("http://apiv2.events.example/like/delete/?user_id=" + params[0]);}
            catch (Exception e) {
                e.printStackTrace();
            }return result;
        }

        @Override
        protected void onPostExecute( String result) {

            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("code").equals("1")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Offers three share choices in a list dialog. Choices 0 and 1 set weixin_type and go through
     * handleMessage, choice 2 opens WeibofenxiangActivity, and every choice closes the dialog
     * afterwards.
     */
    public void fenxiang() {


        String[] mItems = new String[]{
                "微信",
                "朋友圈",
                "新浪微博",
        };
        ad = new AlertDialog.Builder(this)
                .setTitle("分享")
                .setItems(mItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:

                                // weixin_type has to be set before handleMessage, because
                                // shareArticle reads it later from the image loader callback.
                                weixin_type=WEIXIN_ONE;
                                try {
                                    handleMessage();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                } TCAgent.onEvent(LHAriticActivity.this,"share_weixin",item.title);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("login_name",PerfHelper.getStringData("login_user_name_key"));
                                map.put("uid",PerfHelper.getStringData("login_user_id_key"));
                                map.put("part_name","微信");
                                map.put("article_title", item.title);
                                map.put("phone",PerfHelper.getStringData("login_user_phone_key"));
                                break;

                            case 1:

                                weixin_type=WEIXIN_QUAN;
                                try {
                                    handleMessage();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                TCAgent.onEvent(LHAriticActivity.this,"share_pengyouquan",item.title);
                                HashMap<String, String> map2 =new HashMap<>();
                                map2.put("login_name",PerfHelper.getStringData("login_user_name_key"));
                                map2.put("uid",PerfHelper.getStringData("login_user_id_key"));
                                map2.put("part_name","朋友圈");
                                map2.put("article_title", item.title);
                                map2.put("phone", PerfHelper.getStringData("login_user_phone_key"));
                                break;
                            case 2:

                                // info starts as the title; when share_url exists it becomes
                                // "title url  " and a_url takes the URL. If share_url is missing,
                                // info stays the bare title and a_url stays empty.
                                String info=item.title;
                                String a_url="";
                                HashMap<String, String> map3 =new HashMap<>();
                                map3.put("login_name",PerfHelper.getStringData("login_user_name_key"));
                                map3.put("uid",PerfHelper.getStringData("login_user_id_key"));
                                map3.put("part_name","新浪微博");
                                map3.put("article_title", item.title);
                                map3.put("phone", PerfHelper.getStringData("login_user_phone_key"));
                                try {
                                    // This local data hides the field of the same name but points
                                    // to the same parsed object.
                                    JSONObject data= LHAriticActivity.this.data;
                                    url_ = data.getString("share_url");
                                    info = info + " " +  url_+ "  ";
                                    a_url= url_;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent=new Intent();
                                intent.setClass(LHAriticActivity.this,WeibofenxiangActivity.class);
                                intent.putExtra("pic", item.icon);
                                intent.putExtra("info", info);
                                intent.putExtra("title", item.title);
                                intent.putExtra("a_url",a_url);
                                startActivity(intent);
                                TCAgent.onEvent(LHAriticActivity.this,"share_weibo",item.title);
                                break;
                        }
                        // ad is the dialog built here, so every choice dismisses it once its
                        // branch ends.
                        ad.dismiss();
                    }
                })
                .show();

    }

    /**
     * If the app checked by wx.api is not installed, a dialog offers to open its store page and
     * nothing is shared. Otherwise the item's icon is loaded and the share is sent once the load
     * ends.
     */
    public void handleMessage() throws Exception

    {
        if (!wx.api.isWXAppInstalled()) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("尚未安装“微信”，无法使用此功能")
                    .setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The market: URI opens a store listing; the catch covers devices
                                // with no activity that handles it.
                                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            arg0.dismiss();
                        }
                    }).setNegativeButton("取消", null).show();
        }else {
            // bitmap is replaced when the loader reports completion, and the share is sent from the
            // loader callback. If loading fails, the bitmap from an earlier share or the bundled
            // fallback is used.
            FrameActivity.imageLoader(new ImageView(this), item.icon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    shareArticle();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap1) {
                    bitmap=bitmap1;
                    shareArticle();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    shareArticle();
                }
            });
        }
    }

    /**
     * When no bitmap has been loaded yet, the bundled ic_wx_share image stands in, and it stays in
     * bitmap for later shares until a load succeeds. A missing share_url throws JSONException and
     * nothing is shared.
     */
    private void shareArticle() {
        if (bitmap == null)
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_wx_share);
        try {
            wx.share2Article(bitmap,item.title,"发现城市最美小店—咖啡馆，甜品铺，艺术空间，餐吧，书吧，小酒馆，茶坊...",
                    data.getString("share_url"), weixin_type == WEIXIN_QUAN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches event info for the given id and saves the "data" value under the preference key
     * "LiveHouseVIP". A failed request or a missing field leaves the saved value as it was.
     */
    public class LoadInfo extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            String result=null;
            try{
                result= MySSLSocketFactory.getinfo_Get("http://api.events.example/api/eventinfoapi/?eventid="+params[0]);

            }catch(Exception e){
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                JSONObject json=new JSONObject(result);
                // getString turns a non-string value into its JSON text, so an object under "data"
                // is saved as text.
                String data = json.getString("data").toString();
                PerfHelper.setInfo("LiveHouseVIP", data);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

}
