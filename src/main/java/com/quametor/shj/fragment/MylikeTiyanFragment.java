/*
 * Shows the user's liked items in a paged list, from one of two sources picked by whether the type
 * string starts with "FAV_TAG". Favourites come from the local "listitemfa" table. Any other type
 * is fetched over HTTP, parsed from JSON into Listitem rows and cached in the "listinfo" table
 * under the same query string that getDataFromDB looks up. The class overrides
 * LoadMoreListFragment hooks: loading, JSON parsing, row rendering through the Hold view holder,
 * and click routing by the item's "eventtype". The city field is kept across recreation in the
 * saved-state bundle under CITY_KEY.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MylikeTiyanFragment extends LoadMoreListFragment<Listitem> {
	public final AlphaAnimation top_ta_in = new AlphaAnimation(0.0f, 1.0f) ;
	public final AlphaAnimation top_ta_out = new AlphaAnimation(1.0f, 0.0f) ;	
	public String city = "";
	public String page_id="";
	View headview;
	RelativeLayout.LayoutParams llp;
	AbsListView.LayoutParams lp_header_icon;
	Typeface tf;
	int currentid,h;
	public static String CITY_KEY="city_key";
	/**
	 * Creates the fragment and hands both type strings to the base initType.
	 */
	public static BaseFragment<Listitem> newInstance(String type, String partType) {
		MylikeTiyanFragment tf = new MylikeTiyanFragment();
		tf.initType(type, partType);		
		return tf;
	}
	@Override
	public void onViewCreated(View view,Bundle savedInstanceState){
		super.onViewCreated(view,savedInstanceState);
		
	}
	
	@Override
	public void findView() {
		super.findView();		
		mFooter_limit = 1000;
		tf = InitActivity.getTypeFace();
		// Width times 480/480 is just the full screen width; h is two thirds of it, so a 480 px
		// wide screen gives 480x320.
		int w = mContext.getResources().getDisplayMetrics().widthPixels*480/480;
		h = mContext.getResources().getDisplayMetrics().widthPixels*320/480;
		llp = new RelativeLayout.LayoutParams(w, h);		
		// Image loading pauses during scrolling and flinging only when AppContext.imageCheck()
		// allows it.
		if (AppContext.imageCheck()){
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		int sw = getResources().getDisplayMetrics().widthPixels;
		// Every row gets this height, 200/320 of the screen width, through Hold.findView; a 640 px
		// screen gives 400 px rows.
		int h_h = sw*200/320;
		lp_header_icon = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h_h);
		initnodatadefault();		
	}

	/**
	 * Fills in the empty-state view only for favourites types; for other types it is left as the
	 * layout defines it. Its button opens FrameActivity with the extra "int" set to "fav".
	 */
	public void initnodatadefault() {
		tf = InitActivity.getTypeFace();
		ImageView default_icon = (ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);
		TextView default_text = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
		TextView default_text1 = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt1);
		TextView suibian = (TextView)nodatadefault.findViewById(R.id.suibian);
		if(mOldtype.startsWith("FAV_TAG")){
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
				public void onClick(View v) {
					Intent in = new Intent(mContext,FrameActivity.class);
					in.putExtra("int", "fav");
					startActivity(in);			
				}
			});
		}
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		super.initListFragment(inflater);		
		// The icon size is taken from the stored phone width, not the display metrics; a stored
		// width of 480 gives a 99x88 icon.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		// Restores the city that onSaveInstanceState wrote under CITY_KEY.
		if (savedInstanceState !=null){
			if (savedInstanceState.containsKey(CITY_KEY)){
				city = savedInstanceState.getString(CITY_KEY);			
			}
		}
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}
	
	
	
	LinearLayout select_content_date;
	
	/**
	 * Reads the parts whose part_type equals mOldtype. When there is at least one, an extra "全部"
	 * entry whose part_sa is mOldtype itself goes first. If the query throws, the empty list
	 * created first is returned.
	 */
	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list" , part.class, "part_type='" + mOldtype + "'", 0, 1000);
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
		// The visibility change is posted through the Utils.h handler instead of being made
		// directly here.
		if(mOldtype.startsWith("FAV_TAG")&&(mData.list==null || mData.list.size()==0)){//喜欢的内容为空显示设置
			Utils.h.post(new Runnable() {
				
				@Override
				public void run() {
					nodatadefault.setVisibility(View.VISIBLE);
					
				}
			});
		}
	}
	
	@Override
	public void onupdate(Data data) {
		super.onupdate(data);
		// Hides the soft keyboard after each data update, using the list's window token.
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mListview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// City is written before super so it is in the bundle the base class saves.
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Swaps in a new type string and reloads with it.
	 */
	public void initData(String search){
		this.mOldtype = search;
		initData();
	}

	@Override
	public void initData() {
		// Old rows and the footer are cleared before the base reload, so stale items are not shown
		// under the loading indicator.
		mLoading.setVisibility(View.VISIBLE);
		if (mlistAdapter!=null&&mlistAdapter.datas!=null){
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
			mListview.removeFooter();
		}		
		super.initData();
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		try {
			Intent intent = new Intent();
			JSONObject js = new JSONObject(item.des);
			if (js.has("eventtype")) {
				if (js.getString("eventtype").equals("1")) {
					intent.setClass(mContext, NewArticleActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
				} else if (js.getString("eventtype").equals("2")) {
					intent.setClass(mContext, NewArticleEventActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
				}  else if (js.getString("eventtype").equals("3")) {
					intent.setClass(mContext, ShowNewsWebInfo.class);
					intent.putExtra("url", js.getString("shareURL"));
					startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.init_in,R.anim.init_out);
				}
			} else {
				intent.setClass(mContext, NewArticleActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	@Override
	public void reFlush() {
		// Resets page_id before the base refresh runs.
		page_id = "";
		super.reFlush();
	}
	@Override
	public Data parseJson(String json) throws Exception {	
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);	
		if(jsonobj.has("code")){
			int code = jsonobj.getInt("code");
			if(code==0){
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
				// items of classify_type 4 are skipped
				if (!(obj.has("classify_type")&&obj.getString("classify_type").equals("4"))) {
					p.nid = obj.getString("id");
					p.title = obj.getString("title");
					p.des = obj.toString();
					// The fields are reused: share_image holds isevent, other holds the trimmed
					// address and author holds price.
					p.share_image = obj.getString("isevent");
					p.other = obj.getString("address").trim();
					JSONArray imgs = obj.getJSONArray("imgs");
					if (imgs.length() > 0) {
						// Only the first image becomes the icon; with no images, icon keeps
						// whatever Listitem starts with.
						p.icon = imgs.getString(0);
					}
					p.author=obj.getString("price");
					p.getMark();
					parts.add(p);
				}
			}			
			data.list = parts;	
		
		return data;
	}
	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// Standard view holder: a row is inflated once and its Hold is kept in the tag for reuse.
		Hold hold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_shake, null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}
	
	class Hold {
		TextView listitem_item_title;
		TextView listitem_item_address;		
		ImageView listitem_item_icon;
		public void findView(View view) {		
			listitem_item_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_title);		
			listitem_item_icon = (ImageView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_icon);
			listitem_item_address = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_address);
			// Fixes each row to the height computed in findView.
			view.setLayoutParams(lp_header_icon);					
		}
		public void fillData(Listitem item) {
			listitem_item_title.setText(item.title);
			listitem_item_title.setTypeface(tf);
			listitem_item_address.setText(item.other);
			listitem_item_address.setTypeface(tf);
			// An empty icon clears a recycled image and skips loading.
			if ("".equals(item.icon)) {
				FrameActivity.clearImage(listitem_item_icon);
				return;
			}
			// the tag remembers the loaded icon so it is not loaded again
			if (listitem_item_icon.getTag() == null || !listitem_item_icon.getTag().toString().equals(item.icon)) {				
				FrameActivity.imageLoader(listitem_item_icon, item.icon);
				listitem_item_icon.setTag(item.icon);
			}
		}
	}
		
	/**
	 * find() succeeds on any digit anywhere, so "a1b" gives true and "" gives false; the whole
	 * string need not be numeric.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Start and end both use the simple class name, so TalkingData pairs the two calls as one
		// page visit.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
	}
	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}
	@Override
	public Data getDataFromNet(String url, String oldtype, int page,int count, boolean isfirst, String parttype) throws Exception {
		Data parts;
		// Favourites ignore page and count and read up to 100000 rows with show_type '4'; a null
		// result leaves the list unset.
		if(oldtype.startsWith("FAV_TAG")){
			ArrayList al = DBHelper.getDBHelper().select("listitemfa", Listitem.class,"show_type='4'", 0, 100000);
			parts = new Data();
			if(al!=null){
				parts.list = al;
			}			
		}else{
			String city = PerfHelper.getStringData("param_city_id");
			// For example mOldtype "abc", city "12", count 20 and mPage 0 give
			// "abc&cityid=12&offset=20&page=1". getDataFromDB builds the same string, so it works
			// as the cache key.
			String type = mOldtype+"&cityid="+city+"&offset="+count+"&page="+(mPage+1);
			String s = PerfHelper.getStringData("login_user_id_key")+"&";
			// Every ASCII apostrophe in the response is replaced with U+2018 before it is parsed
			// and cached.
			String json = MySSLSocketFactory.getinfo_Get("http://api.app.example/like/list/?user_id="+type).replaceAll("'", "\u2018");
			parts = parseJson(json);
			if(parts!=null&&parts.list!=null&&parts.list.size()>0){
				// The cache is written only when rows came back, so an empty response keeps the
				// old cache. On the first page, rows for this type and city are deleted before the
				// insert.
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",new String[] { mOldtype+city });
				}
				DBHelper.getDBHelper().insert(type, json, mOldtype+city);
			}
		}		
		return parts;
	}
	/**
	 * Joins the chosen parts' part_sa values, each preceded by "_": parts "a" and "b" give "_a_b",
	 * and no parts give "".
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
	 * Returns the rows whose part_choise is '1', whatever parttype is passed.
	 */
	public List<part> getParts(String parttype) {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class, "part_choise='1'", 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}
	@Override
	public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
		Data data = null;
		if(!oldtype.startsWith("FAV_TAG")){
			String city = PerfHelper.getStringData("param_city_id");
			String type = mOldtype+"&cityid="+city+"&offset="+count+"&page="+(mPage+1);
			String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { type });
			if (json !=null&&!"".equals(json)&&!"null".equals(json)){
				data = parseJson(json);
			}
		}	
		return data;
	}
}
