/*
 * Shows a paged list of priced event items under an image carousel header, on top of
 * LoadMoreListFragment<Listitem>. For ordinary types, getDataFromNet builds a query key from the
 * stored city id and the page counter, fetches JSON and runs it through parseJson. parseJson
 * produces a Data whose obj holds the header items and whose list holds the rows, and the raw JSON
 * is stored through DBHelper so getDataFromDB can parse it again under the same key. Types
 * starting with FAV_TAG read rows from the local listitemfa table instead. The carousel is built
 * by addHeader, and a scheduled task started in onStart and shut down in onStop advances it every
 * three seconds through a main-thread Handler.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.core.controll.R;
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
import com.obrera.xiaorizi.activity.LoginActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State shared between the header pieces lives in fields: addHeader sets mPager, points, oldView
 * and vpa, the adapter and getListHeadview use hashMap, and both the scroll task and the page
 * listener write currentItem.
 */
public class Old_SpecialOfferSinglerListFragment extends LoadMoreListFragment<Listitem> {

	public static String CITY_KEY = "city_key";

	/**
	 * Last city id used for loading. reLoad compares against it, and both data getters overwrite
	 * it with the stored param_city_id.
	 */
	public String city = "";

	/**
	 * Typeface applied to each row's text views in Hold.findView and again when tags are set.
	 */
	Typeface tf = InitActivity.getTypeFace();

	ViewPager mPager;
	/**
	 * Row image layout params and height, both set in findView. Hold.findView applies llp, so rows
	 * must not be inflated before findView has run.
	 */
	RelativeLayout.LayoutParams llp;
	int h;
	float old_x;
	float old_y;
	/**
	 * Row tap handler. It reads the Listitem that Hold.fillData stored as the content view's tag
	 * and always opens NewArticleEventActivity, whatever the item's eventtype.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Listitem item = (Listitem) v.getTag();
			intent.putExtra("item", item);
			intent.setClass(mContext, NewArticleEventActivity.class);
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
	 * A new executor is created on every onStart, because a shut-down executor cannot be reused.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Index of this fragment inside the outer pager mpager, which is distinct from the carousel
	 * mPager. getDataFromNet loads only while the outer pager shows this index.
	 */
	int current_index;
	ViewPager mpager;

	/**
	 * Both initType and setIndex run before the fragment is returned, so the type and the pager
	 * index are set before any lifecycle callback.
	 */
	public static Old_SpecialOfferSinglerListFragment newInstance(String type,
			String partType, int current_index,ViewPager mpager) {
		Old_SpecialOfferSinglerListFragment tf = new Old_SpecialOfferSinglerListFragment();
		tf.initType(type, partType);
		tf.setIndex(mpager, current_index);
		return tf;
	}

	public void setIndex(ViewPager mpager, int currnet_index){
		this.mpager=mpager;
		this.current_index=currnet_index;
	}
	@Override
	public void findView() {
		super.findView();
		// Row image height keeps a 320:200 ratio to screen width; for example, 1080 px wide gives
		// 1080*200/320 = 675 px.
		h = mContext.getResources().getDisplayMetrics().widthPixels * 200
				/ 320;
		llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, h);
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// When AppContext.imageCheck() is true, image loading pauses during scroll and fling.
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(
					FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f9f9f9"));

		// Set after super.findView, so these values replace whatever the base class assigned
		// there.
		mLength = 12;
		mFooter_limit = 7;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// Restores the city only when the key is present; otherwise city keeps its empty default.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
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
		// Looked up once and cached. It is hidden and the loading view is shown before each load.
		if (nodatadefault == null) {
			nodatadefault = mMain_layout.findViewById(com.obrera.xiaorizi.R.id.nodatadefault);
		}
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		// Drops the footer and the current rows before the base load, so rows from a previous city
		// do not stay on screen while new data arrives.
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}

