/*
 * Turns a markup fragment passed in the "param" extra into a vertical stack of views inside
 * article_new_content. readXML walks the pull-parser events once. Each h2 and img start tag and
 * each text node becomes a parameter map handed to NewArticleActivity.getLayoutItem. A strong
 * start tag sets p_tag so that the next text node is marked strong. The action bar gets the price
 * title and is then hidden, and the nback and txt1 clicks and the home item all finish with the
 * back animation.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.obrera.xiaorizi.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;

public class PriceDesActivity extends BaseActivity {
	ActionBar ab;
	String p_tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_des);
		LinearLayout article_new_content = (LinearLayout) findViewById(R.id.article_new_content);
		InitActivity.setTypeface(this, R.id.txt1);
		// The "param" extra must be present, since getBytes is called on it directly. On Android
		// the default charset used by getBytes is UTF-8, which matches the encoding given to the
		// parser.
		String param = getIntent().getStringExtra("param");
		ByteArrayInputStream bais = new ByteArrayInputStream(param.getBytes());
		readXML(bais, article_new_content);
		configActionBar();
	}
	
	public void readXML(InputStream inStream,LinearLayout article_new_content) {
		XmlPullParser parser = Xml.newPullParser();
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// One map is reused for every event and cleared before each one, so keys from
					// an earlier element such as src or strong do not carry over.
					params.clear();
					// A p tag adds nothing by itself, because its text arrives as a separate TEXT
					// event below.
					if (name.equalsIgnoreCase("p") ) {
					} else if (name.equalsIgnoreCase("h2")) {
						params.put("tag","h2");
						// nextText moves the parser to the h2 end tag, so the heading text is not
						// reported again as a TEXT event.
						params.put("txt", parser.nextText());
						article_new_content.addView(NewArticleActivity.getLayoutItem(params,this));
					} else if (name.equalsIgnoreCase("img")) {
						params.put("tag","img");
						params.put("src", parser.getAttributeValue(null, "src"));
						params.put("height", parser.getAttributeValue(null, "height"));
						params.put("width", parser.getAttributeValue(null, "width"));
						article_new_content.addView(NewArticleActivity.getLayoutItem(params,this));
					}  else if (name.equalsIgnoreCase("strong")) {
						// p_tag stays set across events until the next TEXT event uses it. For
						// example, <strong>A</strong> yields a "p" item for A with strong=true.
						p_tag = "strong";
					}  
					break;
				// Every text node becomes a "p" item, including whitespace-only text between tags
				// when the parser reports it as TEXT.
				case XmlPullParser.TEXT:
					params.clear();
					params.put("tag","p");
					if(!"".equals(p_tag))
					{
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
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// The stream is closed only when parsing reaches the end. After a parse error the
			// exception is printed, and views added so far stay in the layout.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.txt1:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle("价格说明");
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
			ab.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (android.R.id.home):
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}
}
