/*
 * Shows one shop article. It takes a Listitem from the intent and either parses the JSON already
 * in its des field or first fetches that JSON from the server by id. fillData then builds the
 * screen in a fixed order: the discovery page (body XML turned into views, tags, related shops),
 * the event list added below the body, the header image with its tab strip, the details page
 * (hours, phone, address, map), the two pages handed to ArticleLayout, and the collect state in
 * the title bar. The parsed JSON stays in the data field, where click handlers for dialing, maps,
 * collecting and sharing read it later.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.quametor.shj.view.ArticleLayout;
import com.quametor.shj.view.CScrollView;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MapActivity;
import com.obrera.xiaorizi.activity.ShopCheckActivity;
import com.obrera.xiaorizi.activity.ApplyShoperActivity;

public class NewArticleActivity extends BaseActivity{
	ImageView shoplike_pic;
	RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd");
	SimpleDateFormat sdf_1=new SimpleDateFormat("E HH:mm");
	SimpleDateFormat sdf_2=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Built once by initdes; initView later casts it to CScrollView.
	 */
	ScrollView layout_des=null;
	/**
	 * Built once by initdetails; initView later casts it to CScrollView.
	 */
	ScrollView time_layout=null;
	public static final int WEIXIN_ONE=0;
	public static final int WEIXIN_QUAN=1;
	/**
	 * Parser state that is kept between events: a strong start tag sets it to "strong", and the
	 * next text event reads it and clears it.
	 */
	String p_tag="";
	Typeface tf;
	SimpleDateFormat sdf_ymd=new SimpleDateFormat("yyyy-MM-dd HH:mm");

	LinearLayout article_new_content;
	/**
	 * The parsed article JSON that fillData sets; later click handlers and the share code read
	 * share_url, phone, position, city and address from it.
	 */
	JSONObject data;
	Context mContext;
	Listitem item;
	ArticleLayout main_view;
	AlertDialog ad;
	public String flag;
	/**
	 * The shortened share link from shrotweibo. It stays null until that response arrives.
	 */
	String url_=null;
	ImageView nlike;
	/**
	 * Size of the header image. fillData sets it, and it must be set before addHead runs.
	 */
	FrameLayout.LayoutParams vpl;
	/**
	 * Row of avatar images on the discovery page. initdes creates it; initTitle and shoucang
	 * rebuild its children.
	 */
	LinearLayout like_arc;
	/**
	 * Layout params shared by every avatar in like_arc: equal weight, 110 px high, with a 20 px
	 * right margin.
	 */
	LinearLayout.LayoutParams lp;
	View price;
	Bitmap bitmap;

	/**
	 * When article_flag is absent, item.des must already hold the article JSON, so the screen is
	 * built at once. When it is present, only item.nid is used, and the JSON is loaded over the
	 * network first. In both cases, failures are only logged or shown as a toast, which leaves the
	 * screen partly built.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_aritcleactivity);
		mContext = this;
		tf=InitActivity.getTypeFace();
		item = (Listitem) this.getIntent().getSerializableExtra("item");
		flag=getIntent().getStringExtra("article_flag");
		main_view=(ArticleLayout) findViewById(R.id.main_view);
		main_view.init(mContext);
		// Must be created before any share is attempted, because handleMessage's callback reads
		// wx.api.
		wx=new WeiXinShareUtil(this); 
		if(flag==null){
			try {
				fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			new LoadInfo().execute(item.nid);
		}
	}

	//============================================================
	public class LoadInfo extends AsyncTask<String, String, String> {

		/**
		 * Runs off the main thread. It returns the raw response, or null if the request throws.
		 */
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			String url = "http://api.shop.example/shop/detail/?shop_id=" + params[0];
			try {
				json = MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		/**
		 * A null or malformed response makes new JSONObject throw. The catch then shows a toast,
		 * and fillData is never called.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject obj=new JSONObject(result);
				// The value under "data" is stored as a string in item.des, so fillData can parse
				// it in the same way as an item passed in through the intent.
				item.des=obj.getString("data");
				fillData();
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("加载失败");
			}
		}
	}
	/**
	 * The order of calls matters. initdes creates article_new_content, like_arc and lp; initBuy
	 * appends to article_new_content; addHead creates tabs; initView needs tabs plus the two
	 * scroll pages from initdes and initdetails; initTitle needs like_arc and lp. A missing "img"
	 * or "content" key throws before any view is built, and fillData passes that exception on to
	 * its caller.
	 */
	public void fillData() throws Exception{
		data = new JSONObject(item.des);
		if(data.has("share_url")){
			// The shortening request runs asynchronously. A share made before it finishes uses the
			// long URL.
			new shrotweibo().execute(data.getString("share_url"));//获取短链接
		}
		item.icon=data.getString("img");
		if (data.has("title")) {
			TCAgent.onEvent(this,"new_show_article",data.getString("title"));
		}
		// The header is 192/320 of the screen width. For example, a 1080 px wide screen gives a
		// 648 px high header.
		int h = getResources().getDisplayMetrics().widthPixels * 192 / 320;
		vpl = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, h);

		initdes(data.getString("content"));
		addHead();
		initBuy();
		initdetails();
		initView();
		initTitle();
		TCAgent.onEvent(this,"xiaodian_article",data.getString("title"));
	}
	/**
	 * Inflates the event block and adds one row per entry in "events". Only each row's title text
	 * is filled; the other fields only get the typeface. An absent or empty array still adds the
	 * empty block. This method depends on initdes having set article_new_content.
	 */
	@SuppressWarnings("deprecation")
	public void initBuy() throws Exception{
		price = LayoutInflater.from(this).inflate(R.layout.activity_new_article_buy, null);
		LinearLayout eventlist=(LinearLayout) price.findViewById(R.id.eventlist);
		// The array is treated as empty when its JSON text is exactly "[]".
		if(data.has("events")&&!data.getJSONArray("events").toString().equals("[]")){
			JSONArray ja=data.getJSONArray("events");
			for(int i=0;i<ja.length();i++){
				LinearLayout event_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listitem_event_item, null);
				TextView article_event_title=(TextView) event_item.findViewById(R.id.article_event_title);
				TextView article_event_tag=(TextView) event_item.findViewById(R.id.article_event_tag);
				TextView article_event_time=(TextView) event_item.findViewById(R.id.article_event_time);
				TextView article_event_address=(TextView) event_item.findViewById(R.id.article_event_address);
				TextView article_event_phone=(TextView) event_item.findViewById(R.id.article_event_phone);
				TextView article_event_price=(TextView) event_item.findViewById(R.id.article_event_price);
				TextView article_event_baoming=(TextView) event_item.findViewById(R.id.article_event_baoming);
				TextView article_event_jj=(TextView) event_item.findViewById(R.id.article_event_jj);
				TextView article_event_remack=(TextView) event_item.findViewById(R.id.article_event_remack);
				TextView article_event_content=(TextView) event_item.findViewById(R.id.article_event_content);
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
				article_event_title.setText(ja.getJSONObject(i).getString("title"));
				eventlist.addView(event_item);
			}
		}
		// The events follow the article body on the discovery page.
		article_new_content.addView(price);
	}
	/**
	 * Builds the fixed header: the cover image at the vpl size, with the tab strip under it (45 dp
	 * high, expanded tabs, black text and indicator on white). The strip is stored in tabs so that
	 * initView can attach it to the pages.
	 */
	public void addHead() {
		LinearLayout lin=new LinearLayout(mContext);
		lin.setOrientation(LinearLayout.VERTICAL);
		ImageView header = new ImageView(mContext);
		header.setScaleType(ScaleType.CENTER_CROP);
		header.setLayoutParams(vpl);
		// item.icon was set from data's "img" in fillData before this method runs.
		FrameActivity.imageLoader(header,item.icon);
		lin.addView(header);
		tabs = new PagerSlidingTabStrip(mContext); 
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ShareApplication.dip2px(45.0f));
		tabs.setShouldExpand(true);
		tabs.setTypeface(tf, Typeface.NORMAL);
		tabs.setIndicatorHeight(ShareApplication.dip2px(1.0f));
		tabs.setIndicatorColor(Color.parseColor("#000000"));
		tabs.setTextColor(Color.parseColor("#000000"));
		tabs.setTextSize((int)getResources().getDimension(R.dimen.text_size_18));
		tabs.setBackgroundColor(Color.parseColor("#ffffff"));
		tabs.setLayoutParams(llp);
		lin.addView(tabs);
		main_view.header.addView(lin);
	}
	/**
	 * Hands the two pages to ArticleLayout in tab order: discovery first, details second. Each
	 * page carries its tab label under the R.id.into tag key. Both casts assume the inflated roots
	 * are CScrollView instances; otherwise they throw ClassCastException.
	 */
	public void initView() {
		ArrayList<CScrollView> views=new ArrayList<CScrollView>();
		layout_des.setTag(R.id.into, "店·发现");
		views.add((CScrollView) layout_des);
		time_layout.setTag(R.id.into, "店·详情");
		views.add((CScrollView) time_layout);
		// Header height is 385/800 of the screen width; on a 1080 px screen that is 519 px.
		int h = mContext.getResources().getDisplayMetrics().widthPixels * 385 / 800;
		main_view.setHeaderHeigth(h);
		main_view.setPages(views, tabs);
		// The kept height is 195/800 of the width, which is 263 px on a 1080 px screen.
		h= mContext.getResources().getDisplayMetrics().widthPixels * 195 / 800;
		main_view.setKeepHeigth(h);
		// Starts on the first page, the discovery page.
		main_view.setCurrentList(views.get(0), 0);
	}
	/**
	 * Syncs the title-bar collect icon and the avatar row with the local favourites table. An item
	 * counts as collected when a listitemfa row has its n_mark, and the value is escaped with
	 * sqlEscapeString before it goes into the WHERE text.
	 */
	public void initTitle() {
		nlike = (ImageView) findViewById(R.id.nlike);
		if (DBHelper.getDBHelper().counts("listitemfa", "n_mark" + "=" + DatabaseUtils.sqlEscapeString(item.n_mark)) > 0) {
			nlike.setImageResource(R.drawable.ncollect_2);
			// The row is cleared before refilling, so the five images that initdes added are
			// replaced rather than doubled.
			like_arc.removeAllViews();
			
			CircularImageView rv = new CircularImageView(mContext);
			rv.setLayoutParams(lp);
			// The first avatar is loaded from the value stored under login_user_email_key. The
			// other four load from a fixed address, so the row always shows five images.
			FrameActivity.imageLoader(rv, PerfHelper.getStringData("login_user_email_key"));
			like_arc.addView(rv);
			
			for (int i = 0; i < 4; i++) {
				CircularImageView rv1 = new CircularImageView(mContext);
				rv1.setLayoutParams(lp);
				FrameActivity.imageLoader(rv1, "http://pic.shop.example/event/2015-09-07/event137000.jpg");
				like_arc.addView(rv1);
			}
		} else {
			nlike.setImageResource(R.drawable.nlike_btn);
			like_arc.removeAllViews();
			for (int i = 0; i < 5; i++) {
				CircularImageView rv = new CircularImageView(mContext);
				rv.setLayoutParams(lp);
				FrameActivity.imageLoader(rv, "http://pic.shop.example/event/2015-09-07/event137000.jpg");
				like_arc.addView(rv);
			}
		}
	}
	/**
	 * Height params for the head block of the discovery page; initdes recomputes them on every
	 * call.
	 */
	LinearLayout.LayoutParams head_content_layoutparam;
	LinearLayout layout_des_head_content;
	/**
	 * Builds the discovery page only on the first call; when layout_des already exists, only the
	 * head params are recomputed. Within the build, the XML body is turned into views before the
	 * title, tags and related list are filled. JSON errors in that last part are caught, so a
	 * missing "tag" or "title" leaves later parts (such as the related list) unset without
	 * stopping fillData.
	 */
	public void initdes(final String text) {
		// The head block is 580/1080 of the screen width, so it is 580 px high on a 1080 px
		// screen.
		int h = mContext.getResources().getDisplayMetrics().widthPixels * 580 / 1080;
		head_content_layoutparam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
		if (layout_des == null) {
			layout_des =(ScrollView) LayoutInflater.from(this).inflate(R.layout.activity_new_article_des, null);

			layout_des_head_content = (LinearLayout) layout_des.findViewById(R.id.head_content);
			layout_des_head_content.setLayoutParams(head_content_layoutparam);
			TextView article_new_title = (TextView) layout_des.findViewById(R.id.article_new_title);
			article_new_content = (LinearLayout) layout_des.findViewById(R.id.article_new_content);
			TextView article_new_tag = (TextView) layout_des.findViewById(R.id.article_new_tag);	
			
			TextView article_klyk_title = (TextView) layout_des.findViewById(R.id.article_klyk_title);
			article_klyk_title.setTypeface(tf);
			
			RelativeLayout cainixihuan= (RelativeLayout) layout_des.findViewById(R.id.cainixihuan);
			
			TextView details_feedback=(TextView)layout_des.findViewById(R.id.details_feedback);
			details_feedback.setTypeface(tf);
			// Feedback requires a login; see FeedBacktxt.
			details_feedback.setOnClickListener(FeedBacktxt);
			
			shoplike_pic=(ImageView) layout_des.findViewById(R.id.shoplike_pic);
			// Sets the initial selected state of the like button from the same favourites query
			// that initTitle and shoucang use.
			if (DBHelper.getDBHelper().counts("listitemfa", "n_mark" + "=" + DatabaseUtils.sqlEscapeString(item.n_mark)) > 0) {
				shoplike_pic.setSelected(true);
			}else {
				shoplike_pic.setSelected(false);
			}
			like_arc = (LinearLayout) layout_des.findViewById(R.id.like_arc);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 110);
			lp.weight = 1;
			lp.gravity = Gravity.CENTER;
			lp.rightMargin = 20;
			for (int i = 0; i < 5; i++) {
				CircularImageView rv = new CircularImageView(this);
				rv.setLayoutParams(lp);
				FrameActivity.imageLoader(rv,"http://pic.shop.example/event/2015-09-07/event137000.jpg");
				like_arc.addView(rv);
			}
			
			shoplike_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shoucang();
				}
			});
			TextView likenum = (TextView) layout_des.findViewById(R.id.likenum);
			TextView likenums = (TextView) layout_des.findViewById(R.id.likenums);
			likenum.setTypeface(tf);
			likenums.setTypeface(tf);
			// The "content" value is XML markup. readXML appends one view per heading, image or
			// text node.
			ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
			readXML(bais, article_new_content);
			try {
				article_new_title.setPadding(0, 20, 0, 0);
				// The title from the list item wins. The JSON title is used only when item.title
				// is empty.
				if(!item.title.equals("")){
					article_new_title.setText(item.title);
				}else {
					article_new_title.setText(data.getString("title"));
				}
				article_new_title.setTypeface(tf);
				// For example, "a,b,c,d" shows as "a·b·c": at most three tags are joined with a
				// middle dot, and substring drops the last dot. Three or fewer tags keep them all,
				// with commas replaced by dots.
				String[] tags=data.getString("tag").split(",");
				if(tags.length>3){
					String tt="";
					for(int i=0;i<3;i++){
						tt=tt+tags[i]+"·";
					}
					article_new_tag.setText(tt.substring(0, tt.length()-1));
					article_new_tag.setTypeface(tf);
				}else {
					String tags_="";
					tags_=data.getString("tag").replace(",", "·");
					article_new_tag.setText(tags_);
					article_new_tag.setTypeface(tf);
				}
				// The related section appears only when "more" exists and is not the literal "[]".
				if(data.has("more")&&!data.getJSONArray("more").toString().equals("[]")){
					cainixihuan.setVisibility(View.VISIBLE);
					addScroller(data.getJSONArray("more"), (LinearLayout) layout_des.findViewById(R.id.des_content));
				}else {
					cainixihuan.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A pull parser walks the markup once. Every text node, including whitespace between tags,
	 * becomes a paragraph view. An h2 consumes its own text through nextText, so that text is not
	 * emitted twice. An img becomes a view built from its src, height and width attributes. A p
	 * start tag adds nothing by itself. Any parse error ends the loop, and the views already added
	 * stay in place.
	 */
	public void readXML(InputStream inStream, LinearLayout article_new_content) {
		XmlPullParser parser = Xml.newPullParser(); 
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			parser.setInput(inStream, "UTF-8"); 
			int eventType = parser.getEventType(); 
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: // 标签开始
					String name = parser.getName();
					// The map is reused for each event and cleared first, so keys from an earlier
					// element do not leak into this one.
					params.clear();
					if (!name.equalsIgnoreCase("p")) {
						if (name.equalsIgnoreCase("h2")) {
							params.put("tag", "h2");
							// nextText reads up to the matching end tag and throws if the h2
							// contains nested tags; the outer catch then stops parsing.
							params.put("txt", parser.nextText());
							article_new_content.addView(getLayoutItem(params, this));
						} else if (name.equalsIgnoreCase("img")) {
							params.put("tag", "img");
							params.put("src", parser.getAttributeValue(null, "src"));
							params.put("height", parser.getAttributeValue(null, "height"));
							params.put("width", parser.getAttributeValue(null, "width"));
							article_new_content.addView(getLayoutItem(params, this));
						}
						else if(name.equalsIgnoreCase("strong")){
							// Only records the tag here. The text event that follows picks it up.
							p_tag="strong";
						}
					}
					break;
				case XmlPullParser.TEXT: // 文本
					params.clear();
					params.put("tag", "p");
					if(!"".equals(p_tag)){
						// Only the first text node after a strong tag gets the emphasized style,
						// because p_tag is reset at once.
						params.put("strong", "true");
						p_tag="";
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
			// The stream is closed only when parsing completes without an exception.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one body view from the map that readXML filled, choosing by the prefix of "tag". "p"
	 * gives styled paragraph text, with a darker colour and 8 dp padding when "strong" is present.
	 * "h2" gives heading text with 15 dp padding. "img" gives a clickable, centre-cropped image.
	 * Anything else, or an img with no src, gives an empty TextView, so the caller always gets a
	 * view to add.
	 */
	public static View getLayoutItem(final HashMap<String, String> params, final Context mcContext) {
		View result;
		final String tag = params.get("tag");
		TextView textView;
		final Typeface tf=InitActivity.getTypeFace();
		// startsWith means any tag name beginning with "p" takes the paragraph path; readXML only
		// ever passes "p", "h2" or "img".
		if (tag.startsWith("p")) {
			
			textView=new TextView(mcContext);
			result = textView;
			String text = params.get("txt");
			textView.setText(text);
			textView.setTypeface(tf);
			if(params.get("strong")!=null){
				textView.setTextColor(Color.parseColor("#474747"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mcContext.getResources().getDimension(R.dimen.text_size_16));
				textView.setPadding(0, ShareApplication.dip2px(8.0f), 0, ShareApplication.dip2px(8.0f));
				textView.setLineSpacing(ShareApplication.dip2px(4.0f), 1f);
			}else {
				textView.setLineSpacing(ShareApplication.dip2px(4.0f), 1f);
				textView.setPadding(0, ShareApplication.dip2px(2.0f), 0, ShareApplication.dip2px(2.0f));
				textView.setTextColor(Color.parseColor("#676767"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mcContext.getResources().getDimension(R.dimen.text_size_16));
				// The later call wins, so a normal paragraph ends up with 7 dp of extra line
				// spacing.
				textView.setLineSpacing(ShareApplication.dip2px(7.0f), 1f);
			}
		} else if (tag.startsWith("h2")) {
			textView=new TextView(mcContext);
			result = textView;
			textView.setPadding(0, ShareApplication.dip2px(15.0f), 0, ShareApplication.dip2px(15.0f));
			String text = params.get("txt");
			textView.setLineSpacing(ShareApplication.dip2px(4.0f), 1f);
			textView.setText(text);
			textView.setTextColor(Color.parseColor("#363636"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mcContext.getResources().getDimension(R.dimen.text_size_16));
			textView.setTypeface(tf);
		} else if (tag.startsWith("img")) {
			String src = params.get("src");
			String width = params.get("width");
			String height = params.get("height");
			if (!"".equals(src) && src != null) {
				ImageView imageView = new ImageView(mcContext);
				result = imageView;
				// The src is kept as the view's tag, so the click handler can read the URL from
				// the clicked view.
				imageView.setTag(src);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the picture viewer with this single image as a one-element array.
						String[] url={arg0.getTag().toString()};
						imageBrower(mcContext, 1, url);
					}
				});
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// The image is sized to the full screen width, and its height is scaled by the
				// declared aspect ratio. For example, a 600x400 image on a 1080 px screen becomes
				// 1080x720. Without a height attribute the view gets no layout params, and a
				// missing or non-numeric width throws, which is caught here; the image is loaded
				// either way.
				if (height != null) {
					try {
						float h = Float.parseFloat(height);
						float w = Float.parseFloat(width);
						float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
						float s_h = (h * s_w) / w;
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) s_w, (int) s_h);
						imageView.setLayoutParams(llp);
						llp.topMargin = ShareApplication.dip2px(5.0f);
						llp.bottomMargin = ShareApplication.dip2px(5.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				FrameActivity.imageLoader(imageView, src, 0);
			}else {
				textView=new TextView(mcContext);
				result = textView;
				textView.setText("");
			}
		} else {
			textView=new TextView(mcContext);
			result = textView;
			textView.setText("");
		}
		return result;
	}

	/**
	 * Starts ImagePagerActivity with the URLs and the index as extras. ctx must be an Activity,
	 * because it is cast to apply the transition.
	 */
	public static void imageBrower(Context ctx, int position, String[] urls) {
		Intent intent = new Intent(ctx, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		ctx.startActivity(intent);
		((Activity) ctx).overridePendingTransition(com.core.controll.R.anim.init_out, R.anim.init_up);
	}
	/**
	 * Builds the details page only on the first call. For each of hours, phone, name and address,
	 * an absent key hides that row together with its label and divider. The click handlers for
	 * phone and map read data again when tapped, not when built.
	 */
	public void initdetails() {
		if (time_layout == null) {
			time_layout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.activity_new_details, null);
			TextView details_time = (TextView) time_layout.findViewById(R.id.details_time);
			TextView details_phone = (TextView) time_layout.findViewById(R.id.details_phone);
			TextView details_address = (TextView) time_layout.findViewById(R.id.details_address);
			TextView tx_phone=(TextView) time_layout.findViewById(R.id.tx_phone);
			TextView remack=(TextView) time_layout.findViewById(R.id.remackc);
			TextView yingye=(TextView) time_layout.findViewById(R.id.yingye);
			TextView dizhi=(TextView)time_layout.findViewById(R.id.dizhi);
			TextView apply_btn=(TextView)time_layout.findViewById(R.id.apply_btn);
			TextView apply_remack=(TextView)time_layout.findViewById(R.id.apply_remack);
			TextView shop_mine_name=(TextView)time_layout.findViewById(R.id.shop_mine_name);
			TextView shop_mine_sign=(TextView)time_layout.findViewById(R.id.shop_mine_sign);
			RelativeLayout remackrl=(RelativeLayout)time_layout.findViewById(R.id.remackrl);
			TextView article_event_flag1= (TextView)time_layout.findViewById(R.id.article_event_flag1);
			article_event_flag1.setTypeface(tf);
			TextView article_event_flag=(TextView) time_layout.findViewById(R.id.article_event_flag);
			article_event_flag.setTypeface(tf);
			apply_btn.setTypeface(tf);
			apply_remack.setTypeface(tf);
			shop_mine_name.setTypeface(tf);
			shop_mine_sign.setTypeface(tf);
			dizhi.setTypeface(tf);
			yingye.setTypeface(tf);
			remack.setTypeface(tf);
			tx_phone.setTypeface(tf);
			RelativeLayout iv = (RelativeLayout) time_layout.findViewById(R.id.phonecall);
			View pline=time_layout.findViewById(R.id.phoneline);
			View mline=time_layout.findViewById(R.id.mapline);
			RelativeLayout details_map = (RelativeLayout) time_layout.findViewById(R.id.details_map);
			View tline=time_layout.findViewById(R.id.tline);
			details_address.setTypeface(tf);
			details_phone.setTypeface(tf);
			details_time.setTypeface(tf);
			
			apply_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(NewArticleActivity.this,ApplyShoperActivity.class);
					startActivity(intent);
					overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
				}
			});
			
			try {
				if (data.has("shop_time")) {

					String start = data.getString("shop_time");
					// An empty but present shop_time shows the fixed every-day text.
					if(start.equals("")){
						details_time.setText("每天");
					}else {
						details_time.setText(start);
					}
					
				} else {
					yingye.setVisibility(View.GONE);
					details_time.setVisibility(View.GONE);
					tline.setVisibility(View.GONE);
				}
				if (data.has("phone")) {
					if(data.getString("phone").equals("")){
						tx_phone.setVisibility(View.GONE);
						details_phone.setVisibility(View.GONE);
						iv.setVisibility(View.GONE);
						pline.setVisibility(View.GONE);
					}else {
						details_phone.setText(data.getString("phone"));
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Several numbers separated by commas open a picker dialog;
									// the chosen entry is dialled. A single number goes straight
									// to the dialer. ACTION_DIAL only fills in the dialer and does
									// not place the call.
									if(data.getString("phone").contains(",")){
										final String[] ph=data.getString("phone").split(",");
										new AlertDialog.Builder(NewArticleActivity.this).setTitle("拨打电话").setItems(ph, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ph[which]));
												startActivity(intent);
											}
										}).show();
									}else {
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.getString("phone")));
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
					pline.setVisibility(View.GONE);
				}
				if(data.has("name")){
					if(data.getString("name").equals("")){
						remack.setVisibility(View.GONE);
						remackrl.setVisibility(View.GONE);
					}else {
						remackrl.setVisibility(View.VISIBLE);
						remack.setVisibility(View.VISIBLE);
						// The name is shown wrapped in corner brackets, with a space inside each
						// bracket.
						remack.setText("「 "+data.getString("name")+" 」");
					}
				}else {
					remack.setVisibility(View.GONE);
				}
				if (data.has("address")) {
					dizhi.setVisibility(View.VISIBLE);
					details_address.setText(data.getString("address"));
					details_map.setVisibility(View.VISIBLE);
					mline.setVisibility(View.VISIBLE);
				} else {
					details_map.setVisibility(View.GONE);
					mline.setVisibility(View.GONE);
					dizhi.setVisibility(View.GONE);
					details_address.setVisibility(View.GONE);
				}
				// The listener is attached even when the map row is hidden. A missing city,
				// address or position key throws inside onClick and is caught, so nothing opens.
				details_map.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							// The position string is passed as the "wj" extra. An empty position
							// shows a toast instead of opening the map.
							if (!data.getString("position").equals("")) {
								Intent intent = new Intent();
								intent.setClass(NewArticleActivity.this, MapActivity.class);
								intent.putExtra("city", data.getString("city"));
								intent.putExtra("address", data.getString("address"));
								intent.putExtra("wj", data.getString("position"));
								startActivity(intent);
							} else {
								Utils.showToast("抱歉当前并无该店导航");
							}
							// This transition runs in both branches, including the toast branch
							// where no activity started.
							overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * Appends a related-shops block to contnet. Only entries whose classify_type is "0" get a
     * card; all other entries are skipped. Each card carries a Listitem built from the entry, with
     * the whole entry JSON in des, so tapping it through click opens another instance of this
     * screen that reloads by id.
     */
    public void addScroller(JSONArray items,LinearLayout contnet) throws Exception {
    	LinearLayout contentview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_new_article_other, null);
    	LinearLayout content= (LinearLayout) contentview.findViewById(R.id.article_new_content);
    	LinearLayout layout= (LinearLayout) contentview.findViewById(R.id.article_new_content_);
		int w = getResources().getDisplayMetrics().widthPixels * 450 / 1080;
		int h1 = getResources().getDisplayMetrics().widthPixels * 305 / 1080;
		int padding = ShareApplication.dip2px(10.0f);
		// The card image height is 192/460 of the screen width, which is 450 px on a 1080 px
		// screen.
		int h_h=	getResources().getDisplayMetrics().widthPixels*192/460;
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams llp_icon=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,h_h);
		vlp.bottomMargin = padding;
		int index=0;
		int count=items.length();
		while (index < count) {
			final JSONObject obj = items.getJSONObject(index);
			if(obj.getString("classify_type").equals("0")){
				LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listitem_article_more, null);
				ImageView image = (ImageView) item.findViewById(R.id.listitem_article_icon);
				TextView address = (TextView) item.findViewById(R.id.listitem_article_address);
				TextView loc=(TextView) item.findViewById(R.id.listitem_article_loc);
				LinearLayout lo=(LinearLayout)item.findViewById(R.id.loc);
				String icon = obj.getString("img");
				FrameActivity.imageLoader(image, obj.getString("img"), 0);
				image.setLayoutParams(llp_icon);
				TextView des = (TextView) item.findViewById(R.id.listitem_article_des);
				
				Listitem d_item=new Listitem();
				d_item.nid=obj.getString("id");
				d_item.des=obj.toString();
				d_item.title=obj.getString("title");
				d_item.icon=icon;
				// Fills in n_mark for the new Listitem; the favourites queries on the opened
				// screen match on that field.
				d_item.getMark();
				item.setTag(d_item);
				des.setText(obj.getString("title"));
				if(obj.has("address")){
					address.setText(obj.getString("address"));
				}else {
					address.setText("");
				}
				des.setTypeface(tf);
				if (obj.has("position")) {
					// Distance is shown only when the user's stored latitude and longitude are
					// both non-empty. Otherwise the location row keeps its inflated visibility.
					if (!PerfHelper.getStringData("USER_LATITUDE").isEmpty() && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty()) {
						// The position string is read as "longitude,latitude", which is the order
						// that LantitudeLongitudeDist receives.
						String[] jingwei = obj.getString("position").split(",");
						try {
							double lon1 = Double.parseDouble(jingwei[0]);
							double lat1 = Double.parseDouble(jingwei[1]);
							double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
							double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
							String near = NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
							// The over-100 result hides the distance row instead of showing it.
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
				}else {
					lo.setVisibility(View.GONE);
				}
				 address.setTypeface(tf);
				 item.setOnClickListener(click);
				 content.addView(item, vlp);
			}
			index++;
		}
		contnet.addView(contentview);
    }

	/**
	 * Routes clicks from the title bar by view id: back closes the screen with the back animation,
	 * like toggles the collect state, share opens the share menu.
	 */
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.nlike:
			shoucang();
			break;
		case R.id.nshare:
			fenxiang();
			break;
		}
	}
	/**
	 * Opens the shop check screen for item.nid, but only when a user is logged in. Otherwise
	 * isLogin has already started the login screen.
	 */
	View.OnClickListener FeedBacktxt = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (isLogin()) {
				Intent intent = new Intent();
				intent.setClass(NewArticleActivity.this, ShopCheckActivity.class);
				intent.putExtra("id", item.nid);
				startActivity(intent);
				overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
		}
	};
	/**
	 * Reads the stored user id. When it equals the empty string, the method starts LoginActivity
	 * and returns false. Callers therefore only need to return on false; the redirect has already
	 * happened.
	 */
	public boolean isLogin(){
		boolean golbal=false;
		if("".equals(PerfHelper.getStringData("login_user_id_key"))){
			Intent intent=new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		}else {
			golbal=true;
		}
		return golbal;
	}
	/**
	 * Toggles the collect state. Removing deletes the local row by n_mark, sends the delete
	 * request and resets the row to five fixed avatars. Adding stores item with show_type "0",
	 * sends the create request and puts the user's avatar first. Neither path waits for the server
	 * response before changing the UI.
	 */
	public void shoucang() {
		if (!isLogin()) {
		} else {
			if (DBHelper.getDBHelper().counts("listitemfa", "n_mark" + "=" + DatabaseUtils.sqlEscapeString(item.n_mark)) > 0) {
				DBHelper.getDBHelper().delete("listitemfa", "n_mark" + "=?", new String[] { item.n_mark });
				Utils.showToast("已取消收藏");
				//往网路删除
				String type=PerfHelper.getStringData("login_user_id_key")+"&classify_type=0&like_id="+item.nid;
				new deletelike().execute(type);
				
				shoplike_pic.setSelected(false);
				nlike.setImageResource(R.drawable.nlike_btn);
				like_arc.removeAllViews();
				for (int i = 0; i < 5; i++) {
					CircularImageView rv = new CircularImageView(mContext);
					rv.setLayoutParams(lp);
					FrameActivity.imageLoader(rv,"http://pic.shop.example/event/2015-09-07/event137000.jpg");
					like_arc.addView(rv);
				}
			} else {
				try {
					item.show_type = "0";
					// An insert failure jumps to the catch, so the icon, toast, request and avatar
					// row are not changed.
					DBHelper.getDBHelper().insertObject(item, "listitemfa");
					nlike.setImageResource(R.drawable.ncollect_2);
					Utils.showToast("收藏成功");
					//往网页存
					String type=PerfHelper.getStringData("login_user_id_key")+"&classify_type=0&like_id="+item.nid;
					new newlike().execute(type);
					shoplike_pic.setSelected(true);
					TCAgent.onEvent(mContext,"shoucang_article",data.getString("title"));
					like_arc.removeAllViews();
					CircularImageView rv = new CircularImageView(mContext);
					rv.setLayoutParams(lp);
					FrameActivity.imageLoader(rv, PerfHelper.getStringData("login_user_email_key"));
					like_arc.addView(rv);
					
					for (int i = 0; i < 4; i++) {
						CircularImageView rv1 = new CircularImageView(mContext);
						rv1.setLayoutParams(lp);
						FrameActivity.imageLoader(rv1, "http://pic.shop.example/event/2015-09-07/event137000.jpg");
						like_arc.addView(rv1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sends the create-like request; params[0] supplies the user_id value and the extra query
	 * parameters.
	 */
	class newlike extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			String url = "http://api.shop.example/like/new/?user_id=" + params[0];
			try {
				json = MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("code").equals("1")) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends the delete-like request in the same query format as newlike.
	 */
	class deletelike extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			String url = "http://api.shop.example/like/delete/?user_id=" + params[0];
			try {
				json = MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject objmore = new JSONObject(result);
				if (objmore.getString("code").equals("1")) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Asks the Weibo short-URL service to shorten the share link; the long URL is URL-encoded
	 * first.
	 */
	class shrotweibo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			String url="http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long="+Uri.encode(params[0]);
			try {
				json = MySSLSocketFactory.getinfo_Get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONArray ja=new JSONArray(result);
				// When the response array holds several entries, the last url_short wins.
				for(int i=0;i<ja.length();i++){
					JSONObject js=(JSONObject) ja.get(i);
					// url_ stays null until this response arrives. A Weibo share made before then
					// uses the long share_url instead.
					url_=js.getString("url_short");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 分享
	public void fenxiang() {
		// The menu index picks the channel: 0 for a WeChat chat, 1 for WeChat Moments, 2 for
		// Weibo. For 0 and 1, weixin_type is set before handleMessage, because the image-load
		// callback reads it later.
		ad = new AlertDialog.Builder(this).setTitle("分享").setItems(new String[] { "微信", "朋友圈", "新浪微博" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					weixin_type=WEIXIN_ONE;
					try {
						handleMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					TCAgent.onEvent(NewArticleActivity.this,"share_weixin",item.title);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					map.put("uid", PerfHelper.getStringData("login_user_id_key"));
					map.put("part_name", "微信");
					map.put("article_title",item.title);
					map.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					break;
				case 1:
					weixin_type=WEIXIN_QUAN;
					try {
						handleMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					TCAgent.onEvent(NewArticleActivity.this,"share_pengyouquan",item.title);
					HashMap<String, String> map_ = new HashMap<String, String>();
					map_.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					map_.put("uid", PerfHelper.getStringData("login_user_id_key"));
					map_.put("part_name", "朋友圈");
					map_.put("article_title",item.title);
					map_.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					break;
				case 2:
					String info=item.title;
					String a_url="";
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("login_name", PerfHelper.getStringData("login_user_name_key"));
					map2.put("uid", PerfHelper.getStringData("login_user_id_key"));
					map2.put("part_name", "新浪微博");
					map2.put("article_title",item.title);
					map2.put("phone", PerfHelper.getStringData("login_user_phone_key"));
					try {
						// Reads the activity's parsed JSON; data is null if fillData never ran,
						// and the catch then keeps the title-only text.
						JSONObject data=NewArticleActivity.this.data;
						// optString returns an empty string when share_url is absent. For example,
						// title "Cafe" with short link L gives the text "Cafe L  " followed by two
						// spaces.
						String link=url_!=null?url_:data.optString("share_url");
						info=info+" "+link+"  ";
						a_url=link;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.setClass(NewArticleActivity.this, WeibofenxiangActivity.class);
					intent.putExtra("pic", item.icon);
					intent.putExtra("info",info); 
					intent.putExtra("title", item.title);
					intent.putExtra("a_url", a_url);
					startActivity(intent);
					TCAgent.onEvent(NewArticleActivity.this,"share_weibo",item.title);
					break;
				}
				// The dialog is dismissed whichever item was chosen.
				ad.dismiss();
			}
		}).show();
	}
	
	/**
	 * The share target that handleMessage's callback reads; the share menu sets it just before
	 * each WeChat share.
	 */
	public int weixin_type=WEIXIN_ONE;
	WeiXinShareUtil wx;
	/**
	 * Sharing happens once the icon load completes; a failed load shares with the bundled picture
	 * and a cancelled one shares nothing.
	 */
	public void handleMessage() throws Exception {
		// A throwaway view that exists only so the loader delivers the bitmap through the
		// listener; it is never shown.
		ImageView iv=new ImageView(this);
		FrameActivity.imageLoader(iv, item.icon,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				bitmap=loadedImage;
				// Without WeChat installed, a dialog offers to open the app market page for it,
				// and no share is made.
				if (!wx.api.isWXAppInstalled()){
					new AlertDialog.Builder(NewArticleActivity.this).setTitle("提示").setMessage("尚未安装“微信”，无法使用此功能")
					    .setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								//到应用市场搜索
								String url = "market://details?id=com.tencent.mm";
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							arg0.dismiss();
						}
					}) .setNegativeButton("取消", null).show();
				}else{
					if(bitmap==null){
						bitmap=BitmapFactory.decodeResource(NewArticleActivity.this.getResources(),R.drawable.ic_wx_share);
					}
					try {
						// The link comes from data's share_url, not the short link; a missing key
						// throws JSONException, which is caught, and nothing is shared. The last
						// argument is true only for a Moments share.
						wx.share2Article(bitmap, item.title, "每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。",data.getString("share_url"),weixin_type==WEIXIN_QUAN?true:false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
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
	public class ViewPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.length;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			if (pages[position] == null) {
				pages[position] = new ImageView(NewArticleActivity.this);
				pages[position].setScaleType(ScaleType.CENTER_CROP);
				try {
					FrameActivity.imageLoader(pages[position], images_array.getString(position),0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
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
	ImageView[] pages;
	JSONArray images_array;
	String[] urls;
	/**
	 * Created in addHead and attached to the pages in initView, so addHead must run first.
	 */
	PagerSlidingTabStrip tabs;
	/**
	 * Opens another instance of this screen for the tapped related card. Setting article_flag
	 * makes the new instance load its JSON from the server by the card's nid instead of parsing
	 * the des it was given.
	 */
	public View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Listitem item=(Listitem) v.getTag();
			Intent intent = new Intent();
			intent.setClass(NewArticleActivity.this, NewArticleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("item", item);
			intent.putExtra("article_flag","article");
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		}
	};
}