	public void reLoad(String init, String city_id) {
		// Reloads only when the city id changes. The id is saved because getDataFromNet reads
		// param_city_id from preferences.
		if (!city.equals(city_id)) {
			city = city_id;
			PerfHelper.setInfo("param_city_name", init);
			PerfHelper.setInfo("param_city_id", city_id);
			initData();
		}
	}

	/**
	 * share_image holds the eventtype copied in parseJson: "0" opens NewArticleActivity and every
	 * other value opens NewArticleEventActivity. The mPartType extra carries isad, which parseJson
	 * fills from enddate. The title extra depends on whether mPartType starts with FAV_TAG.
	 * Returning true marks the click as handled.
	 */
	@Override
	public boolean dealClick(Listitem item, int position) {
		List<Listitem> datas = mlistAdapter.datas;
		Intent intent = new Intent();
		if (item.share_image.equals("0")) {
			intent.setClass(mContext, NewArticleActivity.class);
		} else {
			intent.setClass(mContext, NewArticleEventActivity.class);
		}
		intent.putExtra("item", item);

		intent.putExtra("mPartType", item.isad);
		if (mPartType.startsWith("FAV_TAG")) {
			intent.putExtra("title", "收藏");
		} else {
			intent.putExtra("title", "特价");
		}
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in,
				R.anim.init_out);
		return true;
	}

	public void reFlush() {
		// Cleared before the base refresh so paging starts again from an empty id.
		page_id = "";
		super.reFlush();
	}

	/**
	 * An empty stored user id counts as logged out. In that case LoginActivity opens and false is
	 * returned, so the caller skips the action.
	 */
	public boolean isLogin() {
		String user_id = PerfHelper.getStringData("login_user_id_key");
		if ("".equals(user_id)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in,
					R.anim.init_out);
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// View-holder reuse: a new row is inflated and gets a Hold stored in its tag, while a
		// recycled row takes its Hold back from the tag and is only refilled.
		Hold hold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					com.obrera.xiaorizi.R.layout.listitem_old_specialoffer, null);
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
	public void update() {
		super.update();
	}

	@Override
	public Data parseJson(String json) throws Exception {
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code")) {
				int code = jsonobj.getInt("code");
				if (code == 0) {
					Utils.showToast("没有相关活动信息");
					return data;
				}
			}
			if (jsonobj.has("head")) {
				List<Listitem> head_parts = new ArrayList<Listitem>();
				JSONArray jsonay = jsonobj.getJSONArray("head");
				int count = jsonay.length();
				for (int i = 0; i < count; i++) {
					Listitem p = new Listitem();
					JSONObject obj = jsonay.getJSONObject(i);
					p.nid = obj.getString("id");
					p.title = obj.getString("title");
					p.des = obj.toString();
					p.other = obj.getString("address");
					// eventtype goes into both share_image and list_type; the header click handler
					// reads both.
					p.share_image = obj.getString("eventtype");
					p.u_date = obj.getString("shareURL");
					p.list_type=obj.getString("eventtype");
					p.icon = obj.getString("adurl");
					p.other3 = obj.getString("mobileURL");
					p.other2 = obj.getJSONObject("cat").getString("name");
					p.sa = mOldtype;
					p.author = obj.getString("price");
					p.getMark();
					head_parts.add(p);
				}
				data.obj = head_parts;
				data.headtype = 1;
				// Clears the carousel page cache so stale pages are not reused for the new header
				// items.
				hashMap.clear();
				if (head_parts.size() == 0) {
					// headtype -1 means there is no header content, both for an empty head array
					// and for a missing head key.
					data.headtype = -1;
				}
			} else {
				data.obj = new ArrayList<Listitem>();
				data.headtype = -1;
			}

			// Compares the serialized array with "[]". When it matches, a toast shows and
			// data.list stays unset. A missing "list" key throws.
			if (jsonobj.getJSONArray("list").toString().equals("[]")) {
				Utils.showToast("没有相关活动信息");
			} else {
				JSONArray jsonay = jsonobj.getJSONArray("list");
				int count = jsonay.length();
				List<Listitem> parts = new ArrayList<Listitem>();
				for (int i = 0; i < count; i++) {
					Listitem p = new Listitem();
					JSONObject obj = jsonay.getJSONObject(i);
					p.nid = obj.getString("id");
					p.title = obj.getString("title");
					p.des = obj.toString();
					p.other1 = obj.getString("tag");
					p.isad = obj.getString("enddate");
					p.other = obj.getString("address");
					p.share_image = obj.getString("eventtype");
					p.u_date = obj.getString("shareURL");
					// Only the first image is used. An empty imgs array leaves icon at Listitem's
					// default.
					JSONArray imgs = obj.getJSONArray("imgs");
					if (imgs.length() > 0) {
						p.icon = imgs.getString(0);
					}
					p.other2 = obj.getJSONObject("cat").getString("name");
					p.sa = mOldtype;
					p.author = obj.getString("price");
					p.getMark();
					parts.add(p);
				}
				data.list = parts;
			}
		return data;
	}

	/**
	 * find() succeeds on any digit anywhere, not only on a whole-number string: "ab3" gives true
	 * and "abc" gives false.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}

	/**
	 * Reset to "" by reFlush.
	 */
	public String page_id = "";
	View headview;

	@Override
	public View getListHeadview(Object obj, int type) {
		// The first call builds the header through addHeader. A later call with a non-empty list
		// clears the page cache and either rebuilds the header or, when no adapter exists yet,
		// sets a new adapter on the existing mPager. A later null or empty list returns the
		// existing header unchanged.
		head_list = (ArrayList<Listitem>) obj;
		if (headview == null) {
			headview = addHeader(head_list);
		}else if(head_list!=null&&head_list.size()>0){
			hashMap.clear();
			if (vpa!=null) {
				if (vpa.items!=null&&vpa.items.size()!=head_list.size()) {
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

	ImageView oldView;
	ImageView[] points;

	@Override
	public void onStop() {
		// Stops any further scroll runs while the fragment is not visible. onStart creates a new
		// executor.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("开始轮播");
		// Any exception while scheduling is caught and ignored, so onStart still completes without
		// auto-scroll.
		try{
			// 每三秒钟切换一次图片显示
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
					TimeUnit.SECONDS);
			}catch(Exception e){
				
			}
	}

	/**
	 * Written from the executor thread by ScrollTask and from the main thread by onPageSelected.
	 */
	private int currentItem = 0;

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Advances with wrap-around, and only when there are at least two dots. With 4 dots
			// and currentItem 3, (3+1)%4 = 0 returns to the first page. The ViewPager is changed
			// through the handler because the task runs off the main thread.
			if(points != null && points.length > 1){
				currentItem = (currentItem + 1) % points.length;
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Uses whichever mPager addHeader built last.
			mPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * Builds a FrameLayout holding a vertical LinearLayout with the pager and a row of dots. It
	 * replaces mPager, points, oldView and vpa on each call. Pager height is width*400/1080; for
	 * example, 720 px wide gives 266 px.
	 */
	public View addHeader(List<Listitem> head_list2) {
		FrameLayout content = new FrameLayout(mContext);
		content.setPadding(0, 0, 0, 0);
		LinearLayout rel = new LinearLayout(mContext);
		rel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout point_content = new LinearLayout(mContext);
		mPager = new ViewPager(getActivity());
		int count = head_list2.size();
		mPager.setId(com.obrera.xiaorizi.R.id.mpageview_id);
		points = new ImageView[count];
		int h = mContext.getResources().getDisplayMetrics().widthPixels * 400 / 1080;
		// One dot per item. The first dot is highlighted and becomes oldView, and the rest use
		// slide_1.
		for (int i = 0; i < count; i++) {
			points[i] = new ImageView(mContext);
			points[i].setImageResource(com.obrera.xiaorizi.R.drawable.slide_1);
			points[i].setPadding(0, 0, ShareApplication.dip2px(5), 0);
			point_content.addView(points[i]);
			if (i == 0) {
				oldView = points[i];
				oldView.setImageResource(com.obrera.xiaorizi.R.drawable.slide_2);
			}
		}
		// With zero or one item the dot row is hidden, which matches ScrollTask skipping fewer
		// than two dots.
		if (count<=1) {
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
		// Takes the head_list field, which getListHeadview assigns to the same list before it
		// calls addHeader.
		mPager.setAdapter(vpa = new ViewPageAdapter(head_list));
		rel.addView(mPager, lp);
		point_content.setGravity(Gravity.CENTER);
		rel.addView(point_content, llp_point);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当前页面
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {
				// Syncing currentItem lets auto-scroll continue from the page the user swiped to,
				// instead of jumping back.
				currentItem = position;
				// 更改图片背景，显示小红点
				if (oldView != null) {
					oldView.setImageResource(com.obrera.xiaorizi.R.drawable.slide_1);
				}
				oldView = points[position];
				oldView.setImageResource(com.obrera.xiaorizi.R.drawable.slide_2);
				oldPosition = position;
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
	 * Pager adapter over header items. Page views are cached in hashMap by position and reused
	 * when a position is shown again.
	 */
	public class ViewPageAdapter extends PagerAdapter {
		ArrayList<Listitem> items = new ArrayList<Listitem>();
		RelativeLayout.LayoutParams llp;

		public ViewPageAdapter(ArrayList<Listitem> items) {
			// Same width*400/1080 height as the pager in addHeader, applied to each page's image.
			int h = mContext.getResources().getDisplayMetrics().widthPixels * 400 / 1080;
			llp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, h);
			this.items = items;
		}

		public void setItems(ArrayList<Listitem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View page;
			// Keys are positions as strings, for example "2". destroyItem removes the view from
			// the pager while hashMap keeps it, so a revisited position reattaches the same view.
			if (hashMap.get(position + "") != null) {
				page = hashMap.get(position + "");
			} else {
				page = LayoutInflater.from(mContext).inflate(
						com.obrera.xiaorizi.R.layout.listitem_new_specialoffer_head, null);
			}
			Listitem item = items.get(position);
			ImageView icon = (ImageView) page
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_head_icon);
			
			// The item is stored on the icon so the click handler can read it back.
			icon.setTag(item);// 放到头部
			FrameActivity.imageLoader(icon, item.icon);
			icon.setLayoutParams(llp);
			((ViewPager) container).addView(page, 0);
			hashMap.put(position + "", page);
			// 设置图片点击
			icon.setOnClickListener(click);
			return page;
		}

		/**
		 * A list_type of "3" opens the mobile URL (other3) in ShowNewsWebInfo. Otherwise
		 * share_image picks the screen: "1" opens an article, "2" an event and "3" the web page,
		 * while any other value does nothing.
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
					intent.putExtra("title", "周末·好玩");
					intent.putExtra("icon", item.icon);
					intent.putExtra("atitle", item.title);
					
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);

				}else{
					Intent intent = new Intent();
					if (item.share_image.equals("1")) {
						intent.setClass(mContext, NewArticleActivity.class);
						intent.putExtra("article_flag", "article");
						intent.putExtra("item", item);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
					} else if (item.share_image.equals("2")) {
						intent.setClass(mContext, NewArticleEventActivity.class);
						intent.putExtra("article_flag", "article");
						intent.putExtra("item", item);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
					}else if (item.share_image.equals("3")) {
						intent.setClass(mContext, ShowNewsWebInfo.class);
						intent.putExtra("url", item.other3);
						intent.putExtra("item", item);
						intent.putExtra("title", "周末·好玩");
						intent.putExtra("icon", item.icon);
						intent.putExtra("atitle", item.title);
						
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);

					}
				}
			}
		};

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself, so identity comparison matches it.
			return view == (View) object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	ViewPageAdapter vpa;
	/**
	 * Carousel page views keyed by position string. It is cleared whenever the header data
	 * changes.
	 */
	HashMap<String, View> hashMap = new HashMap<String, View>();

	@Override
	public void initListFragment(LayoutInflater inflater) {
		// Icon size scales from the stored phone width on a 480 base; for example, 720 gives 148 x
		// 132.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		// findView must run before addListener and initData, because it prepares the list view and
		// llp that later steps use.
		findView();
		addListener();
		if (mPartType.startsWith("FAV_TAG")) {
			initData();
		} else {
			initData();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returns the header built by the other overload; item is not used.
	 */
	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	ArrayList<Listitem> head_list;

	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst, String parttype) throws Exception {
		Data data = null;
		// When the outer pager is not on this fragment's page, isNeedNoData is set and an empty
		// Data is returned without any network call.
		if ((mpager != null) && current_index != mpager.getCurrentItem()) {
			isNeedNoData = true;
			return new Data();
		}
		if (!oldtype.startsWith("FAV_TAG")) {
			String city = PerfHelper.getStringData("param_city_id");
			this.city = city;
			// The query key uses mPage rather than the page argument; for example, count 12, mPage
			// 0 and city "5" give "1&offset=12&page=1&cityid=5". The same string is used as the
			// cache key.
			String type = "1" + "&offset=" + count + "&page=" + (mPage + 1)
					+ "&cityid=" +city;
			String json = MySSLSocketFactory
					.getinfo_Get("http://api.app.example/api/eventapi/?price_type="
							+ type);
			// Apostrophes are replaced with a typographic quote before the JSON is parsed and
			// stored.
			json = json.replaceAll("'", "‘");
			data = parseJson(json);
			// Only a response with at least one row is stored. On the first page, earlier stored
			// rows for this key are deleted first.
			if (data != null && (data.list != null && data.list.size() > 0)) {
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",
							new String[] { type });
				}
				DBHelper.getDBHelper().insert(type, json, type);
			}
		} else {
			// 加载数据库的数
			ArrayList<Listitem> al = (ArrayList<Listitem>) DBHelper
					.getDBHelper().select("listitemfa", Listitem.class,
							"show_type='0'", 0, 100000);
			// Favourites come from listitemfa rows with show_type '0', up to 100000 rows. A null
			// result leaves data.list unset.
			data = new Data();
			if (al != null) {
				data.list = al;
			}
		}

		return data;
	}

	/**
	 * Returns the part_list rows whose part_choise is '1', up to 1000. Any exception is logged and
	 * an empty list is returned.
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

	/**
	 * Rebuilds the same key as getDataFromNet and parses the stored JSON. It returns null for
	 * FAV_TAG types and when the stored value is null, "" or "null".
	 */
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		Data data = null;
		if (!oldtype.startsWith("FAV_TAG")) {
			String city = PerfHelper.getStringData("param_city_id");
			this.city = city;
			String type = "1" + "&offset=" + count + "&page=" + (mPage + 1)
					+ "&cityid=" +city;
			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { type });
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				data = parseJson(json);
			}
		}
		return data;
	}

	/**
	 * params[0] is the user id followed by extra query pairs, built in fillData. A failed request
	 * is logged and yields null.
	 */
	class newlike extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.app.example/like/new/?user_id="
								+ params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);

				json.getString("code").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Called with the user id and like_id from fillData when a like is removed.
	 */
	class deletelike extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.app.example/like/delete/?user_id="
								+ params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);

				json.getString("code").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	class Hold {
		View listitem_new_specialoffer_content;
		ImageView listitem_new_specialoffer_icon;
		TextView listitem_new_specialoffer_title;
		TextView listitem_new_specialoffer_type;
		TextView listitem_new_specialoffer_like;

		public void findView(View view) {
			listitem_new_specialoffer_content = view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_content);
			listitem_new_specialoffer_icon = (ImageView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_icon);
			listitem_new_specialoffer_title = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_title);
			listitem_new_specialoffer_type = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_type);
			listitem_new_specialoffer_like = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_new_specialoffer_like);
			listitem_new_specialoffer_icon.setLayoutParams(llp);
			listitem_new_specialoffer_title.setTypeface(tf);
			listitem_new_specialoffer_type.setTypeface(tf);
			listitem_new_specialoffer_like.setTypeface(tf);

		}

		public void fillData(Listitem item) {
			listitem_new_specialoffer_title.setText(item.title);
			// The image reloads only when the icon's tag differs from the item's URL, so rebinding
			// the same item does not restart its load.
			if (!"".equals(item.icon)) {
				if (listitem_new_specialoffer_icon.getTag() == null
						|| !listitem_new_specialoffer_icon.getTag().toString()
								.equals(item.icon)) {
					FrameActivity.imageLoader(
							listitem_new_specialoffer_icon, item.icon);
					listitem_new_specialoffer_icon.setTag(item.icon);
				}
			}
			// The like state is looked up only for a logged-in user. A row counts as liked when
			// listitemfa has a row with its n_mark, passed through sqlEscapeString.
			if (!PerfHelper.getStringData(
					"login_user_id_key").equals("")) {
				if (DBHelper.getDBHelper().counts("listitemfa",
						"n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark))) > 0) {
					Drawable likeDrawable = getResources().getDrawable(
							com.obrera.xiaorizi.R.drawable.tylike2);
					likeDrawable.setBounds(0, 0,
							likeDrawable.getMinimumWidth(),
							likeDrawable.getMinimumHeight());
					listitem_new_specialoffer_like
							.setCompoundDrawables(likeDrawable, null, null,
									null);
				} else {
					Drawable likeDrawable = getResources().getDrawable(
							com.obrera.xiaorizi.R.drawable.tylike1);
					likeDrawable.setBounds(0, 0,
							likeDrawable.getMinimumWidth(),
							likeDrawable.getMinimumHeight());
					listitem_new_specialoffer_like
							.setCompoundDrawables(likeDrawable, null, null,
									null);
				}
			}
			// A final copy is needed so the anonymous listener can capture the item.
			final Listitem items = item;
			listitem_new_specialoffer_like
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Toggle order: an existing row is deleted, the icon switches to
							// tylike1 and a delete request is sent. Otherwise the item is
							// inserted, a new-like request is sent and the icon switches to
							// tylike2.
							if (isLogin()) {
								if (DBHelper
										.getDBHelper()
										.counts("listitemfa",
												"n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(items.n_mark))) > 0) {
									DBHelper
											.getDBHelper()
											.delete("listitemfa",
													"n_mark=?",
													new String[] { items.n_mark });
									Drawable likeDrawable = getResources()
											.getDrawable(com.obrera.xiaorizi.R.drawable.tylike1);
									likeDrawable.setBounds(
											0,
											0,
											likeDrawable
													.getMinimumWidth(),
											likeDrawable.getMinimumHeight());
									listitem_new_specialoffer_like
											.setCompoundDrawables(
													likeDrawable, null, null,
													null);

									String type = PerfHelper
											.getStringData("login_user_id_key")
											+ "&like_id=" + items.nid;
									deletelike dl = new deletelike();
									dl.execute(new String[] { type });

								} else {
									try {
										DBHelper.getDBHelper().insertObject(
												items, "listitemfa");
									} catch (Exception e) {
										e.printStackTrace();
									}
									String type = PerfHelper
											.getStringData("login_user_id_key")
											+ "&classify_type=1&like_id="
											+ items.nid;
									newlike nl = new newlike();
									nl.execute(new String[] { type });
									Drawable likeDrawable = getResources()
											.getDrawable(com.obrera.xiaorizi.R.drawable.tylike2);
									likeDrawable.setBounds(
											0,
											0,
											likeDrawable
													.getMinimumWidth(),
											likeDrawable.getMinimumHeight());
									listitem_new_specialoffer_like
											.setCompoundDrawables(
													likeDrawable, null, null,
													null);
								}
							}
						}
					});
			// Tags are comma-separated. Four or more tags show only the first three, so "a,b,c,d"
			// becomes "a·b·c" once the trailing dot is cut off. Fewer tags have every comma
			// replaced, so "a,b" becomes "a·b".
			if (!item.other1.equals("")) {
				listitem_new_specialoffer_type.setVisibility(View.VISIBLE);
				String[] tags = item.other1.split(",");

				if (tags.length > 3) {
					String tt = "";
					for (int i = 0; i < 3; i++) {
						tt += tags[i] + "·";
					}
					listitem_new_specialoffer_type.setText(tt.substring(0,
							tt.length() - 1));
					listitem_new_specialoffer_type.setTypeface(tf);
				} else {
					String tags1 = item.other1.replace(",", "·");
					listitem_new_specialoffer_type.setText(tags1);
					listitem_new_specialoffer_type.setTypeface(tf);
				}
			} else {
				// INVISIBLE rather than GONE, so the row keeps its layout when there are no tags.
				listitem_new_specialoffer_type.setVisibility(View.INVISIBLE);
			}
			listitem_new_specialoffer_content.setOnClickListener(click);
			// The tag is read back by the row click listener.
			listitem_new_specialoffer_content.setTag(item);
		}
	}

	/**
	 * Parses a price JSON string into display fields, starting with txt set to "". Type 0 picks
	 * the list entry with the smallest money*discount. Types 1, 2 and 3 put a fixed label in
	 * discount, and any other type returns only txt.
	 */
	public static JSONObject getPrice(String price) throws Exception{
        DecimalFormat myformat=new DecimalFormat("#");
		JSONObject price_obj = new JSONObject();
		price_obj.put("txt", "");
		JSONObject price1 = new JSONObject(price);
		if (price1.getInt("type") == 0) {
			JSONArray prices = price1.getJSONArray("list");
            int count = prices.length();
            double small = 0;
            JSONObject choise = null;
            for (int i = 0; i < count; i++) {
            	JSONObject obj = prices.getJSONObject(i);
                double m = obj.getDouble("money")*obj.getDouble("discount");
                // A null choise means nothing has been chosen yet for the running minimum.
                if (choise == null) {
                    small = m;
                    choise = obj;
                }else if (small>m) {
                    small = m;
                    choise = obj;
				}
            }
            // Only the exact money string "0" takes the free label; any other value fills price,
            // currency and discount.
            if ("0".equals(choise.getString("money"))) {
                price_obj.put("txt", "免费");
			}else{
				// The "#" pattern formats without decimals, so 80.0 becomes "80".
				String str=myformat.format(small);
				price_obj.put("price", str);
				// Keeps only the first character of price_currency.
				price_obj.put("price_currency", price1.getString("price_currency").substring(0, 1));
				// A discount below 1 also stores the original money and the discount scaled to
				// tenths; for example, 0.8 becomes "8" and money 100 becomes "100". Otherwise
				// discount is the integer 1.
				if (choise.getDouble("discount") < 1f) {
					price_obj.put("old_money", myformat.format(choise.getDouble("money")));
					price_obj.put("discount", myformat.format(choise.getDouble("discount")*10));
				}else{
					price_obj.put("discount", 1)	;			}
				// price_type is copied only when it is non-empty.
				if (!"".equals(choise.getString("price_type"))) {
                    price_obj.put("price_type", choise.getString("price_type"));
				}
			}
		} else if (price1.getInt("type") == 1) {
            price_obj.put("discount", "免费");
		} else if (price1.getInt("type") == 2) {
            price_obj.put("discount", "待定");
		} else if (price1.getInt("type") == 3) {
			price_obj.put("discount", "收费");
		}
		return price_obj;
	}
}
