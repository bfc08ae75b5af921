/*
 * Collects free-text feedback and an optional phone number, logs them as an analytics event and
 * sends them as a GET query in the background. onCreate binds the views and sets fonts, and
 * configActionBar hides the action bar, so the layout's own nback and txt1 views serve as back
 * buttons. On send, things checks the text, starts the feed task and closes the screen at once.
 * feed therefore finishes after the screen is gone, and it toasts only when the reply's code is
 * "1".
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	EditText backinfo;
	EditText comment_phone;
	TextView txt1;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		txt1 = (TextView) findViewById(R.id.txt1);
		comment_phone = (EditText) findViewById(R.id.comment_phone);
		backinfo = (EditText) findViewById(R.id.comment_article);
		configActionBar();

		TextView comment_send = (TextView) findViewById(R.id.send_btn);
		comment_send.setTypeface(InitActivity.getTypeFace());
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void configActionBar() {

		// The title font is applied to txt1 only inside this guard. The bar is configured and then
		// hidden.
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			actionBar.setTitle("意见反馈");
			InitActivity.setTypeface(this, R.id.txt1);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:
			FeedBackActivity.this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.txt1:
			FeedBackActivity.this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.send_btn:
			String comment_article_str = backinfo.getText().toString();
			// Only an exactly empty string is rejected; text made only of whitespace is still
			// sent.
			if ("".equals(comment_article_str)) {
				Utils.showToast("来点只言片语");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", comment_article_str);
				map.put("uid", PerfHelper.getStringData("login_user_id_key"));
				map.put("name", PerfHelper.getStringData("login_user_name_key"));
				map.put("phone", comment_phone.getText().toString());
				// The event label joins text, user id, user name and phone with underscores. For
				// example, "hi" from user 5 named a with no phone gives "hi_5_a_".
				TCAgent.onEvent(
						this,
						"event_feedback",
						comment_article_str + "_" + PerfHelper.getStringData("login_user_id_key") + "_"
								+ PerfHelper.getStringData("login_user_name_key") + "_"
								+ comment_phone.getText().toString());
				// This is only the query tail that feed appends after content=. Each value is
				// percent-encoded (for example "a b" becomes "a+b"), and contact is the encoded
				// name followed directly by the encoded phone.
				String url = encode(comment_article_str) + "&contact=" + encode(PerfHelper.getStringData("login_user_name_key"))
						+ encode(comment_phone.getText().toString()) + "&user_id="
						+ encode(PerfHelper.getStringData("login_user_id_key"));

				new feed().execute(url);
				// The screen closes right after the task starts; the task keeps running on its
				// own.
				finish();
				overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			}
			break;
		default:
			break;
		}
	}

	// Percent-encodes a query value; null is passed through unchanged
	private static String encode(String value) {
		if (value == null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void onPause() {
		// 隐藏键盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backinfo.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back is consumed by returning true, so super never sees it; every other key goes to
		// super.
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			FeedBackActivity.this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			bool = true;
			break;

		default:
			bool = super.onKeyDown(keyCode, e);
			break;
		}
		return bool;
	}

	/**
	 * params[0] is the encoded query tail built in things.
	 */
	public class feed extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String code = null;
			try {
				code = MySSLSocketFactory.getinfo_Get("http://api.service.example/user/feedback/?content=" + params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// A code other than "1", a null result or bad JSON produces no message at all.
				if (new JSONObject(result).getString("code").equals("1")) {
					Utils.showToast("发送成功！");
				}
			} catch (Exception e) {
			}

		}
	}
}
