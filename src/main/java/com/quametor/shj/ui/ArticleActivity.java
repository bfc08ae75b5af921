/*
 * Shows one article or event page: a header image pager, a tab strip with a sliding underline, and
 * a content area that switches between the description, the buy/event list and the contact
 * details. The page data is a JSON string in the Listitem's des field. It is either passed in the
 * intent or, when an "article_flag" extra is present, fetched by id in LoadInfo. fillData parses
 * it into data, builds the description from its XML "mobileURL" text and fills the pager. things,
 * given a tab view, animates the underline; when the animation ends, the listener rebuilds
 * article_content through initdes, initBuy or initdetails, each of which caches its inflated
 * layout. Favourites are rows in the "listitemfa" table keyed by n_mark, and sharing goes to
 * WeChat through WeiXinShareUtil or to a Weibo share screen.
 */
package com.quametor.shj.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.core.app.ShareApplication;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.fragment.NearMapFragment;
import com.quametor.shj.view.MyScrollView;
import com.quametor.shj.view.RoundView;
import com.quametor.shj.view.TextGroup;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.sdk.android.util.WeiXinShareUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Registered as the scroll listener of the MyScrollView in findView, so scroll receives each
 * vertical offset. Most methods read view fields set in onCreate, findView or the lazily built
 * panels, so they assume onCreate has run first.
 */
public class ArticleActivity extends BaseActivity implements MyScrollView.OnScrollChanged {

	/**
	 * Values of weixin_type. fenxiang sets one before calling handleMessage, and only WEIXIN_QUAN
	 * makes share2Article receive true as its last argument.
	 */
	public static final int WEIXIN_ONE = 0;
	public static final int WEIXIN_QUAN = 1;

	public static final DecimalFormat df = new DecimalFormat("#");
	ActionBar ab;
	View main_layout;
	View article_nav_content;
	ViewPager header;
	static String[] url;
	String[] urls;
	TextView article_header_num;
	TextView current_number;
	FrameLayout.LayoutParams vpl;
	MyScrollView scroller;
	/**
	 * One ImageView per header image, sized in addHead to the length of the imgs array and filled
	 * lazily by ViewPageAdapter, which keeps each view for reuse.
	 */
	ImageView[] pages;
	LinearLayout.LayoutParams lp;
	Listitem item;
	JSONArray images_array;
	/**
	 * Parsed page JSON, set by fillData. initdes, initBuy, initdetails, things and the share code
	 * all read it, so they need fillData to have run.
	 */
	JSONObject data;
	ImageView shoplike_pic;
	LinearLayout like_arc;
	LinearLayout price_content;
	/**
	 * Set by onCreateOptionsMenu. shoucang and the heart click change its title, so they rely on
	 * the menu having been created.
	 */
	MenuItem fav_menu;
	Typeface tf;
	Fragment frag;
	public View oldview;
	FrameLayout.LayoutParams flp;
	Drawable backgroud;
	boolean[] isFinsh;
	/**
	 * Width in pixels of the tab underline set in onCreate: half the screen or a third, depending
	 * on the "hasevent" extra.
	 */
	int w = 0;
	public String flag;
	/**
	 * Set to 1 when the intent has no "hasevent" extra, which is also when the buy tabs are
	 * hidden; otherwise it stays 0.
	 */
	int hasevent = 0;
	AlertDialog ad;

	View article_nav_state;
	View article_nav_state_;
	View article_time_content;
	View article_pricee_content;
	LinearLayout time_layout;

	public String SAVE_INFO_KEY = "save_info_key";
	Bitmap bitmap;
	String price_str;
	String txt = "";
	/**
	 * Left x in pixels from which the underline animations start. animTo moves it to each new
	 * target, and onCreate replaces this start value with the layout_dip_5 dimension.
	 */
	int old = ShareApplication.dip2px(15.0F);
	String price_currency = "";

