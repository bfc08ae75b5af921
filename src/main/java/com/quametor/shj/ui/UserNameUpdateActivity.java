/*
 * Lets the user change the nickname stored under login_user_name_key, showing the current value in
 * user_name on start. login_btn starts LoginSubmit, which hides the form, sends the new name with
 * the stored login_user_id_key to the user edit endpoint, and on the UI thread either saves the
 * name and closes or restores the form with a message. find_pwd_btn and regist_btn both open
 * RegisterActivity.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;

import java.net.URLEncoder;

import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.RegisterActivity;

public class UserNameUpdateActivity extends BaseActivity {
	ActionBar ab;
	View login_info_content;
	View loading;
	TextView user_name;
	TextView login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_update);
		login_info_content = findViewById(R.id.login_info_content);
		loading = findViewById(R.id.loading);
		user_name = (TextView) findViewById(R.id.user_name);
		loading.setVisibility(View.GONE);
		login_btn = (TextView) findViewById(R.id.login_btn);
		login_btn.setTypeface(InitActivity.getTypeFace());
		user_name.setText(PerfHelper.getStringData("login_user_name_key"));
		configActionBar();
	}

	// 配置actionbar的信息
	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle("昵称修改");

			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);

			ab.setDisplayShowHomeEnabled(false);
		}
	}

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
	public void things(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			String user_name_str = user_name.getText().toString();
			// Only an exactly empty string is rejected; a name made of spaces is still submitted.
			if ("".equals(user_name_str)) {
				Utils.showToast("请正确输入昵称");
			} else {

				LoginSubmit ls = new LoginSubmit();
				ls.execute(user_name_str);
			}

			break;
		case R.id.find_pwd_btn:
			Intent i_find = new Intent();
			i_find.setClass(this, RegisterActivity.class);
			this.startActivity(i_find);
			break;
		case R.id.regist_btn:
			Intent i = new Intent();
			i.setClass(this, RegisterActivity.class);
			this.startActivity(i);
			break;
		}
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard opened for user_name before the activity leaves the foreground.
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(user_name.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	public class LoginSubmit extends AsyncTask<String, String, String> {

		/**
		 * Runs on the thread that creates the task, which is the UI thread in things, so the form
		 * is swapped for the loading view before any network work starts.
		 */
		public LoginSubmit() {
			login_info_content.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.VISIBLE);
			login_btn.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String info = null;
			try {
				info = MySSLSocketFactory
						.getinfo_Get("http://apiv2.service.example/user/edit?user_id="
								+ PerfHelper.getStringData("login_user_id_key")
								+ "&name="
								+ URLEncoder.encode(arg0[0], "utf-8"))
						.replaceAll("'", "‘");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			// The presence of a "data" key counts as success; only then is the new name written to
			// PerfHelper, the text box being read again here. Without it, the form comes back and
			// the server's "msg" is shown.
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("data")) {
					PerfHelper.setInfo("login_user_name_key",
							user_name.getText().toString());
					overridePendingTransition(R.anim.init_back_in,
							R.anim.init_back_out);
					Utils.showToast("保存成功");
					finish();
					overridePendingTransition(R.anim.init_back_in,
							R.anim.init_back_out);
				} else {
					login_info_content.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					login_btn.setVisibility(View.VISIBLE);
					login_info_content.setVisibility(View.VISIBLE);
					Utils.showToast(json.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("保存失败");
				loading.setVisibility(View.GONE);
				login_btn.setVisibility(View.VISIBLE);
				login_info_content.setVisibility(View.VISIBLE);
			}

			super.onPostExecute(result);

		}

	}
}
