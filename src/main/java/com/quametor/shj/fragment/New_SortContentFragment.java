/*
 * Loads a paged list of entries from the network, or favourites from a local table, shows each as
 * a card row, and opens a detail or web screen when a row is tapped. The base list fragment drives
 * the flow: getDataFromNet builds the request from mOldtype plus paging and city id, parseJson
 * turns the reply into Listitem records, and update shows the empty-state view when no rows come
 * back. mOldtype comes from the ARG argument in onCreateView or from initData(String).
 * getListItemview recycles rows through the Hold holder, which fills text, the image and, when a
 * user location is stored, a distance label. The city survives recreation through the saved-state
 * bundle under CITY_KEY.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.controll.R;
import com.core.controll.basefragment.BaseFragment;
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.fragment.NearMapFragment;

public class New_SortContentFragment extends LoadMoreListFragment<Listitem> {
	private static final String ARG = "arg";
	public static String CITY_KEY = "city_key";

	public final AlphaAnimation top_ta_in = new AlphaAnimation(0.0f, 1.0f);
	public final AlphaAnimation top_ta_out = new AlphaAnimation(1.0f, 0.0f);

	RelativeLayout.LayoutParams llp;
	View headview;
	AbsListView.LayoutParams lp_header_icon;
	/**
	 * h is set in findView to two thirds of the screen width, e.g. 720 px gives 480.
	 */
	int h, currentid;
	LinearLayout select_content_date;
	public String city = "";
	Typeface tf;

	/**
	 * Goes through the base class's initType and sets no argument bundle, unlike
	 * newInstance(String).
	 */
	public static BaseFragment<Listitem> newInstance(String type, String des) {
		New_SortContentFragment tf = new New_SortContentFragment();
		tf.initType(type, des);
		return tf;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * The typeface is fetched once here and applied to the title, address and distance text of
	 * every row.
	 */
	public New_SortContentFragment() {
		tf = InitActivity.getTypeFace();
	}

	/**
	 * find() succeeds on any digit run inside the string, so "a1" returns true; the whole string
	 * need not be digits.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void findView() {
		super.findView();
		// w is the full screen width (the 480/480 factor cancels) and h is width*320/480; llp uses
		// this w by h size.
		int w = mContext.getResources().getDisplayMetrics().widthPixels * 480 / 480;
		h = mContext.getResources().getDisplayMetrics().widthPixels * 320 / 480;
		llp = new RelativeLayout.LayoutParams(w, h);			
		if (AppContext.imageCheck()) {
			// When AppContext.imageCheck() is true, the scroll listener pauses image loading while
			// the list scrolls and flings.
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(),true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f9f9f9"));

		int sw = getResources().getDisplayMetrics().widthPixels;
		// Row height is width*200/320, e.g. 720 px gives 450; Hold.findView applies this size to
		// every row.
		int h_h = sw * 200 / 320;
		lp_header_icon = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h_h);
		initnodatadefault();
	}
	/**
	 * Sets the empty-state icon and the text "no search results for now"; update makes this view
	 * visible when a load returns no rows.
	 */
	public void initnodatadefault() {
		ImageView default_icon = (ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);
		TextView default_text = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
		default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.wxx);
		default_text.setText("暂时没有搜索结果");
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		super.initListFragment(inflater);
		// Icon size comes from the phone width kept in preferences: 480 px gives 99 by 88.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;

		mIcon_Layout = new LinearLayout.LayoutParams(w, h);

		findView();

		addListener();
		// When mOldtype is "search", the loading indicator starts hidden.
		if ("search".equals(mOldtype)) {
			mLoading.setVisibility(View.GONE);
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// The city is restored before the base view is built; mOldtype is read from the ARG
		// argument each time the view is created.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
		mOldtype = getArguments().getString(ARG);
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	/**
	 * Replaces the request prefix used by getDataFromNet, then reloads from scratch.
	 */
	public void initData(String search) {
		mOldtype = search;
		initData();
	}

	public static New_SortContentFragment newInstance(String arg) {
		New_SortContentFragment fragment = new New_SortContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG, arg);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {
		mLoading.setVisibility(View.VISIBLE);
		// Old rows and the footer are cleared first, so a reload does not append new results to
		// the previous ones.
		if ((mlistAdapter != null) && (mlistAdapter.datas != null)) {
			mlistAdapter.datas.clear();

			mlistAdapter.notifyDataSetChanged();
			mListview.removeFooter();

		}
		super.initData();
	}

	@Override
	public void update() {
		super.update();
		// A null or empty list after the base update reveals the empty-state view, posted through
		// Utils.h rather than set directly.
		if (mData.list == null || mData.list.size() == 0) {
			Utils.h.post(new Runnable() {

				@Override
				public void run() {
					nodatadefault.setVisibility(View.VISIBLE);
				}
			});
		} 
	}

	@Override 
	public boolean dealClick(Listitem item, final int position) {// item点击
		Intent intent = new Intent();
		if(item != null){
			if(item.share_image != null){
				if(item.share_image.equals("1")){
					intent.setClass(mContext, NewArticleActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);
				}else if(item.share_image.equals("2")){
					intent.setClass(mContext, NewArticleEventActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);
				}else if(item.share_image.equals("3")){
					intent.setClass(mContext, ShowNewsWebInfo.class);
					intent.putExtra("url", item.u_date);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);
				}
			}else{
				intent.setClass(mContext, NewArticleActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.init_in, R.anim.init_out);
			}
		}
		
		return true;
	}

	@Override
	public void reFlush() {
		super.reFlush();
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();

		JSONObject jsonobj = new JSONObject(json);
		if(jsonobj.has("code")){
			int code = jsonobj.getInt("code");
			if(code == 0 || !jsonobj.has("list")){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		JSONArray jsonay = jsonobj.getJSONArray("list");// 获取集合
		int count = jsonay.length();
		Listitem p;
		List<Listitem> parts  = new ArrayList<Listitem>();
		for (int i = 0; i < count; i++) {
			p = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			p.nid = obj.getString("shop_id");
			p.title = obj.getString("title");
			// des keeps the raw JSON text of the whole element.
			p.des = obj.toString();
			if(obj.has("position")){
				// position is optional; when it is absent, other1 stays unset and the row shows no
				// distance.
				p.other1 = obj.getString("position");
			}
			p.u_date = obj.getString("share_url");
			p.other =  obj.getString("address");
			p.icon =  obj.getString("img");
			p.getMark();
			parts.add(p);
		}
		data.list = parts;
		return data;
	}

	@Override
	@SuppressLint("NewApi")
	public View getListItemview(View view, Listitem item, int position) {
		// The holder is built once per inflated view and reused through the view tag when the row
		// is recycled.
		Hold hold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_shake,
					null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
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

	/**
	 * Caches the row's child views so fillData only sets values and does not search the layout
	 * again.
	 */
	class Hold {// 内容主体部分
		FrameLayout loc;
		ImageView listitem_item_icon;
		TextView listitem_item_title, listitem_item_address, listitem_article_loc;

		public void findView(View view) {
			listitem_item_title = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_title);
			listitem_item_icon = (ImageView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_icon);
			listitem_item_address = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_address);
			loc = (FrameLayout) view.findViewById(com.obrera.xiaorizi.R.id.loc);
			listitem_article_loc = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_article_loc);
			// Every row is given the height computed in findView from the screen width.
			view.setLayoutParams(lp_header_icon);
		}

		public void fillData(Listitem item) {
			listitem_item_title.setText(item.title);
			listitem_item_title.setTypeface(tf);
			
			listitem_item_address.setText(item.other);
			listitem_item_address.setTypeface(tf);
						
			// Hidden first so a recycled row never keeps a distance left from its previous item.
			loc.setVisibility(View.GONE);
			if(item.other1 != null){
				// With no stored user location, loc is hidden.
				if(! PerfHelper.getStringData("USER_LATITUDE").isEmpty() && ! PerfHelper.getStringData("USER_LONGITUDE").isEmpty()){
					// position is read as "longitude,latitude", longitude first. A missing comma
					// or a non-number throws, and loc stays hidden.
					String[] jingwei = item.other1.split(",");
					try {
						double lon1 = Double.parseDouble(jingwei[0]);
						double lat1 = Double.parseDouble(jingwei[1]);
						
						double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
						double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
						
						// The sentinel result "超过100" hides the label; any other result is shown
						// as the distance text.
						String near = NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
						
						if(near.equals("超过100")){				
							loc.setVisibility(View.GONE);							
						}else{
							loc.setVisibility(View.VISIBLE);
							listitem_article_loc.setText(near);
							listitem_article_loc.setTypeface(tf);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				loc.setVisibility(View.GONE);	
			}	
			
			// The tag holds the last loaded URL, so a recycled row showing the same image is not
			// loaded again. An empty icon clears the image and the tag.
			if (!"".equals(item.icon)
					&& (listitem_item_icon.getTag() == null || !(listitem_item_icon
							.getTag().toString().equals(item.icon)))) {
				// 更新图像
				FrameActivity.imageLoader(listitem_item_icon, item.icon);
				listitem_item_icon.setTag(item.icon);
			} else if ("".equals(item.icon)) {
				FrameActivity.clearImage(listitem_item_icon);
			}
		}
	}

	public interface OnLoadListener {
		void loadSuccess();

		void loadFail();
	}
	
	@Override
	public Data getDataFromNet(String url, String type, int page, int pagecount,
			boolean refresh, String quary) throws Exception {
		Data parts = null;
		// A type starting with "FAV_TAG" reads up to 100000 rows of table listitemfa with
		// show_type='0' and ignores the paging arguments. If select returns null, the list stays
		// null, and update then shows the empty-state view.
		if(type.startsWith("FAV_TAG")){
			ArrayList al = DBHelper.getDBHelper().select(
			 "listitemfa", Listitem.class, "show_type='0'", 0,
			 100000);
			parts = new Data();
			
			if (al != null) {
				parts.list = al;
			}
		}else{
			// The city field is refreshed from preferences on each network fetch, so the value
			// saved in onSaveInstanceState follows the last fetch.
			city = PerfHelper.getStringData("param_city_name");
			// The query is mOldtype followed by offset, page and cityid. For example, mOldtype
			// "12", pagecount 20 and mPage 0 give "12&offset=20&page=1&cityid=" plus the stored
			// city id.
			String newUrl = mOldtype + "&offset="+pagecount+"&page=" + (mPage + 1)+
					"&cityid="+PerfHelper.getStringData("param_city_id");
			String json = MySSLSocketFactory.getinfo_Get("http://apiv2.example/classify/tag/?classify_type=0&tag_id="+newUrl);
			// Every ASCII single quote in the reply is replaced with ‘ before parsing.
			json = json.replaceAll("'", "‘");
			parts = parseJson(json);	
			// This toast only fires for the first page, so an empty later page adds no rows and
			// shows no message here.
			if ((parts == null || parts.list == null || parts.list.size() == 0)&& mPage == 0) {
				Utils.showToast("抱歉，没有相关信息");
			}
		}
		return parts;

	}

}
