/*
 * Shows a paged list of shops near a latitude/longitude pair, fetched over HTTP and drawn row by
 * row through a view holder. Coordinates come either from initData(la, lo) or from search, which
 * geocodes a place name within a city using the AMap geocoder and passes the first match to
 * initData(la, lo). Each reload clears the adapter's rows, shows the loading view and hands off to
 * the base class, which calls getDataFromNet; that method builds the request from la, lo and mPage
 * and parses the reply in parseJson. The reply's count is stored in Data.date, and update copies
 * it into the refresh label registered through settext_reflash.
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
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.core.controll.R;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.AppContext;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.fragment.NearMapFragment;

/**
 * Implements the geocode listener so that the GeocodeSearch created in search reports its results
 * back to this fragment.
 */
public class Near_List_SinglerListFragment extends LoadMoreListFragment<Listitem> implements GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Bundle key under which city is saved in onSaveInstanceState and restored in onCreateView.
	 */
	public static String CITY_KEY = "city_key";
	private GeocodeSearch geocoderSearch;
	
	public static Near_List_SinglerListFragment newInstance(String  type,String partType) {
		Near_List_SinglerListFragment tf = new Near_List_SinglerListFragment();
		tf.initType(type, partType);
		return tf;
	}
	AbsListView.LayoutParams  llp; 
	public String  city="";
	TextView reflash_size;
	View reflash_content;
	 
	/**
	 * Typeface applied to each row's title, address and distance text in Hold.fillData.
	 */
	Typeface tf=InitActivity.getTypeFace();
	View headview;
	@Override
	public void findView() {
		super.findView();
		{
			// Rows span the full screen width (width*480/480), and their height is 192/320 of the
			// width; a 720 px wide screen gives 720 x 432 rows.
			int w = mContext.getResources().getDisplayMetrics().widthPixels*480/480 ;
			h = mContext.getResources().getDisplayMetrics().widthPixels*192/320 ;
			llp = new AbsListView.LayoutParams(w, h);
			llp_rel=new FrameLayout.LayoutParams(w, h);
		}
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
		}

		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#F0F0F0"));
		// The base list's pull-up loading is switched off here.
		mListview.setPullLoadEnable(false);

		mListview.setPullLoadEnable(false); 
		// Runs last in findView, so a location stored before the views existed is loaded as soon
		// as they are ready.
		initnodatadefault();
	}
	 
	/**
	 * Loads only once la is non-empty, so nothing is requested before a location has been
	 * supplied.
	 */
	public void initnodatadefault() {
		if(!"".equals(la)){
			initData();
		}
	}

	/**
	 * Replaces the adapter's rows with the given list; when no adapter exists yet, the call does
	 * nothing.
	 */
	public void setAdapter(ArrayList<Listitem> items) {
		if (mlistAdapter != null) {
			 
			mlistAdapter.datas = items;
			mlistAdapter.notifyDataSetChanged();
		} 
	}
 
	/**
	 * A null city shows a toast and sends no query; otherwise each call creates a new
	 * GeocodeSearch whose asynchronous reply arrives in onGeocodeSearched.
	 */
	public void search(String place,String city){
		if (city==null) {
			Utils.showToast("城市定位失败");
		}else{
			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);
			// name表示地址，第二个参数表示查询城市
			GeocodeQuery query = new GeocodeQuery(place, city);
			// 地理编码查询
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {
		// rcode 1000 is success; results arriving after the layout is gone are dropped.
		if (mMain_layout!=null&&mMain_layout.getContext()!=null&&rcode == 1000) {
			  if (result != null && result.getGeocodeAddressList() != null
			    && result.getGeocodeAddressList().size() > 0) {
				  System.out.println(result.getGeocodeAddressList().get(0)+"-=-=-=-="+rcode);
			   GeocodeAddress address = result.getGeocodeAddressList().get(0);
			   // Only the first geocoded address is used; its coordinates are turned into strings
			   // by concatenation because la and lo are strings spliced into the request URL.
			   initData(""+address.getLatLonPoint().getLatitude(),""+address.getLatLonPoint().getLongitude());
			  }else {
			   Utils.showToast("未找到搜索地点！请重试");
			  }
		}
	}
	
	/**
	 * Registers the label that update fills with the result count, together with the container
	 * that update shows or hides.
	 */
	public void settext_reflash(TextView tv,View reflash_content) {
		reflash_size = tv;
		this.reflash_content=reflash_content;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		// The city is restored before super.onCreateView, so it is already set while the base
		// class builds the views.
		if (savedInstanceState!=null&& savedInstanceState.containsKey(CITY_KEY)) {
			city=savedInstanceState.getString(CITY_KEY);
		}
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void initData() {
		isLoadsuccess=false;
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE); 
		if (mlistAdapter!=null&&mlistAdapter.datas!=null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();	
			
		}
		 
		super.initData();
	}
	/**
	 * la and lo are both empty until a location is supplied, and la being empty is what keeps
	 * initnodatadefault from loading.
	 */
	String la="";String lo="";
	public boolean isLoadsuccess=false;
	/**
	 * Always stores the coordinates; the reload starts only when nodatadefault exists, meaning the
	 * views are built, and otherwise findView triggers it later through initnodatadefault.
	 */
	public void initData(String la,String lo) {
		this.la=la;this.lo=lo;
		if(nodatadefault!=null){
			isLoadsuccess=false;
			nodatadefault.setVisibility(View.GONE);
			mLoading.setVisibility(View.VISIBLE); 
			if (mlistAdapter!=null&&mlistAdapter.datas!=null) {
				mListview.removeFooter();
				mlistAdapter.datas.clear();
				mlistAdapter.notifyDataSetChanged();	
			}
			initData();
		}
	}
	
	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent i=new Intent(); 
			i.setClass(mContext, NewArticleActivity.class);
			i.putExtra("item", item);
			this.startActivity(i);
			((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
		 return true;
	}

	@Override
	@SuppressLint("NewApi")
	public View getListItemview(View view, Listitem item, int position) {
		Hold hreview;
		// Standard view recycling: a new row is inflated and tagged with its holder only when no
		// recycled view is given.
		if(view==null){
			view=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_shake, null);
			hreview=new Hold();
			hreview.findView(view);
			view.setTag(hreview);
		}else{
			hreview=(Hold)view.getTag();
		} 
			hreview.fillData(item);
		return view;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
			int rcode) {
		
	}

	
	@Override
	public void update() {
		 if (reflash_size!=null) {
			 if ("0".equals(mData.date)||"".equals(mData.date)||mData.date==null) {
				 reflash_content.setVisibility(View.GONE);
			 }else{
				 reflash_content.setVisibility(View.VISIBLE);
			 }		
			 reflash_size.setText(mData.date);
		}
		super.update();
	}
	
	SimpleDateFormat sdf=new SimpleDateFormat("MM月dd");
	Date d=new Date();
	Date ed=new Date();
	SimpleDateFormat sdf_1=new SimpleDateFormat("E HH:mm");
	
	/**
	 * A "code" of 0 returns an empty Data after a toast. Otherwise "list" must be present, or a
	 * JSONException propagates; an empty array shows the same toast and leaves data.list unset.
	 * Each entry must contain shop_id, title, address, img and position, or getString throws and
	 * the whole page fails.
	 */
	public Data parseJson(String json, boolean isNet) throws Exception {
		Data data = new Data();
		 
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code")) {
				int code = jsonobj.getInt("code");
				if (code == 0) {
					Utils.showToast("没有相关活动信息");
					return data;
				}
			}
 
				if ("[]".equals(jsonobj.getJSONArray("list").toString())) {
					Utils.showToast("没有相关活动信息");
				}else{
					JSONArray jsonay = jsonobj.getJSONArray("list");
					int count = jsonay.length();
					List<Listitem> parts = new ArrayList<Listitem>();
					for (int i = 0; i < count; i++) {
						Listitem p = new Listitem();
						JSONObject obj = jsonay.getJSONObject(i); 
						
						
						p.nid = obj.getString("shop_id");  
						p.title = obj.getString("title"); 
						// des keeps the whole entry as JSON text.
						p.des=obj.toString();
						p.other = obj.getString("address");
						p.icon = obj.getString("img");
						p.other1 = obj.getString("position");
						p.getMark();
 						parts.add(p);
					}
					data.list = parts;
	
					// The count label value is set only for network replies, falling back to "0"
					// when the reply has no count.
					if (isNet) {
						if (jsonobj.has("count")) {
							data.date=jsonobj.getString("count");
						}else{
							data.date="0";
						}
					}
				} 
		 
		return data;
	}
	/**
	 * find succeeds if any digit appears anywhere in the string, so "a1" returns true and "abc"
	 * returns false.
	 */
	public static boolean isNumber(String line) {
	        Pattern p = Pattern.compile("[0-9]+");  
	        Matcher m = p.matcher(line); 
	        return m.find();
	}
	 
	
	@Override
	public void initListFragment(LayoutInflater inflater) {
		// Icon size is scaled from a 480-wide reference: on a 480 px phone the icon is 99 x 88,
		// and on 720 px it is 148 x 132.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// Page timing for analytics is paired with onPageStart in onResume and keyed by the
		// class's simple name.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
		
	}
	
	FrameLayout.LayoutParams llp_rel;
	int h=0;
	/**
	 * Row view holder, stored as the row view's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class  Hold{
		TextView listitem_item_title;
		TextView listitem_item_address;
		ImageView listitem_item_icon;
		View address_content;
		FrameLayout loc;
		TextView listitem_article_loc;
		public void findView(View view){
			 
			listitem_item_title=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_title);
			listitem_item_icon=(ImageView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_icon); 
			listitem_item_address=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_item_address);
			address_content=view.findViewById(com.obrera.xiaorizi.R.id.address_content);
			address_content.setVisibility(View.VISIBLE);
			loc=(FrameLayout) view.findViewById(com.obrera.xiaorizi.R.id.loc);
			listitem_article_loc=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_article_loc);
			// Gives each row the full-width height computed in findView.
			view.setLayoutParams(llp);
		}
		 
		public void fillData(Listitem item) {
			listitem_item_title.setText(item.title);
			listitem_item_address.setText(item.other);
			
			listitem_item_title.setTypeface(tf);
			listitem_item_address.setTypeface(tf);
			// The distance badge is hidden first so a recycled row does not keep the previous
			// item's distance.
			loc.setVisibility(View.GONE);
			if(item.other1 != null) {
				if((!PerfHelper.getStringData("USER_LATITUDE").isEmpty()) && (!PerfHelper.getStringData("USER_LONGITUDE").isEmpty())){
				// position is read as "lon,lat", with longitude first; a value without a comma or
				// with non-numeric parts throws inside the try and leaves the badge hidden.
				String[] jingwei = item.other1.split(",");
				try {
					double lon1 = Double.parseDouble(jingwei[0]);
					double lat1 = Double.parseDouble(jingwei[1]);
					double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
					double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
					String near = NearMapFragment.LantitudeLongitudeDist(lon1,lat1,lon2,lat2);
					// The badge is shown only when the distance helper returns something other
					// than its over-100 text.
					if (near.equals("超过100")) {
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
			
			 
			// The tag holds the last loaded URL, so rebinding the same item does not restart the
			// load; an empty URL cancels any pending load and clears the image.
			if (!"".equals(item.icon)&&(listitem_item_icon.getTag()==null||!listitem_item_icon.getTag().toString().equals(item.icon))) { 
				FrameActivity.imageLoader(listitem_item_icon, item.icon);
				listitem_item_icon.setTag(item.icon);
			} else if ("".equals(item.icon)) {
				FrameActivity.clearImage(listitem_item_icon);
			}
		}

		 
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,boolean isfirst,String parttype) throws Exception {
		// Pages are requested 30 at a time, and the page number is one past mPage, so mPage 0
		// requests page 1. The url, page and count parameters are not used.
		String type = "&offset=30&page=" + (mPage + 1);
			// Single quotes in the reply are replaced with ‘ before parsing; the search radius in
			// the query is fixed at 5000.
			String json = MySSLSocketFactory.getinfo_Get(String.format("http://apiv2.app.example/shop/near/?lat=%s&lon=%s&distance=5000",la,lo)+type).replaceAll("'", "‘");
		return parseJson(json, true);
	}
	 
	 
}
