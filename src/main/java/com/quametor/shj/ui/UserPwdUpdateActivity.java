/*
 * Lets the user set a new password by typing it twice, then sends it with the phone number and
 * check code to a reset endpoint. onCreate reads the phone and check code from the launching
 * intent, and falls back to the stored phone preference when no phone is passed. A tap on the
 * submit button checks both fields. LoginSubmit then hides the form and makes a GET request off
 * the main thread. Back on the main thread, it closes the screen on code 1, or restores the form
 * and shows the server's message.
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
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.RegisterActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

public class UserPwdUpdateActivity extends BaseActivity {
	ActionBar ab;
	TextView user_name, user_pwd;
	View login_btn, loading, login_info_content;
	/**
	 * Both are set once in onCreate and read by LoginSubmit when it builds the request.
	 */
	String phone, checkcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdupdate);
		login_info_content = findViewById(R.id.login_info_content);
		loading = findViewById(R.id.loading);
		user_name = (TextView) findViewById(R.id.user_name);
		user_pwd = (TextView) findViewById(R.id.user_pwd);
		loading.setVisibility(View.GONE);
		login_btn = findViewById(R.id.login_btn);
		
		phone = getIntent().getStringExtra("phone");
		checkcode = getIntent().getStringExtra("checkcode");
		// The preference lookup replaces only a missing phone extra; checkcode has no fallback and
		// may stay null.
		if(phone == null)
			phone = PerfHelper.getStringData("login_user_phone_key"); //获取手机号
		
		configActionBar();
	}
	@SuppressLint("NewApi")
	public void configActionBar() {
		if(getSupportActionBar() != null){
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle("密码修改");
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}	
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	};
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			String name = user_name.getText().toString();
			String pwd = user_pwd.getText().toString();
			// Both fields must be non-empty and identical; for example "abc" and "abd" is refused
			// with a toast and no request is sent.
			if("".equals(name) || pwd.equals("") || !name.equals(pwd)){
				Utils.showToast("请正确输入密码");
				return;
			}
			// Constructing LoginSubmit here, on the main thread, swaps the form for the loading
			// view before execute starts the background work.
			new LoginSubmit().execute(new String[]{name, pwd});
			break;
		case R.id.find_pwd_btn:
		case R.id.regist_btn:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard attached to the user_name field's window before the activity is
		// paused.
		imm.hideSoftInputFromWindow(user_name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish and the back transition run here, and super.onKeyDown still receives the key
			// afterwards.
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	public class LoginSubmit extends AsyncTask<String, String, String> {
		/**
		 * Runs on the thread that creates the task, so it must be built on the main thread; the
		 * input area and button stay hidden until onPostExecute restores them on failure.
		 */
		public LoginSubmit() {
			login_info_content.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.VISIBLE);
			login_btn.setVisibility(View.GONE);
		}
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// String.valueOf turns a null phone or check code into the text null instead of
				// throwing; each value is URL-encoded as UTF-8, and the encoded phone follows
				// phone= directly in the URL below.
				String args =  URLEncoder.encode(String.valueOf(phone), "UTF-8") + "&password=" + URLEncoder.encode(user_pwd.getText().toString(), "UTF-8") + "&check_code=" + URLEncoder.encode(String.valueOf(checkcode), "UTF-8");
				
				String url = "https://apiv2.app.example/user/reset_password?phone=" + args;
				// Any exception here, including one from the request, is caught below and leaves
				// result null.
				result = MySSLSocketFactory.getinfo_Get(url);
				// Straight single quotes in the response are replaced with a typographic quote
				// before parsing.
				result = result.replaceAll("'", "‘");
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				JSONObject json = new JSONObject(result);
				// Only code 1 counts as success; any other code keeps the activity open and shows
				// the server's msg field.
				if(json.getInt("code") == 1){
					finish();
					overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
					Utils.showToast("保存成功");
				}else{
					loading.setVisibility(View.GONE);
					login_btn.setVisibility(View.VISIBLE);
					login_info_content.setVisibility(View.VISIBLE);
					Utils.showToast(json.getString("msg"));
				}
			}catch(Exception e){
				// Reached when result is null, is not JSON or lacks a field read above; the
				// generic failure toast is shown and the form restored.
				e.printStackTrace();
				Utils.showToast("保存失败");
				loading.setVisibility(View.GONE);
				login_info_content.setVisibility(View.VISIBLE);
				login_btn.setVisibility(View.VISIBLE);
			}	
			super.onPostExecute(result);
		}
	}
}
