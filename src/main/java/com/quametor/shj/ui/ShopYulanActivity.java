/*
 * Builds a shop preview screen from intent extras: title, phone, address and a "mobileurl" extra
 * that readXML parses as XML markup. readXML walks the markup with a pull parser and turns each
 * h2, img and text node into a view through getLayoutItem. It appends those views in document
 * order to the shopcontent layout. A strong tag sets the p_tag field so that the next text node
 * gets the emphasised style. Tapping an image opens ImagePagerActivity through imageBrower.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.obrera.xiaorizi.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.ImagePagerActivity;

public class ShopYulanActivity extends BaseActivity{

	Context mContext;
	LinearLayout content;
	TextView title,phone,address;
	Typeface tf;
	/**
	 * Set to "strong" by a strong start tag and cleared by the next TEXT event, so only the first
	 * text after the tag is emphasised.
	 */
	String p_tag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopyulan);
		mContext=this;
		tf=InitActivity.getTypeFace();
		init();
	}
	public void init(){
		TextView main_xd=(TextView) findViewById(R.id.main_xd);
		title=(TextView) findViewById(R.id.tx1);
		phone=(TextView) findViewById(R.id.tx2);
		address=(TextView) findViewById(R.id.tx3);
		content=(LinearLayout) findViewById(R.id.shopcontent);
		String ttitle=getIntent().getStringExtra("title");
		String tphone=getIntent().getStringExtra("phone");
		String tadd=getIntent().getStringExtra("address");
		title.setText(ttitle);
		phone.setText("电话："+tphone);
		address.setText("地址："+tadd);
		String url=getIntent().getStringExtra("mobileurl");
		// The extra holds markup, not a URL. A missing extra makes getBytes throw here. The bytes
		// use the platform default charset, which is UTF-8 on Android and matches the parser's
		// input encoding.
		ByteArrayInputStream bais=new ByteArrayInputStream(url.getBytes());
		readXML(bais,content);
		main_xd.setTypeface(tf);
		title.setTypeface(tf);
		phone.setTypeface(tf);
		address.setTypeface(tf);
	}
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.add_back:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
	}
	/**
	 * 解析服务器返回的XML
	 * @param inStream
	 * @param article_new_content
	 */
	public void readXML(InputStream inStream,LinearLayout article_new_content){
		XmlPullParser parser = Xml.newPullParser(); 
    	// One map is reused for every element. It is cleared before each use, and getLayoutItem
    	// reads it before the next event clears it.
    	HashMap<String,String> params=new HashMap<String, String>();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType(); //产生第一个事件
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
					case XmlPullParser.START_TAG:{
						String name = parser.getName();
						params.clear();
						// A p start tag makes no view of its own, because its text arrives as a
						// later TEXT event. Tags other than h2, img and strong are skipped.
						if(!name.equalsIgnoreCase("p")){
							if(name.equalsIgnoreCase("h2")){
								params.put("tag", "h2");
								// nextText reads up to the h2 end tag, so the heading text is not
								// reported again as a TEXT event.
								params.put("txt",parser.nextText());
								article_new_content.addView(getLayoutItem(params,this));
							}else if(name.equalsIgnoreCase("img")){
								params.put("tag", "img");
								params.put("src", parser.getAttributeValue(null, "src"));
								params.put("height", parser.getAttributeValue(null, "height"));
								params.put("width", parser.getAttributeValue(null, "width"));
								article_new_content.addView(getLayoutItem(params,this));
							}else if(name.equalsIgnoreCase("strong")){
								p_tag="strong";
							}
						}
					}break;
					// Every text node becomes a paragraph view, and with next() that includes
					// whitespace between tags. For example, <strong>Hours</strong> yields one
					// emphasised "Hours" view.
					case XmlPullParser.TEXT:{
						params.clear();
						params.put("tag", "p");
						if(!"".equals(p_tag)){
							params.put("strong","true");
							p_tag="";
						}
						try {
							params.put("txt", parser.getText());
							// The inner catch makes a failed view skip only this text node, so
							// parsing continues.
							article_new_content.addView(getLayoutItem(params,this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;
				}
				eventType = parser.next();
			}
			// The stream is closed only on success. After a parse error, the views added so far
			// stay in the layout.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析服务器返回的XML布局生成
	 * @param params
	 * @param mcContext
	 * @return
	 */
	public static View getLayoutItem(HashMap<String,String> params,Context mcContext){
		View view;
		String tag = params.get("tag");
		Typeface tf=InitActivity.getTypeFace();
		if(tag.startsWith("p")){
			view = new TextView(mcContext);
			String text=params.get("txt");
			((TextView)view).setText(text);
			((TextView)view).setTypeface(tf);
			// The presence of the "strong" key selects the larger, darker text_size_19 style; its
			// value is not checked.
			if(params.get("strong")!=null){
				((TextView)view).setTextColor(Color.parseColor("#474747"));
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_19));
				((TextView)view).setPadding(0, ShareApplication.dip2px(8),0,ShareApplication.dip2px(8));
				((TextView)view).setLineSpacing(ShareApplication.dip2px(4), 1);
			}else{
				((TextView)view).setLineSpacing(ShareApplication.dip2px(4), 1);
				((TextView)view).setPadding(0, ShareApplication.dip2px(2),0,ShareApplication.dip2px(2));
				((TextView)view).setTextColor(Color.parseColor("#676767"));
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_18));
				((TextView)view).setLineSpacing(ShareApplication.dip2px(7), 1);
			}
		}else if(tag.startsWith("h2")){
			view = new TextView(mcContext);
			((TextView)view).setPadding(0, ShareApplication.dip2px(15), 0, ShareApplication.dip2px(15));
			String text=params.get("txt");
			((TextView)view).setLineSpacing(ShareApplication.dip2px(4), 1);
			((TextView)view).setText(text);
			((TextView)view).setTextColor(Color.parseColor("#363636"));
			((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_20));
			((TextView)view).setTypeface(tf);
		}else if(tag.startsWith("img")){
			String src=params.get("src");
			String width=params.get("width");
			String height=params.get("height");
			// A null or empty src yields an empty TextView, so the caller always receives a view
			// to add.
			if(!"".equals(src) && src!=null){
				view = new ImageView(mcContext);
				((ImageView)view).setTag(src);
				((ImageView)view).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click reads the src back from the view tag and opens the pager with
						// that single URL.
						String[] url={v.getTag().toString()};
						imageBrower(mcContext,1, url);
					}
				});
				((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
				try {
					// Scales to screen width and keeps the aspect ratio: a 600x400 image on a
					// 1080px screen becomes 1080x720. A missing or non-numeric size throws here,
					// and the image is loaded unsized.
					float h=Float.parseFloat(height);
					float w=Float.parseFloat(width);
					float s_w=mcContext.getResources().getDisplayMetrics().widthPixels;
					float s_h=h*s_w/w;
					// The margins are set on this same params object after it is attached to the
					// view.
					LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams((int)s_w,(int) s_h);
					((ImageView)view).setLayoutParams(llp);
					llp.topMargin=ShareApplication.dip2px(5);
					llp.bottomMargin=ShareApplication.dip2px(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The image is handed to FrameActivity.imageLoader whether or not the sizing above
				// succeeded.
				FrameActivity.imageLoader((ImageView)view, src,0);
			}else{
				view=new TextView(mcContext);
				((TextView)view).setText("");
			}
		}else{
			view = new TextView(mcContext);
			((TextView)view).setText("");
		}
		return view;
	}
	/**
	 * 打开图片预览
	 * @param ctx
	 * @param position
	 * @param urls
	 */
	public static void imageBrower(Context ctx,int position, String[] urls) {
		// Packs the URLs and the start index under image_urls and image_index. ctx must be an
		// Activity for the cast in the transition call below, and readXML passes the activity
		// itself.
		Intent intent = new Intent(ctx, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		ctx.startActivity(intent);
		((Activity) ctx).overridePendingTransition(com.core.controll.R.anim.init_out, R.anim.init_up);
	}
}