	LinearLayout layout_des;
	FrameLayout layout_event;
	LinearLayout article_content;
	View price;
	LinearLayout event_list;
	LinearLayout article_new_content;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
		}
		setContentView(R.layout.activity_new_aritcle);

		tf = InitActivity.getTypeFace();

		// The item must be in the extras, because both branches below read it, either through
		// item.des or through item.nid.
		item = (Listitem) getIntent().getSerializableExtra("item");
		flag = getIntent().getStringExtra("article_flag");
		// Created before the touch listener below can fire; the listener still checks it for null.
		gestureDetector = new GestureDetector(this, onGestureListener);

		main_layout = findViewById(R.id.main_layout);
		article_nav_state = findViewById(R.id.article_nav_state);
		article_nav_state_ = findViewById(R.id.article_nav_state_);
		article_pricee_content = findViewById(R.id.article_pricee_content);
		// Made visible here because scroll only shows or hides the sticky nav while this view is
		// visible.
		article_pricee_content.setVisibility(View.VISIBLE);
		old = (int) getResources().getDimension(
				R.dimen.layout_dip_5);

		// Without a "hasevent" extra, the buy tabs and their divider lines are hidden, and the
		// underline is half the screen wide and 2 px tall. Otherwise it is a third of the screen
		// wide and 3 px tall; on a 1080 px screen that gives 540 px versus 360 px. animTo later
		// replaces these params with the clicked tab's width.
		if (getIntent().getStringExtra("hasevent") == null) {
			hasevent = 1;
			LinearLayout article_content_gm = (LinearLayout) findViewById(R.id.article_content_gm);
			LinearLayout article_content_gm1 = (LinearLayout) findViewById(R.id.article_content_gm1);
			ImageView article_buy_line = (ImageView) findViewById(R.id.article_buy_line);
			ImageView article_buy_line1 = (ImageView) findViewById(R.id.article_buy_line1);
			article_content_gm.setVisibility(View.GONE);
			article_content_gm1.setVisibility(View.GONE);
			article_buy_line.setVisibility(View.GONE);
			article_buy_line1.setVisibility(View.GONE);
			w = getResources().getDisplayMetrics().widthPixels / 2;
			flp = new FrameLayout.LayoutParams(w, 2);
		} else {
			w = getResources().getDisplayMetrics().widthPixels / 3;
			flp = new FrameLayout.LayoutParams(w, 3);
		}
		flp.gravity = Gravity.BOTTOM;
		article_nav_state.setLayoutParams(flp);
		article_nav_state_.setLayoutParams(flp);

		// Feeds every touch to the gesture detector for the swipe-to-close check. It returns false
		// so the scroll view still handles the same touch itself.
		main_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});

		backgroud = getResources().getDrawable(R.drawable.color_action_bar_bg);
		// An alpha of 50 out of 255 leaves the bar largely see-through over the header. The
		// drawable must exist before configActionBar and scroll apply it.
		backgroud.setAlpha(50);

		wx = new WeiXinShareUtil(this);

		// configActionBar must run before findView, because findView reads the bar height through
		// ab to set the nav's top margin.
		configActionBar();
		findView();

		// Without an "article_flag" extra, the JSON is already in item.des and the page is filled
		// at once. With one, LoadInfo fetches it by nid and calls fillData when the response
		// arrives.
		if (flag == null) {
			try {
				fillData();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			new LoadInfo().execute(item.nid);
		}

		settext();
	}

	/**
	 * Moves only the main underline. Its width is replaced, with the height fixed at 3 px, and x
	 * animates from old to left; left is then stored in old. For example, going from old 0 to left
	 * 360 slides the underline 360 px to the right, and the next call starts at 360.
	 */
	public void animTo(int left, int width) {
		flp = new FrameLayout.LayoutParams(width, 3);
		flp.gravity = Gravity.BOTTOM;
		article_nav_state.setLayoutParams(flp);
		ValueAnimator animX = ObjectAnimator.ofFloat(article_nav_state, "x",
				old, left);
		old = left;
		animX.start();
	}

	/**
	 * Applies the shared typeface to the six tab labels tx to tx5, all of which must exist in
	 * activity_new_aritcle.
	 */
	public void settext() {
		TextView tx = (TextView) findViewById(R.id.tx);
		TextView tx1 = (TextView) findViewById(R.id.tx1);
		TextView tx2 = (TextView) findViewById(R.id.tx2);
		TextView tx3 = (TextView) findViewById(R.id.tx3);
		tx.setTypeface(tf);
		tx1.setTypeface(tf);
		tx2.setTypeface(tf);
		tx3.setTypeface(tf);

		TextView tx4 = (TextView) findViewById(R.id.tx4);
		tx4.setTypeface(tf);
		TextView tx5 = (TextView) findViewById(R.id.tx5);
		tx5.setTypeface(tf);
	}

	/**
	 * Works like the two-argument form but moves both underlines together from old to left. Only
	 * the first animation carries the listener, so the content switch in onAnimationEnd runs once
	 * per tab change. view is not read here; things stores it in oldview for the listener.
	 */
	public void animTo(View view, int left, int width, AnimatorListener listener) {

		flp = new FrameLayout.LayoutParams(width, 3);
		flp.gravity = Gravity.BOTTOM;
		article_nav_state.setLayoutParams(flp);
		article_nav_state_.setLayoutParams(flp);
		ValueAnimator animX = ObjectAnimator.ofFloat(article_nav_state, "x",
				old, left);

		ValueAnimator animX_ = ObjectAnimator.ofFloat(article_nav_state_, "x",
				old, left);
		old = left;
		animX_.start();

		animX.addListener(listener);
		animX.start();
	}

	/**
	 * Shows the bar with the translucent background, a blank title and an up arrow in place of the
	 * home icon. A tap on the up arrow arrives in onOptionsItemSelected as android.R.id.home.
	 */
	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(backgroud);
			ab.setTitle(" ");
			ab.setHomeButtonEnabled(true);

			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	/**
	 * Uses like_arc and lp, which initdes creates, and leaves the avatar row alone while the
	 * article is not filled yet. The avatar row always holds five round views. When the item is a favourite, the
	 * first shows the image loaded from the "login_user_email_key" preference.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// onOptionsItemSelected matches these items by title, not by id, so these strings must
		// stay in step with it.
		menu.add("分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			fav_menu = menu.add("收藏");
			fav_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			// A row in "listitemfa" matching this item's n_mark means the item is a favourite.
			// Both titles set below end in "收藏", which the endsWith check in onOptionsItemSelected
			// depends on.
			if (DBHelper.getDBHelper().counts("listitemfa",
					markClause()) > 0) {
				fav_menu.setTitle("已收藏");
				if (like_arc != null) {
				like_arc.removeAllViews();
				RoundView rv = new RoundView(this);
				rv.setLayoutParams(lp);
				FrameActivity.imageLoader(rv,
						PerfHelper.getStringData("login_user_email_key"));
				like_arc.addView(rv);
				for (int i = 0; i < 4; i++) {

					RoundView rv_ = new RoundView(this);
					rv_.setLayoutParams(lp);
					FrameActivity
							.imageLoader(
									rv_,
									"http://pic.app.example/event/2015-09-07/event137000.jpg");
					like_arc.addView(rv_);
				}
				}
			} else {
				fav_menu.setTitle("收藏");
				if (like_arc != null) {
				like_arc.removeAllViews();
				for (int i = 0; i < 5; i++) {

					RoundView rv = new RoundView(this);
					rv.setLayoutParams(lp);
					FrameActivity
							.imageLoader(
									rv,
									"http://pic.app.example/event/2015-09-07/event137000.jpg");
					like_arc.addView(rv);
				}
				}
			}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mitem) {
		switch (mitem.getItemId()) {
		case android.R.id.home:
			// Up closes the page with the same back animation that the back key and the swipe use.
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		default:
			// Either favourite title reaches shoucang through endsWith, and shoucang decides by
			// the database, not by the title.
			if ("分享".equals(mitem.getTitle())) {
				fenxiang();
			} else if (mitem.getTitle().toString().endsWith("收藏")) {
				shoucang();
			}

			break;
		}
		return true;
	}

	SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Builds the contact and details panel once into time_layout; later calls only re-add the
	 * cached layout. Every field comes from data, so fillData must have run.
	 */
	public void initdetails() {
		// Clearing the container relies on article_content having already been found by initdes.
		article_content.removeAllViews();
		article_content = (LinearLayout) findViewById(R.id.article_content);

		if (time_layout == null) {
			time_layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.activity_new_details, null);
			TextView details_time = (TextView) time_layout
					.findViewById(R.id.details_time);
			TextView details_phone = (TextView) time_layout
					.findViewById(R.id.details_phone);

			TextView details_address = (TextView) time_layout
					.findViewById(R.id.details_address);

			TextView tx_phone = (TextView) time_layout.findViewById(R.id.tx_phone);

			TextView remack = (TextView) time_layout.findViewById(R.id.remackc);
			TextView yingye = (TextView) time_layout.findViewById(R.id.yingye);
			TextView dizhi = (TextView) time_layout.findViewById(R.id.dizhi);
			TextView apply_btn = (TextView) time_layout.findViewById(R.id.apply_btn);
			TextView apply_remack = (TextView) time_layout
					.findViewById(R.id.apply_remack);
			TextView shop_mine_name = (TextView) time_layout
					.findViewById(R.id.shop_mine_name);
			TextView shop_mine_sign = (TextView) time_layout
					.findViewById(R.id.shop_mine_sign);
			RelativeLayout remackrl = (RelativeLayout) time_layout
					.findViewById(R.id.remackrl);

			apply_btn.setTypeface(tf);
			apply_remack.setTypeface(tf);
			shop_mine_name.setTypeface(tf);
			shop_mine_sign.setTypeface(tf);
			dizhi.setTypeface(tf);
			yingye.setTypeface(tf);
			remack.setTypeface(tf);
			tx_phone.setTypeface(tf);

			RelativeLayout iv = (RelativeLayout) time_layout.findViewById(R.id.phonecall);
			RelativeLayout details_map = (RelativeLayout) time_layout
					.findViewById(R.id.details_map);

			details_address.setTypeface(tf);
			details_phone.setTypeface(tf);
			details_time.setTypeface(tf);

			// Opens the shop application screen; it does not depend on this page's data.
			apply_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent1 = new Intent(ArticleActivity.this,
							ApplyShoperActivity.class);
					startActivity(intent1);
					overridePendingTransition(com.core.controll.R.anim.init_in,
							com.core.controll.R.anim.init_out);
				}
			});

			// Any JSONException below skips every later field. For example, a "startdate" without
			// an "enddate" leaves phone, remark and address at their layout defaults.
			try {

				if (data.has("startdate")) {
					String start = data.getString("startdate");
					String end = data.getString("enddate");
					BigDecimal start_dec = new BigDecimal(start);
					BigDecimal end_dec = new BigDecimal(end);

					// Times are Unix seconds, hence the factor of 1000. sdf_1 gives a weekday and
					// a time; a time of exactly 00:00 is dropped, so a start at midnight shows
					// only the weekday.
					String time_str = sdf_1.format(new java.sql.Date(
							start_dec.longValue() * 1000));

					if (time_str.endsWith("00:00")) {
						time_str = time_str.replace("00:00", "");
					}

					String start_time = sdf.format(new java.sql.Date(
							start_dec.longValue() * 1000));
					String end_time = sdf.format(new java.sql.Date(end_dec
							.longValue() * 1000));

					// Both ends are compared by day only, since sdf has no time part. A same-day
					// event shows the date, weekday and start time; a longer one shows the two
					// dates joined by "至".
					if (start_time.equals(end_time)) {
						details_time.setText(start_time + " " + time_str);
					} else {
						details_time.setText(start_time + " 至 " + end_time
								+ " ");
					}

					// Replaces either text when the event is marked long-running or has a zero
					// start.
					if (data.getInt("islongtime") == 1
							|| start_dec.longValue() == 0) {
						details_time.setText("每天");
					}

				} else {
					yingye.setVisibility(View.GONE);
					details_time.setVisibility(View.GONE);
				}

				if (data.has("telephone")) {
					// An empty number hides the label, the number and the call button, just as a
					// missing key does.
					if (data.getString("telephone").equals("")) {
						tx_phone.setVisibility(View.GONE);
						details_phone.setVisibility(View.GONE);
						iv.setVisibility(View.GONE);
					} else {
						details_phone.setText(data.getString("telephone"));

						iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									// Several comma-separated numbers open a chooser, and the
									// picked one fills the dialer. A single number goes straight
									// to the dialer. ACTION_DIAL only pre-fills the number and
									// does not place the call.
									if (data.getString("telephone").contains(
											",")) {
										final String[] ph = data.getString(
												"telephone").split(",");
										new AlertDialog.Builder(
												ArticleActivity.this)
												.setTitle("拨打电话")
												.setItems(
														ph,
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intent = new Intent(
																		Intent.ACTION_DIAL,
																		Uri.parse("tel:"
																				+ ph[which]));
																startActivity(intent);
															}
														}).show();
									} else {
										Intent intent = new Intent(
												Intent.ACTION_DIAL,
												Uri.parse("tel:"
														+ data.getString("telephone")));
										startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} else {
					tx_phone.setVisibility(View.GONE);
					details_phone.setVisibility(View.GONE);
					iv.setVisibility(View.GONE);
				}

				if (data.has("remark")) {
					if (data.getString("remark").equals("")) {
						remack.setVisibility(View.GONE);
						remackrl.setVisibility(View.GONE);
					} else {
						remackrl.setVisibility(View.VISIBLE);
						remack.setVisibility(View.VISIBLE);
						// The remark is shown inside corner brackets.
						remack.setText("「 " + data.getString("remark") + " 」");
					}
				} else {
					// Without a "remark" key only the text is hidden; remackrl keeps its layout
					// visibility.
					remack.setVisibility(View.GONE);
				}

				if (data.has("address")) {
					dizhi.setVisibility(View.VISIBLE);
					details_address.setText(data.getString("address"));
					details_map.setVisibility(View.VISIBLE);
				} else {
					details_map.setVisibility(View.GONE);
					dizhi.setVisibility(View.GONE);
					details_address.setVisibility(View.GONE);
				}

				// Passes city, address and the "position" string (as "wj") to the map screen. The
				// listener is set even when the button is hidden. A missing key throws inside the
				// click, and nothing opens.
				details_map.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ArticleActivity.this,
									MapActivity.class);
							intent.putExtra("city", data.getString("city"));
							intent.putExtra("address",
									data.getString("address"));
							intent.putExtra("wj", data.getString("position"));
							startActivity(intent);
							overridePendingTransition(com.core.controll.R.anim.init_in,
									com.core.controll.R.anim.init_out);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		article_content.addView(time_layout);
	}

	/**
	 * Builds the description panel once into layout_des; later calls, such as those from the tab
	 * listener, only swap it back in. So text is parsed only on the first call.
	 */
	public void initdes(String text) {

		// article_content is looked up here; initBuy and initdetails use it without looking it up
		// themselves.
		article_content = (LinearLayout) findViewById(R.id.article_content);

		if (layout_des == null) {
			layout_des = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.activity_new_article_des, null);
			article_new_content = (LinearLayout) layout_des
					.findViewById(R.id.article_new_content);

			TextView article_new_title = (TextView) layout_des
					.findViewById(R.id.article_new_title);
			TextGroup article_new_tag = (TextGroup) layout_des
					.findViewById(R.id.article_new_tag);

			TextView article_klyk_title = (TextView) layout_des
					.findViewById(R.id.article_klyk_title);

			article_klyk_title.setTypeface(tf);
			RelativeLayout cainixihuan = (RelativeLayout) layout_des
					.findViewById(R.id.cainixihuan);

			TextView details_feedback = (TextView) layout_des
					.findViewById(R.id.details_feedback);
			details_feedback.setTypeface(tf);
			details_feedback.setOnClickListener(FeedBacktxt);

			shoplike_pic = (ImageView) layout_des
					.findViewById(R.id.shoplike_pic);
			// The heart's selected state mirrors whether this item is stored in "listitemfa".
			if (DBHelper.getDBHelper().counts("listitemfa",
					markClause()) > 0) {
				shoplike_pic.setSelected(true);
			} else {
				shoplike_pic.setSelected(false);
			}
			like_arc = (LinearLayout) layout_des.findViewById(R.id.like_arc);
			// Each avatar takes an equal share of the row (width -1 with weight 1) and is 110 px
			// tall with a 20 px right gap. This params object is reused for every avatar the class
			// adds.
			lp = new LinearLayout.LayoutParams(-1, 110);
			lp.weight = 1f;
			lp.gravity = Gravity.CENTER;
			lp.rightMargin = 20;

			for (int i = 0; i < 5; i++) {

				RoundView rv = new RoundView(this);
				rv.setLayoutParams(lp);
				FrameActivity
						.imageLoader(rv,
								"http://pic.app.example/event/2015-09-07/event137000.jpg");
				like_arc.addView(rv);
			}

			// Same toggle as shoucang. For a logged-in user it deletes the stored row, or inserts
			// the item with show_type "0", then flips the heart, the menu title and the avatar
			// row. fav_menu must already exist.
			shoplike_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					if (isLogin()) {

						if (DBHelper.getDBHelper().counts(
								"listitemfa",
								markClause()) > 0) {
							DBHelper.getDBHelper().delete("listitemfa",
									"n_mark=?",
									new String[] { item.n_mark });

							Utils.showToast("已取消收藏");
							shoplike_pic.setSelected(false);
							fav_menu.setTitle("收藏");
							like_arc.removeAllViews();
							for (int i = 0; i < 5; i++) {

								RoundView rv = new RoundView(
										ArticleActivity.this);
								rv.setLayoutParams(lp);
								FrameActivity
										.imageLoader(
												rv,
												"http://pic.app.example/event/2015-09-07/event137000.jpg");
								like_arc.addView(rv);
							}
						} else {
							try {
								item.show_type = "0";
								DBHelper.getDBHelper().insertObject(item,
										"listitemfa");
								fav_menu.setTitle("已收藏");
								Utils.showToast("收藏成功");
								shoplike_pic.setSelected(true);
								TCAgent.onEvent(ArticleActivity.this,
										"shoucang_article",
										data.getString("title"));

								like_arc.removeAllViews();
								RoundView rv = new RoundView(
										ArticleActivity.this);
								rv.setLayoutParams(lp);
								FrameActivity
										.imageLoader(
												rv,
												PerfHelper
														.getStringData("login_user_email_key"));
								like_arc.addView(rv);
								for (int i = 0; i < 4; i++) {

									RoundView rv_ = new RoundView(
											ArticleActivity.this);
									rv_.setLayoutParams(lp);
									FrameActivity
											.imageLoader(
													rv_,
													"http://pic.app.example/event/2015-09-07/event137000.jpg");
									like_arc.addView(rv_);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			TextView likenum = (TextView) layout_des.findViewById(R.id.likenum);
			TextView likenums = (TextView) layout_des
					.findViewById(R.id.likenums);
			likenum.setTypeface(tf);
			likenums.setTypeface(tf);
			// The mobileURL text is parsed as XML, and each heading, image and text run becomes a
			// view appended to article_new_content.
			ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
			readXML(bais, article_new_content);
			try {

				article_new_title.setPadding(0, 20, 0, 0);
				article_new_title.setText(item.title);
				article_new_title.setTypeface(tf);
				// The comma-separated "tag" string yields one chip per entry, each tagged with its
				// own text for tag_click.
				String[] tags = data.getString("tag").split(",");
				for (String tag : tags) {
					TextView tv = new TextView(this);
					tv.setTypeface(tf);
					tv.setText(tag);
					tv.setBackgroundResource(R.drawable.article_tag_bg);
					tv.setGravity(Gravity.CENTER);
					tv.setTag(tag);
					tv.setTextColor(Color.parseColor("#636363"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.text_size_16));

					tv.setOnClickListener(tag_click);
					article_new_tag.addView(tv);
				}

				if (data.has("more")) {
					// An empty "more" array hides the related section; otherwise addScroller
					// appends one card per entry.
					if (data.getJSONArray("more").toString().equals("[]")) {
						cainixihuan.setVisibility(View.GONE);
					} else {
						cainixihuan.setVisibility(View.VISIBLE);
						addScroller(data.getJSONArray("more"), layout_des);
					}
				} else {
					cainixihuan.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		// Clearing first keeps only one panel in the container at a time.
		article_content.removeAllViews();
		article_content.addView(layout_des);
	}

	public View.OnClickListener tag_click = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Inflates the event part layout and keeps its list container in event_list.
	 */
	public void initEvent() {

		layout_event = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_article_event_part, null);

		event_list = (LinearLayout) layout_event
				.findViewById(R.id.article_article_event_list);
	}

	/**
	 * Builds the buy/event panel once into price; later calls only swap it back into
	 * article_content. Each entry of the "events" array becomes one inflated row, and only its
	 * title is filled.
	 */
	public void initBuy() throws Exception {
		if (price == null) {
			price = LayoutInflater.from(this).inflate(
					R.layout.activity_new_article_buy, null);

			LinearLayout eventlist = (LinearLayout) price
					.findViewById(R.id.eventlist);

			if (data.has("events")) {
				if (!data.getJSONArray("events").toString().equals("[]")) {

					JSONArray ja = data.getJSONArray("events");

					for (int i = 0; i < ja.length(); i++) {
						LinearLayout event_item = (LinearLayout) LayoutInflater
								.from(this).inflate(
										R.layout.listitem_event_item, null);

						TextView article_event_title = (TextView) event_item
								.findViewById(R.id.article_event_title);
						TextView article_event_tag = (TextView) event_item
								.findViewById(R.id.article_event_tag);
						TextView article_event_time = (TextView) event_item
								.findViewById(R.id.article_event_time);
						TextView article_event_address = (TextView) event_item
								.findViewById(R.id.article_event_address);
						TextView article_event_phone = (TextView) event_item
								.findViewById(R.id.article_event_phone);
						TextView article_event_price = (TextView) event_item
								.findViewById(R.id.article_event_price);
						TextView article_event_baoming = (TextView) event_item
								.findViewById(R.id.article_event_baoming);
						TextView article_event_jj = (TextView) event_item
								.findViewById(R.id.article_event_jj);
						TextView article_event_remack = (TextView) event_item
								.findViewById(R.id.article_event_remack);
						TextView article_event_content = (TextView) event_item
								.findViewById(R.id.article_event_content);

						article_event_title.setTypeface(tf);
						article_event_tag.setTypeface(tf);
						article_event_time.setTypeface(tf);
						article_event_address.setTypeface(tf);
						article_event_phone.setTypeface(tf);
						article_event_price.setTypeface(tf);
						article_event_baoming.setTypeface(tf);
						article_event_jj.setTypeface(tf);
						article_event_remack.setTypeface(tf);
						article_event_content.setTypeface(tf);

						article_event_title.setText(ja.getJSONObject(i)
								.getString("title"));

						eventlist.addView(event_item);
					}

				}
			}

		}
		article_content.removeAllViews();
		article_content.addView(price);

	}

	/**
	 * Turns one parsed XML node, described by params, into a view. "tag" must be present. Values
	 * starting with "p" give body text, "h2" gives a heading, "img" gives an image, and anything
	 * else gives an empty TextView, so the caller never receives null.
	 */
	public static View getLayoutItem(HashMap<String, String> params,
			final Context mcContext) {
		View view = null;
		String tag = params.get("tag");
		Typeface tf = InitActivity.getTypeFace();
		if (tag.startsWith("p")) {
			TextView view_ = new TextView(mcContext);
			String text = params.get("txt");
			view_.setText(text);
			view_.setTypeface(tf);
			// Any non-null "strong" entry marks an emphasised run, which gets darker text and 8 dp
			// of vertical padding.
			if (params.get("strong") != null) {
				view_.setTextColor(Color.parseColor("#474747"));
				view_.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext
						.getResources()
						.getDimension(R.dimen.text_size_16));
				view_.setPadding(0, ShareApplication.dip2px(8f), 0,
						ShareApplication.dip2px(8f));
				view_.setLineSpacing(ShareApplication.dip2px(4f), 1f);
			} else {
				view_.setLineSpacing(ShareApplication.dip2px(4f), 1f);
				view_.setPadding(0, ShareApplication.dip2px(2f), 0,
						ShareApplication.dip2px(2f));
				view_.setTextColor(Color.parseColor("#676767"));
				view_.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext
						.getResources()
						.getDimension(R.dimen.text_size_16));
				// This call replaces the 4 dp spacing set above, so plain paragraphs end up with 7
				// dp of extra line spacing.
				view_.setLineSpacing(ShareApplication.dip2px(7f), 1f);
			}

			view = view_;
		} else if (tag.startsWith("h2")) {

			TextView view_ = new TextView(mcContext);

			view_.setPadding(0, ShareApplication.dip2px(15f), 0,
					ShareApplication.dip2px(15f));
			String text = params.get("txt");
			view_.setLineSpacing(ShareApplication.dip2px(4f), 1f);
			view_.setText(text);
			view_.setTextColor(Color.parseColor("#363636"));
			view_.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext
					.getResources().getDimension(R.dimen.text_size_16));
			view_.setTypeface(tf);

			view = view_;
		} else if (tag.startsWith("img")) {

			String src = params.get("src");
			String width = params.get("width");
			String height = params.get("height");
			// An image without a src becomes an empty text view.
			if ("".equals(src) || src == null) {
				TextView view_ = new TextView(mcContext);
				view_.setText("");
				view = view_;
			} else {
				ImageView view_ = new ImageView(mcContext);
				// The src is kept as the tag, so a click opens the image viewer with that one URL.
				view_.setTag(src);
				view_.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						String[] url = { view.getTag().toString() };
						imageBrower(mcContext, 1, url);
					}
				});
				view_.setScaleType(ImageView.ScaleType.CENTER_CROP);
				try {
					// The image is scaled to the full screen width while keeping its aspect ratio.
					// For example, a 600×400 image on a 1080 px screen is drawn 1080×720. A
					// missing or non-numeric width or height throws here, and the image is then
					// loaded unsized.
					float h = Float.parseFloat(height);
					float w = Float.parseFloat(width);

					float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
					float s_h = h * s_w / w;

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							(int) s_w, (int) s_h);
					view_.setLayoutParams(llp);
					llp.topMargin = ShareApplication.dip2px(5);
					llp.bottomMargin = ShareApplication.dip2px(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FrameActivity.imageLoader(view_, src, 0);

				view = view_;
			}
		} else {
			TextView view_ = new TextView(mcContext);
			view_.setText("");
			view = view_;
		}
		return view;
	}

	/**
	 * Starts ImagePagerActivity with the URL list and the start index in the "image_urls" and
	 * "image_index" extras. ctx must be an Activity because of the transition call.
	 */
	public static void imageBrower(Context ctx, int position, String[] urls) {
		Intent intent = new Intent(ctx, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		ctx.startActivity(intent);
		((Activity) ctx).overridePendingTransition(com.core.controll.R.anim.init_out,
				R.anim.init_up);
	}

	/**
	 * Parses item.des into data, then builds the description and the header. The order matters:
	 * initdes reads data, and addHead reads images_array. A missing "mobileURL" or "imgs" key
	 * throws to the caller and stops the rest.
	 */
	public void fillData() throws Exception {
		data = new JSONObject(item.des);

		// The short link is fetched in the background and stored in url_ for the Weibo share.
		// Until it arrives, that share falls back to the long URL.
		if (data.has("shareURL")) {
			new shrotweibo().execute(data.getString("shareURL"));
		}

		initdes(data.getString("mobileURL"));
		images_array = data.getJSONArray("imgs"); // 图片数组

		// An item without an icon takes the first header image, which the shares then use as their
		// picture.
		if ("".equals(item.icon)) {
			if (images_array.length() > 0)
				item.icon = images_array.getString(0);
		}

		if (data.has("title")) {
			TCAgent.onEvent(this, "new_show_article", data.getString("title"));
		}

		addHead();
	}

	RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	/**
	 * Called by MyScrollView with the vertical offset t. Past the header height the tab nav is
	 * shown below the action bar; for any t from 1 up to the header height it is hidden. With a
	 * 648 px header, t = 700 shows it, t = 300 hides it, and t = 0 changes nothing.
	 */
	@Override
	public void scroll(int t) {
		if (t > vpl.height) {
			article_nav_content.setLayoutParams(rlp);
			ab.setBackgroundDrawable(backgroud);
			if (article_pricee_content.getVisibility() == View.VISIBLE) {
				article_nav_content.setVisibility(View.VISIBLE);
			}

		} else {
			if (t > 0) {
				ab.setBackgroundDrawable(backgroud);
				if (article_pricee_content.getVisibility() == View.VISIBLE) {
					article_nav_content.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sizes the page cache to the image count and installs the adapter. The counter starts at
	 * "1/count" and follows the selected page; with five images, position 2 shows "3/5". With one
	 * image or none the counter is hidden.
	 */
	public void addHead() {
		final int count = images_array.length();
		pages = new ImageView[count];

		header.setAdapter(new ViewPageAdapter());

		if (count <= 1) {
			article_header_num.setVisibility(View.GONE);
		}
		article_header_num.setText("1/" + count);
		header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				article_header_num.setText((arg0 + 1) + "/" + count);
			}
		});
	}

	/**
	 * Appends a related section to contnet with one card per entry in items. Each card carries a
	 * Listitem built from its JSON, so a click can open it in a new ArticleActivity that loads it
	 * by id.
	 */
	public void addScroller(JSONArray items, LinearLayout contnet)
			throws Exception {
		LinearLayout contentview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_new_article_other, null);
		LinearLayout content = (LinearLayout) contentview
				.findViewById(R.id.article_new_content);
		LinearLayout layout = (LinearLayout) contentview
				.findViewById(R.id.article_new_content_);

		int i = getResources().getDisplayMetrics().widthPixels * 450 / 1080;
		int i1 = getResources().getDisplayMetrics().widthPixels * 305 / 1080;
		int padding = ShareApplication.dip2px(10f);

		// Card images are as wide as the row and 192/460 of the screen width tall, for example 450
		// px on a 1080 px screen.
		int h_h = getResources().getDisplayMetrics().widthPixels * 192 / 460;

		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams llp_icon = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h_h);
		vlp.bottomMargin = padding;
		int count = items.length();
		for (int i2 = 0; i2 < count; i2++) {
			JSONObject obj = items.getJSONObject(i2);
			LinearLayout item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.listitem_article_more, null);
			ImageView image = (ImageView) item
					.findViewById(R.id.listitem_article_icon);
			TextView address = (TextView) item
					.findViewById(R.id.listitem_article_address);
			TextView loc = (TextView) item
					.findViewById(R.id.listitem_article_loc);

			// A card whose "imgs" array is empty keeps an empty icon and loads no image.
			JSONArray array = obj.getJSONArray("imgs");
			LinearLayout lo = (LinearLayout) item.findViewById(R.id.loc);

			String icon = "";
			if (array.length() > 0) {
				icon = array.getString(0);
				FrameActivity.imageLoader(image, icon, 0);
			}
			image.setLayoutParams(llp_icon);
			TextView des = (TextView) item
					.findViewById(R.id.listitem_article_des);

			Listitem d_item = new Listitem();
			d_item.nid = obj.getString("id");
			d_item.des = obj.toString();
			d_item.title = obj.getString("title");
			d_item.icon = icon;
			// getMark is called on the new item before it becomes the card's tag.
			d_item.getMark();
			item.setTag(d_item);

			des.setText(obj.getString("title"));

			if (obj.has("address")) {
				address.setText(obj.getString("address"));
			} else {
				address.setText("");
			}

			des.setTypeface(tf);
			// Distance is shown only when the card has a position and both stored user coordinates
			// are non-empty. position is read as "longitude,latitude". A result equal to "超过100"
			// hides the row, and a parse failure leaves the row as inflated.
			if (obj.has("position")) {
				if (!PerfHelper.getStringData("USER_LATITUDE").isEmpty()
						&& !PerfHelper.getStringData("USER_LONGITUDE")
								.isEmpty()) {
					String[] jingwei = obj.getString("position").split(",");

					try {

						double lon1 = Double.parseDouble(jingwei[0]);
						double lat1 = Double.parseDouble(jingwei[1]);

						double lon2 = Double.parseDouble(PerfHelper
								.getStringData("USER_LONGITUDE"));
						double lat2 = Double.parseDouble(PerfHelper
								.getStringData("USER_LATITUDE"));

						String near = NearMapFragment.LantitudeLongitudeDist(
								lon1, lat1, lon2, lat2);

						if (near.equals("超过100")) {
							lo.setVisibility(View.GONE);
						} else {
							lo.setVisibility(View.VISIBLE);
							loc.setText(near);
							loc.setTypeface(tf);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				lo.setVisibility(View.GONE);
			}
			address.setTypeface(tf);
			item.setOnClickListener(click);
			content.addView(item, vlp);
		}
		contnet.addView(contentview);
	}

	/**
	 * sdf gives the day only and sdf_1 the weekday and time; initdetails uses both to format event
	 * times.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");

	private GestureDetector gestureDetector;
	/**
	 * Detects flings on the page. Only a rightward fling that closes the page has any effect, and
	 * any fling with both events returns true.
	 */
	OnGestureListener onGestureListener = new SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (e2 == null || e1 == null)
				return false;
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Integer tenths of the screen size. On a 1080 px wide screen x_limit is 108, so a
			// fling 150 px right and 40 px down closes the page, while one of 100 px right does
			// not.
			float x_limit = dm.widthPixels / 10;
			float y_limit = dm.heightPixels / 10;
			float x_abs = Math.abs(x);
			float y_abs = Math.abs(y);
			// a long enough horizontal swipe to the right closes the page
			if (x_abs >= y_abs && (x > x_limit || x < -x_limit) && x > 0) {
				finish();
				overridePendingTransition(R.anim.init_back_in,
						R.anim.init_back_out);
			}
			return true;
		}
	};

	/**
	 * Asks the Weibo short_url service, in the background, for a short form of the share URL; the
	 * long URL is URL-encoded as UTF-8 into the query.
	 */
	class shrotweibo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long="
								+ URLEncoder.encode(params[0], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		/**
		 * The response is a JSON array, and url_ ends up holding the last entry's "url_short". A
		 * failed request gives null, the parse throws and is caught, and url_ keeps its value.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {
				JSONArray ja = new JSONArray(result);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject js = (JSONObject) ja.get(i);
					url_ = js.getString("url_short");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the nav and header views and sizes them. The nav sits below the action bar by the
	 * bar's height. The header pager is 192/320 of the screen width tall, for example 648 px on a
	 * 1080 px screen, and that height is also the threshold used in scroll.
	 */
	public void findView() {
		article_nav_content = findViewById(R.id.article_nav_content);
		rlp.topMargin = ab.getHeight();
		article_nav_content.setLayoutParams(rlp);
		header = (ViewPager) findViewById(R.id.header);

		article_header_num = (TextView) findViewById(R.id.article_header_num);

		int h = getResources().getDisplayMetrics().widthPixels * 192 / 320;
		vpl = new FrameLayout.LayoutParams(-1, h);
		header.setLayoutParams(vpl);

		scroller = (MyScrollView) findViewById(R.id.main_layout);
		scroller.setOnScrollChanged(this);
	}

	/**
	 * Handles the tab views and the to_more link. Every view is stored in oldview first, because
	 * the animation listener picks the panel from its id once the underline has moved.
	 */
	@Override
	public void things(View view) {
		oldview = view;
		switch (view.getId()) {

		case R.id.article_content_xq1:
			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;

		case R.id.article_content_gm1:
			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;
		case R.id.article_content_sj1:
			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;
		case R.id.to_more:
			// A tag starting with "http" opens that page in the web view screen. Any other
			// non-null tag opens MoreInfoActivity with data's "details" string, and a null tag
			// does nothing.
			if (view.getTag() != null) {
				if (view.getTag().toString().startsWith("http")) {
					Intent intent = new Intent();
					intent.setClass(ArticleActivity.this,
							ShowNewsWebInfo.class);
					intent.putExtra("url", view.getTag().toString());
					startActivity(intent);
					overridePendingTransition(com.core.controll.R.anim.init_in,
							com.core.controll.R.anim.init_out);
				} else {
					try {
						Intent intent = new Intent();
						intent.setClass(ArticleActivity.this,
								MoreInfoActivity.class);
						intent.putExtra("data", data.getString("details"));
						startActivity(intent);
						overridePendingTransition(com.core.controll.R.anim.init_in,
								com.core.controll.R.anim.init_out);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.article_content_xq:
			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;
		case R.id.article_content_gm:

			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;

		case R.id.article_content_sj:
			animTo(view, view.getLeft(), view.getRight() - view.getLeft(),
					listener);

			break;
		}
	}

	/**
	 * Runs after the underline animation started by animTo and swaps article_content to the panel
	 * for oldview's tab. For the gm1, xq and sj ids the sticky nav is hidden first.
	 */
	Animator.AnimatorListener listener = new AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			switch (oldview.getId()) {
			case R.id.article_content_xq1:
				try {
					initdes(data.getString("mobileURL"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.article_content_gm1:
				article_nav_content.setVisibility(View.GONE);
				try {
					initBuy();
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			case R.id.article_content_sj1:
				initdetails();
				break;
			case R.id.article_content_xq:
				article_nav_content.setVisibility(View.GONE);
				try {
					initdes(data.getString("mobileURL"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.article_content_gm:

				try {
					initBuy();
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;

			case R.id.article_content_sj:
				article_nav_content.setVisibility(View.GONE);

				initdetails();
				break;
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};

	/**
	 * Back closes the page with the back animation before the default handling runs, and the
	 * default handling's result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Short share link set by shrotweibo; it stays null until that task succeeds.
	 */
	String url_ = null;

	/**
	 * Returns false and opens the login screen when the stored user id equals the empty string;
	 * any other value counts as logged in.
	 */
	public boolean isLogin() {

		boolean result = true;
		if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
			Intent intent = new Intent();
			intent.setClass(ArticleActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			result = false;
		}
		return result;
	}

	/**
	 * Opens the shop check screen, but only for a logged-in user.
	 */
	OnClickListener FeedBacktxt = new OnClickListener() {
		@Override
		public void onClick(View view) {

			if (isLogin()) {
				Intent intent = new Intent();
				intent.setClass(ArticleActivity.this, ShopCheckActivity.class);
				startActivity(intent);
				overridePendingTransition(com.core.controll.R.anim.init_in,
						com.core.controll.R.anim.init_out);
			}
		}
	};

	/**
	 * Opens a related card's item in a new ArticleActivity. The "article_flag" extra makes that
	 * page fetch its data by nid through LoadInfo instead of reading item.des.
	 */
	public View.OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Listitem item = (Listitem) v.getTag();

			Intent intent = new Intent();
			intent.setClass(ArticleActivity.this, ArticleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("item", item);
			intent.putExtra("article_flag", "article");
			startActivity(intent);

			overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
		}
	};
	WeiXinShareUtil wx;

	/**
	 * Shows a three-way share choice. Indexes 0 and 1 share to WeChat chat or moments through
	 * handleMessage, and index 2 opens the Weibo share screen. The dialog is kept in ad so the
	 * item handler can dismiss it.
	 */
	public void fenxiang() {
		ad = new AlertDialog.Builder(this)
				.setTitle("分享")
				.setItems(new String[] { "微信", "朋友圈", "新浪微博" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									weixin_type = WEIXIN_ONE;
									try {
										handleMessage();
									} catch (Exception e) {

										e.printStackTrace();
									}

									TCAgent.onEvent(ArticleActivity.this,
											"share_weixin", item.title);

									HashMap<String, String> map = new HashMap<String, String>();
									map.put("login_name", PerfHelper
											.getStringData("login_user_name_key"));
									map.put("uid", PerfHelper
											.getStringData("login_user_id_key"));
									map.put("part_name", "微信");
									map.put("article_title", item.title);
									map.put("phone", PerfHelper
											.getStringData("login_user_phone_key"));

									break;
								case 1:

									weixin_type = WEIXIN_QUAN;
									try {
										handleMessage();
									} catch (Exception e) {

										e.printStackTrace();
									}

									TCAgent.onEvent(ArticleActivity.this,
											"share_pengyouquan", item.title);

									HashMap<String, String> map_ = new HashMap<String, String>();
									map_.put("login_name", PerfHelper
											.getStringData("login_user_name_key"));
									map_.put("uid", PerfHelper
											.getStringData("login_user_id_key"));
									map_.put("part_name", "朋友圈");
									map_.put("article_title", item.title);
									map_.put("phone", PerfHelper
											.getStringData("login_user_phone_key"));

									break;
								case 2:

									String info = item.title;
									String a_url = "";

									HashMap<String, String> map_weibo = new HashMap<String, String>();
									map_weibo.put("login_name", PerfHelper
											.getStringData("login_user_name_key"));
									map_weibo.put("uid", PerfHelper
											.getStringData("login_user_id_key"));
									map_weibo.put("part_name", "新浪微博");
									map_weibo.put("article_title", item.title);
									map_weibo.put("phone", PerfHelper
											.getStringData("login_user_phone_key"));

									try {
										// Prefers the short link, then data's "shareURL". A
										// non-empty link is appended to the title text and passed
										// as a_url; for example, title T and link L give info "T L
										// ".
										String link = url_ != null ? url_ : (data != null ? data.optString("shareURL") : "");
										if (!"".equals(link)) {
											info += " " + link + "  ";
											a_url = link;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									Intent intent = new Intent();
									intent.setClass(ArticleActivity.this,
											WeibofenxiangActivity.class);
									intent.putExtra("pic", item.icon);
									intent.putExtra("info", info);
									intent.putExtra("title", item.title);
									intent.putExtra("a_url", a_url);
									startActivity(intent);

									TCAgent.onEvent(ArticleActivity.this,
											"share_weibo", item.title);

									break;
								}
								ad.dismiss();
							}
						}).show();
	}

	/**
	 * Toggles the favourite for a logged-in user. A stored row for this n_mark is deleted and the
	 * avatar row reset to five placeholders. Otherwise the item is inserted with show_type "0" and
	 * the user's picture leads the row. It uses shoplike_pic, fav_menu and like_arc, so initdes
	 * and the options menu must already be built.
	 */
	public void shoucang() {
		if (isLogin()) {
			if (DBHelper.getDBHelper().counts("listitemfa",
					markClause()) > 0) {

				DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",
						new String[] { item.n_mark });

				Utils.showToast("已取消收藏");
				shoplike_pic.setSelected(false);
				fav_menu.setTitle("收藏");
				like_arc.removeAllViews();
				for (int i = 0; i < 5; i++) {

					RoundView rv = new RoundView(this);
					rv.setLayoutParams(lp);
					FrameActivity
							.imageLoader(
									rv,
									"http://pic.app.example/event/2015-09-07/event137000.jpg");
					like_arc.addView(rv);
				}
			} else {
				try {
					item.show_type = "0";
					DBHelper.getDBHelper().insertObject(item, "listitemfa");

					fav_menu.setTitle("已收藏");
					Utils.showToast("收藏成功");
					shoplike_pic.setSelected(true);
					TCAgent.onEvent(ArticleActivity.this, "shoucang_article",
							data.getString("title"));

					like_arc.removeAllViews();
					RoundView rv = new RoundView(this);
					rv.setLayoutParams(lp);
					FrameActivity.imageLoader(rv,
							PerfHelper.getStringData("login_user_email_key"));
					like_arc.addView(rv);
					for (int i = 0; i < 4; i++) {

						RoundView rv_ = new RoundView(this);
						rv_.setLayoutParams(lp);
						FrameActivity
								.imageLoader(
										rv_,
										"http://pic.app.example/event/2015-09-07/event137000.jpg");
						like_arc.addView(rv_);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the where clause for this item's n_mark, with the value quoted by sqlEscapeString. An
	 * n_mark of ab'c gives n_mark='ab''c', and a null n_mark becomes the text 'null'.
	 */
	private String markClause() {
		return "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark));
	}

	/**
	 * Set when a strong start tag is read and cleared by the next text event, which it marks as
	 * emphasised.
	 */
	String p_tag = "";

	/**
	 * Walks the XML with a pull parser and appends one view per h2, img and text event to
	 * article_new_content. params is reused, so it is cleared at each event. h2 reads its text
	 * with nextText, which consumes up to its end tag, so that text is not also added as a
	 * paragraph. A parse error stops the walk but keeps the views added so far.
	 */
	public void readXML(InputStream inStream, LinearLayout article_new_content) {

		XmlPullParser parser = Xml.newPullParser();
		HashMap<String, String> params = new HashMap<String, String>();

		try {
			parser.setInput(inStream, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) // 判断事件类型，直到文档的结尾
			{
				switch (eventType) {
				case XmlPullParser.START_TAG: // 判断节点类型
					String name = parser.getName(); // 获得元素名
					params.clear();
					// A p start tag adds nothing itself; its text arrives as a separate TEXT
					// event.
					if (name.equalsIgnoreCase("p")) {

					} else if (name.equalsIgnoreCase("h2")) {

						params.put("tag", "h2");
						params.put("txt", parser.nextText());

						article_new_content.addView(getLayoutItem(params, this));
					} else if (name.equalsIgnoreCase("img")) {

						params.put("tag", "img");
						params.put("src", parser.getAttributeValue(null, "src"));
						params.put("height",
								parser.getAttributeValue(null, "height"));
						params.put("width",
								parser.getAttributeValue(null, "width"));
						article_new_content.addView(getLayoutItem(params, this));

					} else if (name.equalsIgnoreCase("strong")) {
						p_tag = "strong";
					}

					break;
				case XmlPullParser.END_TAG:

					break;
				// Each text run outside an h2 becomes a paragraph, emphasised when p_tag was set
				// since the previous text event.
				case XmlPullParser.TEXT:
					params.clear();
					params.put("tag", "p");

					if (!"".equals(p_tag)) {
						params.put("strong", "true");
						p_tag = "";
					}

					try {

						params.put("txt", parser.getText());
						article_new_content.addView(getLayoutItem(params, this));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shares the page to WeChat. It requests item.icon through the image loader; bitmap holds
	 * whatever the callback has stored by the time of the check below, and the bundled ic_wx_share
	 * image is used while it is still null. Without WeChat installed, a dialog offers its market
	 * page instead. A missing "shareURL" throws inside, and nothing is shared.
	 */
	public void handleMessage() throws Exception {

		FrameActivity.imageLoader(new ImageView(this), item.icon,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Kept in a field, so a later share reuses this picture.
						bitmap = arg2;
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});

		if (!wx.api.isWXAppInstalled()) {

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("尚未安装“微信”，无法使用此功能")
					.setPositiveButton("现在安装", new Dialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								// com.tencent.mm微信的包名
								Uri content_url = Uri
										.parse("market://details?id=com.tencent.mm");
								intent.setData(content_url);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();

		} else {
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_wx_share);
			}

			try {
				wx.share2Article(bitmap, item.title, "发现城市最美小店—咖啡馆，甜品铺，艺术空间，餐吧，书吧，小酒馆，茶坊...",
						data.getString("shareURL"),
						weixin_type == WEIXIN_QUAN ? true : false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int weixin_type = WEIXIN_ONE;
	private static String calanderURL = "";
	private static String calanderEventURL = "";
	private static String calanderRemiderURL = "";

	static {
		// Chooses the calendar content URIs by API level: the com.android.calendar authority from
		// level 8, and the older calendar authority below it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";
		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	}

	/**
	 * Pages the header images. Views are cached in pages and created on first use, loading the
	 * images_array entry at the same index. destroyItem only detaches a view, so revisiting a page
	 * reuses it.
	 */
	public class ViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (pages[position] == null) {
				pages[position] = new ImageView(ArticleActivity.this);
				pages[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
				try {
					FrameActivity.imageLoader(pages[position],
							images_array.getString(position), 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			((ViewPager) container).addView(pages[position], 0);
			return pages[position];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages[position]);
		}
	}

	/**
	 * Fetches the event JSON by id in the background. The response's "data" field becomes
	 * item.des, and fillData builds the page. A failed request or a missing field is caught and
	 * leaves the page unfilled.
	 */
	public class LoadInfo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://api.app.example/api/eventinfoapi/?eventid="
								+ params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				JSONObject obj = new JSONObject(result);
				item.des = obj.getString("data");
				fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
