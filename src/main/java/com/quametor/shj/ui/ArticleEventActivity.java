/*
 * Shows the detail screen for one event passed in as a Listitem, and handles sharing, favorites,
 * calendar reminders and buying for it. In onCreate, either item.des is parsed right away (no
 * "article_flag" extra) or it is fetched by nid through LoadInfo. In both cases fillData sets the
 * shared data JSONObject, builds the description through initdes and readXML, and starts
 * shortening the share link into url_. After that, the menu handlers and the things click
 * dispatcher read data, item and url_. Favorites live in the local "listitemfa" table, keyed by
 * n_mark, and some paths also mirror them to the server through the like tasks.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.core.app.ShareApplication;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.view.MyScrollView;
import com.obrera.xiaorizi.view.RoundImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MapActivity;

/**
 * Detail activity for one event. It implements MyScrollView.OnScrollChanged only through an empty
 * scroll(int), and it receives view clicks through things(View).
 */
public class ArticleEventActivity extends  BaseActivity implements MyScrollView.OnScrollChanged {
 
	/**
	 * The "imgs" array from data, set in fillData. Its first entry fills item.icon when the icon
	 * is empty.
	 */
	JSONArray images_array;
	/**
	 * Event JSON parsed from item.des in fillData. It stays null until then, and every click,
	 * share and calendar handler reads fields from it.
	 */
	JSONObject data;
	Listitem item;
	ViewPager header;
	/**
	 * One flag per price row built by getPrice. It is true unless the row's price_type is 3 or 5.
	 */
	boolean[] isFinsh;
	/**
	 * Formatted discounted price of the selected price row. getPrice sets it for the first buyable
	 * row, and choise replaces it on each checkbox click.
	 */
	String price_str;
	public static final int WEIXIN_ONE = 0;
	public static final int WEIXIN_QUAN = 1;
	public String SAVE_INFO_KEY = "save_info_key";
	/**
	 * Value of the "article_flag" extra. When it is null, item.des already holds the event JSON;
	 * otherwise the JSON is downloaded by nid.
	 */
	public String  flag;
	MyScrollView scroller;
	MenuItem fav_menu;
	LinearLayout fav_btn;
	ActionBar actionBar;
	LinearLayout article_new_content;
	LinearLayout layout_des;
	TextView fav_btn_txt;
	/**
	 * Set to 1 when the intent carries an "addevent" extra. In that case the bottom nav bar is
	 * hidden and no share or favorite menu items are added.
	 */
	int addevent = 0;
	View  article_time_content;
	TextView to_buy;
	/**
	 * Chooses the share target. handleMessage passes weixin_type==WEIXIN_QUAN as the last argument
	 * to share2Article.
	 */
	public int weixin_type = WEIXIN_ONE;
	FrameLayout.LayoutParams headerParams;
	FrameLayout.LayoutParams indicatorParams;
	LinearLayout article_event_nav_bar;
	/**
	 * Carries "strong" from a strong start tag in readXML to the next TEXT event, which is then
	 * rendered bold and clears it.
	 */
	String  p_tag = "";
	Typeface tf;
	View main_layout;
	View article_pricee_content;
	LinearLayout price_content;
	/**
	 * One third of the screen width in pixels. For example, a screen 1080 px wide gives 360, which
	 * becomes the width of the 2 px high indicatorParams.
	 */
	int itemWidth = 0;
	 /**
	  * Bitmap handed to the share call. Once the bundled share icon or a loaded cover image is
	  * stored here, it is reused by later shares in the same activity.
	  */
	 Bitmap bitmap;
	 LinearLayout article_content;
	 static String[] url;
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	 	super.onSaveInstanceState(outState);
	 }
	 WeiXinShareUtil weixinShareUtil; 
	 /**
	  * Action bar background, drawn at alpha 50 on the 0–255 scale, about 20% opaque.
	  */
	 Drawable backgroud;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before configActionBar and findView because findView calls
		// favWhere, which reads item.n_mark. findView must also run before fillData, since
		// fillData ends in deeHead, which uses header.
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
		}
		setContentView(R.layout.activity_new_aritcle_event);
		tf  = InitActivity.getTypeFace();
		item = (Listitem) getIntent().getSerializableExtra("item");
		flag = getIntent().getStringExtra("article_flag");
		if (getIntent().getStringExtra("addevent")!=null) {
			addevent = 1;
		}
		
		gestureDetector = new GestureDetector(this, onGestureListener);
		main_layout = findViewById(R.id.main_layout);
		article_pricee_content  = findViewById(R.id.article_pricee_content);
		itemWidth = getResources().getDisplayMetrics().widthPixels / 3;
		article_pricee_content.setVisibility(View.GONE);
		indicatorParams = new FrameLayout.LayoutParams(itemWidth, 2);
		indicatorParams.gravity = Gravity.BOTTOM;
		// The listener returns false, so the scroll view still receives every touch; the gesture
		// detector only watches for the right-swipe fling that closes the screen.
		main_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});
		backgroud = getResources().getDrawable(R.drawable.color_action_bar_bgw);
		backgroud.setAlpha(50);
	
		weixinShareUtil = new WeiXinShareUtil(this);
		article_event_nav_bar = (LinearLayout) findViewById(R.id.article_event_nav_bar);
		if (addevent==0) {
			article_event_nav_bar.setVisibility(View.VISIBLE);
		}else {
			article_event_nav_bar.setVisibility(View.GONE);
		}
		configActionBar();
	 findView();
		  
		
		// With no flag, the JSON is parsed synchronously here. Otherwise LoadInfo downloads it and
		// calls fillData from onPostExecute on the UI thread.
		if (flag==null) {
		   try {
			fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			  new LoadInfo().execute(item.nid);
		}
	}
	
	/**
	 * Puts the translucent background on the action bar, blanks the title and turns the home icon
	 * into an up arrow that onOptionsItemSelected handles as a close.
	 */
	@SuppressLint("NewApi") public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(backgroud);
			actionBar.setTitle(" ");
			 actionBar.setHomeButtonEnabled(true);
		     actionBar.setDisplayHomeAsUpEnabled(true);
		     actionBar.setDisplayShowHomeEnabled(false);
		}
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (addevent==0) {
			menu.add("分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
	     fav_menu  =  menu.add("收藏");
	     fav_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	     if (DBHelper.getDBHelper().counts("listitemfa", favWhere())>0) {
	    	 fav_menu.setTitle("已收藏");
			}else {
				fav_menu.setTitle("收藏");
			} 
		}
		return super.onCreateOptionsMenu(menu);
	}
	AlertDialog shareDialog;
	  @Override
	    public boolean onOptionsItemSelected(MenuItem mitem) {
	        switch (mitem.getItemId()) {
                case android.R.id.home:
	                finish();
	                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                    break;
	            default:
	            	if ("分享".equals(mitem.getTitle())) {
	            		shareDialog =  new AlertDialog.Builder(ArticleEventActivity.this)
		            	.setTitle("分享")
		            	.setItems(
		            			new String[]{"微信","朋友圈","新浪微博"},
		            			new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									     HashMap<String, String> map;
										// The dialog's which index follows the three labels in
										// order: 0 shares to a WeChat chat, 1 to Moments and 2
										// opens WeibofenxiangActivity.
										switch (which) {
										case 0:
											weixin_type = WEIXIN_ONE;
											try {
												handleMessage();
											} catch (Exception e1) {
												e1.printStackTrace();
											}
											TCAgent.onEvent(ArticleEventActivity.this, "share_weixin", item.title);
											map = new HashMap<String, String>();
											map.put("login_name", PerfHelper.getStringData("login_user_name_key"));
											map.put("uid", PerfHelper.getStringData("login_user_id_key"));
											map.put("part_name", "微信");
											map.put("article_title", item.title);
											map.put("phone", PerfHelper.getStringData("login_user_phone_key"));
											break;
										case 1:
											weixin_type = WEIXIN_QUAN;
											
											try {
												handleMessage();
											} catch (Exception e1) {
												e1.printStackTrace();
											}
											TCAgent.onEvent(ArticleEventActivity.this, "share_pengyouquan", item.title);
											map = new HashMap<String, String>();
											map.put("login_name", PerfHelper.getStringData("login_user_name_key"));
											map.put("uid", PerfHelper.getStringData("login_user_id_key"));
											map.put("part_name", "朋友圈");
											map.put("article_title", item.title);
											map.put("phone", PerfHelper.getStringData("login_user_phone_key"));
											break;
										case 2://微博
											String info  = item.title;
											String a_url = "";
											map = new HashMap<String, String>();
											map.put("login_name", PerfHelper.getStringData("login_user_name_key"));
											map.put("uid", PerfHelper.getStringData("login_user_id_key"));
											map.put("part_name", "新浪微博");
											map.put("article_title", item.title);
											map.put("phone", PerfHelper.getStringData("login_user_phone_key"));
											
											try {
												JSONObject obj = data;
												// Prefers the shortened link from shrotweibo if it
												// has finished, and otherwise uses the long
												// shareURL. For example, title T and link L give
												// info "T L  ".
												String link = url_ != null ? url_ : obj.optString("shareURL");
												info  =  info+" "+link+"  ";
												a_url = link;
											} catch (Exception e) {
												e.printStackTrace();
											}
											Intent intent = new Intent();
											intent.setClass(ArticleEventActivity.this,WeibofenxiangActivity.class);
										    intent.putExtra("pic", item.icon);
										    intent.putExtra("info", info);
										    intent.putExtra("title", item.title);
										    intent.putExtra("a_url", a_url);
										    startActivity(intent);
										    TCAgent.onEvent(ArticleEventActivity.this, "share_weibo", item.title);
					 					    break;
										default:
											break;
										}
										// The dialog is dismissed after any choice, including
										// indices not listed.
										shareDialog.dismiss();
									}
								}).show();
	            	}else if (mitem.getTitle().toString().endsWith("收藏")) {
					if (isLogin()) {
						shoucang();
					}
				}
	                break;
	        }
	        return true;
	    }
	  /**
	   * sqlEscapeString wraps the value in single quotes and doubles any inner quote. For example,
	   * n_mark ab'c becomes n_mark='ab''c', so the string is usable in counts; deletes bind the
	   * value as a parameter instead.
	   */
	  private String favWhere() {
		  return "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark));
	  }
	  /**
	   * An empty stored user id counts as logged out. LoginActivity is opened and false is
	   * returned, so the caller does nothing and the user must tap again after logging in.
	   */
	  public boolean isLogin() {
			if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
				return false;
			}
			return true;
	}
	 /**
	  * Favorite toggle used by the menu. An existing local row is deleted and deletelike is
	  * called; otherwise the item is stored with show_type "0" and newlike is called. Only the
	  * menu title is updated here; the bottom fav_btn is updated only by the things path.
	  */
	 public void shoucang() {
		 if (isLogin()) {
			if (DBHelper.getDBHelper().counts("listitemfa", favWhere())>0) {
		    	 DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[]{item.n_mark});
		    	 Utils.showToast("已取消收藏");
		         fav_menu.setTitle("收藏");
		         // Built as a query tail appended after "user_id=" in the request URL. For
		         // example, user 42 and nid 7 give user_id=42&classify_type=1&like_id=7.
		         String type = PerfHelper.getStringData("login_user_id_key")+"&classify_type=1"+"&like_id="+this.item.nid;
		    	 new deletelike().execute(type);
		    
		     }else {
		    	 try {
		    		 item.show_type = "0"; 
		    		 DBHelper.getDBHelper().insertObject(item, "listitemfa");
			    	 fav_menu.setTitle("已收藏");
			    	 Utils.showToast("收藏成功");
			    	 String type = PerfHelper.getStringData("login_user_id_key")+"&classify_type=1"+"&like_id="+this.item.nid  ;
			    	 new newlike().execute(type);
					 
				} catch (Exception e) {
					e.printStackTrace();
				} 
		    	
		     }
		  }
	    	
	    }
	/**
	 * Walks the pull-parser events and appends one view per h2, img and text node to the container
	 * in document order, each built by NewArticleActivity.getLayoutItem. A p start tag adds
	 * nothing itself; its text arrives later as a TEXT event.
	 */
	public void readXML(InputStream inStream, LinearLayout article_new_content) {
		XmlPullParser parser = Xml.newPullParser(); // 得到pull解析器
		HashMap<String, String> params = new HashMap<String, String>();//p src height width img
		try {
			parser.setInput(inStream, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					
					String p = parser.getName();
					  // The shared params map is cleared at every start tag, so no attribute from
					  // an earlier element leaks into the next item.
					  params.clear();
					if (!p.equalsIgnoreCase("p")) {
						if (p.equalsIgnoreCase("h2")) {
							params.put("tag", "h2");
							// nextText consumes the text through the h2 end tag, so the heading
							// text is not emitted again as a separate paragraph.
							params.put("txt", parser.nextText());
							article_new_content.addView(NewArticleActivity.getLayoutItem(params,this));
						}else if (p.equalsIgnoreCase("img")) {
								params.put("tag", "img");
								params.put("src", parser.getAttributeValue(null, "src"));
								params.put("height", parser.getAttributeValue(null, "height"));
								params.put("width", parser.getAttributeValue(null, "width"));
							 	article_new_content.addView(NewArticleActivity.getLayoutItem(params,this));
						}else if(p.equalsIgnoreCase("strong")){
							// For example, <p><strong>Hi</strong> there</p> yields "Hi" with
							// strong=true and then " there" as a plain paragraph, because the flag
							// is reset after one use.
							p_tag = "strong";
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				// Every TEXT event becomes a p item. A failure building one item is caught here,
				// so the walk continues with the next event.
				case XmlPullParser.TEXT:
					params.clear();
					params.put("tag", "p");
					
					if (!"".equals(p_tag)) {
						params.put("strong", "true");
						p_tag = "";
					}
				
					try {
						params.put("txt", parser.getText());
						article_new_content.addView(NewArticleActivity.getLayoutItem(params,this));
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
			// Any exception during parsing ends the loop in the outer catch, and views already
			// appended stay on screen.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the description block only once; layout_des is cached, so later calls just re-attach
	 * it. The text argument is the XML body taken from "mobileURL".
	 */
	public void initdes(String text) {
		TextView article_lettertxt = (TextView) findViewById(R.id.article_lettertxt);
		article_lettertxt.setTypeface(InitActivity.getTypeFace());
		TextView article_invitetxt  = (TextView) findViewById(R.id.article_invitetxt);
		article_invitetxt.setTypeface(InitActivity.getTypeFace());
		article_content = (LinearLayout) findViewById(R.id.article_content);
		if (layout_des==null) {
			layout_des = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_article_event, null);
			article_new_content = (LinearLayout) layout_des.findViewById(R.id.article_new_content);
			
			TextView  article_new_title = (TextView) layout_des.findViewById(R.id.article_new_title);
			TextView  article_new_tag = (TextView) layout_des.findViewById(R.id.article_new_tag);
			TextView  event_name = (TextView) layout_des.findViewById(R.id.article_event_name);
			TextView  event_phone = (TextView) layout_des.findViewById(R.id.article_event_phone);
			TextView  event_address  = (TextView) layout_des.findViewById(R.id.article_event_address);
			
			TextView  event_time  = (TextView) layout_des.findViewById(R.id.article_time_phone);
		 
			TextView  event_time_lable  = (TextView) layout_des.findViewById(R.id.article_event_time_lable);
			TextView  event_name_lable  = (TextView) layout_des.findViewById(R.id.article_event_name_lable);
			TextView  event_phone_lable  = (TextView) layout_des.findViewById(R.id.article_event_phone_lable);
			TextView  event_address_lable  = (TextView) layout_des.findViewById(R.id.article_event_address_lable);
			TextView  shoper_name  = (TextView) layout_des.findViewById(R.id.shoper_name);
			
			TextView  shoper_sign  = (TextView) layout_des.findViewById(R.id.shoper_sign);
			LinearLayout event_name_content  = (LinearLayout)  layout_des.findViewById(R.id.aricle_event_name_content);
			RelativeLayout   event_phone_content =  (RelativeLayout)   layout_des.findViewById(R.id.aricle_event_phone_content);
			View pline = layout_des.findViewById(R.id.phone_line);
		    final RoundImageView yuantou =  (RoundImageView)layout_des.findViewById(R.id.yuantou);
		    event_time.setTypeface(tf);
		    shoper_sign.setTypeface(tf);
		    shoper_name.setTypeface(tf);
		    event_time_lable.setTypeface(tf);
		    event_name_lable.setTypeface(tf);
		    event_phone_lable.setTypeface(tf);
		    event_address_lable.setTypeface(tf);
		    event_phone.setTypeface(tf);
		    event_name.setTypeface(tf);
		    event_address.setTypeface(tf);
			// String.getBytes uses the platform default charset, which is UTF-8 on Android,
			// matching the encoding given to the parser.
			ByteArrayInputStream inStream = new  ByteArrayInputStream(text.getBytes());
			readXML(inStream,article_new_content);
			try {
				article_new_title.setText(item.title);
				article_new_title.setTypeface(tf);
				// Comma-separated tags are shown with middle dots, so "a,b" appears as "a·b".
				String tags = data.getString("tag").replace(",", "·");
				article_new_tag.setText(tags);
				article_new_tag.setTypeface(tf);
				event_address.setText(data.getString("address"));
				String phone = data.getString("telephone");
				// An empty telephone hides both the phone row and its divider line.
				if (phone==null || "".equals(phone)) {
					event_phone_content.setVisibility(View.GONE);
					pline.setVisibility(View.GONE);
				}
				event_phone.setText(phone);
				// The sponsor value is itself a JSON string, so it is parsed a second time.
				JSONObject sponsor = new JSONObject(data.getString("sponsor"));
				if (sponsor.has("realname")) {
					event_name.setText(sponsor.getString("realname"));
					 // The launcher icon is decoded only for its size. The loaded avatar is
					 // cropped to that width and height minus ShareApplication.dip2px(13.0F) in
					 // each dimension.
					 final Bitmap src = BitmapFactory.decodeResource(getResources(), com.core.utils.R.drawable.ic_launcher);
					 DisplayImageOptions options = new DisplayImageOptions.Builder()
					    .showImageOnLoading(R.drawable.default_avatar)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.build();
					 FrameActivity.getImageLoader().displayImage(sponsor.getString("headphoto"), yuantou,options,new ImageLoadingListener() {
					    	 
					    	 @Override
					    	public void onLoadingStarted(String imageUri, View view) {
					    	}
					    	
					    	@Override
					    	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					    	}
					    	
					    	@Override
					    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					    		Bitmap	bit_ = ThumbnailUtils.extractThumbnail(
									    		       loadedImage,src.getWidth()- ShareApplication.dip2px(13.0F),
									    		       src.getHeight()-ShareApplication.dip2px(13.0F)
									    		       );
					    
					    		yuantou.setImageBitmap(bit_);
					    	}
					    	
					    	@Override
					    	public void onLoadingCancelled(String imageUri, View view) {
					    	}
					    });
				}else {
					event_name_content.setVisibility(View.GONE);
				}
				
				 
				// startdate and enddate are seconds, multiplied by 1000 for Date. When both fall
				// on the same day per sdf, the text is "date weekday HH:mm", with a time of
				// "00:00" removed. Otherwise it is "start 至 end". islongtime equal to 1, or a
				// start of 0, replaces the text with the every-day label.
				if (data.has("startdate")) {
					String start = data.getString("startdate");
					String end = data.getString("enddate");
				    System.out.println(start+"-===--"+end);
					 BigDecimal start_dec = new BigDecimal(start);
					 BigDecimal end_dec = new BigDecimal(end);
					 
					 String time_str = sdf_1.format(new Date(start_dec.longValue()*1000));
					 if (time_str.endsWith("00:00")) {
						time_str = time_str.replace("00:00", "");
					 }
					 String start_time = sdf.format(new Date(start_dec.longValue()*1000));
			 		 String end_time = sdf.format(new Date(end_dec.longValue()*1000));
					 
			 		if (start_time.equals(end_time)) {
						event_time.setText(start_time+" "+time_str);
						 
					}else {
						
						event_time.setText(start_time+" 至 "+end_time+" ");
					}
					// If islongtime is missing, getInt throws, the catch below prints it, and the
					// text set above stays.
					if (data.getInt("islongtime")==1 || start_dec.longValue()==0) {
			    		event_time.setText("每天");
			    	}
				}else {
					event_time.setVisibility(View.GONE);
				}
				 
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// removeAllViews detaches the cached layout_des first, so adding it again does not fail on
		// a child that already has a parent.
		article_content.removeAllViews();
		article_content.addView(layout_des);
	
	}
	 
	  /**
	   * Returns the "type" field of the price JSON string and throws if it is missing or not JSON.
	   * things uses it to send type 0 to PreBuyActivity and every other type to BaoMingActivity.
	   */
	  public  int getPriceType(String price) throws Exception {
      	
			JSONObject price_content = new JSONObject(price);
			
				return price_content.getInt("type");
			
      }
	String price_currency = "";
	 @SuppressLint("ResourceAsColor")
	public String getPrice(String price,View view) {
		 try {
			 boolean isfirst = false;
			JSONObject  priceJson = new JSONObject(price);
			if (priceJson.getInt("type")==0) {
				JSONArray array = priceJson.getJSONArray("list");
				int count = array.length();
				 
				price_currency = priceJson.getString("price_currency");
				 isFinsh = new boolean[count];
				for (int i = 0; i < count; i++) {
					JSONObject o = array.getJSONObject(i);
					String money = o.getString("money");
					if (money.equals("")) {
						
					}
					// The shown price is money times discount, formatted by df with no decimals.
					// For example, 128 × 0.75 = 96 gives "96". A non-numeric money value throws,
					// and the outer catch then stops all remaining rows.
					double m = o.getDouble("money")*o.getDouble("discount");
					LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listitem_preprice, null);
					TextView price_symbol = (TextView) layout.findViewById(R.id.listitem_price_symbol);
					TextView price_new    = (TextView) layout.findViewById(R.id.listitem_price_number);
					TextView price_type   = (TextView) layout.findViewById(R.id.listitem_price_type);
					TextView price_old    = (TextView) layout.findViewById(R.id.listitem_price_del);
					TextView price_pre    = (TextView) layout.findViewById(R.id.listitem_price_properties);
					CheckBox cb = (CheckBox) layout.findViewById(R.id.listitem_price_select_btn);
					cb.setOnClickListener(choise);
				    	 
					 price_symbol.setText(price_currency);
					 price_symbol.setTypeface(tf);
					 price_new.setText(df.format(m));
					 price_new.setTypeface(tf);
					 isFinsh[i] = true;
					 
					 // price_type 1 and 2 show on-site and exhibitor labels. Types 3 and 5 mark
					 // the row sold out or expired: the checkbox cannot be clicked and isFinsh is
					 // false. Any other value hides the label.
					 if ("".equals(o.getString("price_type"))) {
						 price_type.setVisibility(View.GONE);
					}else {
						if (o.getInt("price_type")==0) {
							price_type.setVisibility(View.GONE);
						}else if (o.getInt("price_type")==1) {
							price_type.setText("现场");
						}else if (o.getInt("price_type")==2) {
							price_type.setText("参展");
						}else if (o.getInt("price_type")==3) {
							isFinsh[i] = false;
							price_type.setVisibility(View.GONE);
							 cb.setClickable(false);
							 cb.setChecked(false);
							 cb.setTag("已售完");
						}else if (o.getInt("price_type")==5) {
							isFinsh[i] = false;
							price_type.setVisibility(View.GONE);
							 cb.setClickable(false);
							 cb.setChecked(false);
							 cb.setTag("已过期");
						}else {
							price_type.setVisibility(View.GONE);
						}
					}
					 
					 price_type.setTypeface(tf);
					 // The first row that has money and number above zero and a clickable checkbox
					 // is preselected. It becomes oldClick so that choise can uncheck it later,
					 // and its price becomes price_str.
					 if (!isfirst) {
						 if (o.getDouble("money")>0 && o.getDouble("number")>0 && cb.isClickable()) {
							 isfirst = true;
							 price_str = df.format(m);
							 oldClick = cb;
							 oldClick.setChecked(true);
						 } 
					 }
					 // Rows with zero money or zero number keep their price text but lose the
					 // checkbox, so they cannot be selected.
					 if (!(o.getDouble("money")>0) || !(o.getDouble("number")>0)) {
						cb.setVisibility(View.GONE);
					}
					 // A discount of exactly 1 means no reduction, so the struck-through original
					 // price is hidden.
					 if (o.getDouble("discount")==1) {
					     price_old.setVisibility(View.GONE);
					}else {
						 price_old.setText(""+df.format(o.getDouble("money")));
					}
					// choise reads this tag back as the selected row's price string.
					cb.setTag(df.format(m));
					 price_old.setText(""+df.format(o.getDouble("money")));
					 price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
					 price_old.setTypeface(tf);
					 price_pre.setText(o.getString("property"));
					 price_pre.setTypeface(tf);
					 price_content.addView(layout);
				}
					return "";
			}else if (priceJson.getInt("type")==1) {
				view.setVisibility(View.GONE);
				LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listitem_preprice, null);
				TextView price_new    = (TextView) layout.findViewById(R.id.listitem_price_number);
				TextView price_type   = (TextView) layout.findViewById(R.id.listitem_price_type);
				CheckBox cb = (CheckBox) layout.findViewById(R.id.listitem_price_select_btn);
			
				cb.setVisibility(View.GONE);
			     price_type.setVisibility(View.GONE);
				 price_new.setText("免费");
				 price_new.setTextSize(19);
				 price_new.setTypeface(tf);
				 price_content.addView(layout);
				 return "";
			}else if (priceJson.getInt("type")==2) {
				return "待定";
			}else if (priceJson.getInt("type")==3) {
				return "收费";
			}
			return "";
		 } catch (Exception e) {
			 e.printStackTrace();
			return "";
		}
		  
		 
	 }
	 public View oldview;
	 CheckBox oldClick;
	  /**
	   * Opens ImagePagerActivity on the given URLs, starting at position. ctx must be an Activity
	   * because of the cast used for the transition.
	   */
	  public  static void imageBrower(Context ctx,int position, String[] urls) {  
	        Intent intent = new Intent(ctx,ImagePagerActivity.class);  
	        intent.putExtra("image_urls", urls);  
	        intent.putExtra("image_index", position);  
	        
	        ctx.startActivity(intent);  
	      ((Activity)ctx).overridePendingTransition(com.core.controll.R.anim.init_out,  R.anim.init_up);
	        
	    }  
	  /**
	   * Keeps a single selection among the price checkboxes: it unchecks the previous one, checks
	   * the clicked one and copies its price tag into price_str.
	   */
	  public View.OnClickListener choise = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    if (oldClick!=null) {
					oldClick.setChecked(false);
				}
			    
				oldClick = (CheckBox) view;
				oldClick.setChecked(true);
				price_str = view.getTag().toString();
			}
		};
		SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 private GestureDetector gestureDetector;
		@Override
		public void things(View view) {
			oldview = view;
			 switch (view.getId()) {
			case R.id.aricle_event_phone_content:
				try {
					// Several comma-separated numbers produce a chooser dialog; for example, "a,b"
					// offers two entries. ACTION_DIAL only opens the dialer with the number filled
					// in.
					if (data.getString("telephone").contains(",")) {
						final String[] ph = data.getString("telephone").split(",");
						  new AlertDialog.Builder(ArticleEventActivity.this)
			                .setTitle("拨打电话")
			                .setItems(ph, 
			                		
			                	new DialogInterface.OnClickListener() {
			                    
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										   Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + ph[which]));
								            startActivity(intent);
									}
			                    }
			                ).show();
					}else {
						Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+data.getString("telephone")));
			            startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            break;
		    // Sends city, address and the "position" value to MapActivity, the position under the
		    // key "wj".
		    case R.id.article_event_address_content:
		    	try { 
		    		Intent intent = new Intent();
					intent.setClass(this, MapActivity.class);
					intent.putExtra("city", data.getString("city"));
					intent.putExtra("address", data.getString("address"));
					intent.putExtra("wj", data.getString("position"));
					startActivity(intent);
					overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	break;
		    // A tag starting with "http" opens ShowNewsWebInfo on that URL. Any other tag opens
		    // MoreInfoActivity with the "details" field. A view without a tag does nothing.
		    case R.id.to_more:
		    if (view.getTag()!=null) {
		    	 if (view.getTag().toString().startsWith("http")) {
		    		Intent intent = new Intent();
					intent.setClass(this, ShowNewsWebInfo.class);
					intent.putExtra("url", view.getTag().toString());
					startActivity(intent);
					overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
				}else {
				
						try {
							Intent intent = new Intent();
							intent.setClass(this, MoreInfoActivity.class);
							intent.putExtra("data", data.getString("details"));
							startActivity(intent);
							overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
						} catch (Exception e) {
							e.printStackTrace();
						}
			
				}
		    }
	    	 
				 
		    	break;
			// Only events that are not ongoing get a reminder. If the end time (seconds × 1000) is
			// already past, a toast appears and no dialog is shown. Otherwise confirming calls
			// setDate with the start in seconds.
			case R.id.article_time_content:
				try {
					if (!(data.getInt("islongtime")==1)) {
						String start = data.getString("startdate");
						String end = data.getString("enddate");
						final BigDecimal start_dec = new BigDecimal(start);
						 BigDecimal end_dec = new BigDecimal(end);
						 if ((end_dec.longValue())*1000<System.currentTimeMillis()) {
						 	Utils.showToast("活动已过期，请选择其它活动");
							return;
						}
						 new AlertDialog.Builder(ArticleEventActivity.this)
			                .setTitle("设置时间提醒")
			                
			                .setPositiveButton("设置", new DialogInterface.OnClickListener() { 
			                    @Override
			                    public void onClick(DialogInterface dialog, int whichButton){ 
			                    	 
			                    	 try {
			                    				
						                    	setDate((start_dec.longValue())+"", data.getString("title"));
											} catch (Exception e) {
												Utils.showToast("事件插入失败");
												e.printStackTrace();
											}
			                    	 
			                    }
			                }) 
			                .setNegativeButton("取消", null)
			                .setMessage("是否设置时间提醒?\n此提醒将被设置到您的日历提醒中!")
			                .show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	break; 
		    // Price type 0 goes to the pre-buy screen, and any other type goes to BaoMingActivity.
		    // A bad price JSON is printed and nothing opens.
		    case R.id.to_buy:
				try {
					if ("0".equals(""+getPriceType(data.getString("price")))) {
						Intent intent = new Intent();
						intent.setClass(this, PreBuyActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
					}else {
						Intent intent = new Intent();
						intent.setClass(this, BaoMingActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						overridePendingTransition(com.core.controll.R.anim.init_in,  com.core.controll.R.anim.init_out);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	break;
			// Bottom-bar favorite toggle. It updates the button background, its text and the menu
			// title, but it makes no remote like call, unlike shoucang.
			case R.id.fav_btn:
				if (isLogin()) {
					if (DBHelper.getDBHelper().counts("listitemfa", favWhere())>0) {
				    	 DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[]{item.n_mark});
				    	 Utils.showToast("已取消收藏");
				    	 fav_btn.setBackgroundResource(R.drawable.article_event_fav_n);
				         fav_btn_txt.setText("收藏");
				         fav_menu.setTitle("收藏");
				     }else {
				    	 try {
				    		fav_btn.setBackgroundResource(R.drawable.article_event_fav_h);
					    	 item.show_type = "0";  
				    		DBHelper.getDBHelper().insertObject(item, "listitemfa");
					    	 fav_btn_txt.setText("已收藏");
							 fav_menu.setTitle("已收藏");
							 Utils.showToast("收藏成功");
							 TCAgent.onEvent(ArticleEventActivity.this, "shoucang_article", data.getString("title"));
						} catch (Exception e) {
							e.printStackTrace();
						} 
				     }
				}
			    break;
			// Opens the chat screen for conversation target "10000" and passes the event id; it
			// requires login first.
			case R.id.article_letter:
				if (isLogin()) {
					Intent i = new Intent(this, ECChattingActivity.class);
					i.putExtra("com.yuntongxun.kitsdk.conversation.target", "10000");
					i.putExtra("event_id_key", item.nid);
					i.putExtra("contact_user", "客服助手");
					startActivity(i);
				}
				break;
			default:
				break;
			} 
		}
		
		/**
		 * Day-level format, so equal strings for start and end mean the event starts and ends on
		 * the same calendar day.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy年MM月dd");
		 
		/**
		 * Weekday name plus 24-hour time, used as the time part of a same-day event.
		 */
		SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();
				overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			}
			return super.onKeyDown(keyCode, event);
		}
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Closes the screen on a fling that is mostly horizontal (|x| ≥ |y|) and moves right by
		// more than a tenth of the screen width; for example, more than 108 px on a screen 1080 px
		// wide. It returns true whenever both events are present.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (e2 != null && e1 != null) {
				float x = e2.getX() - e1.getX();
				float y = e2.getY() - e1.getY();

				DisplayMetrics dm = getResources().getDisplayMetrics();
				float x_limit = dm.widthPixels / 10;
				float y_limit = dm.heightPixels / 10;
				float x_abs = Math.abs(x);
				float y_abs = Math.abs(y);

				if (x_abs >= y_abs) {
					if (x > x_limit || x < -x_limit) {
						if (x > 0.) {	//right
							finish();
							overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
						}
					}
				}
				return true;
			}

			return false;
		}
	};
	/**
	 * Pattern "#" prints no fraction digits. DecimalFormat rounds half-even, so 12.5 becomes "12"
	 * and 13.5 becomes "14".
	 */
	public static final DecimalFormat df = new DecimalFormat("#");
	@Override
	public void scroll(int t) {
	}
	/**
	 * Shortened share link, written by shrotweibo's onPostExecute. It is null until that finishes,
	 * so sharing falls back to shareURL.
	 */
	String url_ = null;
	int number = 1;
		
	/**
	 * Hides the image header; fillData calls it as its last step.
	 */
	public void deeHead() {
		header.setVisibility(View.GONE);
		 
	}

	/**
	 * The header height keeps a 320:192 ratio to the screen width; for example, a width of 1080
	 * gives 648 px. The favorite button starts in the saved or unsaved state according to the
	 * local table.
	 */
	public void findView() {
			header = (ViewPager) findViewById(R.id.header);
			int h  = getResources().getDisplayMetrics().widthPixels * 192 / 320;
			headerParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, h);
			header.setLayoutParams(headerParams);
			scroller = (MyScrollView)findViewById(R.id.main_layout);
			scroller.setOnScrollChanged(this );
			fav_btn = (LinearLayout) findViewById(R.id.fav_btn);
			fav_btn_txt =  (TextView) fav_btn.findViewById(R.id.fav_btn_txt);
			fav_btn_txt.setTypeface(InitActivity.getTypeFace());
			  
			to_buy =  (TextView) findViewById(R.id.to_buy);
			to_buy.setTypeface(InitActivity.getTypeFace());
			if (DBHelper.getDBHelper().counts("listitemfa", favWhere())>0) {
				fav_btn_txt.setText("已收藏");
				fav_btn.setBackgroundResource(R.drawable.article_event_fav_h);
			}else {
				fav_btn_txt.setText("收藏");
				fav_btn.setBackgroundResource(R.drawable.article_event_fav_n);
			}
	}
	private static String calanderURL = "";
	 
	private static String calanderEventURL = "";
	 
	private static String calanderRemiderURL = "";
	// the calendar provider authority moved to com.android.calendar from API 8 on
	static {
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
	 * Adds a calendar event one hour long that ends at the given time, with a reminder 60 minutes
	 * before its start. For example, date "7200" gives time 7,200,000 ms, dtstart 3,600,000 and
	 * dtend 7,200,000. The calendar is the first row returned; with no calendars, calId stays "".
	 */
	public void setDate(String date,String title) {
        int hourMillis = 3600 * 1000;
		String calId = "";
		Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
		if (userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			 
			calId = userCursor.getString(userCursor.getColumnIndex("_id"));

		} 
		ContentValues event = new ContentValues();  
        event.put("title", title);  
      
        event.put("calendar_id", calId);  
        long time = Long.parseLong(date) * 1000;  
        // the event starts one hour before the given time
        long start = time-hourMillis;
        long end = time;
        event.put("dtstart",start);
        event.put("dtend", end);
        event.put("hasAlarm", 1);
        event.put("eventTimezone", Time.getCurrentTimezone());
        
        
        Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
       
        // The new event's id is the last path segment of the returned URI, and the reminder row is
        // linked to it.
        long id = Long.parseLong(newEvent.getLastPathSegment());
        ContentValues values = new ContentValues();  
        values.put("event_id", id);
        values.put("minutes", 60);
        getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
        
        Toast.makeText(this, "已添加到日历!", Toast.LENGTH_LONG).show();

	}
	/**
	 * Without WeChat installed, offers a store link in a dialog and shares nothing. Otherwise it
	 * picks the share image: the bundled share icon when item.icon is empty, else the image
	 * loader's memory-cached cover. On a cache miss it loads the cover and shares from the
	 * callback. weixin_type decides chat or Moments.
	 */
	public void handleMessage() throws Exception {
		     
        if (!weixinShareUtil.api.isWXAppInstalled()) {
        	
        	new AlertDialog.Builder(ArticleEventActivity.this)
		    .setTitle("提示")
		    .setMessage("尚未安装“微信”，无法使用此功能")
		    .setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
		        
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri .parse("market://details?id=com.tencent.mm")); 
						startActivity(intent);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
		    }).setNegativeButton("取消", null) 
	        .show();
		}
		else {
			 if ("".equals(item.icon)) {
				 if (bitmap==null) {
					 bitmap = 	BitmapFactory.decodeResource(getResources(),
								        R.drawable.ic_wx_share);
				 }
				 try {
					weixinShareUtil.share2Article(bitmap, item.title, "发现城市最美小店—咖啡馆，甜品铺，艺术空间，餐吧，书吧，小酒馆，茶坊...", data.getString("shareURL"), weixin_type==WEIXIN_QUAN);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				 bitmap = FrameActivity.getImageLoader().getMemoryCache().get(item.icon);
				if (bitmap==null) {
				
					FrameActivity.imageLoader(new ImageView(this), item.icon, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed load is forwarded as a null bitmap, so the share still happens
						// with the launcher icon.
						onLoadingComplete(imageUri, view, null);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						   bitmap = loadedImage;
						   if (bitmap==null) {
							   bitmap = BitmapFactory.decodeResource(getResources(),
								        com.core.utils.R.drawable.ic_launcher);
							}
						   try {
								weixinShareUtil.share2Article(bitmap, item.title, "发现城市最美小店—咖啡馆，甜品铺，艺术空间，餐吧，书吧，小酒馆，茶坊...", data.getString("shareURL"), weixin_type==WEIXIN_QUAN);

							} catch (JSONException e) {
						 
								e.printStackTrace();
							}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				}else{
					try {
						weixinShareUtil.share2Article(bitmap, item.title, "发现城市最美小店—咖啡馆，甜品铺，艺术空间，餐吧，书吧，小酒馆，茶坊...", data.getString("shareURL"), weixin_type==WEIXIN_QUAN);

					} catch (JSONException e) {
				 
						e.printStackTrace();
					}
				}
			}
		}
	}
	 
	/**
	 * Must run on the UI thread because it builds views. It throws if "mobileURL" or "imgs" is
	 * missing, and callers only print that. item.icon falls back to the first image before any
	 * share reads it.
	 */
	public void fillData() throws Exception {
		data = new JSONObject(item.des);
		if (data.has("shareURL")) {
			// Shortening starts before the description is built, so url_ may still be null when
			// the share menu is first used.
			new shrotweibo().execute(data.getString("shareURL"));
	
		}
		  
 		initdes(data.getString("mobileURL"));
 		
 		images_array = data.getJSONArray("imgs");
		if ("".equals(item.icon) && (images_array.length()>0)) {
			item.icon = images_array.getString(0);
		}
 
		 
		if(data.has("title")){
			TCAgent.onEvent(this,"new_show_article",data.getString("title"));	
		}
		deeHead();
	}
	 /**
	  * Registers this event for push with the stored user, push and channel ids. When the response
	  * code is "1", it records "1" under the event's nid in PerfHelper.
	  */
	 class TxwAsync extends AsyncTask<String, String, String> {
			@Override
			protected String doInBackground(String... args) {
				String json = null;
				try {
					json = MySSLSocketFactory
							.getinfo_Get("http://api.eventapp.example/user/addpush/?" +
									"user_id=" + PerfHelper.getStringData("login_user_id_key")+
									"&event_id=" +item.nid+
									"&push_id=" + PerfHelper.getStringData("push_id")+
									"&channel_id=" + PerfHelper.getStringData("channel_id") +
									"&app_type=" + "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject  obj;
					obj = new JSONObject(result);
					if ("1".equals(obj.getString("code"))) {
					 
					    PerfHelper.setInfo(item.nid, "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	 /**
	  * Removes the push registration for this event. When the response code is "1", it records "0"
	  * under the nid.
	  */
	 class TxwAsync_ extends AsyncTask<String, String, String> {
			@Override
			protected String doInBackground(String... args) {
				String json = null;
				try {
					json = MySSLSocketFactory
							.getinfo_Get("http://api.eventapp.example/user/delpush/?" +
									"event_id=" +item.nid+
									"&push_id=" + PerfHelper.getStringData("push_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject  obj;
					obj = new JSONObject(result);
					if ("1".equals(obj.getString("code"))) {
					    PerfHelper.setInfo(item.nid, "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	/**
	 * Downloads event info by id. The response's "data" string becomes item.des, and fillData then
	 * renders it. A failed request leaves the result null, the JSONObject constructor throws, and
	 * the catch prints it, so nothing is rendered.
	 */
	public class LoadInfo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://api.eventapp.example/api/eventinfoapi/?eventid="+params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject  obj;
				obj = new JSONObject(result);
			 	item.des = obj.getString("data");
				fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shortens the given long URL, which is encoded with Uri.encode. The response is a JSON array,
	 * and url_short is taken from each element, so the last one wins.
	 */
	class shrotweibo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) { 
			String json = null;
			try {
				// shortens the share URL through the Sina Weibo short URL service
				json = MySSLSocketFactory
						.getinfo_Get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long="+Uri.encode(args[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;  
		}
		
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
	 * The argument already carries the user id plus "&classify_type=1&like_id=..." and is appended
	 * raw after user_id=. The response is only parsed; errors are printed.
	 */
	class deletelike extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) { 
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.eventapp.example/like/delete/?user_id="+args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;  
		}
		
		@Override
		protected void onPostExecute(String result) {
			try { 
	            JSONObject js = new JSONObject(result); 
				if(js.getString("code").equals("1")){
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
	}
	/**
	 * Same query form as deletelike, sent to the like-create endpoint. The response code is read
	 * but changes no state.
	 */
	class newlike extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) { 
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://apiv2.eventapp.example/like/new/?user_id="+args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;  
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				  JSONObject js = new JSONObject(result); 
				if(js.getString("code").equals("1")){
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
	}
}
