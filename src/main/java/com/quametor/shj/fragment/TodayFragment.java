/*
 * Shows a paged list of one city's daily events and themes, loaded as JSON from a day endpoint and
 * cached per page in a local database. The base LoadMoreListFragment drives loading:
 * getDataFromNet and getDataFromDB build a key from the city id stored in preferences plus offset
 * and page, parseJson flattens each day's shops and themes into Listitem rows, getListItemview
 * renders them through the Hold view holder, and dealClick opens a detail screen by row kind.
 * old_date carries the day before the last loaded day and is cleared by initData and reFlush. Hold
 * reads the layout params built in onCreateView and the typeface set in findView, so those must
 * run before any row is built.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.quametor.shj.ui.ThemeActivity;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayFragment extends LoadMoreListFragment<Listitem> {
	
	/**
	 * Key that onCreateView checks in the saved state bundle to restore city.
	 */
	public static String CITY_KEY = "city_key";
	/**
	 * City id of the last network load; getDataFromNet overwrites it from the "param_city_id"
	 * preference, and reLoad() copies it into mPartType.
	 */
	public String city = "";
	/**
	 * Day before the last loaded day, as yyyy-MM-dd, taken from Data.date after each network load.
	 */
	public String old_date = "";
	/**
	 * Last city name passed to reLoad(String, String); choosing the same name again triggers no
	 * reload.
	 */
	public String old_select = "";

	int current_index;
	Date d = new Date();
	Date ed = new Date();
	/**
	 * sdf parses the JSON day strings and formats the previous-day result; sdf_1 gives the English
	 * short month, sdf_2 the day of month, and sdf_mm the numeric month used to special-case
	 * September.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM",Locale.ENGLISH);
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	SimpleDateFormat sdf_4 = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Builds the fragment and hands type and partType to the base class through initType.
	 */
	public static TodayFragment newInstance(String type, String partType, int current_index,ViewPager mpager) {
		TodayFragment tf = new TodayFragment();
		tf.initType(type, partType);
		return tf;
	}

	/**
	 * Built once in onCreateView and shared by every row's Hold, so the same instances are applied
	 * to many views.
	 */
	RelativeLayout.LayoutParams lp_date;
	RelativeLayout.LayoutParams lp_header_icon;
	LinearLayout.LayoutParams lpa;
	
	@Override
	public void findView() {
		super.findView();
		// PauseOnScrollListener with both flags true pauses image loading while the list scrolls
		// or flings.
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(
					FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#ffffff"));
		// Cached here because Hold.findView applies this typeface to every row's text.
		tf = InitActivity.getTypeFace();
	}

	View headview;
	int h;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
		// Row sizes scale with screen width: for 720 px, header image height is 720*200/320 = 450
		// and the date bar 720*60/640 = 67. The margins below are raw pixels.
		int sw = getResources().getDisplayMetrics().widthPixels;
		int h_h = sw * 200 / 320;
		int h = sw * 60 / 640;
		lp_date = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
		lp_date.topMargin=70;
		lp_date.leftMargin=20;
		lp_date.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp_date.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp_header_icon = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h_h);
		
		lpa=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpa.topMargin=10;
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows the loading view, drops rows and the footer already on screen, and forgets old_date
	 * before the base class reloads.
	 */
	@Override
	public void initData() {
		if (nodatadefault == null) {
			// Looked up lazily on the first call.
			nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);
		}
		old_date="";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}

	public void reLoad() {
		mPartType = city;
		initData();
	}
	
	/**
	 * The city is written to preferences before reloading because both fetch methods read
	 * "param_city_id", not mPartType.
	 */
	public void reLoad(String init,String city_id) {
		 if(!old_select.equals(init)){
		 old_select=init;
		 PerfHelper.setInfo("param_city_name",init);
		 PerfHelper.setInfo("param_city_id",city_id);
		 mPartType = city_id;
		 initData();
		 }
	}
	
	/**
	 * Routes by other3: "events" rows go by other1 ("1" article, "2" event article, "3" web view
	 * of the author URL), and any other kind opens ThemeActivity with the image from list_type and
	 * the URL from author. parseJson sets other1 to "1" for every event row. Returns true on every
	 * path.
	 */
	@Override
	public boolean dealClick(Listitem item, int position) {
		if (item.other3.equals("events")) {
			Intent intent = new Intent();
			if (item.other1.equals("1")) {
				intent.setClass(mContext, NewArticleActivity.class);
				intent.putExtra("item", item);
				// c_id is 1 only when parseJson found a non-empty "shop" array for this entry.
				if (item.c_id == 1) {// shop不为零
					intent.putExtra("hasevent", "hasevent");
				}
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);

			}
			else if (item.other1.equals("2")) {
				intent.setClass(mContext, NewArticleEventActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
			// open the link in a web view
			else if (item.other1.equals("3")) {
				intent.setClass(mContext, ShowNewsWebInfo.class);
				intent.putExtra("url", item.author);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, ThemeActivity.class);
			intent.putExtra("img", item.list_type);
			intent.putExtra("url", item.author);
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		}
		return true;
	}


	/**
	 * onPause ends and onResume starts the TCAgent page timing, keyed by the class's simple name.
	 */
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}

	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
	}
	
	@Override
	public void reFlush() {
		old_date="";
		super.reFlush();
	}
	
	public void initnodatadefault(){
		
	}
	Typeface tf;
	
	/**
	 * View holder stored in each row's tag; one row layout holds both an event block and a theme
	 * block, and fillData toggles which one shows.
	 */
	class Hold {
		TextView listitem_item_title;
		TextView listitem_item_address;
		TextView listitem_title;
		TextView listitem_tag;
		TextView listitem_home_month;
		TextView listitem_home_date;
		ImageView listitem_item_icon;
		ImageView listitem_icon;
		RelativeLayout item_themes;
		RelativeLayout item_events;
		ViewGroup.LayoutParams item_events_lp;
		RelativeLayout item_date;
		RelativeLayout item_dates;
		TextView listitem_home_text;
		FrameLayout loc;
		TextView listitem_article_loc;
		public void findView(View view){
			listitem_home_month = (TextView) view.findViewById(R.id.listitem_home_month);
			listitem_home_date = (TextView) view.findViewById(R.id.listitem_home_date);
			listitem_item_title = (TextView) view
					.findViewById(R.id.listitem_item_title);
			listitem_item_address = (TextView) view
					.findViewById(R.id.listitem_item_address);
			listitem_title = (TextView) view
					.findViewById(com.core.controll.R.id.listitem_title);
			listitem_tag = (TextView) view.findViewById(R.id.listitem_tag);
			listitem_item_icon = (ImageView) view
					.findViewById(R.id.listitem_item_icon);
			// Both icons share lp_header_icon, so images fill the width at the header height.
			listitem_item_icon.setLayoutParams(lp_header_icon);
			listitem_icon = (ImageView) view
					.findViewById(com.core.controll.R.id.listitem_icon);
			listitem_icon.setLayoutParams(lp_header_icon);
			item_themes = (RelativeLayout) view
					.findViewById(R.id.item_themes);
			item_events = (RelativeLayout) view
					.findViewById(R.id.item_events);
			// Saved so fillData can restore the inflated params after swapping lpa in.
			item_events_lp = item_events.getLayoutParams();
			item_date = (RelativeLayout) view
					.findViewById(R.id.item_date);
			item_dates = (RelativeLayout) view
					.findViewById(R.id.item_dates);
			listitem_home_text = (TextView) view
					.findViewById(R.id.listitem_home_text);
			loc = (FrameLayout) view
					.findViewById(R.id.loc);
			listitem_article_loc = (TextView) view
					.findViewById(R.id.listitem_article_loc);
			item_date.setLayoutParams(lp_date);
			
			listitem_item_title.setTypeface(tf);
			listitem_item_address.setTypeface(tf);
			listitem_title.setTypeface(tf);
			listitem_tag.setTypeface(tf);
			listitem_home_date.setTypeface(tf);
			listitem_home_month.setTypeface(tf);
			listitem_home_text.setTypeface(tf);
			// fillData sets this tag's text but does not change its visibility, so it stays
			// hidden.
			listitem_tag.setVisibility(View.GONE);
		}
		/**
		 * Rows are recycled, so each branch resets the visibility of every block it uses. For
		 * u_date in yyyy-MM-dd form the day shows as "dd" and the month as " Mar. ", but September
		 * shows "Sept." rather than the "Sep" that MMM gives. A parse failure is printed and
		 * leaves the previous date text in place.
		 */
		public void fillData(Listitem item){
			if(item.other3.equals("events")){
			try {
				Date date = sdf.parse(item.u_date);
				listitem_home_date.setText(sdf_2.format(date));
				if(sdf_mm.format(date).equals("09")){
					listitem_home_month.setText("Sept.");
				} else {
					listitem_home_month.setText(" "+sdf_1.format(date)+". ");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			loc.setVisibility(View.GONE);
			listitem_home_text.setText(item.sa);
			listitem_home_text.setVisibility(View.VISIBLE);
			listitem_item_title.setText(item.title);
			listitem_item_address.setText(item.other);
			FrameActivity.imageLoader(listitem_item_icon, item.icon);
			item_themes.setVisibility(View.GONE);
			item_date.setVisibility(View.VISIBLE);
			item_events.setVisibility(View.VISIBLE);
			// parseJson sets show_type to "moreev" plus the shop's index within its day, so only a
			// day's first shop shows the day header and keeps the inflated params; later shops get
			// lpa with a 10 px top margin.
			if(item.show_type.equals("moreev0")){
				item_dates.setVisibility(View.VISIBLE);
				item_events.setLayoutParams(item_events_lp);
			} else {
				item_dates.setVisibility(View.GONE);
				item_events.setLayoutParams(lpa);
			}
		} else if(item.other3.equals("themes")){
			try {
				Date date = sdf.parse(item.u_date);
				listitem_home_date.setText(sdf_2.format(date));
				if(sdf_mm.format(date).equals("09")){
					listitem_home_month.setText("Sept.");
				} else {
					listitem_home_month.setText(" "+sdf_1.format(date)+". ");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			listitem_title.setText(item.title);
			 // Space-separated tags are joined with a middle dot, so "a b" becomes "a·b".
			 String tag=item.share_image.replace(" ","·");
			listitem_tag.setText(tag);
			FrameActivity.imageLoader(listitem_icon, item.list_type);
			// A theme row shows the date header only on a day without shops and only for that
			// day's first theme (isad "0test"); on days with shops, the first shop row already
			// shows it.
			if(item.other2.equals("noevents")){
			if(item.isad.equals("0test")){
				item_date.setVisibility(View.VISIBLE);
				listitem_home_text.setVisibility(View.VISIBLE);
			} else {
				item_date.setVisibility(View.GONE);
				listitem_home_text.setVisibility(View.GONE);
			}
			} else {
				listitem_home_text.setVisibility(View.GONE);
				item_date.setVisibility(View.GONE);
			}
			item_themes.setVisibility(View.VISIBLE);
			item_events.setVisibility(View.GONE);
		}
		}
	}
	
	@SuppressLint("NewApi")
	@Override	
	public View getListItemview(View view, Listitem item, int position) {
		// Inflates and tags a Hold on first use; recycled views reuse the Hold from their tag.
		Hold hold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_new_home, null);
			hold=new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold=(Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		if(jsonobj.has("code")){
		int code=jsonobj.getInt("code");
			if(code==0){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		// Emptiness is tested by comparing the serialized array with "[]"; in that case the toast
		// shows and data.list stays unset.
		if(jsonobj.getJSONArray("list").toString().equals("[]")){
			Utils.showToast("没有相关活动信息");
		}
		else{
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> events = new ArrayList<Listitem>();
		String date="";
		for(int i = 0; i < count; i++){
			if(!jsonay.getJSONObject(i).getJSONArray("shops").toString().equals("[]")){	
			JSONArray jar=jsonay.getJSONObject(i).getJSONArray("shops");
				for(int p = 0; p < jar.length(); p++){
				JSONObject events_data = jar.getJSONObject(p);
				Listitem it = new Listitem();
				// Reassigned for every shop, so after the loop it holds the date of the last day
				// that had at least one shop; days with only themes leave it unchanged.
				date = jsonay.getJSONObject(i).getString("date");//时间
				it.u_date = date;
				it.sa= jsonay.getJSONObject(i).getString("day_word");
				it.title = events_data.getString("title");//活动名称
				it.show_type="moreev"+p;
				it.des=events_data.toString();
				it.nid = events_data.getString("shop_id");
				if(events_data.getJSONArray("shop").toString().equals("[]")){
					it.c_id=0;
				} else {
					it.c_id=1;//是否有店铺
				}
				it.other=events_data.getString("address");
				it.author = events_data.getString("share_url");
				it.other3="events";//判断是否是活动
				it.other1="1";
				it.icon = events_data.getString("img");//图片 
				it.getMark();
				events.add(it);
				}
			}
			if(!jsonay.getJSONObject(i).getJSONArray("themes").toString().equals("[]")){	
			JSONArray ja=jsonay.getJSONObject(i).getJSONArray("themes");
				for(int o = 0; o < ja.length(); o++){
				JSONObject themes_data = ja.getJSONObject(o);
				Listitem item = new Listitem();
				// The "test" suffix makes the first theme of a day read "0test", which fillData
				// checks.
				item.isad=o+"test";// position of the theme within its day
				item.title = themes_data.getString("title");//标题
				item.nid = themes_data.getString("theme_id");//专题的id
				item.des=themes_data.toString();
				item.author = themes_data.getString("theme_url");
				item.list_type = themes_data.getString("img");//图片 
				// Records whether the same day had shops, which decides whether the theme row
				// shows the date header.
				if(jsonay.getJSONObject(i).getJSONArray("shops").toString().equals("[]")){
					item.other2="noevents";
				} else {
					item.other2="events";
				}
				item.other3="themes";
				item.share_image=themes_data.getString("tag");//标签
				item.getMark();
				events.add(item);
				}
			}
		}
		// date of the day before the last loaded day
		if(!"".equals(date)){
				// Date.setDate is lenient, so day 1 minus one becomes the last day of the previous
				// month.
				Date date1=sdf.parse(date);
				date1.setDate(date1.getDate()-1);
				data.date=sdf.format(date1);
			}
		data.list =events;
		}
		return data;
		}

	public void initListFragment(LayoutInflater inflater) {
		// For a 720 px phone width the icon is 720*99/480 = 148 by 720*88/480 = 132.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();
		// Set to 1 before the first load; both fetch methods raise it to 15.
		mFooter_limit = 1;
		initData();
	}
	
	public void update(){
		super.update();
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	/**
	 * Keys starting with FAV_TAG read up to 100000 favourite rows with show_type '0' from
	 * listitemfa. Otherwise it builds the query from the stored city id, with count as offset and
	 * mPage+1 as page: city "5", count 15 and mPage 0 give "5&offset=15&page=1".
	 */
	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst, String parttype) throws Exception {
		Data parts;
		if (oldtype.startsWith("FAV_TAG")) {
			ArrayList<Listitem> al = DBHelper.getDBHelper().select(
					"listitemfa",
					Listitem.class,
					"show_type='0'", 0, 100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
			} else {
			if(!"".equals(old_date)&&old_date!=null&&PerfHelper.getStringData("param_city_id").equals(city)){
				old_date="";
				} else {
				old_date="";
				}
					mLength = 15;
					mFooter_limit = 15;
				String cityid=PerfHelper.getStringData("param_city_id");
				city=cityid;
				mPartType=cityid;
				String type=cityid + "&offset=" + count
						+ "&page=" + (mPage + 1);
				// Single quotes in the response become ‘ before the JSON is parsed and cached.
				String json = MySSLSocketFactory
						.getinfo_Get("http://api.example/shop/day/?city_id="
								+ type)
						.replaceAll("'", "‘");
				parts = parseJson(json);
				// Only a non-empty result is cached: the first page deletes all "home" rows, then
				// the raw JSON is stored under the query string plus "home", the key getDataFromDB
				// looks up.
				if(parts!=null&&parts.list!=null&&parts.list.size()>0){
					if(isfirst){
					DBHelper.getDBHelper().delete("listinfo",
							"listtype=?", new String[] { "home" });
					}	
				DBHelper.getDBHelper().insert(type + "home", json, "home");
					}
				old_date = parts.date;
			}
		return parts;
	}
	
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		Data parts;
		String json=null;
		if (oldtype.startsWith("FAV_TAG")) {
			parts = null;
		} else {
					mLength = 15;
					mFooter_limit = 15;
				String cityid=PerfHelper.getStringData("param_city_id");
				String type=cityid + "&offset=" + count
						+ "&page=" + (mPage + 1);
				json = DBHelper.getDBHelper().select("listinfo", "infos",
						"url=?", new String[] { type + "home"});
			
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				parts = parseJson(json);
			} else {
				parts = null;
			}
		}
		return parts;
	}
}
