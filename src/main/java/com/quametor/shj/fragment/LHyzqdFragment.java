/*
 * Shows a list of live-house events fetched over HTTP, and keeps the raw JSON in the local
 * database so the list can be rebuilt from it. The base LoadMoreListFragment drives loading:
 * initListFragment sets up the list and calls initData, which clears the adapter before the base
 * class fetches through getDataFromNet or getDataFromDB. Both of those turn JSON into Listitem
 * objects through parseJson. Each row is drawn by getListItemview with a Hold view holder, which
 * formats the event date, adds the weekday from getWeek and colors the type label with checkweek.
 * The old_date and old_date_db cursors are reset on every initData and reFlush.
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

public class LHyzqdFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Bundle key under which city survives a configuration change; onSaveInstanceState writes it
	 * and onCreateView reads it back.
	 */
	public static String CITY_KEY = "city_key";
	public String city = "";
	int current_index;
	int start = 1;
	Random random = new Random();
	Date d = new Date();
	Date ed = new Date();
	/**
	 * Used by Hold.fillData to check that an item's date has the yyyy-MM-dd form before it is
	 * displayed.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	public String old_date = "";
	String old_date_db = "";
	Typeface tf;

	/**
	 * Builds the fragment and passes only the type name and part type on to initType.
	 */
	public static LHyzqdFragment newInstance(String mTypeName,String mPartType, int current_index,ViewPager mpager) {
		LHyzqdFragment tf = new LHyzqdFragment();
		tf.initType(mTypeName, mPartType);
		return tf;
	}
	
	@Override
	public void findView() {
		super.findView();
		// The scroll listener pauses image loading while the list is scrolled or flung, since both
		// flags are true. It is attached only when AppContext.imageCheck() returns true.
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
	}
	
	int h;
	View headview;
	RelativeLayout.LayoutParams lp_header_icon;
	LinearLayout.LayoutParams lp_header_icon_time;
	LinearLayout.LayoutParams lp_header_icon_time_;
	LinearLayout.LayoutParams lp_item_icon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CITY_KEY))
			city = savedInstanceState.getString(CITY_KEY);
		// Sizes are scaled from the screen width in pixels. On a 1080-pixel-wide screen, w =
		// 1080*128/640 = 216, h = 1080*118/640 = 199 after integer division, and h_h =
		// 1080*192/320 = 648. This local h hides the field of the same name.
		int sw=getResources().getDisplayMetrics().widthPixels;
		int w=sw*128/640;
		int h=sw*118/640;
		int h_h=sw*192/320; 
		lp_header_icon = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, h_h);
		lp_item_icon = new LinearLayout.LayoutParams(w, h);
		lp_header_icon_time = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Eight density-independent pixels, converted to pixels, form the top gap of the time row.
		lp_header_icon_time.topMargin = com.core.app.ShareApplication.dip2px(8);
		lp_header_icon_time_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return super.onCreateView(inflater, vgroup,
				savedInstanceState);
	}

	public void initnodatadefault() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The city is put into the bundle before super is called, so onCreateView finds it there
		// when the fragment is restored.
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		// The date cursors are reset and the adapter is emptied before super.initData, so a reload
		// starts from an empty list instead of adding to old rows. The footer is removed together
		// with the old data.
		old_date="";
		old_date_db="";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}
	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent();
		intent.setClass(mContext, NewLharticleActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
		return true;
	}

	@Override
	public void reFlush() {
		old_date="";
		old_date_db="";
		super.reFlush();
	}

	public int getRandom() {
		int min = 0;
		int max = 6;
		// nextInt(6) already gives 0 to 5, so taking it modulo 7 and adding 0 leaves it unchanged;
		// the result is always in 0..5.
		return random.nextInt(max) % (max - min + 1) + min;
	}
	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold = null;
			// View holder pattern: a row is inflated and bound to a new Hold only when no recycled
			// view is passed in. Otherwise the Hold stored in the tag is reused, so fillData must
			// overwrite every field it sets.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_jqjx, null);
				hold = new Hold();
				hold.findView(view);
				view.setTag(hold);
			} else {
				hold = (Hold) view.getTag();
			}
			hold.fillData(item,position);
			
			return view;
	}
	

	@Override
	public void update() {
		
		super.update();
		
	}
	@Override
	public Data parseJson(String json) throws Exception {
		Data data=new Data();
		JSONObject jsonobj=new JSONObject(json);
		// A code of 0 means there are no results: a toast is shown and an empty Data with no list
		// is returned. If there is no code field, parsing goes on.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		
		}
		// An empty list array also shows the toast, but returns data with list left unset. A
		// missing list key makes getJSONArray throw instead.
		if(jsonobj.getJSONArray("list").toString().equals("[]")){
			Utils.showToast("没有相关活动信息");
		}
		else{
		JSONArray jsonay=jsonobj.getJSONArray("list");
		int count=jsonay.length();
		List<Listitem>events=new ArrayList<Listitem>();
		for(int i=0;i<count;i++){
			Listitem item=new Listitem();
			JSONObject obj=jsonay.getJSONObject(i);
			// Fields go into the generic Listitem slots: type into other, room into other1, date
			// into author, and the whole JSON object into des. getString throws if any key is
			// absent, which aborts the whole parse.
			item.other=obj.getString("type");
			item.other1=obj.getString("room");
			item.author=obj.getString("date");
			item.title=obj.getString("title");
			item.des=obj.toString();
			item.nid=obj.getString("id");
			item.getMark();
			events.add(item);
		}
		data.list=events;
		}
		return data;
	}
	/**
	 * find() succeeds on the first run of digits anywhere in the string. So this returns true for
	 * any string that contains at least one digit, such as a1, and not only for all-digit strings.
	 */
	public static boolean isNumber(String str) {
		String isnumber = "[0-9]+";
		Pattern isNum = Pattern.compile(isnumber);
		Matcher isNumm = isNum.matcher(str);
		return isNumm.find();
	}


	@Override
	public void initListFragment(LayoutInflater i) {
		// The icon size is scaled from the stored phone width. For 1080 pixels, w = 1080*99/480 =
		// 222 and h = 1080*88/480 = 198.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		// findView and addListener run before initData, which uses mListview, nodatadefault and
		// mLoading.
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
	public Data getDataFromNet(String oldtype, String parttype, int pagecount,
                               int pageNo, boolean reflash, String cate) throws Exception {
		// Clears old_date when it is empty, or when the city stored in preferences differs from
		// this fragment's city. old_date is set again from the parsed data further down.
		if ("".equals(old_date)||old_date==null||!PerfHelper.getStringData("param_city_id").equals(city)) {
			old_date="";
		}
		String type = "2";
		// Straight single quotes are replaced with a typographic quote before the text is parsed
		// and cached.
		String json = MySSLSocketFactory.getinfo_Get("http://api.events.example/livehouse/list/?date_type="+type).replaceAll("'", "‘");
		Data parts = parseJson(json);
		// cache the fetched list so it can be shown offline
		if (parts != null && parts.list != null && parts.list.size() > 0) {
			// On a refresh, rows with listtype yzqd are removed first, so only the newest response
			// stays cached. The JSON is then stored under the key 2yzqd, which getDataFromDB reads
			// back.
			if(reflash)
			DBHelper.getDBHelper().delete("listinfo", "listtype=?",
					new String[] { "yzqd" });
			DBHelper.getDBHelper().insert(type+"yzqd", json, "yzqd");
		}
		old_date=parts.date;
		return parts;
	}

	@Override
	public Data getDataFromDB(String oldtype, String parttype, int pagecount,
			int pageNo) throws Exception {
		// Favourite lists use types that start with FAV_TAG, and they get no data from this cache.
		if (oldtype.startsWith("FAV_TAG")) {
			return null;
		} else {
			if ("".equals(old_date_db)||old_date_db==null) {
				old_date_db="";
			}
			PerfHelper.getStringData("param_city_id");
			String type = "2";
			// Reads the response that getDataFromNet cached under the same type+yzqd key. An empty
			// value or the literal text null counts as no cache.
			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { type+"yzqd" });
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				Data parts = parseJson(json);
				old_date_db=parts.date;
				return parts;
			} else {
				return null;
			}
		}
	}
	/**
	 * Calendar numbers the days from 1 for Sunday to 7 for Saturday, so 1 appends 天 and 2 to 7
	 * append 一 to 六. If parsing fails, the exception is only printed and the calendar keeps the
	 * current time, so today's weekday is returned.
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
	 * Picks a fixed color for the type label from the weekday text that getWeek returns. Any other
	 * text leaves the color as it was, and a recycled row can carry that color over.
	 */
	public void checkweek(TextView tx, String week) {
		if (week.equals("周一")) {
			tx.setTextColor(Color.parseColor("#91c9d2"));
		} else if (week.equals("周二")) {
			tx.setTextColor(Color.parseColor("#acdb47"));
		} else if (week.equals("周三")) {
			tx.setTextColor(Color.parseColor("#58bb92"));
		} else if (week.equals("周四")) {
			tx.setTextColor(Color.parseColor("#50b4ff"));
		} else if (week.equals("周五")) {
			tx.setTextColor(Color.parseColor("#ba82d9"));
		} else if (week.equals("周六")) {
			tx.setTextColor(Color.parseColor("#fe94d2"));
		} else if (week.equals("周天")) {
			tx.setTextColor(Color.parseColor("#ff7f98"));
		}
	}
	class Hold {
		TextView jqjx_type, jqjx_title,jqjx_time;
		public void findView(View view) {
			// Sets the shared tf field to InitActivity's typeface and applies it to all three text
			// views.
			tf=InitActivity.getTypeFace();
			jqjx_type=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_type);
			jqjx_title=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_title);
			jqjx_time=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_time);
			jqjx_type.setTypeface(tf);
			jqjx_title.setTypeface(tf);
			jqjx_time.setTypeface(tf);
		}
		public void fillData(Listitem item,int index) {
			jqjx_title.setText(item.title);
			jqjx_type.setText(item.other);
			// A date that fails to parse leaves the time text empty and skips checkweek, so the
			// type color is not updated.
			try {
				// validates the date before it is shown
				sdf.parse(item.author);
				// The time line shows the date with dots instead of dashes, then the weekday and
				// the room, in the form yyyy.MM.dd 周五 / room.
				String time=item.author.replace("-", ".");
				jqjx_time.setText(time+" "+getWeek(item.author)+" / "+item.other1);
				checkweek(jqjx_type, getWeek(item.author));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
				jqjx_time.setText("");
			}
		}
	}
}
