/*
 * Shows a city's events as a list grouped by day, loaded page by page backwards in time.
 * getDataFromNet builds a query from the date cursor old_date, the stored city id, count and the
 * next page number, then fetches it. parseJson turns each day's events into Listitems, marking
 * each day's first event with list_type "1" so that Hold draws a day header above it. The raw
 * response is cached under the query string plus "home", and getDataFromDB replays it with its own
 * cursor, old_date_db. initData and reFlush reset both cursors, and dealClick opens either a web
 * page or an article screen.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.controll.R;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.FrameActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends LoadMoreListFragment<Listitem> {

	/**
	 * Bundle key that carries city across recreation, so the city-change check in getDataFromNet
	 * still works afterwards.
	 */
	public static String CITY_KEY = "city_key";

	/**
	 * City id used by the last network load; if it differs from the stored "param_city_id", the
	 * date cursor restarts from empty.
	 */
	public String city = "";

	/**
	 * Only type and partType are used; current_index and mpager are accepted but ignored.
	 */
	public static HomeFragment newInstance(String type, String partType,int current_index,ViewPager mpager) {
		HomeFragment tf = new HomeFragment();
		tf.initType(type, partType);
		return tf;
	}
	
	
	@Override
	public void findView() {
		super.findView();
		// Image loading pauses while the list scrolls or flings, which keeps scrolling smooth.
		mListview.setOnScrollListener(new PauseOnScrollListener(
				FrameActivity.getImageLoader(), true, true));
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
	}

	LinearLayout.LayoutParams lp_header_icon_time;
	LinearLayout.LayoutParams lp_header_icon_time_;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(CITY_KEY)) {
				city = savedInstanceState.getString(CITY_KEY);
			}
		}
		// Sizes scale with screen width, for example 1080 px gives an item icon of 216x199
		// (1080*118/640 truncated) and a header image height of 648 (1080*192/320).
		int sw = getResources().getDisplayMetrics().widthPixels;
		int w = sw * 128 / 640;
		int h = sw * 118 / 640;
		int h_h = sw * 192 / 320;
		lp_header_icon = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h_h);
		lp_item_icon = new LinearLayout.LayoutParams(w, h);
		
		// Header rows below the first get an 8dp top margin; lp_header_icon_time_ has no margin
		// and is used for row 0.
		lp_header_icon_time = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_header_icon_time.topMargin = ShareApplication.dip2px(8f);
		
		lp_header_icon_time_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		// These params must exist before rows are inflated, because Hold.findView and
		// Hold.fillData apply them.
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	RelativeLayout.LayoutParams lp_header_icon;
	LinearLayout.LayoutParams lp_item_icon;
	int current_index;
	int h;
	public void initnodatadefault() {
	}

	View headview;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		// Clearing both cursors makes the reload start from the newest date. The footer and old
		// rows are removed before the superclass loads again.
		old_date = "";
		old_date_db = "";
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
		// other2 holds the event's "isurl" string. "true" opens ShowNewsWebInfo with other3 (the
		// mobileURL); any other value opens NewArticleActivity. Either way the click counts as
		// handled.
		if("true".equals(item.other2)){
			Intent intent = new Intent();
			intent.setClass(mContext, ShowNewsWebInfo.class);
			intent.putExtra("url", item.other3);
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in,
					R.anim.init_out);
			return true;
		}else{
			Intent intent = new Intent();
			intent.setClass(mContext, NewArticleActivity.class);
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in,
					R.anim.init_out);
			return true;
		}
		
	}
	@Override
	public void reFlush() {
		// Same cursor reset as initData, so a refresh starts again from the newest date.
		old_date = "";
		old_date_db = "";
		super.reFlush();
	}

	Random random = new Random();

	public int getRandom() {
		// 设置int 最小值
		int min = 0;
		// 设置int 最大值
		int max = 6;
		// nextInt(6) already yields 0..5, so the modulo by 7 and the added 0 leave it unchanged
		// and the result stays in 0..5.
		return (random.nextInt(max) % (max - min + 1) + min);
	}
	int start = 1;

	Date d = new Date();
	Date ed = new Date();

	/**
	 * sdf parses event dates and formats the next cursor, sdf_2 gives the day of month, sdf_1 the
	 * English short month name, and sdf_mm the numeric month used to detect September.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// View-holder reuse: a row is inflated only when no recycled view is passed, and its Hold
		// travels as the view tag.
		Hold hold = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_home,
					null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item,position);

		return view;
	}
	
	class Hold{
		TextView listitem_item_title;
		ImageView listitem_item_icon;
		TextView listitem_item_address;
		View head_time;
		TextView listitem_head_title;
		TextView listitem_head_date_;
		TextView listitem_head_mouth;
		TextView listitem_head_week;
		View line;
		public void findView(View view){
			listitem_item_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_title);
			listitem_item_icon = (ImageView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_icon);
			listitem_item_address = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_address);
			head_time = view.findViewById(com.obrera.xiaorizi.R.id.head_time);
			// Every row icon gets the full-width header params, whose height is derived from
			// screen width in onCreateView.
			listitem_item_icon.setLayoutParams(lp_header_icon);
			
			listitem_head_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_head_title);
			listitem_head_date_ = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_head_date_);
			listitem_head_mouth = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_head_mouth);
			line = view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_line);
		}
		public void fillData(Listitem item,int index){
			// Type "1" is the first event of a day, so it shows the day header with its title, day
			// number and month.
			if("1".equals(item.list_type)){
				listitem_item_title.setText(item.title.trim());
				listitem_head_title.setText(item.other);
				head_time.setVisibility(View.VISIBLE);
				if(index>0){
					head_time.setLayoutParams(lp_header_icon_time);
				}else{
					head_time.setLayoutParams(lp_header_icon_time_);
				}
				listitem_item_address.setText(item.other1.trim());
				try {
					// author holds a "yyyy-MM-dd" string. September is shown as "Sept.", and other
					// months as the short English name plus a dot, e.g. "Mar.". On a parse failure
					// the trace is printed and the recycled header keeps its previous date text.
					Date date = sdf.parse(item.author);
					listitem_head_date_.setText(sdf_2.format(date));
					if(sdf_mm.format(date).equals("09")){
						listitem_head_mouth.setText("Sept.");
					}else{
						listitem_head_mouth.setText(new StringBuilder(String.valueOf(sdf_1.format(date))).append(".").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The icon's tag remembers the URL already requested, so a recycled row showing
				// the same URL is not loaded again. An empty icon clears the image.
				if(!"".equals(item.icon)){
					if(listitem_item_icon.getTag()==null||!listitem_item_icon.getTag().toString().equals(item.icon)){
						FrameActivity.imageLoader(listitem_item_icon, item.icon);
						listitem_item_icon.setTag(item.icon);
					}	
				}else{
					FrameActivity.clearImage(listitem_item_icon);
				}
				line.setVisibility(View.GONE);
			}else if("2".equals(item.list_type)){
				listitem_item_title.setText(item.title.trim());
				listitem_item_address.setText(item.other1);
				head_time.setVisibility(View.GONE);
				if(!"".equals(item.icon)){
					if(listitem_item_icon.getTag()==null||!listitem_item_icon.getTag().toString().equals(item.icon)){
						FrameActivity.imageLoader(listitem_item_icon, item.icon);
						listitem_item_icon.setTag(item.icon);
					}	
				}else{
					FrameActivity.clearImage(listitem_item_icon);
				}
				line.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void update() {
		super.update();
		
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// Both the code-0 reply and an empty list show a toast and return a Data with nothing
		// filled in.
		if(jsonobj.has("code")&&jsonobj.getInt("code")==0){
			Utils.showToast("没有相关活动信息");
			return data;
		}
		if (jsonobj.getJSONArray("list").toString().equals("[]")) {
			Utils.showToast("没有相关活动信息");
			return data;
		}
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		JSONObject event_obj,obj;
		JSONArray evnets;
		String date = "";
		List<Listitem> events = new ArrayList<Listitem>();
		// Each element is one day with daytitle, date and an events array; isfirst resets per day
		// so only that day's first event becomes type "1".
		for (int i = 0; i < count; i++) {
			event_obj = jsonay.getJSONObject(i);
			boolean isfirst = false;
			evnets = event_obj.getJSONArray("events");
			int evnets_count = evnets.length();
			for (int j = 0; j < evnets_count; j++) {		
				obj = evnets.getJSONObject(j);
				Listitem item = new Listitem();
				item.other = event_obj.getString("daytitle");
				item.other1 =obj.getString("address");
				date = event_obj.getString("date");
				item.author =date;
				item.title = obj.getString("title");
				// des keeps the event's full JSON text.
				item.des=obj.toString();
				item.nid = obj.getString("id");
				JSONArray imgs = obj.getJSONArray("imgs");
				if(imgs.length()>0){
					item.icon= imgs.getString(0);
				}
				if(!isfirst){
					isfirst = true;
					item.list_type="1";
				}else{
					item.list_type = "2";
				}
				// isurl is optional, but mobileURL is read only when isurl is "true" and must then
				// be present, or getString throws.
				if(obj.has("isurl")){
					item.other2 = obj.getString("isurl");
				}
				if("true".equals(item.other2)){
					item.other3 = obj.getString("mobileURL");
				}
				item.getMark();
				events.add(item);
			}
		}
		data.list = events;
		// date ends as the last day in the response. setDate relies on Date's lenient rollover, so
		// going back from day 1 lands on the previous month's last day.
		if(!"".equals(date)){
			// the next page starts from the day before the last loaded date
			Date date1 = sdf.parse(date);
			date1.setDate(date1.getDate() - 1);
			
			data.date = sdf.format(date1);
		}
		
		return data;
	}

	/**
	 * find() looks for any digit run, not a whole-string match, so "a1" returns true.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		int w;
		int h;
		// For a stored width of 480 this gives a 99x88 icon. Views and listeners are set up before
		// initData, because initData touches nodatadefault, mLoading and mListview.
		w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();
		mFooter_limit = 1;
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-end and page-start events are paired under the class's simple name for analytics.
		TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	/**
	 * old_date is the value sent after "date=" for network loads, where empty means newest.
	 * old_date_db is a separate cursor for replaying the cache.
	 */
	public String old_date = "";
	String old_date_db = "";

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		Data parts = null;
		// Favourites come from the local table listitemfa (show_type '0', up to 100000 rows); if
		// the select returns null, the list stays unset.
		if(oldtype.startsWith("FAV_TAG")){
			ArrayList al = DBHelper.getDBHelper().select("listitemfa",Listitem.class , "show_type='0'" , 0 , 100000);
			parts = new Data();
			if(al !=null){
				parts.list = al;
			}
		}else{
			// restart from the newest date when nothing is loaded yet or the city changed
			if ("".equals(old_date) || old_date == null
					|| !PerfHelper.getStringData("param_city_id").equals(city)) {
				old_date = "";
			}
			
			String cityid = PerfHelper.getStringData("param_city_id");
			// Recording the city here lets the next call detect a change. mPartType follows the
			// city as well.
			city = cityid;
			mPartType = cityid;
			// With an empty cursor, city "5", count 20 and mPage 0, the query is
			// "&cityid=5&order=1&new=1&offset=20&page=1".
			String type = old_date + "&cityid="+cityid+ "&order=1&new=1&offset="
				+ count + "&page=" + (mPage + 1);

			// Single quotes are replaced before both parsing and caching.
			String json = MySSLSocketFactory.getinfo_Get("http://api.xiaorizi.example/api/dateapi/?date=" + type).replaceAll("'", "‘");
			parts = parseJson(json);
			if (parts != null) {
				if (parts.list != null && parts.list.size() > 0) {
					// The first page deletes earlier "home" cache rows, and each non-empty
					// response is stored under its query string plus "home".
					if (isfirst) {
						DBHelper.getDBHelper().delete("listinfo", "listtype=?",
								new String[] { "home" });
					}
					DBHelper.getDBHelper().insert(type + "home", json, "home");
				}
			}
			// The cursor advances to the day before the last loaded date, as computed in
			// parseJson.
			old_date = parts.date;
		}

		return parts;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		Data data = null;
		if(oldtype.startsWith("FAV_TAG")){
		}else{
			if ("".equals(old_date_db) || old_date_db == null) {
				old_date_db = "";
			}
			String cityid = PerfHelper.getStringData("param_city_id");
			// The key is built the same way as in getDataFromNet, so a cached page is found only
			// when the cursor, city, count and page all match a saved network load.
			String type = old_date_db + "&cityid="+cityid+ "&order=1&new=1&offset="
					+ count + "&page=" + (mPage + 1);

			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { type + "home" });
			// Absent, empty or "null" cache entries yield null data, and the cursor is left
			// unchanged.
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				data = parseJson(json);
				old_date_db = data.date;
			}
		}

		return data;
	}

}
