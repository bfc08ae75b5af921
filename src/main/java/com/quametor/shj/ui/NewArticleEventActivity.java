/*
 * Shows the detail page for one event and handles what the user can do from it: book, navigate,
 * share, favourite, chat and swipe back. The event arrives as a serialized list item. Its des
 * field holds a JSON string. When the article_flag extra is present, that string is first fetched
 * by event id in LoadInfo. fillData then parses it into data and images_array, which the header
 * pager, the details block and the share and booking handlers all read afterwards. Scroll
 * callbacks fade the title bar in over the header height. Favourites are kept in a local table and
 * mirrored to the server by fire-and-forget tasks.
 */
package com.quametor.shj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.view.MyScrollView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MapActivity;

public class NewArticleEventActivity extends BaseActivity implements
		MyScrollView.OnScrollChanged {
	/**
	 * The same view as main_layout; both lookups use R.id.main_layout, so the scroll callback and
	 * the swipe detector watch one view.
	 */
	MyScrollView scroller;
	RelativeLayout article_title_bar;
	ViewPager header;
	/**
	 * Title-bar background shared with scroll(), which changes only its alpha; it starts at 0 so
	 * the bar is transparent over the header.
	 */
	Drawable backgroud;
	/**
	 * Header size; scroll() uses its height as the distance over which the title bar becomes
	 * opaque.
	 */
	FrameLayout.LayoutParams vpl;
	/**
	 * Parsed event JSON; it stays null until fillData runs, and the click handlers read it
	 * afterwards.
	 */
	JSONObject data;
	JSONArray images_array;
	/**
	 * Day-level format, used both for display and to decide whether start and end fall on the same
	 * day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
	Listitem item;
	LinearLayout article_content;
	Context mContext;
	LinearLayout time_layout;
	ImageView nback, nlike, nshare;
	TextView ntylike;
	/**
	 * Set by a strong start tag in readXML and cleared by the next text event, so only that one
	 * paragraph is marked bold.
	 */
	String p_tag = "";
	Typeface tf;
	TextView article_header_num;
	
	AlertDialog ad;
	 public  static final int WEIXIN_ONE=0;  //微信
	 public  static final int WEIXIN_QUAN=1;  //朋友圈
	 /**
	  * Chosen in the share dialog before handleMessage runs, and read later in the image-load
	  * callback to pick chat or timeline.
	  */
	 public int weixin_type = WEIXIN_ONE;
	 WeiXinShareUtil wx;
	 String [] urls;
	
	View main_layout;
	public String flag;
	/**
	 * Per-position header image cache, sized in addHead and filled lazily by ViewPageAdapter.
	 */
	ImageView[] pages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aritcleevent);
		tf = InitActivity.getTypeFace();
		mContext = this;
		// Every later step reads this item: des, icon, nid, n_mark and title.
		item = (Listitem) getIntent().getSerializableExtra("item");
		// Only its nullness matters: null means des already holds the event JSON, otherwise the
		// JSON is fetched by nid.
		flag = getIntent().getStringExtra("article_flag");
		
		// Created before initView, because initView installs the touch listener that feeds it.
		gestureDetector = new GestureDetector(this, onGestureListener);
		main_layout = this.findViewById(R.id.main_layout);
		wx = new WeiXinShareUtil(this);
		initView();
	}

	public void initView() {
		InitActivity.setTypeface(mContext, R.id.to_go);
		InitActivity.setTypeface(mContext, R.id.right1);
		backgroud = getResources().getDrawable(
				R.drawable.color_action_bar_bg);
		backgroud.setAlpha(0);
		scroller = (MyScrollView) findViewById(R.id.main_layout);
		scroller.setOnScrollChanged(this);
		article_title_bar = (RelativeLayout) findViewById(R.id.article_title_bar);
		article_header_num = (TextView) findViewById(R.id.article_header_num);
		article_content = (LinearLayout) findViewById(R.id.article_content);
		nback = (ImageView) findViewById(R.id.nback);
		nlike = (ImageView) findViewById(R.id.nlike);
		nshare = (ImageView) findViewById(R.id.nshare);
		header = (ViewPager) findViewById(R.id.header);
		// The header keeps a 320:192 ratio to the screen width, e.g. a 1080 px wide screen gives
		// 1080*192/320 = 648 px.
		int h = getResources().getDisplayMetrics().widthPixels * 192 / 320;
		vpl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
		header.setLayoutParams(vpl);

		// 判断喜欢
		long num = DBHelper.getDBHelper().counts("listitemfa",
				markWhere());
		// A matching n_mark row in listitemfa means the event is already favourited.
		if (num > 0) {
			nlike.setImageResource(R.drawable.ncollect_2);
		} else {
			nlike.setImageResource(R.drawable.nlike_btn);
		}
		
		main_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
				}
				// Returning false lets the scroll view still receive the touch; the detector only
				// watches for a back swipe.
				return false;
			}
		});
		
		// Exceptions from parsing are only logged, leaving the page partly filled.
		if(flag == null){
			try {
				fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			LoadInfo lf = new LoadInfo();
			lf.execute(item.nid);
		}
	}
	
	public void fillData() throws Exception{
		// des must be the event JSON; the has checks make shareURL optional, while imgs, title,
		// tag, price and the other get calls make the rest required.
		data = new JSONObject(item.des);
		if (data.has("shareURL")) {
			// The short link is fetched in the background; until it arrives, the microblog share
			// falls back to the long shareURL.
			shrotweibo st = new shrotweibo();
			st.execute(data.getString("shareURL"));
		}
		images_array = data.getJSONArray("imgs");
		// An empty icon takes the first header image, so the share actions still have a picture.
		if ("".equals(item.icon) && images_array.length() > 0) {
			item.icon = images_array.getString(0);
		}
		// images_array must be set before addHead, because the adapter reads it.
		addHead();
		initdetails();
		TCAgent.onEvent(this, "tiyan_article", data.getString("title"));
	}
	
	public void addHead() {
		final int count = this.images_array.length();
		pages = new ImageView[count];
		header.setAdapter(new ViewPageAdapter());
		// With zero or one image the counter is hidden, though its text is still set.
		if(count <= 1){
			article_header_num.setVisibility(View.GONE);
		}
		article_header_num.setText("1"+"/"+count);
		
		header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Positions are zero-based, so page 0 of 5 shows "1/5".
				article_header_num.setText(position+1 + "/"+count);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	public void initdetails() throws JSONException {
		TextView event_title = (TextView) findViewById(R.id.event_title);
		TextView event_time = (TextView) findViewById(R.id.event_time);
		TextView event_type = (TextView) findViewById(R.id.event_type);
		TextView event_price = (TextView) findViewById(R.id.event_price);
		TextView event_address = (TextView) findViewById(R.id.event_address);
		TextView event_shoper = (TextView) findViewById(R.id.event_shoper);
		event_time.setTypeface(tf);
		event_type.setTypeface(tf);
		event_price.setTypeface(tf);
		event_title.setTypeface(tf);
		event_address.setTypeface(tf);
		event_shoper.setTypeface(tf);
		String tags[] = data.getString("tag").split(",");
		// At most three tags are shown, joined by a middle dot: "a,b,c,d" builds "a·b·c·", and
		// substring drops the trailing dot to give "a·b·c".
		if (tags.length > 3) {
			String tt = "";
			for (int j = 0; j < 3; j++) {
				tt += tags[j] + "·";
			}
			event_type.setText(tt.substring(0, tt.length() - 1));
			event_type.setTypeface(tf);
		} else {
			String tags1 = data.getString("tag");
			tags1 = tags1.replace(",", "·");
			event_type.setText(tags1);
			event_type.setTypeface(tf);
		}
		event_title.setText(data.getString("title"));
		event_time.setText("1994-02-23");
		String address = data.getString("address");
		event_address.setText(address);
		String shoper = data.getString("remark");
		event_shoper.setText(shoper);

		JSONObject je = data.getJSONObject("price");
		JSONArray ja = je.getJSONArray("list");
		ArrayList<String> money = new ArrayList<String>();
		// Entries with empty money are skipped; the first and last remaining values form the
		// range, e.g. ["50","","120"] shows "50-120元". If every entry is empty, the text is left
		// unchanged.
		if (!ja.toString().equals("[]")) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jj = ja.getJSONObject(i);
				if (!jj.getString("money").equals("")) {
					money.add(jj.getString("money"));
				}
			}
			if (money.size() != 0) {
				event_price.setText(money.get(0) + "-"
						+ money.get(money.size() - 1) + "元");
			}
		} else {
			event_price.setText("");
		}
		if (data.has("startdate")) {
			String start = data.getString("startdate");
			String end = data.getString("enddate");
			// Dates are epoch seconds given as strings; BigDecimal parses them, and multiplying by
			// 1000 gives milliseconds for Date.
			BigDecimal start_dec = new BigDecimal(start);
			BigDecimal end_dec = new BigDecimal(end);
			String time_str = sdf_1.format(new Date(start_dec.longValue() * 1000));
			// A midnight start drops its clock part, so only the weekday remains next to the date.
			if (time_str.endsWith("00:00")) {
				time_str = time_str.replace("00:00", "");
			}
			String start_time = sdf.format(new Date(start_dec.longValue() * 1000));
			String end_time = sdf.format(new Date(end_dec.longValue() * 1000));
			// A same-day event shows the date and weekday/time; a multi-day event shows a date
			// range with no time.
			if (start_time.equals(end_time)) {
				event_time.setText(start_time + " " + time_str);
			} else {
				event_time.setText(start_time + " 至 " + end_time + " ");
			}
			// A long-running event or a zero start overrides either form with the every-day label,
			// as does a missing startdate.
			if (data.getInt("islongtime") == 1 || start_dec.longValue() == 0) {
				event_time.setText("每天");
			}
		} else {
			event_time.setText("每天");
		}

		// Clearing first means a second fillData, such as after LoadInfo, does not add the block
		// twice; an already inflated time_layout is reused as is.
		article_content.removeAllViews();
		article_content = (LinearLayout) findViewById(R.id.article_content);
		if (time_layout == null) {
			time_layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.activity_aedetail, null);
			LinearLayout article_new_content = (LinearLayout) time_layout
					.findViewById(R.id.article_new_content);
			// The mobileURL field holds the article markup itself, not a link; it is parsed from
			// its bytes.
			InputStream bais = new ByteArrayInputStream(
					data.getString("mobileURL").getBytes());
			readXML(bais, article_new_content);
			TextView txt4 = (TextView) time_layout.findViewById(R.id.txt4);

			txt4.setTypeface(tf);

			ntylike = (TextView) time_layout.findViewById(R.id.ntylike);
			TextView ntyshare = (TextView) time_layout
					.findViewById(R.id.ntyshare);
			TextView ntysixin = (TextView) time_layout
					.findViewById(R.id.ntysixin);

		
			// The footer like label shows the same favourite state as the title-bar icon.
			long num = DBHelper.getDBHelper().counts("listitemfa",
					markWhere());
			if (num > 0) {
				Drawable likeDrawable = getResources().getDrawable(
						R.drawable.ncollect_2);
				likeDrawable.setBounds(0, 0,
						likeDrawable.getMinimumWidth(),
						likeDrawable.getMinimumHeight());

				ntylike.setCompoundDrawables(likeDrawable, null, null, null);
			} else {
				Drawable likeDrawable = getResources().getDrawable(
						R.drawable.ncollect_3);
				likeDrawable.setBounds(0, 0,
						likeDrawable.getMinimumWidth(),
						likeDrawable.getMinimumHeight());

				ntylike.setCompoundDrawables(likeDrawable, null, null, null);
			}
			ntylike.setTypeface(tf);
			ntyshare.setTypeface(tf);
			ntysixin.setTypeface(tf);

		}

		article_content.addView(time_layout);

	}

	/**
	 * Click dispatcher keyed by view id; booking, favouriting and chat first pass through isLogin,
	 * which redirects to login when needed.
	 */
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.to_go:
			if (isLogin()) {
				try {
					// The price object's type picks the flow: 0 opens PreBuyActivity, any other
					// value opens BaoMingActivity, both receiving the item.
					String i = getPriceType(data.getString("price")) + "";
					if ("0".equals(i)) {
						Intent intent = new Intent();
						intent.setClass(NewArticleEventActivity.this,
								PreBuyActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						NewArticleEventActivity.this.overridePendingTransition(
								com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					} else {
						Intent intent = new Intent();
						intent.setClass(NewArticleEventActivity.this,
								BaoMingActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						NewArticleEventActivity.this.overridePendingTransition(
								com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		// Second booking button with the same behaviour as to_go.
		case R.id.to_go_:
			if (isLogin()) {
				try {
					String i = getPriceType(data.getString("price")) + "";
					if ("0".equals(i)) {
						Intent intent = new Intent();
						intent.setClass(NewArticleEventActivity.this,
								PreBuyActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						NewArticleEventActivity.this.overridePendingTransition(
								com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					} else {
						Intent intent = new Intent();
						intent.setClass(NewArticleEventActivity.this,
								BaoMingActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						NewArticleEventActivity.this.overridePendingTransition(
								com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case R.id.event_daohang:
			String position = null;
			try {
				position = data.getString("position");
				// An empty position shows a toast instead of the map; a missing key throws and is
				// only logged.
				if (!position.equals("")) {
					Intent intent = new Intent();
					intent.setClass(NewArticleEventActivity.this,
							MapActivity.class);
					intent.putExtra("city", data.getString("city"));
					intent.putExtra("address", data.getString("address"));
					intent.putExtra("wj", data.getString("position"));
					startActivity(intent);
					NewArticleEventActivity.this.overridePendingTransition(
							com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
				} else {
					Utils.showToast("暂无当前地址导航");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.nback:
			this.finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		case R.id.ntyshare:
		case R.id.nshare:
			fenxiang();
			break;
		// Both like buttons toggle the same favourite.
		case R.id.ntylike:
		case R.id.nlike:
			shoucang();
			break;
		case R.id.ntysixin:
			if (isLogin()) {
				// Opens chat with the fixed target "10000" and passes the event id and a contact
				// display name.
				Intent i = new Intent(this, ECChattingActivity.class);
				i.putExtra("com.yuntongxun.kitsdk.conversation.target",
						"10000");
				i.putExtra("event_id_key", item.nid);
				i.putExtra("contact_user", "小助手");
				startActivity(i);
			}
			break;
		}
	}

	/**
	 * pri is the price object's JSON text; a missing or non-integer type throws to the caller.
	 */
	public int getPriceType(String pri) throws Exception {
		JSONObject je = new JSONObject(pri);
		return je.getInt("type");
	}

	@Override
	public void scroll(int top) {
		int alpha;
		// The title bar fades in linearly over the header height, e.g. top 324 with height 648
		// gives 324*255/648 = 127.
		if (top < vpl.height) {
			alpha = top*255/vpl.height;
			// A negative top would give a negative alpha; in that case the previous alpha is kept.
			if(alpha >= 0){
			backgroud.setAlpha(alpha);
			}
		
		} else {
			alpha = 255;
			backgroud.setAlpha(alpha);
		}
		article_title_bar.setBackgroundDrawable(backgroud);
		// The icons switch to their selected state only once the bar is fully opaque.
		if (255 == alpha) {
			nback.setSelected(true);
			nlike.setSelected(true);
			nshare.setSelected(true);
		} else {
			nback.setSelected(false);
			nlike.setSelected(false);
			nshare.setSelected(false);
		}
	}

	/**
	 * Walks the markup with a pull parser and appends one view per h2, img or text node, each
	 * built by NewArticleActivity.getLayoutItem from a small map.
	 */
	public void readXML(InputStream inStream, LinearLayout article_new_content) {
		XmlPullParser parser = Xml.newPullParser();
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType(); // 产生第一个事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					String name = parser.getName(); // 获取解析的当前标签
					// The map is reused, so it is cleared for each tag, preventing keys from an
					// earlier element carrying over.
					params.clear();
					// A p start tag adds nothing; its text arrives as a separate TEXT event.
					if (name.equalsIgnoreCase("p")) {
						
					} else if (name.equalsIgnoreCase("h2")) {
						params.put("tag", "h2");
						// nextText consumes the heading text, so no separate paragraph is made for
						// it.
						params.put("txt", parser.nextText());
						article_new_content.addView(NewArticleActivity
								.getLayoutItem(params, this));
					} else if (name.equalsIgnoreCase("img")) {
						params.put("tag", "img");
						// Attributes missing from the tag are stored as null.
						params.put("src", parser.getAttributeValue(null, "src"));
						params.put("height",
								parser.getAttributeValue(null, "height"));
						params.put("width",
								parser.getAttributeValue(null, "width"));
						article_new_content.addView(NewArticleActivity
								.getLayoutItem(params, this));
					} else if (name.equalsIgnoreCase("strong")) {
						// Only marks the next text event; the strong element gets no view of its
						// own.
						p_tag = "strong";
					}

					break;
				case XmlPullParser.TEXT:
					params.clear();
					params.put("tag", "p");
					// The strong mark applies to this one text and is then reset.
					if (!"".equals(p_tag)) {
						params.put("strong", "true");
						p_tag = "";
					}
					try {
						params.put("txt", parser.getText());
						article_new_content.addView(NewArticleActivity
								.getLayoutItem(params, this));
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}

				// Any parse error stops the walk; the views added so far remain and the stream is
				// not closed.
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String markWhere() {
		// The value is quoted and escaped so that it can be placed straight into a where clause.
		return "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark));
	}

	public boolean isLogin() {
		// An empty stored user id counts as logged out: the login screen is opened and the caller
		// gets false.
		if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
			Intent intent = new Intent();
			intent.setClass(NewArticleEventActivity.this, LoginActivity.class);
			NewArticleEventActivity.this.startActivity(intent);
			NewArticleEventActivity.this.overridePendingTransition(
					com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			return false;
		}
		return true;
	}
	
	// 分享
	public void fenxiang() {
		// The three choices map to which 0, 1 and 2; the first two set weixin_type and share
		// through handleMessage, and the third opens the microblog share screen.
		ad = new AlertDialog.Builder(NewArticleEventActivity.this)
		.setTitle("分享")
		.setItems(new String[] { "微信", "朋友圈",  "新浪微博" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String info = item.title;
						String a_url = "";
						switch (which) {
						case 0:
							weixin_type = WEIXIN_ONE;
							try {
								handleMessage();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
							TCAgent.onEvent(NewArticleEventActivity.this, "share_weixin",
									item.title);
							
							HashMap<String, String> map1 = new HashMap<String, String>();
							map1.put("login_name",
									PerfHelper.getStringData("login_user_name_key"));
							map1.put("uid", PerfHelper.getStringData("login_user_id_key"));
							map1.put("part_name", "微信");
							map1.put("article_title", item.title);
							map1.put("phone",
									PerfHelper.getStringData("login_user_phone_key"));
							break;
						case 1:
							weixin_type = WEIXIN_QUAN;
							try {
								handleMessage();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							TCAgent.onEvent(NewArticleEventActivity.this, "share_pengyouquan",
									item.title);
							
							HashMap<String, String> map2 = new HashMap<String, String>();
							map2.put("login_name",
									PerfHelper.getStringData("login_user_name_key"));
							map2.put("uid", PerfHelper.getStringData("login_user_id_key"));
							map2.put("part_name", "朋友圈");
							map2.put("article_title", item.title);
							map2.put("phone",
									PerfHelper.getStringData("login_user_phone_key"));
							break;
						case 2:
							
							HashMap<String, String> map3 = new HashMap<String, String>();
							map3.put("login_name",
									PerfHelper.getStringData("login_user_name_key"));
							map3.put("uid", PerfHelper.getStringData("login_user_id_key"));
							map3.put("part_name", "新浪微博");
							map3.put("article_title", item.title);
							map3.put("phone",
									PerfHelper.getStringData("login_user_phone_key"));
							try {
								// Prefers the short link from shrotweibo and otherwise uses data's
								// shareURL; when neither exists, the text is just the title.
								String link = url_ != null ? url_ : (data != null ? data.optString("shareURL") : "");
								if (!"".equals(link)) {
									info = info+ " "+link+"  ";
									a_url = link;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setClass(NewArticleEventActivity.this,
									WeibofenxiangActivity.class);
							intent.putExtra("pic", item.icon);
							intent.putExtra("info", info);
							intent.putExtra("title", item.title);
							intent.putExtra("a_url", a_url);
							NewArticleEventActivity.this.startActivity(intent);
							TCAgent.onEvent(NewArticleEventActivity.this, "share_weibo",
									item.title);
							break;
						}
						// Runs after every branch, including ones whose share call threw and was
						// logged.
						ad.dismiss();
					}
				}).show();
	}
	
	public void handleMessage() throws Exception {
		// 生成图片
		final ImageView iv = new ImageView(this);
		// The icon is loaded into a throwaway view only to get a bitmap; the share itself happens
		// in the callback.
		FrameActivity.imageLoader(iv, item.icon,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
						// A failed load goes down the success path with no bitmap, so the share
						// still takes place with the fallback image.
						onLoadingComplete(imageUri, view, null);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						bitmap = loadedImage;
						// When the chat app is missing, a prompt to open its store page is shown
						// and nothing is shared.
						if (!wx.api.isWXAppInstalled()) {
							new AlertDialog.Builder(
									NewArticleEventActivity.this)
									.setTitle("提示")
									.setMessage("尚未安装“微信”，无法使用此功能")
									.setPositiveButton(
											"现在安装",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Intent intent = new Intent();
														intent.setAction("android.intent.action.VIEW");
														Uri content_url = Uri
																.parse("market://details?id=com.tencent.mm");
														intent.setData(content_url);
														NewArticleEventActivity.this
																.startActivity(intent);
													} catch (Exception e) {
														e.printStackTrace();
													}
													dialog.dismiss();
												}
											}).setNegativeButton("取消", null)
									.show();
							return;
						}
						// The bundled share icon stands in when no image could be loaded.
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.ic_wx_share);
						}
						try {
							// The last argument is true only for WEIXIN_QUAN; a missing shareURL
							// throws and is only logged.
							wx.share2Article(bitmap,
									item.title,
									"每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。",
									data.getString("shareURL"),
									weixin_type != WEIXIN_QUAN ? false : true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {

					}
				});
	}
	

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	// 收藏
	public void shoucang() {
		long num;
		// Toggles the favourite: an existing row is deleted, otherwise the item is inserted, and
		// each change is also sent to the server.
		if (!isLogin()) {
			return;
		}
		num = DBHelper.getDBHelper().counts("listitemfa",
				markWhere());
		if (num > 0) {
			// Removal binds n_mark as a parameter, while the count uses the escaped clause from
			// markWhere.
			DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",
					new String[] { item.n_mark });
			Utils.showToast("已取消收藏");
			StringBuffer sb = new StringBuffer();
			// The string is appended after user_id=, so it becomes the user id followed by a
			// like_id parameter.
			sb.append(PerfHelper.getStringData("login_user_id_key"))
					.append("&like_id=").append(item.nid);
			deletelike dl = new deletelike();
			dl.execute(sb.toString());
			nlike.setImageResource(R.drawable.nlike_btn);

			Drawable likeDrawable = getResources().getDrawable(
					R.drawable.ncollect_3);
			likeDrawable.setBounds(0, 0,
					likeDrawable.getMinimumWidth(),
					likeDrawable.getMinimumHeight());

			if (ntylike != null) {
				ntylike.setCompoundDrawables(likeDrawable, null, null, null);
			}

		} else {
			try {
				
				// Stored with show_type "4" before insertion; this changes the shared item object
				// itself.
				item.show_type = "4";
				DBHelper.getDBHelper().insertObject(item, "listitemfa");
				nlike.setImageResource(R.drawable.ncollect_2);
				Utils.showToast("收藏成功");
				StringBuffer sb = new StringBuffer();
				sb.append(PerfHelper.getStringData("login_user_id_key"))
						.append("&classify_type=1&like_id=").append(item.nid);
				newlike nl = new newlike();
				nl.execute(sb.toString());

				Drawable likeDrawable = getResources().getDrawable(
						R.drawable.ncollect_2);
				likeDrawable.setBounds(0, 0,
						likeDrawable.getMinimumWidth(),
						likeDrawable.getMinimumHeight());

				ntylike.setCompoundDrawables(likeDrawable, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Background request that removes the like on the server; the response is parsed but does not
	 * change the page.
	 */
	class deletelike extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory.getinfo_Get("http://apiv2.events-app.example/like/delete/?user_id="+params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject je = new JSONObject(result);
				String code = je.getString("code");
				if (code.equals("1")) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Background request that adds the like on the server; as in deletelike, the reply does not
	 * affect the UI.
	 */
	class newlike extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory.getinfo_Get("http://apiv2.events-app.example/like/new/?user_id="+params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject je = new JSONObject(result);
				String code = je.getString("code");
				if (code.equals("1")) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Created in onCreate; the touch listener checks for null before using it.
	 */
	private GestureDetector gestureDetector;
	
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			if (null != e2 && null != e1) {

				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();

				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The minimum swipe is a tenth of the screen width, e.g. 108 px on a 1080 px
				// screen.
				float FLING_MIN_DISTANCE = dm.widthPixels / 10;
				float FLING_MIN_DISTANCE_Y = dm.heightPixels / 10;

				float absDx = Math.abs(dx);
				float absDy = Math.abs(dy);

				// 向右滑动足够距离时关闭页面
				if (absDx >= absDy) {
					// Only a mostly horizontal swipe longer than the minimum counts, and only a
					// rightward one (dx > 0) closes the page.
					if (dx > FLING_MIN_DISTANCE
							|| dx < -FLING_MIN_DISTANCE) {
						if (dx > 0) {
							NewArticleEventActivity.this.finish();
							overridePendingTransition(R.anim.init_back_in,
									R.anim.init_back_out);
						}
					}
				}
				// Any fling with both events is reported as handled, whether or not it closed the
				// page.
				result = true;
			}
			return result;

		}

	};
	
	/**
	 * The short share link; it stays null until shrotweibo succeeds.
	 */
	String url_ = null;
	
	/**
	 * Asks the link-shortening service to shorten shareURL, sending it URL-encoded as url_long.
	 */
	class shrotweibo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory.getinfo_Get("http://api.t.sina.com.cn/short_url/shorten.json"
						+"?source="
						+"YOUR_SINA_APP_KEY"
						+"&url_long="+URLEncoder.encode(params[0], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The reply is a JSON array; when it has several entries, the last url_short wins.
				// A failed request only logs.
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
	 * Image from the most recent share load, set inside the loader callback.
	 */
	Bitmap bitmap;
	
	/**
	 * Header pager over images_array, with one cached ImageView per position.
	 */
	public class ViewPageAdapter extends PagerAdapter {

		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page's view is made and its image requested only once, then reused whenever the
			// pager shows that position again.
			if (pages[position] == null) {
				pages[position] = new ImageView(NewArticleEventActivity.this);
				pages[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
				try {
					FrameActivity.imageLoader(pages[position], images_array.getString(position),0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			((ViewPager) container).addView(pages[position],0);
			return pages[position];
		}

		/**
		 * The view is removed from the pager but stays in pages for later reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages[position]);
		}

	}
	
	/**
	 * Fetches event details by id and, back on the UI thread, stores the data field in item.des
	 * and runs fillData. A failed request leaves the page empty, with the error only logged.
	 */
	public class LoadInfo extends
	AsyncTask<String, String, String> {
@Override
protected String doInBackground(String... params) {
	String json = null;
	try {
		json = MySSLSocketFactory
				.getinfo_Get("http://api.events-app.example/api/eventinfoapi/?eventid="+params[0]);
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
