/*
 * Shows a user's liked events as a paged list. When mOldtype starts with "FAV_TAG", the rows come
 * from the local "listitemfa" table. Otherwise a like-list URL is fetched, parsed by parseJson
 * into Listitem rows, and the JSON is cached so getDataFromDB can rebuild the same query key and
 * read it back. Each row is drawn through the Hold view holder, which shows title, type, a dotted
 * date with weekday and room, and colours the type by weekday. An empty favourites list shows a
 * placeholder with a button to go liking, and the city string is carried across instance-state
 * saves under CITY_KEY.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.controll.R;
import com.core.controll.basefragment.BaseFragment;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.entity.part;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MylikeYanchuFragment extends
		LoadMoreListFragment<Listitem> {
	Typeface tf;
	public final AlphaAnimation top_ta_in = new AlphaAnimation(0.0f, 1.0f);
	public final AlphaAnimation top_ta_out = new AlphaAnimation(1.0f, 0.0f);
	public String city="";
	RelativeLayout.LayoutParams llp;
	int h;
	public static String CITY_KEY="city_key";
	int currentid;
	/**
	 * Shared by every row's fillData; it is used only to check that a date string has the
	 * "yyyy-MM-dd" form before it is displayed.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The type and partType are handed to initType before the fragment is returned; the later type
	 * checks on mOldtype depend on what that call sets.
	 */
	public static BaseFragment<Listitem> newInstance(
			String type, String partType) {
		MylikeYanchuFragment tf = new MylikeYanchuFragment();
		tf.initType(type, partType);
		return tf;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public String page_id="";
	@Override
	public void findView() {
		super.findView();
		mFooter_limit=1000;
		tf= InitActivity.getTypeFace();
		// w is the full screen width (x*480/480), and h is two thirds of it, so a 720 px wide
		// screen gives w=720 and h=480.
		int w = mContext.getResources().getDisplayMetrics().widthPixels
				* 480 / 480;
		h = mContext.getResources().getDisplayMetrics().widthPixels
				* 320 / 480;
		 llp=new RelativeLayout.LayoutParams(w, h);
		// Image loading is paused during scrolls and flings only when AppContext.imageCheck() is
		// true; otherwise the list keeps the base class scroll listener.
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity
					.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		
		int sw = getResources().getDisplayMetrics().widthPixels;
		// The header height is 200/320 of the screen width, so a 640 px screen gives 400 px.
		int h_h=sw*200/320;
		lp_header_icon = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				h_h);
		initnodatadefault();
	}


	public void initnodatadefault()
	{
		tf=InitActivity.getTypeFace();
		ImageView default_icon=(ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);;
		TextView default_text=(TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
		TextView default_text1=(TextView) nodatadefault.findViewById(R.id.nodatadefault_txt1);
		TextView suibian=(TextView) nodatadefault.findViewById(R.id.suibian);
		// Only favourite lists customise the placeholder's icon, texts and button; other types
		// keep the layout's defaults.
		if(mOldtype.startsWith("FAV_TAG"))
		{
			default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.defaultlike);
			default_text.setText("这里好空耶~");
			default_text.setTextColor(Color.parseColor("#000000"));
			default_text.setTypeface(tf);
			default_text1.setText("喜欢攒够了，你会更热爱生活的");
			
			default_text1.setTextColor(Color.parseColor("#959595"));
			default_text1.setTypeface(tf);
			default_text1.setVisibility(View.VISIBLE);
			suibian.setVisibility(View.VISIBLE);
			suibian.setTypeface(tf);
			suibian.setText("去喜欢");
			suibian.setTextColor(Color.parseColor("#ffffff"));
			suibian.setBackgroundResource(com.obrera.xiaorizi.R.drawable.article_event_reg_btn);
			suibian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The "go like" button reopens FrameActivity with the extra "int" set to
					// "fav".
					Intent in=new Intent(mContext, FrameActivity.class);
					in.putExtra("int", "fav");
					startActivity(in);
				}
			});
		}
	}
	@Override
	public void initListFragment(LayoutInflater inflater) {
		super.initListFragment(inflater);
		// Icon size scales from the stored phone width at 99x88 per 480 px, so a width of 960
		// gives 198x176.
		int w=(PerfHelper.getIntData(PerfHelper.P_PHONE_W))*99/480;
		int h=(PerfHelper.getIntData(PerfHelper.P_PHONE_W))*88/480;
		mIcon_Layout=new LinearLayout.LayoutParams(w,h);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// Restores the city saved by onSaveInstanceState, only when the bundle actually holds
		// CITY_KEY.
		if(savedInstanceState!=null&&savedInstanceState.containsKey(CITY_KEY)){
			city=savedInstanceState.getString(CITY_KEY);
		}

		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}


	/**
	 * Reads up to 1000 parts whose part_type equals mOldtype, with the value concatenated straight
	 * into the where clause. A synthetic "全部" entry, whose part_sa is mOldtype itself, is
	 * prepended only when at least one row matched. If the query throws, the initial empty list is
	 * returned.
	 */
	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class,
					"part_type='" + mOldtype + "'", 0, 1000);
			if (parts.size() > 0) {
				part p = new part();
				p.part_sa = mOldtype;
				p.part_name = "全部";
				parts.add(0, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

	@Override
	public void update() {
		super.update();
		// After the base update, an empty or missing favourites list makes the placeholder
		// visible. The change is posted through Utils.h rather than applied directly.
		if(mOldtype.startsWith("FAV_TAG"))
		{
		if (mData.list == null || mData.list.size() == 0) {
			Utils.h.post(new Runnable() {
				@Override
				public void run() {
					nodatadefault.setVisibility(View.VISIBLE);
				}
			});
		}
		}
	

	}

	@Override
	public void onupdate(Data data) {
		super.onupdate(data);
		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mListview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}
	 
	
	/**
	 * Switches the list type to the given string before reloading, so later fetches use the new
	 * type.
	 */
	public void initData(String search){
		mOldtype=search;
		initData();
	}
	@Override
	public void initData() {
		 mLoading.setVisibility(View.VISIBLE);
		// Clears the old rows and footer before the base reload, so rows from the previous type
		// are not shown while loading.
		if(mlistAdapter!=null&&mlistAdapter.datas!=null)
		{
		mlistAdapter.datas.clear();
		mlistAdapter.notifyDataSetChanged();
		mListview.removeFooter();
		}
		super.initData();
	}
	
	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent();
		intent.setClass(mContext, NewLharticleActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in,
				R.anim.init_out);
		return true;
	}

	@Override
	public void reFlush() {
		 // page_id is reset before the base refresh starts again from the first page.
		 page_id="";
		super.reFlush();
	}
	@Override
	public Data parseJson(String json) throws Exception {
		Data data=new Data();
		JSONObject jsonobj = new JSONObject(json);

		// A "code" of 0 shows a toast and returns a Data whose list is never set; other codes fall
		// through to the "list" array.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		// An empty "list" array only shows a toast, leaving data.list unset. A missing "list" key
		// throws JSONException to the caller.
		if (jsonobj.getJSONArray("list").toString().equals("[]")) {
			Utils.showToast("没有相关活动信息");
		} else {
			JSONArray jsonay = jsonobj.getJSONArray("list");
			
			int count = jsonay.length();

			List<Listitem> events = new ArrayList<Listitem>();
			for (int i = 0; i < count; i++) {
				JSONObject obj = jsonay.getJSONObject(i);

				Listitem item = new Listitem();
				// Field mapping: other holds the event type, other1 the room, author the
				// "yyyy-MM-dd" date, des the entry's raw JSON, and nid the id.
				item.other=obj.getString("type");
				item.other1=obj.getString("room");
				item.author=obj.getString("date");
				item.title = obj.getString("title");
				item.des=obj.toString();
				item.nid=obj.getString("id");
				item.getMark();
				events.add(item);
			}
			data.list = events;
		}

		return data;
	}


	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold;
		// View-holder recycling: a new row is inflated and tagged with a Hold only when no view is
		// passed in; otherwise the tagged Hold is reused.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					com.obrera.xiaorizi.R.layout.listitem_jqjx,null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item,position);
		return view;
	}
	/**
	 * Returns true if any digit appears anywhere, so "a1" is true and "" is false. The pattern is
	 * recompiled on each call.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}
	/**
	 * Caches the three TextViews of a row so fillData can refill them without further lookups.
	 */
	class Hold {
		TextView jqjx_type ;
		TextView jqjx_title ;
		TextView jqjx_time ;
		public void findView(View view) {
			tf= InitActivity.getTypeFace();
			jqjx_type=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_type);
			jqjx_title=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_title);
			jqjx_time=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_time);
			jqjx_type.setTypeface(tf);
			jqjx_title.setTypeface(tf);
			jqjx_time.setTypeface(tf);
		}

		/**
		 * When the date fails to parse, the time text is cleared and the type colour is skipped, so
		 * a recycled row keeps its previous colour. The dashes of "yyyy-MM-dd" become dots, followed
		 * by the weekday and the room.
		 */
		public void fillData(Listitem item,int index) {
			jqjx_title.setText(item.title);
			jqjx_type.setText(item.other);
			try {
				// validates the date before it is shown
				sdf.parse(item.author);
				String time=item.author.replace("-", ".");
				jqjx_time.setText(time+" "+getWeek(item.author)+" / "+item.other1);
				checkweek(jqjx_type,getWeek(item.author));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
				jqjx_time.setText("");
			}
			
		}

	}
	 @Override
		public void onPause() {
			super.onPause();
			// Both page callbacks use the same simple class name, so each start event pairs with
			// an end event.
			TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
		}


		@Override
		public void onResume() {
			super.onResume();
			TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
		}


	View headview;
	AbsListView.LayoutParams lp_header_icon;


	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}
	
	
 @Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,boolean isfirst,String parttype) throws Exception {
		Data parts;
		//收藏
		if(oldtype.startsWith("FAV_TAG"))
		{
			ArrayList al =DBHelper.getDBHelper().select("listitemfa", Listitem.class,
					"show_type='5'", 0, 100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
		}
		else
		{
		String city = PerfHelper.getStringData("param_city_id");
		// The query tail passes count as offset and mPage+1 as page. For user "42", count 20 and
		// mPage 0 it gives "42&classify_type=0&offset=20&page=1".
		String newtype=PerfHelper.getStringData("login_user_id_key")+"&classify_type=0"+"&offset="+count+"&page="+(mPage+1);
		// ASCII single quotes are replaced with ‘ before parsing, so the cached JSON holds none.
		String json = MySSLSocketFactory.getinfo_Get("http://api.example/like/list/?user_id="+newtype).replaceAll("'", "‘");
		parts = parseJson(json);
		if (parts != null && parts.list != null && parts.list.size() > 0) {
			// The cache is written only when rows came back. On a first load, old rows with
			// listtype mOldtype+city are deleted first.
			if(isfirst)
			{
				DBHelper.getDBHelper().delete("listinfo", "listtype=?",new String[]{mOldtype+city});
			}
			DBHelper.getDBHelper().insert(newtype, json, mOldtype+city);
		}
		}
		return parts;
	}

	/**
	 * Joins the part_sa of every chosen part, each prefixed with "_": parts "a" and "b" give
	 * "_a_b", and no parts give "".
	 */
	public String getSelectID() {
		List<part> parts = getParts("");
		String ids = "";
		int count = parts.size();
		for (int i = 0; i < count; i++) {
			ids += "_" + parts.get(i).part_sa;
		}
		return ids;
	}

	/**
	 * The parttype argument is not used; this always selects up to 1000 parts with part_choise='1'
	 * and returns an empty list on failure.
	 */
	public List<part> getParts(String parttype) {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class,
					"part_choise='1'", 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count,String parttype) throws Exception {
		Data parts=null;
		// Returns null for favourites and when no cache exists; an empty string or the text "null"
		// is also treated as no cache.
		if(!oldtype.startsWith("FAV_TAG"))
		{
			PerfHelper.getStringData("param_city_id");
			String newtype=PerfHelper.getStringData("login_user_id_key")+"&classify_type=0"+"&offset="+count+"&page="+(mPage+1);
			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { newtype });
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				parts = parseJson(json);
			}
		}
		return parts;
	}
	
	
	/**
	 * Builds "周" plus a weekday character, with DAY_OF_WEEK 1 (Sunday) giving "周天". If parsing
	 * fails, the calendar keeps the current time, so today's weekday is returned.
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
	 * Maps each of the seven getWeek results to a colour. Any other string leaves the current
	 * colour unchanged, so "周一" gives #91c9d2.
	 */
	public void checkweek(TextView tx,String week) {
	
		if(week.equals("周一"))
		{
			tx.setTextColor(Color.parseColor("#91c9d2"));
		}
		else if(week.equals("周二"))
		{
			tx.setTextColor(Color.parseColor("#acdb47"));
		}
		else if(week.equals("周三"))
		{
			tx.setTextColor(Color.parseColor("#58bb92"));
		}
		else if(week.equals("周四"))
		{
			tx.setTextColor(Color.parseColor("#50b4ff"));
		}
		else if(week.equals("周五"))
		{
			tx.setTextColor(Color.parseColor("#ba82d9"));
		}
		else if(week.equals("周六"))
		{
			tx.setTextColor(Color.parseColor("#fe94d2"));
		}
		else if(week.equals("周天"))
		{
			tx.setTextColor(Color.parseColor("#ff7f98"));
		}
		
	}

}
