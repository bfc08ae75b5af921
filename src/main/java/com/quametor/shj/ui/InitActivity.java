/*
 * Launch screen that starts five background requests, each caching its reply through PerfHelper
 * under one of the key constants declared here when that reply parses and carries code 1, and that
 * asks for network location, storing the city from the first good fix. It then routes the user.
 * With a "json" extra it opens the push target after three seconds. Without one, if the first-run
 * flag for this version code is set, it goes to FrameActivity after three seconds; otherwise it
 * shows a five-page ViewPager guide whose init_go button leads on. Static typeface helpers and a
 * fade-in image listener are also public.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.core.app.ShareApplication;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.ui.letter.CustomUIAndActionManager;
import com.quametor.shj.ui.letter.SDKCoreHelper;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends Activity implements AMapLocationListener {
	ViewPager mPager;
	ImageView[] points;
	Handler handel = new Handler();
	Context context;
	View[] pages;
	/**
	 * Filled lazily by getTypeFace on first use and kept for the life of the process.
	 */
	public static Typeface tf;
	private LocationManagerProxy mLocationManagerProxy;
	AMapLocation amapLocation;
	ImageView oldView;
	public final static String CITY_INFO = "city_info";
	public final static String SEARCH_KEYWORDS_INFO = "search_keywords_info";
	public final static String NEWSORT = "newsortinfo";
	public final static String LHNAME = "LHNAME";// 店名的缓存
	public final static String LHCITY = "LHCITY";

	public final static String PARAM_CITY_NAME = "param_city_name";
	public final static String PARAM_CITY_ID = "param_city_id";
	public final static String PARAM_TIME = "param_time";
	public final static String LOCATION = "location";
	public final static String LOCATION_DES = "location_des";
	public final static String PUSH_TITLE = "PUSH_TITLE_KEY";
	public final static String PUSH_ID = "PUSH_ID_KEY";
	public final static String LOGIN_USER_ID_KEY = "login_user_id_key";
	public final static String LOGIN_USER_NAME_KEY = "login_user_name_key";
	/**
	 * The key is the joined string; LOGIN_USER_LIVEHOUSEDATE_KEY differs only by the inserted
	 * "DATE".
	 */
	public final static String LOGIN_USER_LIVEHOUSE_KEY = "login_"
			+ "LOGIN_USER_LIVEHOUSE_KEY" + "user_sign_key";
	public final static String LOGIN_USER_LIVEHOUSEDATE_KEY = "login_"
			+ "DATE" + "LOGIN_USER_LIVEHOUSE_KEY" + "user_sign_key";
	public final static String LOGIN_USER_SIGN_KEY = "login_user_sign_key";
	public final static String LOGIN_USER_EMAIL_KEY = "login_user_photo_key";
	public final static String LOGIN_USER_PHONE_KEY = "login_user_phone_key";
	public final static String LOGIN_USER_PHOTO_KEY = "login_user_email_key";
	public final static String USER_LONGITUDE = "USER_LONGITUDE";
	public final static String USER_LATITUDE = "USER_LATITUDE";
	public final static String LOGIN_USER_BACKGROUND_KEY = "login_"
			+ "LOGIN_USER_BACKGROUND_KEY" + "sign_key";
	public final static String SHAKE_AD_PIC_KEY = "shake_ad_pic_key";
	RadioGroup init_rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any setContentView call, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// These tasks write to preferences rather than views, so their completion order does not
		// affect the screen; SortKey reads PARAM_CITY_ID in the background, so on a first run it
		// may query before the default of "101" below is stored.
		new SortKey().execute();
		new photosign().execute();// 获取云存储key
		new LhCity().execute();// 获取livehouse城市
		new LhName().execute();// 获取livehouse店名
		new CityData().execute();
		setContentView(R.layout.activity_init);
		// Resets the derived LHCITY_SET key to an empty string on every launch.
		PerfHelper.setInfo(LHCITY + "_SET", "");	
		TCAgent.init(this);
		TCAgent.LOG_ON = false;
		context = this;
		init();
		getchannel();
		// A "json" extra means a launch from a notification: the splash stays for 3000 ms, then
		// push() opens FrameActivity and the payload's target.
		if (getIntent().getStringExtra("json") != null) {
			setContentView(R.layout.activity_init);
			Utils.h.postDelayed(new Runnable() {

				@Override
				public void run() {
					push();
				}
			}, 3000);
		} else {

			String userid = PerfHelper.getStringData(LOGIN_USER_ID_KEY);
			// The messaging kit and its custom UI are set up only when a non-empty user id is
			// stored.
			if (!"".equals(userid)) {
				ECDeviceKit.init(userid, getApplicationContext(),
						SDKCoreHelper.getInstance());
				CustomUIAndActionManager.initCustomUI();
			}

			// The flag key ends with the version code, e.g. "nofirst_init5" for version code 5, so
			// it reads false for any version code it was never stored under, and the guide pages
			// are shown.
			if (PerfHelper.getBooleanData("nofirst_init"
					+ ShareApplication.getVersionCode())) {
				setContentView(R.layout.activity_init);
				Utils.h.postDelayed(new Runnable() {

					@Override
					public void run() {
						startActivity();

					}
				}, 3000);

			} else {
				addHeader();
				String cityid = PerfHelper.getStringData("param_city_id");
				// An empty city id is given the default "101" so later requests have a city to
				// send.
				if ("".equals(cityid)) {
					PerfHelper.setInfo(PARAM_CITY_ID, "101");
				}
			}
		}
	}

	/**
	 * Opens FrameActivity (finishing this screen) before parsing, then type picks the extra
	 * screen: "0" opens an article screen chosen by the stored "panduan" value ("2" gives
	 * NewArticleEventActivity, anything else NewArticleActivity), "1" opens ShowNewsWebInfo with
	 * the url, and "2" opens ThemeActivity with id, title and url. Other types open nothing more;
	 * a missing field throws JSONException, which is only printed, and FrameActivity is already
	 * open by then.
	 */
	public void push() {
		if (getIntent().getStringExtra("json") != null) {
			try {
				startActivity();
				JSONObject js = new JSONObject(getIntent().getStringExtra(
						"json"));
				if (js.getString("type").equals("0")) {
					if (PerfHelper.getStringData("panduan").equals("1")) {
						Listitem item = new Listitem();
						item.nid = js.getString("id");
						item.title = js.getString("title");
						Intent resultIntent = new Intent();

						resultIntent.setClass(context,
								NewArticleActivity.class);
						resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						resultIntent.putExtra("item", item);
						resultIntent.putExtra("article_flag", "article");
						startActivity(resultIntent);
					} else if (PerfHelper.getStringData("panduan").equals("2")) {

						Listitem item = new Listitem();
						item.nid = js.getString("id");
						item.title = js.getString("title");
						Intent resultIntent = new Intent();
						resultIntent.setClass(this,
								NewArticleEventActivity.class);
						resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						resultIntent.putExtra("item", item);
						resultIntent.putExtra("article_flag", "article");
						startActivity(resultIntent);
					} else {
						Listitem item = new Listitem();
						item.nid = js.getString("id");
						item.title = js.getString("title");
						Intent resultIntent = new Intent();
						resultIntent.setClass(context,
								NewArticleActivity.class);
						resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						resultIntent.putExtra("item", item);
						resultIntent.putExtra("article_flag", "article");
						startActivity(resultIntent);
					}

				} else if (js.getString("type").equals("1")) {
					Listitem item = new Listitem();
					item.title = js.getString("title");
					Intent resultIntent = new Intent();
					resultIntent.setClass(context, ShowNewsWebInfo.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					resultIntent.putExtra("url", js.getString("url"));
					startActivity(resultIntent);

				} else if (js.getString("type").equals("2")) {
					Listitem item = new Listitem();
					item.nid = js.getString("id");
					item.title = js.getString("title");
					Intent resultIntent = new Intent();
					resultIntent.setClass(context, ThemeActivity.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					resultIntent.putExtra("url", js.getString("url"));
					resultIntent.putExtra("img", "");
					resultIntent.putExtra("item", item);
					startActivity(resultIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reuses the proxy when present and asks for network fixes at least 60 000 ms apart with a
	 * minimum distance of 15, delivered to onLocationChanged(AMapLocation).
	 */
	private void init() {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		}
		mLocationManagerProxy.requestLocationData(
				LocationProviderProxy.AMapNetwork, 60 * 1000, 15, this);
	}

	/** 获取渠道号 **/
	public void getchannel() {
		// Prints the channel with a "c_" prefix to standard output.
		String cha = MySSLSocketFactory.getChannel();
		System.out.println("c_" + cha);
	}

	/**
	 * The context must be an Activity whose current layout holds a TextView with this id;
	 * otherwise the cast or the null lookup throws.
	 */
	public static void setTypeface(Context mContext, int id) {
		TextView tv = (TextView) ((Activity) mContext).findViewById(id);
		tv.setTypeface(getTypeFace());
	}

	public static Typeface getTypeFace() {
		if (tf == null) {
			tf = ShareApplication.getTypeFace();
		}
		return tf;
	}

	/**
	 * finish() drops this screen from the back stack, so Back from FrameActivity does not return
	 * to the splash.
	 */
	public void startActivity() {
		Intent intent = new Intent();
		intent.setClass(this, FrameActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fragmeng_init_in,
				R.anim.fragment_init_out);
		finish();
	}

	/**
	 * Builds the guide in code: a RelativeLayout holding the ViewPager and a LinearLayout centred
	 * 30 dp above the bottom edge, then makes that the content view, replacing activity_init.
	 */
	public void addHeader() {
		RelativeLayout rel = new RelativeLayout(this);
		mPager = new ViewPager(this);

		int[] ids = { R.layout.activity_init_1, R.layout.activity_init_2,
				R.layout.activity_init_3, R.layout.activity_init_4,
				R.layout.activity_init_5, 
				};

		// The sizes 5 here, in points and in the loop bound must all match the length of ids;
		// adding a page means changing all four together.
		pages = new View[5];

		mPager.setFadingEdgeLength(0);
		LinearLayout point_content = new LinearLayout(this);

		points = new ImageView[5];
		for (int i = 0; i < 5; i++) {
			pages[i] = LayoutInflater.from(this).inflate(ids[i], null);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams llp_point = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp_point.addRule(RelativeLayout.CENTER_IN_PARENT);
		llp_point.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llp_point.bottomMargin = ShareApplication.dip2px(30);
		rel.setLayoutParams(lp);
		mPager.setAdapter(new ViewPageAdapter());
		rel.addView(mPager);
		rel.addView(point_content, llp_point);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
		setContentView(rel);
	}

	/**
	 * Serves the pre-inflated pages rather than inflating on demand: instantiateItem inserts
	 * pages[position] and returns that view as its key, which is why isViewFromObject compares by
	 * identity, and destroyItem removes the same view so it can be added again when the user
	 * swipes back.
	 */
	public class ViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages[position], 0);
			return pages[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages[position]);
		}
	}

	/**
	 * Only the init_go id leads on, to FrameActivity; every other id does nothing.
	 */
	public void things(View view) {
		switch (view.getId()) {
		case R.id.init_go:
			startActivity();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates whenever the screen leaves the foreground; nothing in this class requests
		// them again on resume.
		mLocationManagerProxy.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy() is skipped only when init() never created the proxy.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			this.amapLocation = amapLocation;
			// Error code 0 counts as a good fix: its city is stored under "getcity" and updates
			// stop, so only the first good fix is saved; any other code is logged and updates keep
			// arriving.
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				String GetCity = amapLocation.getCity();
				PerfHelper.setInfo("getcity", GetCity);
				mLocationManagerProxy.removeUpdates(this);
			} else {
				Log.e("AmapErr", "Location ERR:"
						+ amapLocation.getAMapException().getErrorCode());
			}
		}
	}

	/**
	 * display image with animation
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every listener instance shares one record of URIs already shown for the life
		 * of the process; each list call is synchronised.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);

				// Only a URI's first completed load fades in, from 0.2 to full opacity over 300
				// ms; later loads of the same URI show at once.
				if (firstDisplay) {
					if (imageView != null) {
						AlphaAnimation fadeImage = new AlphaAnimation(0.2f,
								1.0f);
						fadeImage.setDuration(300);
						fadeImage.setInterpolator(new AccelerateInterpolator());

						imageView.startAnimation(fadeImage);
					}
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Fetches upload signing data off the main thread; onPostExecute then runs on the main thread
	 * and stores data.sign, data.app_id and data.bucket as "sign", "signid" and "signbucket". A
	 * failed request yields null and stores nothing; a missing field stops there, after the
	 * earlier values were already written.
	 */
	public class photosign extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.example/other/qcloud/?type=upload&fileid=sample123");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject je = new JSONObject(result);
					JSONObject ka = je.getJSONObject("data");
					String as = ka.getString("sign");
					PerfHelper.setInfo("sign", as);
					PerfHelper.setInfo("signid", ka.getString("app_id"));
					PerfHelper.setInfo("signbucket", ka.getString("bucket"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Requests hot search keywords for the stored user id, adding cityid only when a city id is
	 * stored, and caches the whole reply under SEARCH_KEYWORDS_INFO when code is 1.
	 */
	public class InitSearch extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {

				String json;
				if (!PerfHelper.getStringData(InitActivity.PARAM_CITY_ID)
						.isEmpty()) {
					json = MySSLSocketFactory
							.getinfo_Get("http://api.example/api/hotkeysapi/?"
									+ "userid="
									+ PerfHelper
											.getStringData(InitActivity.LOGIN_USER_ID_KEY)
									+ "&cityid="
									+ PerfHelper
											.getStringData(InitActivity.PARAM_CITY_ID));
				} else {
					json = MySSLSocketFactory
							.getinfo_Get("http://api.example/api/hotkeysapi/?"
									+ "userid="
									+ PerfHelper
											.getStringData(InitActivity.LOGIN_USER_ID_KEY));
				}

				// Straight apostrophes become ‘ before parsing, so the cached text holds no '
				// characters; a null reply throws here and is caught below, storing nothing.
				json = json.replaceAll("'", "‘");
				JSONObject obj = new JSONObject(json);
				if (obj.has("code")) {
					int code = obj.getInt("code");
					if (code == 1) {
						PerfHelper.setInfo(InitActivity.SEARCH_KEYWORDS_INFO,
								json);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Unlike photosign and CityData, parsing and storing happen inside doInBackground, so the
	 * preference write runs off the main thread; obj.toString() stores the parsed reply
	 * re-serialised rather than the raw text.
	 */
	public class LhName extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.example/livehouse/namelist/?");
				json = json.replaceAll("'", "‘");
				JSONObject obj = new JSONObject(json);
				if (obj.has("code")) {
					int code = obj.getInt("code");
					if (code == 1) {
						PerfHelper.setInfo(InitActivity.LHNAME, obj.toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Same flow as LhName with the city list, stored under LHCITY.
	 */
	public class LhCity extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.example/livehouse/citylist/?");
				json = json.replaceAll("'", "‘");
				JSONObject obj = new JSONObject(json);
				if (obj.has("code")) {
					int code = obj.getInt("code");
					if (code == 1) {
						PerfHelper.setInfo(InitActivity.LHCITY, obj.toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Caches the raw reply text, not re-serialised, under CITY_INFO; a reply without "code" makes
	 * getInt throw, which is only printed.
	 */
	class CityData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.example/city/list/?");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject je = new JSONObject(result);
					int code = je.getInt("code");
					if (code == 1) {
						PerfHelper.setInfo(CITY_INFO, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * With no city id stored, the query ends in an empty city_id value; a reply with code 1 is
	 * cached under NEWSORT.
	 */
	public class SortKey extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {

				String json;
				if (!PerfHelper.getStringData(InitActivity.PARAM_CITY_ID)
						.isEmpty()) {
					json = MySSLSocketFactory
							.getinfo_Get("http://apiv2.example/classify/all/?city_id="
									+ PerfHelper
											.getStringData(InitActivity.PARAM_CITY_ID));
				} else {
					json = MySSLSocketFactory
							.getinfo_Get("http://apiv2.example/classify/all/?city_id="
									+ "");
				}

				json = json.replaceAll("'", "‘");
				JSONObject obj = new JSONObject(json);
				if (obj.has("code")) {
					int code = obj.getInt("code");
					if (code == 1) {
						PerfHelper.setInfo(InitActivity.NEWSORT, obj.toString());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}
}
