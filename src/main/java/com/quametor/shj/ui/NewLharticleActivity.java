/*
 * Shows the detail page for one event item passed in the launching Intent: title, category, first
 * and last date, price, performers, and either a room name or a map marker. All of these come from
 * the JSON string in item.des. setData parses that JSON into the shared data field, which init,
 * the click handler and the share code read later. The map is set up lazily on the first onResume,
 * because MapView must first be created in onCreate. Favorites are toggled in a local table and
 * mirrored to the server through fire-and-forget AsyncTasks. Sharing goes to WeChat through
 * WeiXinShareUtil or to Weibo through a separate activity.
 */
package com.quametor.shj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.utils.AMapUtil;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.LoginActivity;

public class NewLharticleActivity extends BaseActivity{
	private MapView mMapView = null;
	TextView txt1,lhlike_tv,new_lhroom,lhshare_tv,new_lhtitle,new_lhtype,new_lhmore,new_lhprice,new_lhname,new_lhtime,maptxt,time1,time2,time3,time4;
	ImageView banner,new_lhpic;
	LinearLayout timecon,lin1,lin2,lin3;
	/**
	 * Parsed copy of item.des, set by setData. It stays null if the JSON is invalid, and init,
	 * things and the share listener all read it afterwards.
	 */
	JSONObject data;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
	FrameLayout poi;
	Context mContext;
	SimpleDateFormat sdf_1 = new SimpleDateFormat("HH:mm");
	/**
	 * Parses each "dates" entry, so every entry must be in this full date-time form, or setTime
	 * catches a ParseException and leaves the time views blank.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private AMap aMap;
	private Marker geoMarker;
	/**
	 * Camera target applied before the item's own position is known; init moves away from it only
	 * when "position" holds exactly two numbers.
	 */
	private LatLonPoint latLonPoint=new LatLonPoint(40.003662, 116.465271);
	/**
	 * Defaults that init overwrites with the parsed position; they are not read within this class.
	 */
	public double lon=109.49506999999994;
	public double la=18.259840;
	Typeface tf;
	/**
	 * Room name from the JSON, shown in maptxt and in the toast when the marker is tapped.
	 */
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlivehouse);
		mContext=this;
		wx=new WeiXinShareUtil(this);
		tf=InitActivity.getTypeFace();
		// The item extra must be present, since initView and setData dereference it without a null
		// check.
		item=(Listitem)this.getIntent().getSerializableExtra("item");
		mMapView = (MapView)findViewById(R.id.bmapView);
		// The MapView needs the saved state here and is also driven from onResume, onPause,
		// onDestroy and onSaveInstanceState below.
		mMapView.onCreate(savedInstanceState);
		initView();
		// Starts a LoadInfo task declared in LHAriticActivity, passing an id kept in preferences;
		// its result is not used here.
		LHAriticActivity.LoadInfo load=new LHAriticActivity().new LoadInfo();
		load.execute(PerfHelper.getStringData("livehousevipid"));
	}

	public void initView(){
		txt1=(TextView)findViewById(R.id.txt1);
		lhlike_tv=(TextView)findViewById(R.id.lhlike_tv);
		new_lhroom=(TextView)findViewById(R.id.new_lhroom);
		lhshare_tv=(TextView)findViewById(R.id.lhshare_tv);
		new_lhtitle=(TextView)findViewById(R.id.new_lhtitle);
		new_lhtype=(TextView)findViewById(R.id.new_lhtype);
		new_lhmore=(TextView)findViewById(R.id.new_lhmore);
		new_lhprice=(TextView)findViewById(R.id.new_lhprice);
		new_lhname=(TextView)findViewById(R.id.new_lhname);
		new_lhtime = (TextView)findViewById(R.id.new_lhtime);
		maptxt = (TextView)findViewById(R.id.maptxt);
		time1 = (TextView)findViewById(R.id.time1);
		time2 = (TextView)findViewById(R.id.time2);
		time3 = (TextView)findViewById(R.id.time3);
		time4 = (TextView)findViewById(R.id.time4);
		banner=(ImageView)findViewById(R.id.banner);
		poi=(FrameLayout)findViewById(R.id.poi);
		new_lhpic=(ImageView)findViewById(R.id.new_lhpic);
		lin1=(LinearLayout)findViewById(R.id.lin1);
		lin2=(LinearLayout)findViewById(R.id.lin2);
		lin3=(LinearLayout)findViewById(R.id.lin3);
		timecon=(LinearLayout)findViewById(R.id.timecon);
		if(this.getIntent().getStringExtra("ltitle")!= null){
			txt1.setText(this.getIntent().getStringExtra("ltitle"));
		}
		else{
			txt1.setText("Live·娱乐");
		}
		

		// A stored value of exactly "1" hides the VIP banner, so the banner case in things() can
		// no longer be reached.
		if(PerfHelper.getStringData("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key").equals("1")){
			banner.setVisibility(View.GONE);
		}

		setData();
		
		
		// An item counts as favorited when at least one listitemfa row has its n_mark; ncollect_2
		// marks a favorite and ncollect_3 a non-favorite, the same pair things() swaps on toggle.
		if(DBHelper.getDBHelper().counts("listitemfa", "n_mark" +"="+DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark))) > 0){
			Drawable drawable = getResources().getDrawable(R.drawable.ncollect_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			lhlike_tv.setCompoundDrawables(drawable,null,null,null);
		}
		else{
			Drawable drawable = getResources().getDrawable(R.drawable.ncollect_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			lhlike_tv.setCompoundDrawables(drawable,null,null,null);
		}
		//Typeface 
		InitActivity.setTypeface(mContext,R.id.txt1);
		InitActivity.setTypeface(mContext,R.id.new_lhtitle);
		InitActivity.setTypeface(mContext,R.id.new_lhtype);
		InitActivity.setTypeface(mContext,R.id.new_lhmore);
		InitActivity.setTypeface(mContext,R.id.time1);
		InitActivity.setTypeface(mContext,R.id.time2);
		InitActivity.setTypeface(mContext,R.id.time3);
		InitActivity.setTypeface(mContext,R.id.time4);
		InitActivity.setTypeface(mContext,R.id.txt3);
		InitActivity.setTypeface(mContext,R.id.new_lhprice);
		InitActivity.setTypeface(mContext,R.id.txt5);
		InitActivity.setTypeface(mContext,R.id.txt6);
		InitActivity.setTypeface(mContext,R.id.txt7);
		InitActivity.setTypeface(mContext,R.id.new_lhname);
		InitActivity.setTypeface(mContext,R.id.txt2);
		InitActivity.setTypeface(mContext,R.id.lhlike_tv);
		InitActivity.setTypeface(mContext,R.id.lhshare_tv);
		InitActivity.setTypeface(mContext,R.id.maptxt);
		InitActivity.setTypeface(mContext,R.id.new_lhtime);
		InitActivity.setTypeface(mContext,R.id.new_lhroom);
	}

	public void setData(){
		try {
			// Any missing key or bad value throws into the catch at the end, which silently skips
			// every later step, so the view order below decides what still gets filled in.
			data = new JSONObject(item.des);
			JSONObject js = new JSONObject(item.des);
			//title
			new_lhtitle.setText(js.getString("title"));
			if(data.has("share_url")){
				// The short link is fetched in the background so it may already be in url_ when
				// the user picks Weibo in fenxiang.
				new shrotweibo().execute(data.getString("share_url"));
			}
			//type
			checkType(js.getString("type"), new_lhtype, new_lhpic);
			//setTime
			JSONArray ja_ = js.getJSONArray("dates");
			setTime(ja_,time1,time2,time3,time4);
			//prcie
			new_lhprice.setText(js.getString("price").replace("/", "元  ")+"元");
			//people
			JSONArray ja = js.getJSONArray("names");
			String names = "";
			for(int i=0;i<ja.length();i++){
				names+=((JSONObject)ja.get(i)).getString("name")+"/";
			}
			// This drops the trailing "/" from the join: names A and B give "A/B/", then "A/B". An
			// empty names array leaves names empty.
			if(names.length()>0){
				names=names.substring(0,names.length()-1);
			}
			new_lhname.setText(names);
			if(js.getString("price").equals("")){
				lin1.setVisibility(View.GONE);
			}
			if(new_lhname.getText().toString().equals("")){
				lin2.setVisibility(View.GONE);
			}
			// An empty position hides the map frame and shows the room as text; otherwise the map
			// stays visible and init places the marker.
			if(data.getString("position").equals("")){
				new_lhroom.setText(js.getString("room"));
				new_lhroom.setVisibility(View.VISIBLE);
				poi.setVisibility(View.GONE);
			}
			else{
				new_lhroom.setVisibility(View.GONE);
				poi.setVisibility(View.VISIBLE);
			}
			// The analytics event is sent only if every step above succeeded.
			TCAgent.onEvent(this, "livehouse_article",data.getString("title"));
		} catch (Exception e) {
		}
	}

	private void init() {
		// onResume calls this each time the page returns, but the null check builds the map,
		// marker and listener only once.
		if (aMap == null) {
			aMap =  mMapView.getMap();
			geoMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_h)));
			// The marker is added with no position, and the camera goes to the default point until
			// a valid position is parsed below.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
			aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图缩放控件是否可见
			aMap.getUiSettings().setScaleControlsEnabled(false);//控制比例尺控件是否显示
			try {
				this.text = data.getString("room");
				wj=data.getString("position");
				if(!wj.equals("")){
					String[] pos = wj.split(",");
					if(pos.length == 2){
						// Position is stored as "longitude,latitude", so "116.4,40.0" becomes
						// LatLng(40.0, 116.4); a string that does not split into exactly two parts
						// leaves the default view.
						LatLng latLng = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
						lon=latLng.longitude;
						la=latLng.latitude;
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
						geoMarker.setPosition(latLng);
						geoMarker.showInfoWindow();
						maptxt.setText(text);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Tapping the marker shows the room name; returning false does not mark the click as
			// consumed, so the map's default marker handling still runs.
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {
					Utils.showToast(text);
					return false;
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		// init must run before the map view resumes so the map and marker exist the first time it
		// is shown.
		init();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Login is judged only by a non-empty stored user id; if it is empty, this opens LoginActivity
	 * and returns false so the caller stops.
	 */
	public boolean isLogin(){
		boolean b = true;
		if("".equals(PerfHelper.getStringData("login_user_id_key"))){
			Intent it = new Intent();
			it.setClass(this, LoginActivity.class);
			startActivity(it);
			overridePendingTransition(com.core.controll.R.anim.init_in,com.core.controll.R.anim.init_out);
			b = false;
		}
		return b;
	}

	/**
	 * Shared click handler for the layout's views, dispatched on the view id; the back arrow and
	 * the title text both close the page.
	 */
	@Override
	public void things(View v) {
		switch(v.getId()){
		case R.id.nback:
			this.finish();
			this.overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
			break;
		case R.id.txt1:
			this.finish();
			this.overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
			break;
		case R.id.banner:
			Intent it1=new Intent();
			it1.setClass(this, VIPActivity.class);
			startActivity(it1);
			overridePendingTransition(com.core.controll.R.anim.init_in,com.core.controll.R.anim.init_out);
			break;
		case R.id.lhlike_tv:
			if(isLogin()){
				// Toggles the favorite: the local row, the server call and the icon all change
				// together, and the icon updates before the server replies.
				if(DBHelper.getDBHelper().counts("listitemfa", "n_mark" +"="+DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark)))>0){
					DBHelper.getDBHelper().delete("listitemfa", "n_mark"+"=?",new String[]{item.n_mark});
					Utils.showToast("已取消收藏");
					// The task appends this to "user_id=", so user id 7 and nid 3 give
					// "...?user_id=7&like_id=3".
					String url = PerfHelper.getStringData("login_user_id_key")+"&like_id="+item.nid;
					new deletelike().execute(url);
					Drawable drawable= getResources().getDrawable(R.drawable.ncollect_3);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					lhlike_tv.setCompoundDrawables(drawable,null,null,null);

				}
				else{
					try {
						// Favorites are stored with show_type "5" before being inserted.
						item.show_type ="5";
						DBHelper.getDBHelper().insertObject(item, "listitemfa");
						Utils.showToast("收藏成功");
						String url = PerfHelper.getStringData("login_user_id_key")+"&classify_type=4&like_id="+item.nid;
						new newlike().execute(url);
						Drawable drawable= getResources().getDrawable(R.drawable.ncollect_2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
						lhlike_tv.setCompoundDrawables(drawable,null,null,null);
					} catch (Exception e) {
						e.printStackTrace();}
				}
			}
			break;
		case R.id.lhshare_tv:
			fenxiang();
			break;
		case R.id.new_lhmore:
			Intent it=new Intent();
			it.setClass(this, LHAriticContenActivity.class);
			try {

				// Passes the whole dates array as a JSON string extra; if data has no dates the
				// JSONException is caught and nothing opens.
				it.putExtra("data", data.getJSONArray("dates").toString());
				startActivity(it);
				overridePendingTransition(com.core.controll.R.anim.init_in,com.core.controll.R.anim.init_out);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}


	public void setTime(JSONArray ja,TextView t1,TextView t2,TextView t3,TextView t4){
		try {
			// Only the first and last entries are used, so entries in between are not shown here;
			// an empty array throws at get(0) and leaves the views blank.
			String begin = ja.get(0).toString();
			String end = ja.get(ja.length() - 1).toString();
			Date b = sdf.parse(begin);
			Date e = sdf.parse(end);
			t2.setText(getWeek(begin) + " " + sdf_1.format(b));
			t1.setText(formatter.format(b));
			t4.setText(getWeek(end) + " " + sdf_1.format(e));
			t3.setText(formatter.format(e));
			// A single show (first and last entries equal) swaps the two-part range for one
			// formatted line and hides the link to the full date list.
			if (begin.equals(end)) {
				timecon.setVisibility(View.GONE);
				new_lhtime.setVisibility(View.VISIBLE);
				new_lhtime.setText(sdf_2.format(b));
				new_lhmore.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	public void checkType(String ad,TextView tv,ImageView iv){
		System.out.println(ad);
		// Only these six category strings set the label, colour and icon; any other value leaves
		// both views unchanged.
		if(ad.equals("演唱会")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#ff7f98"));
			iv.setImageResource(R.drawable.music);
		}
		else if(ad.equals("音乐会")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#50b4ff"));
			iv.setImageResource(R.drawable.concert);
		}
		else if(ad.equals("话剧舞台剧")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#ba82d9"));
			iv.setImageResource(R.drawable.drama);
		}
		else if(ad.equals("舞蹈芭蕾")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#fe94d2"));
			iv.setImageResource(R.drawable.dance);
		}
		else if(ad.equals("戏曲综艺")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#acdb47"));
			iv.setImageResource(R.drawable.opera);
		}
		else if(ad.equals("儿童亲子")){
			tv.setText(ad);
			tv.setTextColor(Color.parseColor("#58bb92"));
			iv.setImageResource(R.drawable.paternity);
		}
	}

	/**
	 * Builds the weekday label by prefixing "周" to a day character picked from
	 * Calendar.DAY_OF_WEEK.
	 */
	private String getWeek(String pTime) {
		String Week = "周";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// Parsing only the leading date part is enough for a full date-time string; if parsing
			// fails, the calendar keeps the current time, so today's weekday is returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the seven branches below.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * Raw position string read in init.
	 */
	String wj;

	Listitem item;

	AlertDialog ad;

	/**
	 * Opens a three-item chooser: index 0 shares to a WeChat chat, 1 to the WeChat timeline and 2
	 * opens the Weibo share screen.
	 */
	public void fenxiang(){
		ad=new AlertDialog.Builder(this).setTitle("分享").setItems(new String[]{"微信","朋友圈","新浪微博"},new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				switch(arg1){
				case 0:
					// weixin_type must be set before handleMessage, because the image callback
					// reads it only once loading finishes.
					weixin_type = WEIXIN_ONE;
					try {
						handleMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					TCAgent.onEvent(NewLharticleActivity.this, "share_weixin", item.title);
					HashMap<String, String> m9 = new HashMap<String, String>();
					m9.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					m9.put("uid", PerfHelper.getStringData("login_user_id_key"));
					m9.put("part_name","微信");
					m9.put("article_title", item.title);
					m9.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					break;
				case 1:
					weixin_type = WEIXIN_QUAN;
					try {
						handleMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					TCAgent.onEvent(NewLharticleActivity.this, "share_pengyouquan", item.title);
					HashMap<String, String> m8 = new HashMap<String, String>();
					m8.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					m8.put("uid", PerfHelper.getStringData("login_user_id_key"));
					m8.put("part_name","朋友圈");
					m8.put("article_title", item.title);
					m8.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					break;
				case 2:
					String info = item.title;
					String a_url = "";
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					m.put("uid", PerfHelper.getStringData("login_user_id_key"));
					m.put("part_name","新浪微博");
					m.put("article_title", item.title);
					m.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					try {
						// The short link is used if the background lookup has already stored url_;
						// otherwise the long share_url is used.
						String link = url_ != null ? url_ : data.optString("share_url");
						// The Weibo text is the title, a space, the link and two trailing spaces;
						// the same link is sent separately as a_url.
						info = info+" "+ link+ "  ";
						a_url=link;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent it=new Intent();
					it.setClass(NewLharticleActivity.this, WeibofenxiangActivity.class);
					it.putExtra("pic", item.icon);
					it.putExtra("info", info);
					it.putExtra("title", item.title);
					it.putExtra("a_url",a_url);
					startActivity(it);
					TCAgent.onEvent(NewLharticleActivity.this, "share_weibo", item.title);
					break;
				}
				// Runs after every choice, including when a share step threw and was caught.
				ad.dismiss();
			}
		}).show();
	}

	WeiXinShareUtil wx;
	Bitmap bitmap;
	public static final int WEIXIN_ONE=0;
	public static final int WEIXIN_QUAN=1;
	/**
	 * Shared with the image-load callback; if two shares start close together, both use whichever
	 * value was set last.
	 */
	public int weixin_type=WEIXIN_ONE;//0为微信1为朋友圈 
	/**
	 * The share runs in onLoadingComplete; a failed image load shares with the bundled picture and
	 * a cancelled image load shares nothing.
	 */
	public void handleMessage() throws Exception {
		// Throwaway view that only gives the image loader a target; the bitmap comes back through
		// the listener.
		ImageView iv = new ImageView(this);
		FrameActivity.imageLoader(iv, item.icon, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				bitmap = loadedImage;
				// Without WeChat installed, the user is offered the store page instead, and
				// nothing is shared.
				if (!wx.api.isWXAppInstalled()) {
					new AlertDialog.Builder(NewLharticleActivity.this).setTitle("提示").setMessage("尚未安装“微信”，无法使用此功能").setPositiveButton("现在安装",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
								startActivity(intent);
							}
							catch(Exception e){
								e.printStackTrace();
							}
							dialog.dismiss();}}).setNegativeButton("取消", null).show();
				} else {
					// A null bitmap, from a failed load, is replaced with the bundled share icon
					// so the share still has a thumbnail.
					if(bitmap == null){
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wx_share);
					}
					try {
						// The last argument is true only for the timeline choice and false for a
						// direct chat.
						wx.share2Article(bitmap,item.title,
								"每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。",data.getString("share_url"),(weixin_type==NewLharticleActivity.WEIXIN_QUAN)?true:false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}
	/**
	 * Short link filled in by shrotweibo; it stays null until that request succeeds, and fenxiang
	 * then falls back to the long share_url.
	 */
	String url_ = null;
	class shrotweibo extends AsyncTask<String, String, String>{
		public shrotweibo() {

		}
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				// The long link is URL-encoded so its own query characters stay inside the
				// url_long parameter.
				String url = "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long="+Uri.encode(params[0]);
				json = com.core.utils.MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				JSONArray ja = new JSONArray(result);
				// If the response lists several entries, the last url_short wins; a null or
				// non-array result throws and leaves url_ unchanged.
				for(int i = 0 ; i<ja.length(); i++){
					JSONObject js = (JSONObject)ja.get(i);
					url_ = js.getString("url_short");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	//unlike
	class deletelike extends AsyncTask<String,String,String>{
		public deletelike() {

		}
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				// The argument already holds the user id followed by "&like_id=...", so it
				// completes the query string.
				String url = "http://apiv2.app.example/like/delete/?user_id="+params[0];
				json = MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		//unlike
		@Override
		protected void onPostExecute(String arg0) {
			try {
				// The reply is only parsed; the local favorite and the icon were already changed
				// before the request, whatever the code is.
				JSONObject js = new JSONObject(arg0);
				if(js.getString("code").equals("1")){
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//like
	class newlike extends AsyncTask<String, String, String>{
		public newlike() {
			
		}
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				
				// Same query building as the delete call, with classify_type=4 added before
				// like_id.
				String url = "http://apiv2.app.example/like/new/?user_id="+params[0];
				json = com.core.utils.MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				JSONObject js = new JSONObject(result);
				String code = js.getString("code");
				if(code.equals("1")){
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
