/*
 * Displays the page named by the intent's "url" extra in a WebView and lets the user leave it,
 * share it or favorite the article behind it. onCreate reads the extras, sets up the WebView
 * through setWeiView and loads the page. Through configActionBar it also starts shrotweibo, which
 * fetches a short link into url_. The share dialog in fenxiang either calls handleMessage, which
 * loads the icon and passes it with the title and page URL to the WeiXin helper, or starts
 * WeibofenxiangActivity with the short link once it exists. Favorites live in the "listitemfa"
 * table keyed by the item's n_mark, and the favorite button appears only when the intent carries
 * both "icon" and "type".
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.FeedBackActivity;

public class ShowNewsWebInfo extends BaseActivity {


	ActionBar ab;
	WebView wv;
	String url;
	String atitle;
	String title;
	private GestureDetector gestureDetector;
	public static final int WEIXIN_ONE = 0;
	public static final int WEIXIN_QUAN = 1;
	String icon;
	Listitem item;
	ImageView tfav;
	TextView txt1;
	Bitmap bitmap;
	AlertDialog ad;
	View load;

	// ScaleGestureDetector缩放操作检测器
	ScaleGestureDetector sgd;

	/**
	 * Swipe-to-close detector, fed from dispatchTouchEvent so that it sees touches even over the
	 * WebView.
	 */
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX(); // 滑动的距离
			float y = e2.getY() - e1.getY();

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Integer division happens before the float conversion, so a 1085px-wide screen gives
			// a limit of 108, not 108.5.
			float x_limit = dm.widthPixels / 10;// 最小滑动距离
			float y_limit = dm.heightPixels / 10;

			float x_abs = Math.abs(x);
			float y_abs = Math.abs(y);

			// Only a mostly horizontal fling counts, and because x must also be positive, only a
			// left-to-right swipe longer than the limit closes the page. For example, at width
			// 1080 a 150px right swipe closes it and a 150px left swipe does nothing.
			if (x_abs >= y_abs) {
				if ((x > x_limit || x < -x_limit) && x > 0) {
					finish();// 结束当前的activity
					overridePendingTransition(R.anim.init_back_in,
							R.anim.init_back_out);
				}
			}
			return true;
		}
	};
	WeiXinShareUtil wx;
	/**
	 * Short link written by shrotweibo.onPostExecute. It stays null until that task parses a
	 * result, and the Weibo share then falls back to url.
	 */
	String url_ = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwebinfo);
		url = getIntent().getStringExtra("url");
		wx = new WeiXinShareUtil(this);
		tfav = ((ImageView) findViewById(R.id.tfav));
		// The "icon" extra gates the share button and the favorite block. Without it, atitle and
		// icon stay null.
		if (getIntent().getStringExtra("icon") != null) {
			icon = getIntent().getStringExtra("icon");
			ImageView sha = ((ImageView) findViewById(R.id.tshare));
			sha.setVisibility(View.VISIBLE);
			atitle = getIntent().getStringExtra("atitle");
			TCAgent.onEvent(ShowNewsWebInfo.this, "wangye_article", getIntent().getStringExtra("atitle"));
			if (getIntent().getStringExtra("type") != null) {
				tfav.setVisibility(View.VISIBLE);
				// When "type" is present the intent must also carry a Listitem under "item",
				// because its n_mark is read right away and again on every favorite tap.
				item = (Listitem) getIntent().getSerializableExtra("item");
				// sqlEscapeString quotes n_mark as an SQL literal, so a count above zero means the
				// article is already in the favorites table and the filled icon is shown.
				if (DBHelper.getDBHelper().counts("listitemfa",
						"n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark))) > 0) {
					tfav.setImageResource(R.drawable.ncollect_2);
				} else {
					tfav.setImageResource(R.drawable.lhlike_btn);
				}
			}
		}
		txt1 = (TextView) findViewById(R.id.txt1);
		txt1.setTypeface(InitActivity.getTypeFace());
		wv = (WebView) findViewById(R.id.webview);
		load = findViewById(R.id.loading);
		// Settings and the WebViewClient are installed before loadUrl so that they apply to the
		// very first load.
		setWeiView(wv);
		title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "返回";
		}

		wv.loadUrl(url);
		gestureDetector = new GestureDetector(this, onGestureListener);

		//问卷调查层
		if ("file:///android_asset/quest.html".equals(url)) {
			// The local questionnaire page also reveals the toques_content layer, whose toques
			// button opens FeedBackActivity through things().
			View view = findViewById(R.id.toques_content);
			view.setVisibility(View.VISIBLE);
		}
		// Must run after txt1 is found, because configActionBar writes the title into it.
		configActionBar(title);
	}

	@SuppressLint("NewApi")
	public void configActionBar(final String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle(title);
			txt1.setText(title);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
			// The short-link request starts only from here, so it is skipped when the support
			// action bar is absent. The bar is hidden afterwards, which leaves txt1 as the visible
			// title.
			if (!url.equals("")) {
				new shrotweibo().execute(url);
			}
			ab.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the event. The event is still dispatched normally, so the
		// page keeps scrolling and clicking.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPause() {
		super.onPause();

	};

	@Override
	public void onResume() {
		super.onResume();
	};

	@SuppressLint("NewApi")
	public void setWeiView(final WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);

		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setUseWideViewPort(true);

		// WebView database storage goes to an app-private directory whose name includes the
		// package name.
		String dir = getApplicationContext()
				.getDir("database" + getApplicationContext().getPackageName(),
						Context.MODE_PRIVATE).getPath();
		wv.getSettings().setDatabasePath(dir);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Hides the loading view as soon as an mp3, jpg or png resource loads, before the
				// whole page finishes.
				if (url.endsWith("mp3") || url.endsWith("jpg")
						|| url.endsWith("png")) {
					load.setVisibility(View.GONE);
				}
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A page URL ending in .apk is passed to the system viewer, and this activity
				// finishes.
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				}
				load.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// onScaleBegin returns false, so no scale gesture ever starts. The detector only receives
		// touches that reach the activity's own onTouchEvent.
		sgd = new ScaleGestureDetector(this,
				new ScaleGestureDetector.OnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						return false;

					}

					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						return false;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
					}

				});
	};

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sgd != null) {
			sgd.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:// 退出
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);

			break;
		case R.id.txt1:// 退出
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);

			break;
		case R.id.tshare:// 分享
			fenxiang();
			break;
		case R.id.tfav:// 新闻收藏
			// When no user is logged in, isLogin opens the login screen and the tap changes
			// nothing.
			if (isLogin()) {
				// Toggles the favorite. An existing row is deleted by n_mark, otherwise the item
				// is inserted, and the icon and toast follow the new state.
				if (DBHelper.getDBHelper().counts(
						"listitemfa",
						("n_mark="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark)))) > 0) {
					DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",
							new String[] { item.n_mark });
					Utils.showToast("已取消收藏");
					tfav.setImageResource(R.drawable.lhlike_btn);
				} else {
					try {
						// 收藏文章
						item.show_type = "3";
						DBHelper.getDBHelper().insertObject(item, "listitemfa");
						tfav.setImageResource(R.drawable.ncollect_2);
						Utils.showToast("收藏成功");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.toques:// 问卷调查
			Intent intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			break;
		}
	}

	/**
	 * Treats an empty stored user id as logged out. In that case it starts LoginActivity and
	 * returns false so that the caller stops.
	 */
	public boolean isLogin() {
		boolean boo = true;
		if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			boo = false;
		}
		return boo;
	}

	/**
	 * Chosen in the share dialog before handleMessage runs, and read later inside the asynchronous
	 * image callback to pick the share target.
	 */
	public int weixin_type = WEIXIN_ONE;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with the back animation, but the event is still passed to the
			// superclass and its result is returned.
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void fenxiang() {
		// The item index maps to the cases below: 0 for a single WeiXin chat, 1 for WeiXin
		// moments, 2 for Weibo.
		ad = new AlertDialog.Builder(this).setTitle("分享")
				.setItems(new String[] { "微信", "朋友圈", "新浪微博" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// Must be set before handleMessage, because the image callback
									// reads weixin_type only after the icon load completes.
									weixin_type = WEIXIN_ONE;
									try {
										handleMessage();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									TCAgent.onEvent(ShowNewsWebInfo.this, "share_weixin", atitle);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("login_name", PerfHelper.getStringData("login_user_name_key"));
									map.put("uid", PerfHelper.getStringData("login_user_id_key"));
									map.put("part_name", "微信");
									map.put("article_title", atitle);
									map.put("phone", PerfHelper.getStringData("login_user_phone_key"));
									break;
								case 1:
									weixin_type = WEIXIN_QUAN;
									try {
										handleMessage();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									TCAgent.onEvent(ShowNewsWebInfo.this, "share_pengyouquan", atitle);
									HashMap<String, String> map1 = new HashMap<String, String>();
									map1.put("login_name", PerfHelper.getStringData("login_user_name_key"));
									map1.put("uid", PerfHelper.getStringData("login_user_id_key"));
									map1.put("part_name", "朋友圈");
									map1.put("article_title", atitle);
									map1.put("phone", PerfHelper.getStringData("login_user_phone_key"));
									break;
								case 2:
									// The Weibo text is the title plus the short link (the page
									// URL until it arrives), and the page icon is sent as "pic".
									String info = atitle;
									String a_url = "";
									HashMap<String, String> map3 = new HashMap<String, String>();
									map3.put("login_name", PerfHelper.getStringData("login_user_name_key"));
									map3.put("uid", PerfHelper.getStringData("login_user_id_key"));
									map3.put("part_name", "新浪微博");
									map3.put("article_title", atitle);
									map3.put("phone", PerfHelper.getStringData("login_user_phone_key"));
									try {
										// Uses the short link when shrotweibo has already produced
										// one. For example, with url_ still null the text becomes
										// the title, a space, the full page URL and two spaces.
										String link = url_ != null ? url_ : url;
										info += (" " + link + "  ");
										a_url = link;
									} catch (Exception e) {
										e.printStackTrace();
									}
									Intent intent = new Intent();
									intent.setClass(
											ShowNewsWebInfo.this,
											WeibofenxiangActivity.class);
									intent.putExtra("pic", icon);
									intent.putExtra("info", info);
									intent.putExtra("title", atitle);
									intent.putExtra("a_url", a_url);
									startActivity(intent);
									TCAgent.onEvent(ShowNewsWebInfo.this, "share_weibo", atitle);
									break;
								}
								// Closes the chooser after every choice, including one whose share
								// failed with a logged exception.
								ad.dismiss();
							}
						}).show();
	}

	/**
	 * 分享到微信
	 * 
	 * @throws Exception
	 */
	public void handleMessage() throws Exception {
		System.out.println("=========1" + icon);
		// Sharing waits until the icon finishes loading; a failed load shares with the bundled
		// picture and a cancelled one shares nothing.
		FrameActivity.imageLoader(new ImageView(this), icon,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Routes a failed load through onLoadingComplete with a null bitmap, so
						// the bundled ic_wx_share image is used. A cancelled load shares nothing.
						onLoadingComplete(imageUri, view, null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						bitmap = loadedImage;

						// Without the WeiXin app installed, a dialog offers to open its store page
						// instead of sharing.
						if (!wx.api.isWXAppInstalled()) {
							new AlertDialog.Builder(ShowNewsWebInfo.this)
									.setTitle("提示")
									.setMessage("尚未安装“微信”，无法使用此功能")
									.setPositiveButton("现在安装",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													try {
														Intent intent1 = new Intent();
														intent1.setAction(Intent.ACTION_VIEW);
														intent1.setData(Uri
																.parse("market://details?id=com.tencent.mm"));
														startActivity(intent1);
													} catch (Exception e) {
														e.printStackTrace();
													}
													dialog.dismiss();
												}
											}).setNegativeButton("取消", null)
									.show();
						} else {
							if (bitmap == null) {
								bitmap = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.ic_wx_share);
							}
							// The last argument is true only for WEIXIN_QUAN. The link shared here
							// is always the full url, never url_.
							wx.share2Article(
									bitmap,
									atitle,
									"每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。",
									url,
									(weixin_type != WEIXIN_QUAN) ? false : true);
							
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Fetches a shortened form of the page URL from the Sina short_url API in the background and
	 * stores it in url_ on the UI thread.
	 */
	class shrotweibo extends AsyncTask<String, String, String> {

		// AsyncTask<Params, Progress, Result>
		// Params 启动任务执行的输入参数，比如HTTP请求的URL。
		// Progress 后台任务执行的百分比。
		// Result 后台执行任务最终返回的结果，比如String。

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				// The long URL is Uri-encoded into the url_long query parameter. Any failure is
				// logged and leaves json null.
				json = MySSLSocketFactory
								.getinfo_Get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long="
										+ Uri.encode(params[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
			// 后台的计算结果将通过该方法传递到UI 线程。
			try {
				// 服务器返回json数组格式
				JSONArray ja = new JSONArray(result);
				// When the array has several entries, the last url_short wins. A null or malformed
				// result throws inside the try, so url_ keeps its previous value.
				for (int i = 0; i < ja.length(); i++) {
					JSONObject js = (JSONObject) ja.get(i);
					url_ = js.getString("url_short");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
