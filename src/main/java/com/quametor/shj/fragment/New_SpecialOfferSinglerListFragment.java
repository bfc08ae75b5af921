/*
 * Shows a paged list of priced events, loaded either from a remote event API for the stored city
 * or, when the old type starts with "FAV_TAG", from the local "listitemfa" table. getDataFromNet
 * and getDataFromDB build the same query string from the stored city id and mPage, and hand the
 * JSON to parseJson. parseJson fills Data.list with rows and Data.obj with header items.
 * getListHeadview and addHeader turn the header items into a ViewPager with a dot indicator, and
 * Hold binds each row's title, sponsor, price badge and image. The city field is shared by reLoad,
 * instance-state saving and both loaders, and each non-favourites load overwrites it from
 * preferences.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.controll.R;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.entity.part;
import com.core.loadimage.Utils;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.ArticleEventActivity;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_SpecialOfferSinglerListFragment extends LoadMoreListFragment<Listitem>{
	/**
	 * Bundle key under which onSaveInstanceState stores city and onCreateView reads it back.
	 */
	public static String CITY_KEY="city_key";
	/**
	 * Last city name or id seen. reLoad compares against it to skip a redundant reload, and every
	 * non-favourites load overwrites it with the stored city id.
	 */
	public String city="";
	Typeface tf=InitActivity.getTypeFace();
	/**
	 * Slot this fragment occupies in mpager. getDataFromNet returns an empty Data whenever the
	 * pager shows another slot, so only the visible page fetches.
	 */
	int current_index;
	ViewPager mpager;
	/**
	 * Row click handler that Hold.fillData attaches to each row's content view; the row's Listitem
	 * is read from the view tag. share_image "0" opens NewArticleActivity and any other value
	 * opens ArticleEventActivity.
	 */
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent =new Intent();
			Listitem item= (Listitem) v.getTag();
			intent.putExtra("article_flag", "article");
			intent.putExtra("item", item);
			if(item.share_image.equals("0")){
				intent.setClass(mContext, NewArticleActivity.class);
			}else{
				intent.setClass(mContext, ArticleEventActivity.class);
			}
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
		}
	};
	Date d = new Date();
	Date ed = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("MM月dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
	SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * initType stores the type and string on the base class. setIndex then records the pager and
	 * slot, which getDataFromNet checks before it fetches.
	 */
	public static New_SpecialOfferSinglerListFragment newInstance(String type, String str, int current_index, ViewPager mpager) {
		New_SpecialOfferSinglerListFragment tf = new New_SpecialOfferSinglerListFragment();
		tf.initType(type, str);
		tf.setIndex(mpager, current_index);
		return tf;
	}
	public void setIndex(ViewPager mpager, int currnet_index){
		this.mpager = mpager;
		this.current_index = currnet_index;
	}
	 
	@Override
	public void findView() {
		super.findView();
		// Row image height is 200/320 of the screen width, so 1080 px gives 675 px. Hold.findView
		// applies llp to every row icon, so this must run before any row is inflated.
		h=mContext.getResources().getDisplayMetrics().widthPixels*200/320;
		llp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		// Pauses image loading while the list scrolls or flings.
		mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(),true, true));
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f9f9f9"));
		// The favourites list gets white instead of light grey.
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		mLength=12;
		mFooter_limit=7;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// Restores the city saved by onSaveInstanceState, so reLoad on a recreated fragment
		// compares against the last value rather than "".
		if(savedInstanceState!=null&&savedInstanceState.containsKey(CITY_KEY)){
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
		// Looks the no-data view up in mMain_layout only once, then hides it and shows the loading
		// indicator before the base load starts.
		if(nodatadefault == null){
			nodatadefault = mMain_layout.findViewById(com.obrera.xiaorizi.R.id.nodatadefault);
		}
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);	
		// Drops the rows and footer already shown, so the previous city's items do not stay
		// visible while new data loads.
		if(mlistAdapter!=null){
			if(mlistAdapter.datas!=null){
				mListview.removeFooter();
				mlistAdapter.datas.clear();
				mlistAdapter.notifyDataSetChanged();
			}
		}
		super.initData();
	}
	/**
	 * The comparison is by city name, or by the city id that a load stores in city. A match on
	 * either returns early.
	 */
	public void reLoad(String init,String city_id) {
		if(city.equals(init)||city.equals(city_id)){
			return;
		}
		// Both values go to preferences before initData, because the loaders read "param_city_id"
		// from there. For example, with city "12", reLoad("A","12") returns at once, while
		// reLoad("A","7") stores both values and reloads.
		city=init;
		PerfHelper.setInfo("param_city_name",init);
		PerfHelper.setInfo("param_city_id",city_id);
		initData();
	}
	@Override
	public boolean dealClick(Listitem item, int position) {
		List<Listitem> datas = mlistAdapter.datas;
		Intent intent = new Intent();
		if(item.share_image.equals("0")){
			intent.setClass(mContext, NewArticleActivity.class);
		}else{
			intent.setClass(mContext, ArticleEventActivity.class);
		}
		intent.putExtra("item", item);
		intent.putExtra("mPartType", item.isad);
		if (mPartType.startsWith("FAV_TAG")) {
			intent.putExtra("title", "收藏");
		}else{
			intent.putExtra("title", "特价");
		}
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
		return true;
	}
	@Override
	public void reFlush() {
		// Resets page_id before the base refresh runs.
		page_id="";
		super.reFlush();
	}
	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// A new row inflates its layout and caches a Hold in the view tag, while a recycled row
		// reuses that Hold. fillData must therefore reset every view it changes.
		Hold hold;
		if(view==null){
			view=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_new_specialoffer, null);
			hold=new Hold();
			hold.findView(view);
			view.setTag(hold);
		}else {
			hold=(Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}
	
	/**
	 * Holds one row's views, plus dazhe2's original paint flags and text colours. findView
	 * captures these so fillData can undo the strike-through and grey set for price_type "3" when
	 * the view is reused.
	 */
	class Hold{
		View listitem_new_specialoffer_content;
		ImageView listitem_new_specialoffer_icon;
		TextView listitem_new_specialoffer_title;
		TextView listitem_new_specialoffer_price;
		TextView listitem_new_specialoffer_price_num;
		LinearLayout dazhe;
		TextView dazhe1;
		TextView dazhe2;
		ImageView listitem_new_specialoffer_logo;
		TextView listitem_new_specialoffer_touxiang;
		int dazhe2_flags;
		ColorStateList dazhe2_color;
		public void findView(View view){
			listitem_new_specialoffer_content = view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_content);
			listitem_new_specialoffer_icon = (ImageView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_icon);
			listitem_new_specialoffer_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_title);
			listitem_new_specialoffer_price = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_price);
			listitem_new_specialoffer_price_num = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_price_num);
			listitem_new_specialoffer_icon.setLayoutParams(llp);
			listitem_new_specialoffer_logo = (ImageView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_logo);
			listitem_new_specialoffer_touxiang = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_touxiang);
			dazhe=(LinearLayout) view.findViewById(com.obrera.xiaorizi.R.id.dazhe);
			dazhe1=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.dazhe1);
			dazhe2=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.dazhe2);
			dazhe2_flags=dazhe2.getPaintFlags();
			dazhe2_color=dazhe2.getTextColors();
			listitem_new_specialoffer_title.setTypeface(tf);
			listitem_new_specialoffer_touxiang.setTypeface(tf);
			dazhe1.setTypeface(tf);
			dazhe2.setTypeface(tf);
			listitem_new_specialoffer_price.setTypeface(tf);
			listitem_new_specialoffer_price_num.setTypeface(tf);
		}
		public void fillData(Listitem item){
			listitem_new_specialoffer_title.setText(item.title);
			if(item.other1!=null){
				listitem_new_specialoffer_touxiang.setVisibility(View.VISIBLE);
				listitem_new_specialoffer_logo.setVisibility(View.VISIBLE);
				listitem_new_specialoffer_touxiang.setText(item.other1);
				// Fetches the sponsor logo only when its URL differs from the one tagged on the
				// view, so recycled rows with the same sponsor do not load it again.
				if(listitem_new_specialoffer_logo.getTag() == null || !item.isad.equals(listitem_new_specialoffer_logo.getTag())){
					listitem_new_specialoffer_logo.setTag(item.isad);
					FrameActivity.getImageLoader().displayImage(item.isad, listitem_new_specialoffer_logo);
				}
				
			}else{
				listitem_new_specialoffer_touxiang.setText("");
				listitem_new_specialoffer_touxiang.setVisibility(View.GONE);
				listitem_new_specialoffer_logo.setVisibility(View.GONE);
			}
			try {
				// item.author holds the raw "price" JSON. Type 0 shows the first list entry, and
				// any other type hides the price views. A parse error, such as a missing key,
				// lands in the catch, which only hides the currency text.
				JSONObject price_json=new JSONObject(item.author);
				if(price_json.getInt("type")==0){
					listitem_new_specialoffer_price.setVisibility(View.VISIBLE);
					listitem_new_specialoffer_price_num.setVisibility(View.VISIBLE);
					dazhe.setVisibility(View.VISIBLE);
					JSONArray ja=price_json.getJSONArray("list");
					// An empty price list is detected by its string form "[]" and hides the
					// currency and badge.
					if(!ja.toString().equals("[]")){
						JSONObject obj=ja.getJSONObject(0);
						listitem_new_specialoffer_price.setText(obj.getString("money"));
						dazhe1.setVisibility(View.VISIBLE);
						dazhe2.setVisibility(View.VISIBLE);
						// Restores dazhe2's original flags and colour before a badge is chosen,
						// clearing what a reused row may carry.
						dazhe2.setPaintFlags(dazhe2_flags);
						dazhe2.setTextColor(dazhe2_color);
						// Badge for the first entry: "3" shows a label plus the money struck
						// through in grey, "2" shows discount × 10, "4" shows a label with the
						// money, and any other value hides the badge.
						if(obj.getString("price_type").equals("3")){
							dazhe1.setText("独家");
							dazhe2.setText("¥"+obj.getString("money"));
							dazhe2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							dazhe2.setTextColor(Color.GRAY);
						}else if(obj.getString("price_type").equals("2")){
							// Discount is scaled to tenths and rounded half-up to one decimal, so
							// "0.85" shows 8.5 and "0.333" shows 3.3.
							BigDecimal bd = new BigDecimal(Double.parseDouble( obj.getString("discount") )*10);  
				            bd=bd.setScale(1,BigDecimal.ROUND_HALF_UP);
				            dazhe1.setText(""+bd);
							dazhe2.setText("折扣");							
						}else if(obj.getString("price_type").equals("4")){
							dazhe1.setText("限时");
							dazhe2.setText(obj.getString("money"));
						}else{
							dazhe.setVisibility(View.GONE);
						}
						listitem_new_specialoffer_price_num.setText(price_json.getString("price_currency"));
					}else{
						listitem_new_specialoffer_price_num.setVisibility(View.GONE);
						dazhe1.setVisibility(View.GONE);
						dazhe2.setVisibility(View.GONE);
						dazhe.setVisibility(View.GONE);
					}
				}else {
					listitem_new_specialoffer_price.setVisibility(View.GONE);
					listitem_new_specialoffer_price_num.setVisibility(View.GONE);
					dazhe.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listitem_new_specialoffer_price_num.setVisibility(View.GONE);
			}
			// An empty icon URL clears the image. Otherwise the load runs only when the URL
			// differs from the one in the view's tag, which is set after the load request.
			if(!"".equals(item.icon)){
				if(listitem_new_specialoffer_icon.getTag() == null || !listitem_new_specialoffer_icon.getTag().toString().equals(item.icon)){
					FrameActivity.imageLoader(listitem_new_specialoffer_icon, item.icon);
					listitem_new_specialoffer_icon.setTag(item.icon);
				}
			}else{
				FrameActivity.clearImage(listitem_new_specialoffer_icon);
			}
			// Attaches the row click handler and tags the content view with the item it reads.
			listitem_new_specialoffer_content.setOnClickListener(click);
			listitem_new_specialoffer_content.setTag(item);
		}
	}
	/**
	 * Returns true when the string contains at least one digit anywhere, so "a1" gives true and ""
	 * gives false; it does not require the whole string to be digits.
	 */
	public static boolean isNumber(String line){
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}
	ArrayList<Listitem> head_list = null;
	View headview;
	@Override
	public View getListHeadview(Object obj, int type) {
		head_list = (ArrayList<Listitem>) obj;
		if (headview == null) {
			headview = addHeader(head_list);
		} else if (head_list != null && head_list.size() > 0) {
			hashMap.clear();
			if (vpa != null){
				if(vpa.items != null && vpa.items.size() != head_list.size()){
					headview = addHeader(head_list);
				}else{
					headview = addHeader(head_list);
				}
			}else{
				mPager.setAdapter(vpa = new ViewPageAdapter(head_list));
			}
		}
		return headview;
	}
	ViewPager mPager;
	RelativeLayout.LayoutParams llp;
	ImageView[] points;

	/**
	 * Wraps a vertical LinearLayout that holds the pager and one dot ImageView per item. The pager
	 * height is 400/1080 of the screen width, so 1080 px gives 400 and 720 px gives 266 after
	 * integer division.
	 */
	public View addHeader(List<Listitem> list) {
		FrameLayout content = new FrameLayout(mContext);
		content.setPadding(0, 0, 0, 0);

		LinearLayout rel = new LinearLayout(mContext);
		rel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout point_content = new LinearLayout(mContext);
		mPager = new ViewPager(getActivity());
		final int count = list.size();
		mPager.setId(4390001);
		points = new ImageView[count];
		int h = mContext.getResources().getDisplayMetrics().widthPixels * 400 / 1080;// 按照比例算出图片高度
		for (int i = 0; i < count; i++) {
			points[i] = new ImageView(mContext);
			points[i].setImageResource(com.obrera.xiaorizi.R.drawable.specialoffer_head_point_n);
			points[i].setPadding(0, 0, ShareApplication.dip2px(5), 0);
			point_content.addView(points[i]);
			// The first dot starts highlighted and is stored as oldView, matching page 0, which
			// shows first.
			if (i == 0) {
				oldView = points[i];
				oldView.setImageResource(com.obrera.xiaorizi.R.drawable.more_listitem_point);
			}

		}
		// The dots are hidden when there are zero or one items.
		if (count <= 1) {
			point_content.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		LinearLayout.LayoutParams llp_point = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = ShareApplication.dip2px(5);
		llp_point.bottomMargin = ShareApplication.dip2px(5);
		llp_point.gravity = Gravity.CENTER;

		mPager.setAdapter(vpa = new ViewPageAdapter(head_list));
		rel.addView(mPager, lp);
		point_content.setGravity(Gravity.CENTER);
		rel.addView(point_content, llp_point);
		// On page selection, resets the previous dot and highlights points[position], so points
		// needs at least as many entries as the adapter has pages.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (oldView != null)
					oldView.setImageResource(com.obrera.xiaorizi.R.drawable.specialoffer_head_point_n);
				oldView = points[position];
				oldView.setImageResource(com.obrera.xiaorizi.R.drawable.more_listitem_point);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		content.addView(rel);
		return content;
	}

	/**
	 * Header page views, keyed by position as a string. instantiateItem reuses them, and parseJson
	 * and getListHeadview clear the map when new header data arrives so older pages are not
	 * reused.
	 */
	HashMap<String, View> hashMap = new HashMap<String, View>();
	ViewPageAdapter vpa;
	ImageView oldView;
	int h;
	float old_x,old_y;
	public class ViewPageAdapter extends PagerAdapter {
		ArrayList<Listitem> items = new ArrayList<Listitem>();

		/**
		 * Header click routing: list_type "3" opens the web view with other3 (mobileURL).
		 * Otherwise share_image "1" or "2" opens an article activity, "3" opens the web view with
		 * u_date (shareURL), and any other value does nothing. parseJson fills both fields from
		 * "eventtype".
		 */
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Listitem item = (Listitem) v.getTag();
				if ("3".equals(item.list_type)) {
					Intent intent = new Intent();
					intent.setClass(mContext, ShowNewsWebInfo.class);
					intent.putExtra("url", item.other3);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
				} else {
					Intent intent = new Intent();
					if(item.share_image.equals("1")){
						intent.setClass(mContext, NewArticleActivity.class);
						intent.putExtra("article_flag", "article");
						intent.putExtra("item", item);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
					}else if(item.share_image.equals("2")){
						intent.setClass(mContext, ArticleEventActivity.class);
						intent.putExtra("article_flag", "article");
						intent.putExtra("item", item);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
					}else if(item.share_image.equals("3")){
						intent.setClass(mContext, ShowNewsWebInfo.class);
						intent.putExtra("url", item.u_date);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
					}
					
				}

			}
		};
		RelativeLayout.LayoutParams llp;
		public ViewPageAdapter(ArrayList<Listitem> items) {
			// Uses the same 400/1080 height rule as addHeader, applied to each page's icon.
			int h=mContext.getResources().getDisplayMetrics().widthPixels*400/1080;
			llp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
			this.items = items;
		}

		public void setItems(ArrayList<Listitem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();

		}

		@Override
		public Object instantiateItem(View container, int position) {
			View page = null;
			if (hashMap.get(position + "") != null) {
				page = hashMap.get(position + "");
			}
			else {
				page = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_new_specialoffer_head, null);
			}
			Listitem item = items.get(position);
			ImageView icon = (ImageView) page.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_head_icon);
			icon.setTag(item);
			FrameActivity.imageLoader(icon, item.icon);
			icon.setLayoutParams(llp);
			((ViewPager) container).addView(page, 0);
			hashMap.put(position + "", page);
			icon.setOnClickListener(click);
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view.
			return view == ((View) object);
		}

		/**
		 * Removes the view from the pager but leaves it in hashMap, so instantiateItem can reuse
		 * it.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}
	}
	@Override
	public void initListFragment(LayoutInflater inflater) {
		// Icon size scales the stored phone width by 99/480 and 88/480, so 480 gives 99×88 and
		// 1080 gives 222×198.
		int w=PerfHelper.getIntData(PerfHelper.P_PHONE_W)*99/480;
		int h=PerfHelper.getIntData(PerfHelper.P_PHONE_W)*88/480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		// findView must come first, because it sets the list and row sizes before listeners are
		// added and loading starts.
		findView();
		addListener();
		if (mPartType.startsWith("FAV_TAG")) {
			initData();
		}else{
			initData();
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst, String parttype) throws Exception {
		// Fetches nothing unless this slot is the pager's current item, and sets isNeedNoData.
		if (mpager != null && current_index!=mpager.getCurrentItem()) {
			isNeedNoData = true;
			return new Data();
		}
		Data parts = new Data();
		// Favourites come from the local table with show_type '0', up to 100000 rows; a null
		// result leaves parts.list as the new Data has it.
		if (oldtype.startsWith("FAV_TAG")) {
			ArrayList al = DBHelper.getDBHelper().select("listitemfa", Listitem.class,
					"show_type='0'", 0, 100000);
			if(al!=null){
				parts.list=al;
			}
			return parts;
		}else {
			// Builds the query: count 10, mPage 0 and city "12" give
			// "1&offset=10&page=1&cityid=12", appended after "price_type=".
			String city=PerfHelper.getStringData("param_city_id");
			this.city=city;
			String type="1&offset="+count+"&page="+(mPage+1)+"&cityid="+city;
			String param = "http://api.example/api/eventapi/?price_type="+type;
			String json = MySSLSocketFactory.getinfo_Get(param);
			// Replaces straight apostrophes with a typographic quote before parsing and caching.
			json=json.replaceAll("'", "‘");
			parts = parseJson(json);
			// Caches only non-empty results. On the first page, rows stored for this type and city
			// are deleted first. The query string passed to insert is built exactly as
			// getDataFromDB builds its lookup key.
			if (parts!=null&&parts.list!=null&&parts.list.size()>0) {
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[]{mOldtype+city});
				}
				DBHelper.getDBHelper().insert(type, json, mOldtype+city);
			}
		}	
		return parts;
	}
	@Override
	public void update() {
		super.update();
	}
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj=new JSONObject(json);
		
		if(jsonobj.has("code")){
			int code=jsonobj.getInt("code");
			if (code==0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		if(jsonobj.has("head")){
			List<Listitem> head_parts = new ArrayList<Listitem>();
			JSONArray jsonay=jsonobj.getJSONArray("head");
			int count=jsonay.length();
			for (int i = 0; i < count; i++) {
				Listitem p = new Listitem();
				JSONObject obj=jsonay.getJSONObject(i);
				p.nid=obj.getString("id");
				p.title=obj.getString("title");
				// des keeps the whole event object as JSON text.
				p.des=obj.toString();
				p.other=obj.getString("address");
				p.share_image=obj.getString("eventtype");
				p.u_date=obj.getString("shareURL");
				// "sponsor" is optional. When it is missing, other1 is not set here, and Hold
				// hides the sponsor name and logo when other1 is null.
				if(obj.has("sponsor")){
					JSONObject j=obj.getJSONObject("sponsor");
					if(j.has("realname")){
						p.other1 = j.getString("realname");
					}
					if(j.has("headphoto")){
						p.isad=j.getString("headphoto");
					}
				}	
				p.list_type=obj.getString("eventtype");
				// Header items take their image from "adurl", while list rows take the first
				// "imgs" entry.
				p.icon = obj.getString("adurl");
				p.other3=obj.getString("mobileURL");
				JSONObject j1=obj.getJSONObject("cat");
				p.other2=j1.getString("name");
				p.sa=mOldtype;
				p.author=obj.getString("price");
				p.getMark();
				head_parts.add(p);
			}
			data.obj = head_parts;
			data.headtype = 1;
			// Clears the cached pager views so the new header items get fresh pages.
			hashMap.clear();
			if(head_parts.size() == 0)
				data.headtype = -1;
		} else {
			data.obj = new ArrayList<Listitem>();
			data.headtype = -1;
		}
		if (jsonobj.getJSONArray("list").toString().equals("[]")) {
			Utils.showToast("没有相关活动信息");
			return data;
		} else {
			JSONArray jsonay=jsonobj.getJSONArray("list");
			int count=jsonay.length();
			List<Listitem> parts = new ArrayList<Listitem>();
			for (int i = 0; i < count; i++) {
				Listitem p = new Listitem();
				JSONObject obj=jsonay.getJSONObject(i);
				p.nid=obj.getString("id");
				p.title=obj.getString("title");
				p.des=obj.toString();
				p.other=obj.getString("address");
				p.share_image=obj.getString("eventtype");
				p.u_date=obj.getString("shareURL");
				if(obj.has("sponsor")){
					JSONObject j=obj.getJSONObject("sponsor");
					if(j.has("realname")){
						p.other1 = j.getString("realname");
					}
					if(j.has("headphoto")){
						p.isad=j.getString("headphoto");
					}
				}	
				// An empty "imgs" array leaves icon unset here.
				JSONArray j_a=obj.getJSONArray("imgs");
				if(j_a.length()>0){
					p.icon = j_a.getString(0);
				}	
				
				JSONObject j1=obj.getJSONObject("cat");
				p.other2=j1.getString("name");
				p.sa=mOldtype;
				p.author=obj.getString("price");
				p.getMark();
				parts.add(p);
			}
			data.list = parts;
		}
		return data;
			
	}
	/**
	 * Reads parts with part_choise '1', up to 1000 rows. Any exception is printed and the empty
	 * list is returned.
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
	public Data getDataFromDB(String oldtype, int page,
			int count, String parttype) throws Exception {
		// Returns null for favourites, and when the cache holds nothing, "", or "null" for the
		// key.
		Data data = null;
		if (!oldtype.startsWith("FAV_TAG")) {
			String city=PerfHelper.getStringData("param_city_id");
			this.city=city;
			// This must match the string getDataFromNet builds, or cached pages are never found.
			String url="1&offset="+count+"&page="+(mPage+1)+"&cityid="+city;
			String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?",
					new String[] { url });
			if (json == null|| "".equals(json) || "null".equals(json)) {
				
			} else {		
				data = parseJson(json);
			}
		}
		
		return data;
	}
	/**
	 * For type 0, picks the entry with the smallest money × discount; the strict comparison keeps
	 * the first on ties. With (100, 0.8) and (90, 1), this gives 80 against 90, so price "80",
	 * old_money "100" and discount "8". The "#" format rounds to a whole number.
	 */
	public static JSONObject getPrice(String price) throws Exception {
	 	DecimalFormat myformat = new DecimalFormat("#");
		JSONObject price_obj = new JSONObject();
		price_obj.put("txt", "");
		JSONObject price1 = new JSONObject(price);
		if (price1.getInt("type")==0) {
			JSONArray prices = price1.getJSONArray("list");
			int count = prices.length();
			double small = 0;
			JSONObject choise = null;
			for (int i = 0; i < count; i++) {
				JSONObject obj = prices.getJSONObject(i);
				double m = obj.getDouble("money")* obj.getDouble("discount");
				if(choise==null){
					small=m;
					choise = obj;
				}else{
					if(small>m){
						small=m;
						choise = obj;
					}	
				}
			}
			// Only the exact string "0" counts as free, and the result then has just "txt".
			if (("0").equals(choise.getString("money"))) {
				price_obj.put("txt", "免费");
				return price_obj;
			}
			String str = myformat.format(small);
			price_obj.put("price", str);
			// Keeps only the first character of price_currency.
			price_obj.put("price_currency", price1.getString("price_currency").substring(0, 1));
				// A discount below 1 also gives the original price and the discount in tenths;
				// otherwise discount is the integer 1.
				if (choise.getDouble("discount") < 1) {
				price_obj.put("old_money", myformat.format(choise.getDouble("money")));
				price_obj.put("discount", myformat.format(choise.getDouble("discount") * 10));
			}else {
				price_obj.put("discount", 1);
			}
			if(!"".equals(choise.getString("price_type"))){
				price_obj.put("price_type", choise.getString("price_type"));
			}
		}else if (price1.getInt("type")==1) {
			price_obj.put("discount", "免费");
		}else if (price1.getInt("type")==2) {
			price_obj.put("discount", "待定");
		}else if (price1.getInt("type")==3) {
			price_obj.put("discount", "收费");
		}
		return price_obj;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs page-end and page-start analytics with pause and resume, keyed by the class's
		// simple name.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());  
	}
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());  
	}
	/**
	 * Cleared by reFlush before each refresh.
	 */
	public String page_id="";

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}
}
