/*
 * Shows a weekly listing of events as a list of entries grouped by date, built on
 * LoadMoreListFragment, which drives loading, paging and row creation through the overridden
 * hooks. getDataFromNet fetches a page of JSON, caches it in the local database and hands it to
 * parseJson, while getDataFromDB replays a cached page under the same key. parseJson flattens each
 * date group into Listitems that record their position inside the group. Hold.fillData uses that
 * position to show the date and weekday only on a group's first row and to pick which connector
 * view appears. The weekday label from getWeek also selects the text colour in checkweek.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.R;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.AppContext;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.NewLharticleActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LHbzbbFragment extends LoadMoreListFragment<Listitem>{
	/**
	 * Bundle key under which city is saved in onSaveInstanceState and restored in onCreateView.
	 */
	public static String CITY_KEY = "city_key";
	 public String city="";

	RelativeLayout.LayoutParams lp_header_icon;
	LinearLayout.LayoutParams lp_item_icon;
	int current_index;
	int start=1;
	int h;
	LinearLayout.LayoutParams lp_header_icon_time;
	LinearLayout.LayoutParams  lp_header_icon_time_ ;
	View headview;
    Random random = new Random();
    Date d = new Date();
    Date ed = new Date(); 
	/**
	 * Parses the "date" string that parseJson copies into each item's author field; sdf_2 then
	 * formats the day of the month from it.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM",Locale.ENGLISH); 
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	Typeface tf;
	
	public static LHbzbbFragment newInstance(String type, String partType,
			int current_index,ViewPager mpager) {
		// Only type and partType reach the new fragment; current_index and mpager are not stored.
		LHbzbbFragment tf = new LHbzbbFragment();
		tf.initType(type, partType);
		return tf;
	}

	@Override
	public void findView(){
		super.findView();
		if (AppContext.imageCheck()) {
		mListview.setOnScrollListener(new PauseOnScrollListener(
				FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
		initnodatadefault();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// Restores city before the base view is built, so later loads compare against the saved
		// value.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
	     // Sizes scale with screen width, e.g. a 640 px screen gives item icons of 128x118 and a
	     // header of 640x384. The local h hides the field h.
	     int  sw  = getResources().getDisplayMetrics().widthPixels;
	     int w = sw*128/640;
	     int h = sw*118/640;
	     int h_h =sw*192/320;
		 lp_header_icon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_h);
		 lp_item_icon =  new LinearLayout.LayoutParams( w,h);    
		 lp_header_icon_time =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		 lp_header_icon_time.topMargin = ShareApplication.dip2px(8);
		 lp_header_icon_time_ =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);     
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	/**
	 * Fills the shared empty-state view with an icon, two styled lines and a button, then wires
	 * the button to open FrameActivity with extra "int" set to "fav".
	 */
	public void initnodatadefault(){
		 tf = InitActivity.getTypeFace();
			ImageView default_icon = (ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);
			TextView default_text = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
			TextView  default_text1 = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt1);
			TextView suibian = (TextView) nodatadefault.findViewById(R.id.suibian);
			default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.default1);
			default_text.setText("这里还没有数据呢");
			default_text1.setText("其他有趣的，好玩的也不要错过啦~");
			default_text.setTextColor(Color.parseColor("#000000"));
			default_text1.setTextColor(Color.parseColor("#959595"));
			default_text.setTypeface(tf);
			default_text1.setTypeface(tf);
			default_text1.setVisibility(View.VISIBLE);
			suibian.setVisibility(View.VISIBLE);
			suibian.setTypeface(tf);
			suibian.setText("去逛逛");
			suibian.setTextColor(Color.parseColor("#ffffff"));
			suibian.setBackgroundResource(com.obrera.xiaorizi.R.drawable.article_event_reg_btn);
			suibian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext,FrameActivity.class);
					in.putExtra("int", "fav");
					startActivity(in);
					
				}
			});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		
		// Clears both date markers, hides the empty view and empties the adapter before the base
		// class reloads. This keeps stale rows and the footer from showing during the fresh load.
		old_date = "";
		old_date_db = "";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		if(mlistAdapter != null && mlistAdapter.datas != null){
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}

	//listitem点击事件的处理结果
	@Override
	public boolean dealClick(Listitem item,int position) {
		// Opens the article screen with the tapped item as an extra and a fixed title label, then
		// applies the init_in/init_out transition.
		Intent intent = new Intent();
		intent.setClass(mContext, NewLharticleActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("ltitle", "本周播报");
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.init_in,R.anim.init_out);
		return true;
	}

	@Override
	public void update() {
		super.update();
			// The base update runs first. If the list is still empty, showing the empty view is
			// posted through Utils.h.
			if(mData.list == null  || mData.list.size()==0){
				Utils.h.post(new Runnable() {
					public void run() {
						nodatadefault.setVisibility(View.VISIBLE);
					}
				});
			}
				
		}

	@Override
	public void reFlush() {
		old_date = "";
		old_date_db = "";
		super.reFlush();
	}
	
	/**
	 * Maps the codes "0" to "5" to performance category labels; any other code gives an empty
	 * string, and a null code throws.
	 */
	public String checkType(String ad){
		String type = "";
		if(ad.equals("0")){
			type = "演唱会";
		}else if(ad.equals("1")){
			type = "音乐会";
		}else if(ad.equals("2")){
			type = "话剧舞台剧";
		}else if(ad.equals("3")){
			type = "舞蹈芭蕾";
		}else if(ad.equals("4")){
			type = "戏曲综艺";
		}else if(ad.equals("5")){
			type = "儿童亲子";
		}
		return type;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume; both use the class's simple name as the page name.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName()); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName()); 
	}
	
	public int getRandom(){
		int min=0;
		int max=6;
	
	 // nextInt(6) yields 0..5; taking that modulo 7 and adding 0 leaves it unchanged, so the
	 // result is 0..5.
	 return random.nextInt(max)%(max-min+1) + min;
	}
	
	/**
	 * View holder cached in each row's tag so recycled rows skip findViewById.
	 */
	class Hold {
		TextView bzbb_date,bzbb_week,bzbb_title,bzbb_type;
		View view1,view2;
		
		public void findView(View view) {
			 // Also reassigns the fragment's tf field on each new row.
			 tf = InitActivity.getTypeFace();
			bzbb_date = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.bzbb_date);
			bzbb_week = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.bzbb_week);
			bzbb_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.bzbb_title);
			bzbb_type = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.bzbb_type);
			view1 = view.findViewById(com.obrera.xiaorizi.R.id.view1);
			view2 = view.findViewById(com.obrera.xiaorizi.R.id.view2);
				
			bzbb_date.setTypeface(tf);
			bzbb_week.setTypeface(tf);
			bzbb_title.setTypeface(tf);
			bzbb_type.setTypeface(tf);
			
			}

		public void fillData(Listitem item,int index) {
			bzbb_title.setText(item.title);
			bzbb_type.setText(item.other+" / "+item.other1);
			Date date;
			try {
				// On a parse error only the stack trace is printed, so a recycled row keeps its
				// previous date text and colour.
				date = sdf.parse(item.author);
				 bzbb_date.setText(sdf_2.format(date));
				 bzbb_week.setText(getWeek(item.author));
				 // The weekday string decides the colour of both the day number and the weekday
				 // label.
				 checkweek(bzbb_date,getWeek(item.author));
				 checkweek(bzbb_week,getWeek(item.author));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		    // other2 is the row's index within its date group and c_id is the group size. For a
		    // group of 3, index 0 shows the date with view2, index 2 hides it and shows view1, and
		    // index 1 hides it and shows view2. A one-item group matches the first branch, because
		    // "0" is checked before c_id-1.
		    if(item.other3.equals("1")){
		    	if(item.other2.equals("0")){
					 bzbb_date.setVisibility(View.VISIBLE);
					 bzbb_week.setVisibility(View.VISIBLE);
					 view1.setVisibility(View.GONE);
					 view2.setVisibility(View.VISIBLE);
		    	}else if(item.other2.equals(""+(item.c_id-1))){
					 bzbb_date.setVisibility(View.INVISIBLE);
					 bzbb_week.setVisibility(View.INVISIBLE);
					 view1.setVisibility(View.VISIBLE);
					 view2.setVisibility(View.GONE);
				}
		    	else{
		    		bzbb_date.setVisibility(View.INVISIBLE);
		    		bzbb_week.setVisibility(View.INVISIBLE);
		    		view1.setVisibility(View.GONE);
		    		view2.setVisibility(View.VISIBLE);
		    	}
		    }else{
				 bzbb_date.setVisibility(View.VISIBLE);
				 bzbb_week.setVisibility(View.VISIBLE);
		    }
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		final Hold hold;
	     // Inflates and binds a holder only for new rows; recycled rows reuse the holder from
	     // their tag.
	     if (view == null) {
	    	LayoutInflater f = LayoutInflater.from(mContext);
	 		view = f.inflate(com.obrera.xiaorizi.R.layout.listitem_bzbb, null);
	 		hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
	 	} else {
			hold = (Hold) view.getTag();
	 	}
		hold.fillData(item, position);
	    return view;
	}

	/**
	 * Reset to empty by initData and reFlush; set from the parsed Data after each network or
	 * database load.
	 */
	public String old_date="";
	String old_date_db="";
	
	@Override
	public Data parseJson(String json) throws Exception{
		Data data = new Data();
		JSONObject  jsonobj = new JSONObject(json);
		// A response with code 0 shows a toast and returns a Data whose list is not set.
		if(jsonobj.has("code")){
			int code = jsonobj.getInt("code");
			if(code == 0){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		
		// An empty "list" array also shows a toast and leaves data.list unset, so update then
		// shows the empty view.
		if(jsonobj.getJSONArray("list").toString().equals("[]")){
			    Utils.showToast("没有相关活动信息");
		}else{
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> events = new ArrayList<Listitem>();
		for(int i=0;i<count;i++){
			JSONObject event_obj = jsonay.getJSONObject(i);
		    // Each group with an event_id overwrites the stored preference, so the last such group
		    // wins.
		    if (event_obj.has("event_id")) {
		    PerfHelper.setInfo("livehousevipid", event_obj.getString("event_id"));
			}
			if(event_obj.has("datas")){
				JSONArray evnets = event_obj.getJSONArray("datas");
			    int evnets_count = evnets.length();
			    for(int j=0;j<evnets_count;j++){
			    	JSONObject	obj = evnets.getJSONObject(j);
			    	Listitem item = new Listitem();
                    item.other = obj.getString("type");
					// Inside this loop the group size is at least 1, so every item built here gets
					// other3 "1".
					if (evnets_count>0) {
						item.other3 = "1";
					}else{
						item.other3 = "2";
					}
			    	// Position and group size drive the first/middle/last layout in Hold.fillData.
			    	item.other2 = j+"";
			    	item.c_id = evnets_count;
			    	item.other1 = obj.getString("room");
			    	    							
					// Every item in a group takes the group's date, which fillData later parses
					// into the day and weekday.
					item.author = event_obj.getString("date");
					item.title = obj.getString("title");
					// Keeps the raw event JSON for the detail screen.
					item.des = obj.toString();
					item.nid = obj.getString("id");
					item.getMark();
					events.add(item);
			    }
			}
		   }
		data.list = events;
	    }
	 return data;
   } 

	public static boolean isNumber(String line){     
      Pattern p = Pattern.compile("[0-9]+");
	  Matcher m = p.matcher(line);
	  // find() matches any run of digits anywhere, so "a1" returns true and "" returns false.
	  return m.find();
  }
	
	@Override
	public void initListFragment(LayoutInflater inflater){
		// Scales from the stored phone width on a 480 px base; a width of 480 gives a 99x88 icon.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*99/480;
        int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*88/480;
	   	mIcon_Layout = new LinearLayout.LayoutParams(w,h);
		// Views must exist before listeners are added and before initData starts loading.
		findView();
		addListener();
		mFooter_limit=1;
		initData();
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview; 
	}
	
	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst,String parttype) throws Exception {
		Data data;
		if ("".equals(old_date) || old_date == null || !PerfHelper.getStringData("param_city_id").equals(city))
			old_date = "";
          // The offset and page number form both the request query and the cache key that
          // getDataFromDB looks up.
          String type = "0"+"&offset="+count+"&page="+(mPage+1);
          // ASCII apostrophes are swapped for a full-width quote before the JSON is parsed and
          // cached.
          String json = MySSLSocketFactory.getinfo_Get("http://apiv2.listings.example/livehouse/list/?date_type=" + type).replaceAll("'","‘");
	      data = parseJson(json);
	     
		// 缓存数据
		if (data != null && data.list != null && data.list.size()>0) {
			// The first page clears all cached "bzbb" rows, so the cache holds only pages from the
			// current session of loads.
			if (isfirst)
				DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[] { "bzbb"});
			DBHelper.getDBHelper().insert(type + "bzbb", json,
					"bzbb");
		}
		old_date = data.date;
		return data;
	}
	
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,String parttype) throws Exception {
		Data data ;
		// Requests whose type starts with FAV_TAG get no cached data.
		if (oldtype.startsWith("FAV_TAG")) {
			data = null;
		}else {
			if ("".equals(old_date_db) || old_date_db == null)
				old_date_db = "";
			PerfHelper.getStringData("param_city_id");
			String type = "0"+"&offset="+count+"&page="+(mPage+1);
		    // A row is found only when count and mPage match a page cached by getDataFromNet.
		    String json = DBHelper.getDBHelper().select("listinfo","infos", "url=?", new String[] { type+ "bzbb"});
			// A missing, empty or "null" cache value returns null.
			if (json == null || "".equals(json) || "null".equals(json)) {
				data = null;
			} else {
				data = parseJson(json);
				old_date_db = data.date;
				return data;
			}
		}
		return data;
	}
	
	  /**
	   * Builds "周" plus a weekday character. DAY_OF_WEEK 1 is Sunday, so a Sunday date gives "周天".
	   * If parsing fails, the Calendar keeps the current time and today's weekday is returned.
	   */
	  private String getWeek(String pTime) {
		  String Week = "周";
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		  Calendar c = Calendar.getInstance();
		  try {
		   c.setTime(format.parse(pTime));
		  } catch (ParseException e) {
		   e.printStackTrace();
		  } catch (java.text.ParseException e) {
		   e.printStackTrace();
		  }
		  if (c.get(Calendar.DAY_OF_WEEK) == 1) {
		   Week += "天";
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
	   * Keys must match getWeek's output exactly; any other string leaves the colour unchanged.
	   */
	  public void checkweek(TextView tx,String week){
		  if(week.equals("周一")){
			  tx.setTextColor(Color.parseColor("#91c9d2"));
		  }else if(week.equals("周二")){
			  tx.setTextColor(Color.parseColor("#acdb47"));
		  }else if(week.equals("周三")){
			  tx.setTextColor(Color.parseColor("#58bb92"));
		  }else if(week.equals("周四")){
			  tx.setTextColor(Color.parseColor("#50b4ff"));
		  }else if(week.equals("周五")){
			  tx.setTextColor(Color.parseColor("#ba82d9"));
	      }else if(week.equals("周六")){
	    	  tx.setTextColor(Color.parseColor("#fe94d2"));
	      }else if(week.equals("周天")){
	    	  tx.setTextColor(Color.parseColor("#ff7f98"));
	      }
	  }
}
