/*
 * Lets the user tick any of ten check labels and send the chosen texts for an item as a GET
 * request. The item id comes from the intent, and the user id comes from PerfHelper. Each label's
 * selected state is the only record of a choice, and it is read when to_jc is tapped. The submit
 * step builds a query fragment, and FeedBack sends it off the main thread. The screen closes only
 * when the JSON reply has code "1".
 */
package com.quametor.shj.ui;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;

import org.json.JSONObject;

public class ShopCheckActivity extends BaseActivity{
	Typeface tf;
	TextView txt,to_jc,title_zc,jc1,jc2,jc3,jc4,jc5,jc6,jc7,jc8,jc9,jc10;
	/**
	 * Item id from the "id" intent extra. It is placed first in the query fragment, because the
	 * request URL ends with "id=".
	 */
	String id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcheck);
		id = getIntent().getStringExtra("id");
		initView();
	}
	public void initView(){
		// The shared typeface from InitActivity is applied to every label, including the submit
		// button to_jc.
		tf=InitActivity.getTypeFace();
		txt=(TextView) findViewById(R.id.txt);
		to_jc=(TextView) findViewById(R.id.to_jc);
		title_zc=(TextView) findViewById(R.id.title_zc);
		jc1=(TextView) findViewById(R.id.jc1);
		jc2=(TextView) findViewById(R.id.jc2);
		jc3=(TextView) findViewById(R.id.jc3);
		jc4=(TextView) findViewById(R.id.jc4);
		jc5=(TextView) findViewById(R.id.jc5);
		jc6=(TextView) findViewById(R.id.jc6);
		jc7=(TextView) findViewById(R.id.jc7);
		jc8=(TextView) findViewById(R.id.jc8);
		jc9=(TextView) findViewById(R.id.jc9);
		jc10=(TextView) findViewById(R.id.jc10);
		txt.setTypeface(tf);
		title_zc.setTypeface(tf);
		jc1.setTypeface(tf);
		jc2.setTypeface(tf);
		jc3.setTypeface(tf);
		jc4.setTypeface(tf);
		jc5.setTypeface(tf);
		jc6.setTypeface(tf);
		jc7.setTypeface(tf);
		jc8.setTypeface(tf);
		jc9.setTypeface(tf);
		jc10.setTypeface(tf);
		to_jc.setTypeface(tf);
		
	}
	/**
	 * Handles clicks by view id: rback closes with the back animation, each jc label flips its
	 * selected state, and to_jc submits.
	 */
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.rback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.jc1:
			if(jc1.isSelected())
				jc1.setSelected(false);
			else
				jc1.setSelected(true);
			break;
		case R.id.jc2:
			if(jc2.isSelected())
				jc2.setSelected(false);
			else
				jc2.setSelected(true);
			break;
		case R.id.jc3:
			if(jc3.isSelected())
				jc3.setSelected(false);
			else
				jc3.setSelected(true);
			break;
		case R.id.jc4:
			if(jc4.isSelected())
				jc4.setSelected(false);
			else
				jc4.setSelected(true);
			break;
		case R.id.jc5:
			if(jc5.isSelected())
				jc5.setSelected(false);
			else
				jc5.setSelected(true);
			break;
		case R.id.jc6:
			if(jc6.isSelected())
				jc6.setSelected(false);
			else
				jc6.setSelected(true);
			break;
		case R.id.jc7:
			if(jc7.isSelected())
				jc7.setSelected(false);
			else
				jc7.setSelected(true);
			break;
		case R.id.jc8:
			if(jc8.isSelected())
				jc8.setSelected(false);
			else
				jc8.setSelected(true);
			break;
		case R.id.jc9:
			if(jc9.isSelected())
				jc9.setSelected(false);
			else
				jc9.setSelected(true);
			break;
		case R.id.jc10:
			if(jc10.isSelected())
				jc10.setSelected(false);
			else
				jc10.setSelected(true);
			break;			
		case R.id.to_jc:
			// Keeps the value of content from before this submit so it can be put back after
			// sending. Otherwise a second tap would append the same choices again.
			String base=content;
			// Labels are read in order jc1 to jc10, and each selected one adds its text and a
			// comma. For example, with jc2 "A" and jc5 "B" selected, content becomes "A,B,".
			if(jc1.isSelected())
				content+=jc1.getText().toString()+",";
			if(jc2.isSelected())
				content+=jc2.getText().toString()+",";
			if(jc3.isSelected())
				content+=jc3.getText().toString()+",";
			if(jc4.isSelected())
				content+=jc4.getText().toString()+",";
			if(jc5.isSelected())
				content+=jc5.getText().toString()+",";
			if(jc6.isSelected())
				content+=jc6.getText().toString()+",";
			if(jc7.isSelected())
				content+=jc7.getText().toString()+",";
			if(jc8.isSelected())
				content+=jc8.getText().toString()+",";
			if(jc9.isSelected())
				content+=jc9.getText().toString()+",";
			if(jc10.isSelected())
				content+=jc10.getText().toString()+",";
			// The fragment has the form id&content=...&userid=..., with the user id read from
			// stored preferences under login_user_id_key.
			String dizhi = id+"&content="+content+"&userid="+PerfHelper.getStringData("login_user_id_key");
			new FeedBack().execute(dizhi);
			// Restoring content does not affect the request, because dizhi was already built from
			// it.
			content=base;
			break;
		}
	}
	public void allClean(){
		jc1.setSelected(false);
		jc2.setSelected(false);
		jc3.setSelected(false);
		jc4.setSelected(false);
		jc5.setSelected(false);
		jc6.setSelected(false);
		jc7.setSelected(false);
		jc8.setSelected(false);
		jc9.setSelected(false);
		jc10.setSelected(false);
	}
	String content="";
	/**
	 * Sends the request in doInBackground and handles the reply in onPostExecute on the UI thread.
	 */
	class FeedBack extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... at) {
			// Stays null if the request throws. The JSONObject constructor then fails, and its
			// exception is caught below, so no message appears.
			String result = null;
			try {
				result = MySSLSocketFactory.getinfo_Get("http://api.shop-guide.example/user/infocorrect/?id="+at[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// Only code "1" shows the thanks toast and closes the screen. Any other code
				// leaves the screen as it is, and a missing code throws and is caught.
				if(json.getString("code").equals("1")){
					Utils.showToast("提交成功！感谢您的关注！");
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
