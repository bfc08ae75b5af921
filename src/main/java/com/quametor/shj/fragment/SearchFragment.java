/*
 * Runs a search screen on top of a load-more list. It shows a keyword panel built from cached
 * hot-keyword JSON and category JSON, falling back to built-in defaults when the cache is empty or
 * unreadable. A keyword reaches the list in one of three ways: the keyboard search action, a tap
 * on a keyword chip, or the toggle button. Each path URL-encodes the keyword into mOldtype and
 * reloads, and getDataFromNet then builds the query and parseJson turns the reply into rows drawn
 * by Hold. Viewreflush starts InitSearch, which chains SortKey; SortKey caches its result and
 * posts mUpdateResults so both panels are rebuilt.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.quametor.shj.ui.SortContentActivity;
import com.quametor.shj.view.MyViewGroup;
import com.quametor.shj.view.TextGroup_subscriptionViewsort;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends LoadMoreListFragment<Listitem> {
	
	int current_index;
	TextView find_cancle ;
	TextView find_text;
	int h,h1;
	View headview;
	LinearLayout search_keywords_content;
	LinearLayout search_item_content;
	RelativeLayout search_no;
	ArrayList<TextView> texts;
	ArrayList<TextView> texts2;
	public static String CITY_KEY = "city_key";
	public String city="";
	
	
	/**
	 * Sets the type through initType and picks the list_searchlist layout for the base list
	 * fragment.
	 */
	public static SearchFragment newInstance(String type,String parttype,int current_index,ViewPager mpager){
		SearchFragment tf = new SearchFragment();
		tf.initType(type, parttype);
		tf.layout_id = R.layout.list_searchlist;
		return tf;
	}
	@Override
	public void findView() {
		super.findView();
		// 为提高图片加载性能设置的滑动listview时不加载图片
		if(AppContext.imageCheck()){
			mListview.setOnScrollListener(new PauseOnScrollListener(
					FrameActivity.getImageLoader(), true, true));}
        mListview.setDividerHeight(0);
        mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		// Must run after super.findView, because it looks its views up inside mMain_layout.
		initSearchLayout();
	}
	RelativeLayout.LayoutParams imgparams;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		
		// Restores the city saved by onSaveInstanceState under CITY_KEY, so it survives
		// recreation.
		if(savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)){
			city = savedInstanceState.getString(CITY_KEY);
			
		}
		int sw = getResources().getDisplayMetrics().widthPixels;
		int i = sw*128/640;
		int i1 = sw*118/640;
		// Sizes scale with screen width; for a 720 px wide screen, h1 = 720*70/360 = 140 and w1 =
		// 720*120/355 = 243 after integer division, and these size the category images in
		// initSort.
		h1 = sw*70/360;
		w1 = sw*120/355;
		// Row height for search results: 720*192/320 = 432 px on a 720 px screen, applied to each
		// row in Hold.findView.
		int h_h = sw*192/320;
		lp_header_icon = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,h_h);
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}
	
	/**
	 * Wires the search box and the toggle button, then builds the keyword panel; initView must
	 * come before initSort because only initView clears search_item_content.
	 */
	public void initSearchLayout(){
		search_keywords_content = (LinearLayout) mMain_layout.findViewById(R.id.search_keywords_content);
		search_no = (RelativeLayout) mMain_layout.findViewById(R.id.search_no);
		find_text = (TextView) mMain_layout.findViewById(R.id.find_text);
		TextView detxt = (TextView) mMain_layout.findViewById(R.id.detxt);
		detxt.setTypeface(InitActivity.getTypeFace());
		find_text.setFocusableInTouchMode(true);
		find_text.requestFocus();
		find_cancle = (TextView) mMain_layout.findViewById(R.id.find_cancle);
		find_cancle.setOnClickListener(things);
		find_cancle.setTypeface(InitActivity.getTypeFace());
		search_item_content = (LinearLayout) mMain_layout.findViewById(R.id.search_item_content);
		find_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				// Handles only the keyboard's search action; any other action returns false so the
				// default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					boolean isOK = false;
					
					String text = find_text.getText().toString();
					if(text.equals("")){
						Utils.showToast("关键字不能为空");
					}
					else{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("keywords", text);
						
						// Hides the keyword panel so the result list is visible, then starts a
						// reload with the encoded text as the new query.
						search_keywords_content.setVisibility(View.GONE);
						try {
							initData(URLEncoder.encode(find_text.getText().toString(),"utf-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The button label doubles as state: 取消 means a search is showing, so the
						// next tap resets the screen (see things).
						find_cancle.setText("取消");
						
					}
					// Returns true even for an empty keyword, so the search key is consumed after
					// the toast.
					isOK = true;					
					
					return isOK;
				}
				return false;
			}
		});
       // Tapping the box or giving it focus switches back to keyword mode: the panel returns, the
       // no-result hint hides and the button reads 搜索 again.
       find_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_keywords_content.setVisibility(View.VISIBLE);
				find_cancle.setText("搜索");
				search_no.setVisibility(View.GONE);
			}
		});
       find_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				find_cancle.setText("搜索");
				search_keywords_content.setVisibility(View.VISIBLE);
				search_no.setVisibility(View.GONE);
			
			}
			
		}
	});
		
		initView();
		initSort();
	}
	@SuppressLint("WrongCall")
	public void initView(){
		
			Data data = null;
			texts = new ArrayList<TextView>();
			if(!"".equals(PerfHelper.getStringData("search_keywords_info"))){

				try {
					data = getDataFromJson();
				} catch (Exception e) {
					e.printStackTrace();
					data = getData();
				}}else{
				data = getData();
			}
			// Clears both the keyword and category groups left by an earlier build, so that
			// mUpdateResults can rebuild them without duplicates.
			search_item_content.removeAllViews();
			for (int i = 0; i < data.list.size(); i++) {
				final Info info = (Info) data.list.get(i);
				final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.listitem_subscription, null);
				TextView title = (TextView) item.findViewById(R.id.subscription_items_title);
				title.setText(info.name);
				title.setTypeface(InitActivity.getTypeFace());
				final  MyViewGroup tgv = (MyViewGroup) item
						.findViewById(R.id.subscription_items_content);
				ArrayList<part> parts = info.parts;
				int count = parts.size();
				for (int j = 0; j < count; j++) {
					part p = parts.get(j);
					View content = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_subscription_item, null);
					TextView tv = (TextView) content
							.findViewById(R.id.subscription_item);
					tv.setOnClickListener(things);
					tv.setText(p.part_name);
					// Chips carry an empty tag; things reads the chip's text, not its tag, as the
					// keyword.
					tv.setTag("");
					tv.setTypeface(InitActivity.getTypeFace());
					tgv.addView(content);
				}
				// One-shot listener: it removes itself on the first layout pass and then gives the
				// chip group a minimum height of 100.
				item.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								item.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								tgv.setMinimumHeight(100);
								
							}
						});
				search_item_content.addView(item);
			
			
		}
		
	}
	/**
	 * Appends one category group per parsed entry below the keyword group, then hides the loading
	 * view and shows the panel.
	 */
	public void initSort(){
		Typeface tf = InitActivity.getTypeFace();
		Data data = null;
		texts2 = new ArrayList<TextView>();
		// Parses the cached newsortinfo JSON; if that fails, or nothing is cached, it uses getData
		// instead.
		if(!"".equals(PerfHelper.getStringData("newsortinfo"))){
             
			try {
				data = getSortDataFromJson();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					data = getData();
				} catch (Exception e1) {
				}
			}
			
		}else{
			try {
				data = getData();
			} catch (Exception e) {
			}
		}
		for (int i = 0; i < data.list.size(); i++) {
			final Info info = (Info) data.list.get(i);
			final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.listitem_newsort, null);
			TextView title = (TextView) item.findViewById(R.id.subscription_items_title);
			title.setText(info.name);
			title.setTypeface(tf);
			final TextGroup_subscriptionViewsort tgv = (TextGroup_subscriptionViewsort) item
					.findViewById(R.id.subscription_items_content);
			ArrayList<part> parts = info.parts;

			int count = 0;
            // Entries whose classify_type is not 0 leave parts null in getSortDataFromJson, so
            // those groups are skipped entirely and never added to the panel.
            if(parts != null ){
				count = parts.size();
				for (int j = 0; j < count; j++) {
					part p = parts.get(j);
					View content = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_newsort_item, null);
					TextView tv = (TextView) content
							.findViewById(R.id.subscription_itemsort);
					tv.setOnClickListener(things);
					ImageView flag = (ImageView) content
							.findViewById(R.id.subscription_item_selected_flag);
					flag.setOnClickListener(things);
					// The image carries the category id and name under two tag keys, so a tap on
					// the image opens the same category as a tap on its text.
					flag.setTag(R.id.tag_first, p.c_id);
					flag.setTag(R.id.tag_second, p.part_name);
					tv.setText(p.part_name);
					tv.setTag(p.c_id);
					tv.setTypeface(tf);
					FrameActivity.imageLoader(flag, p.part_sa);
					// Mutates the inflated layout params in place to give every category image the
					// screen-scaled h1 by w1 size.
					imgparams = (RelativeLayout.LayoutParams) flag.getLayoutParams();
					imgparams.height = h1;
					imgparams.width = w1;
					tgv.addView(content);
				}
				search_item_content.addView(item);
				item.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								item.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								// After the first layout, the group's minimum height is set to the
								// height the group itself computed.
								tgv.setMinimumHeight(tgv.heights);
						
								
							}
						});
            }
		}
		mLoading.setVisibility(View.GONE);
		search_keywords_content.setVisibility(View.VISIBLE);
		
		
	}
	/**
	 * Reads "list" from the cached category JSON. Only entries with classify_type 0 get a title
	 * and tags (name, id and img each); other entries are still added, with a null name and null
	 * parts. A missing field throws, which makes initSort fall back to getData.
	 */
	public Data getSortDataFromJson() throws Exception{
		Data data = new Data();
		String jsonString = PerfHelper.getStringData("newsortinfo");
		JSONObject obj = new JSONObject(jsonString);
		JSONArray array = obj.getJSONArray("list");
		int count = array.length();
		for (int i = 0; i < count; i++) {
			JSONObject obj1 = array.getJSONObject(i);
			Info info = new Info();
			ArrayList<part> parts = new ArrayList<part>();
           if(obj1.getInt("classify_type") == 0){  //标签
			info.name = obj1.getString("title");
			JSONArray ja = obj1.getJSONArray("tags");
			info.parts = parts;
			for (int p = 0; p < ja.length(); p++) {
				JSONObject tagobj = ja.getJSONObject(p);
				part pa = new part();
				pa.part_name = tagobj.getString("name");
				pa.c_id = tagobj.getInt("id");
				pa.part_sa = tagobj.getString("img");
				info.parts.add(pa);
			}
            
           }
			data.list.add(info);
		}
		return data;
	}
	int start = 1;
	/**
	 * Routes every chip, category text, category image and toggle-button click to things(View),
	 * which dispatches on the view id.
	 */
	View.OnClickListener things = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			things(v);

		}
	};
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Keyword search without the analytics event: joins the texts selections with commas
			// when there are any, otherwise uses the view's tag, and rejects an empty keyword.
			String text = v.getTag().toString();
			String city = "";
			String words = "";
			if(texts.size() > 0){
				for(TextView text1:texts){
					String old_select = text1.getText().toString();
					words = words + old_select+",";
				}
				if(!"".equals(city)){
					city = city.substring(0, city.length() - 1);}
				if(!"".equals(words)){
					words = words.substring(0, words.length() - 1);
				}
				find_text.setText(words);
				try {
					words = URLEncoder.encode(words,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				text = words;
			}else{
				if(text.equals("")){
					Utils.showToast("关键字不能为空");
					return;
				}
				find_text.setText(text);
				try {
					text = URLEncoder.encode(text,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("keywords", text);
			search_keywords_content.setVisibility(View.GONE);
			initData(text);
		}
	};
	/**
	 * Downloads hot keywords for the user id and the city id given as the first parameter, and
	 * stores the raw JSON only when code is 1. Only then does it chain SortKey, using the city id
	 * Viewreflush stored earlier.
	 */
	public class InitSearch extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			try {
				
				 // ASCII single quotes are replaced with ‘ before parsing; the cached JSON keeps
				 // that replacement.
				 String json = MySSLSocketFactory.getinfo_Get("http://api.app-host.example/api/hotkeysapi/?userid=" + PerfHelper.getStringData("login_user_id_key") + "&cityid=" + params[0]).replaceAll("'", "‘");
				 JSONObject obj = new JSONObject(json);
			   if(obj.has("code") && obj.getInt("code") == 1){
				  
				   PerfHelper.setInfo("search_keywords_info", json);
				   
				   new SortKey().execute(PerfHelper.getStringData("param_city_id"));
			   }
			} catch (Exception e) {
              e.printStackTrace();
			}
		
			return null;
		}
		
	}
	/**
	 * Fetches the category list for the given city id in the background, recording that id under
	 * qiehuan first; an exception leaves json null, which onPostExecute ignores.
	 */
	public class SortKey extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
				
			String json = null;
			try {
				PerfHelper.setInfo("qiehuan", params[0]);
				json = MySSLSocketFactory.getinfo_Get("http://apiv2.app-host.example/classify/all/?city_id=" + params[0]);
				json = json.replaceAll("'", "‘");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					// Caches the categories only when code is 1, then rebuilds both panels through
					// mUpdateResults.
					if(obj.has("code") && obj.getInt("code") == 1){
						PerfHelper.setInfo("newsortinfo", obj.toString());
						mHandler.post(mUpdateResults);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	Handler mHandler = new Handler();
	/**
	 * Rebuilds in the order the panel needs: initView clears the container and adds keywords, then
	 * initSort appends the categories.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			initView();
			initSort();
			
		}
	};
	/**
	 * Single click dispatcher: category text and category image open SortContentActivity, a
	 * keyword chip runs a search, and the toggle button either searches or resets.
	 */
	public void things(View view){
		TextView textsort;
		switch (view.getId()) {
		case R.id.subscription_itemsort:
			textsort = (TextView) view;
			// The category text's tag is the c_id set in initSort, sent as the key extra along
			// with the visible name.
			String word= textsort.getTag().toString();
			String name = textsort.getText().toString();
			Intent i = new Intent(mContext,SortContentActivity.class);
			i.putExtra("key", word);
			i.putExtra("name", name);
			startActivity(i);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		break;
		case R.id.subscription_item: {
				   String s = "";
				   String words = "";
				   s = view.getTag() + "";
				   words = ((TextView)view).getText().toString();
				   // The tapped chip's text goes into the search box and becomes the keyword when
				   // no selections are held in texts.
				   find_text.setText(words);
				   String text = find_text.getText().toString();
			       String city = "";
			       words = "";
			       // With selections, the three listed names each add a fixed number to city, and
			       // every other selection is joined into words. For example, selections "A" and
			       // "B" give "A,B," and then "A,B" after the trailing comma is trimmed.
			       if(texts.size() > 0){
				   for(TextView text1:texts){
					   String old_select = text1.getText().toString();
					   if(old_select.equals("上海")){
						   city += "99,";
					   }else if(old_select.equals("北京")){
						   
						   city += "101,";
					   }
					   else if(old_select.equals("成都")){
						   city += "54,";
					   }
					   else{
 					   words = words + old_select+",";}
					   
				   }
				   if(!"".equals(city)){
				   city = city.substring(0, city.length() - 1);}
				   if(!"".equals(words)){
					   words = words.substring(0, words.length() - 1);
				   }
				   find_text.setText(words);
				   try {
					   
					words = URLEncoder.encode(words,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				   text = words;
			   }else{
				   // A single keyword is logged to the analytics agent before encoding; an empty
				   // one shows a toast and stops.
				   if(text.equals("")){
					   Utils.showToast("关键字不能为空");
					   return;
				   }
				   find_text.setText(text);
				   TCAgent.onEvent(mContext, "new_search", text);
				   try {
					   
					text = URLEncoder.encode(text,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			   }
				   			   
			       HashMap<String, String> map = new HashMap<String, String>();
			       map.put("keywords", text);
					
					search_keywords_content.setVisibility(View.GONE);
					// The encoded keyword becomes mOldtype through initData(String), and the
					// button switches to its cancel state.
					initData(text);
					find_cancle.setText("取消");					
		
			break;
		}
		case R.id.subscription_item_selected_flag:
			ImageView im = (ImageView) view;
			// Both tags are turned into strings by concatenation, so an absent tag is sent as the
			// text "null".
			String id = im.getTag(R.id.tag_first) + "";
			Intent in = new Intent(mContext,SortContentActivity.class);
			in.putExtra("key", id);
			in.putExtra("name", im.getTag(R.id.tag_second)+"");
			startActivity(in);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.find_cancle:
			// 搜索 submits the typed text; 取消 clears it and brings the keyword panel back. Any other
			// label does nothing.
			if("搜索".equals(find_cancle.getText().toString())){
				
				String text = find_text.getText().toString();
				if(text.equals("")){
					Utils.showToast("关键字不能为空");
				}
				else{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("keywords", text);
					search_keywords_content.setVisibility(View.GONE);
					try {
						initData(URLEncoder.encode(find_text.getText().toString(),"utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					find_cancle.setText("取消");
					// Logs the raw, unencoded keyword, unlike the encoded one passed to initData.
					TCAgent.onEvent(mContext, "new_search", find_text.getText().toString());
					
				}
					
				
				
			}else if("取消".equals(find_cancle.getText().toString())){
				search_keywords_content.setVisibility(View.VISIBLE);
				find_cancle.setText("搜索");
				find_text.setText("");
				search_no.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * One panel group: a title plus its tags, where each part holds a name and, for categories, an
	 * id and an image.
	 */
	public class Info {
		public String name;
		
		ArrayList<part> parts;

	}
	/**
	 * Turns the cached hot-keyword JSON, whose "list" is an array of plain strings, into a single
	 * group. An empty list yields a group with no chips.
	 */
	public Data getDataFromJson() throws Exception{
		Data data = new Data();
		String jsonString = PerfHelper.getStringData("search_keywords_info");
		JSONObject json = new JSONObject(jsonString);
		Info info = new Info();
		ArrayList<part> parts = new ArrayList<part>();
		info.name = "大家都在搜";
		JSONArray array = json.getJSONArray("list");
		info.parts = parts;
		int count = array.length();
		if(count > 0){
		for(int i = 0;i < count;i++){
			String keyword = array.getString(i);
			part p = new part();
			p.part_name = keyword;
			info.parts.add(p);
		}}
		data.list.add(info);
		return data;
		
	}
	/**
	 * Built-in fallback: one group holding two fixed tags, used when the cached JSON is missing or
	 * unreadable.
	 */
	public Data getData() {
		Data data = new Data();
		Info info = new Info();
		 ArrayList<part> parts = new ArrayList<part>();
		info.name = "大家都在搜";
		info.parts = parts;
		part p = new part();
		p.part_name = "社交";
		p.part_sa = "7";
		info.parts.add(p);
		part p1 = new part();
		p1.part_name = "手作";
		p1.part_sa = "13";
		info.parts.add(p1);
		data.list.add(info);
		return data;
	}
	/**
	 * Stores the encoded keyword as mOldtype, which getDataFromNet puts into the request URL, and
	 * then reloads.
	 */
	public void initData(String type) {
		mOldtype = type;
		initData();
		
	}
	/**
	 * Persists the city name and id, and starts the InitSearch and SortKey chain, which refreshes
	 * the panels for that city.
	 */
	public void Viewreflush(String init,String type){
		city = init;
		PerfHelper.setInfo("param_city_name", init);
		PerfHelper.setInfo("param_city_id", type);
		new InitSearch().execute(type);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void initData() {
		// Hides the empty view and shows loading, then drops the old rows and footer before the
		// base reload, so earlier results don't show under a new keyword.
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		if (mlistAdapter != null && mlistAdapter.datas!=null) {// 如果之前有数据
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			
			mlistAdapter.notifyDataSetChanged();
         
		}
		super.initData();
	}
	public interface  OnLoadListener{
		abstract void loadSuccess();
		abstract void loadFail();

	}
	@Override
	public boolean dealClick(Listitem item, int position) {
		try{
		Intent intent = new Intent();
		JSONObject js = new JSONObject(item.des);
		if(js.has("eventtype")){
			if(js.getString("eventtype").equals("1")){
			intent.setClass(mContext, NewArticleActivity.class);
			intent.putExtra("item", item);
			intent.putExtra("mPartType", item.isad);
			intent.putExtra("title", mPartType);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		}
			else if(js.getString("eventtype").equals("2")){
				intent.setClass(mContext, NewArticleEventActivity.class);
				intent.putExtra("item", item);
				intent.putExtra("mPartType", item.isad);
				intent.putExtra("title", mPartType);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
			else if("3".equals(js.getString("eventtype"))){
				 intent.setClass(mContext, ShowNewsWebInfo.class);
				 intent.putExtra("url", js.getString("shareURL"));
				 startActivity(intent);
				 ((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			 }
		
		
		
		}else{
		
		intent.setClass(mContext, NewArticleActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("mPartType", item.isad);
		intent.putExtra("title", mPartType);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		}
		}catch(Exception ex){}
		return true;
	}

	@Override
	public void reFlush() {
		super.reFlush();
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		
	}

	@Override
	public void onPause() {
		super.onPause();
		 // Ends and starts page tracking in the analytics agent, under the class's simple name.
		 TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName()); 
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName()); 
	}
	
	/**
	 * Standard view-holder reuse: a Hold is created once per inflated row and kept in the view's
	 * tag.
	 */
	@Override
	@SuppressLint("NewApi")
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold;
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_shake,null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		}else{
			hold =(Hold) view.getTag();
		}
		hold.fillData(item);

		return view;
	}
	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}
	Random random = new Random();
	/**
	 * nextInt(6) gives 0 to 5; the %7 and +0 leave that range unchanged.
	 */
	public int getRandom(){
		
		int min = 0;
		int max = 6;
		return random.nextInt(max)%(max-min+1) + min;
	}
	AbsListView.LayoutParams lp_header_icon ;
	int w1;
	class Hold {
		TextView listitem_item_title;
		ImageView listitem_item_icon;
		TextView listitem_item_address;
		FrameLayout loc;
		TextView listitem_article_loc;

		public void findView(View view) {
			listitem_item_title = (TextView) view
					.findViewById(R.id.listitem_item_title);
			listitem_item_title.setTypeface(InitActivity.getTypeFace());
			
			
			listitem_item_icon = (ImageView) view
					.findViewById(R.id.listitem_item_icon);
			listitem_item_address = (TextView) view
					.findViewById(R.id.listitem_item_address);
			listitem_item_address.setTypeface(InitActivity.getTypeFace());
			loc = (FrameLayout) view.findViewById(R.id.loc);
			listitem_article_loc = (TextView) view.findViewById(R.id.listitem_article_loc);
			// Every row gets the full-width, screen-scaled height computed in onCreateView.
			view.setLayoutParams(lp_header_icon);
		}

		public void fillData(Listitem item) {
			
			listitem_item_title.setText(item.title);
			
			listitem_item_address.setText(item.other);
			loc.setVisibility(View.GONE);
			if(item.other1 != null){
			// Distance is shown only when the item has a position and both stored user coordinates
			// are non-empty. position is read as "longitude,latitude", and a parse failure leaves
			// the distance hidden.
			if(!(PerfHelper.getStringData("USER_LATITUDE").isEmpty()) && !(PerfHelper.getStringData("USER_LONGITUDE").isEmpty())){
			    String[] jingwei = item.other1.split(",");
				try{
					double lon1 = Double.parseDouble(jingwei[0]);
				double lat1 = Double.parseDouble(jingwei[1]);
				double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
				double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
				String near = NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
				// The distance helper returns the marker 超过100 for far items; those keep the
				// distance row hidden.
				if(near.equals("超过100")){
					loc.setVisibility(View.GONE);
				}
				else{
				loc.setVisibility(View.VISIBLE);
				listitem_article_loc.setText(near);
				listitem_article_loc.setTypeface(InitActivity.getTypeFace());
				}
				}catch(Exception e){
				e.printStackTrace();}
			}}else{
				loc.setVisibility(View.GONE);
			}
			if (!"".equals(item.icon)) {
				// Reloads the icon only when the recycled view's tag differs from this item's URL,
				// so scrolling doesn't reload the same image.
				if (listitem_item_icon.getTag() == null
						|| !listitem_item_icon.getTag().toString()
								.equals(item.icon)) {
					FrameActivity.imageLoader(listitem_item_icon, item.icon);
						listitem_item_icon.setTag(item.icon);
				}
			}
			
		}
	}

	@Override
	public void update() {
		super.update();
		
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		Data data;
		// FAV_TAG types read favourites from the local listitemfa table (show_type '0', up to
		// 100000 rows); if the select returns null, the list stays as new Data created it.
		if (oldtype.startsWith("FAV_TAG")) {
			// 得到收藏的标签的数据
			// 始终取第一页，不会出现从网络加载
			ArrayList<Listitem> al = DBHelper.getDBHelper().select("listitemfa",
					Listitem.class, "show_type='0'", 0, 100000);
			data = new Data();
			if (al != null) {
				data.list = al;
			}
		} else {

			city = PerfHelper.getStringData("param_city_name");
			String type = "";
			// Builds the query suffix; for example, mOldtype "abc" with count 10 and mPage 0 gives
			// "abc&offset=10&page=1".
			type = mOldtype +"&offset="+count+"&page="+(mPage+1);
			String json = MySSLSocketFactory.getinfo_Get("http://apiv2.app-host.example/shop/search/?keywords="+type).replaceAll("'", "‘");
			data = parseJson(json);
			if (data == null || data.list == null || data.list.size() == 0) {
				// Only an empty first page shows the toast and the no-result hint; an empty later
				// page just ends loading.
				if (mPage == 0) {
					Utils.showToast("抱歉，没有相关信息");
					// The UI change goes through handler, which runs it on the thread that created
					// the fragment.
					handler.sendEmptyMessage(0);
				}
			}

		}
		return data;
	}
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		return null;
		
	}

	// 无搜索结果时显示提示并隐藏关键字面板
	Handler handler =new Handler(){
		
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			search_no.setVisibility(View.VISIBLE);
			search_keywords_content.setVisibility(View.GONE);
			
		}
	};
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		int code;
		if (jsonobj.has("code")) {
			code = jsonobj.getInt("code");
			if (code == 0 || !jsonobj.has("list")) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> parts = new ArrayList<Listitem>();
		for (int i = 0; i < count; i++) {
			Listitem p = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			p.nid = obj.getString("shop_id");
			p.title = obj.getString("title");
			p.des = obj.toString();
			
			p.other = obj.getString("address");
			
			if(obj.has("position")){
				p.other1 = obj.getString("position");
			}
			p.icon = obj.getString("img");
			
			p.getMark();
		
			parts.add(p);
		}
		data.list = parts;
		return data;
	}
	
	/**
	 * Returns true when any digit appears anywhere in the string; for example, "a1" is true and
	 * "ab" is false.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+"); 
        Matcher m = p.matcher(line); 
        return m.find();
    }

	@Override
	public void initListFragment(LayoutInflater inflater) {
		


		// Icon size scales with the stored phone width; for example, 480 gives 99 by 88, and 720
		// gives 148 by 132 after integer division.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;

		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();

		// The "search" type loads nothing until a keyword is submitted, so it only hides the
		// spinner; any other type loads right away.
		if (!"search".equals(mOldtype)) {
			initData();
		}else{
			mLoading.setVisibility(View.GONE);
			
		}
	}
}
