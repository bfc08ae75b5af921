/*
 * Lets a user sign up for an event, or view and cancel an existing sign-up, using the Listitem
 * passed in the "item" extra. onCreate binds the widgets in findView before initLayout fills them
 * from item.des. initLayout shows a read-only order view when the "flag" extra is "orderlist";
 * otherwise it shows a logged-in panel or a phone-and-code panel, depending on whether
 * login_user_id_key is empty. Clicks go through things: va_btn fetches a check code with
 * RegistSubmit and starts the handler countdown. pay_btn either cancels the order via deleteasyc,
 * or logs in with LoginSubmit, which stores the profile and then calls submit to place the order.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.core.utils.RegularUtils;
import com.quametor.shj.urls.Address;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

public class BaoMingActivity extends BaseActivity {

	TextView title, msg_lable, acount_lable, send_btn, acount_changle_lable,
			pay_btn, fail_edit_name;
	LinearLayout login_fail, login_success;
	ActionBar ab;
	Listitem item;
	EditText edit_phone, phone_va, edit_name, edit_msg, login_va;
	/**
	 * login_phone is copied from phone_va just before RegistSubmit or LoginSubmit starts, and
	 * their background requests read it from this field; flag keeps the intent's "flag" extra for
	 * initLayout.
	 */
	String login_phone,flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_baoming);
		InitActivity.setTypeface(this, R.id.txt1);
		// item.des must be JSON for initLayout, and item.nid is sent as the event id in submit and
		// as the order number when cancelling.
		item = (Listitem) getIntent().getSerializableExtra("item");
		TextView change_button=(TextView)findViewById(R.id.acount_changle_lable);
		
		change_button.setVisibility(View.GONE);
		
		configActionBar();
		findView();
		// findView has to run first because initLayout writes to the widgets it assigns; a parse
		// error in item.des is only printed and leaves the layout unfilled.
		try {
			initLayout(item.des);
		} catch (Exception e) {
      e.printStackTrace();
    }
	}
	
	public void findView() {
		title = (TextView) findViewById(com.core.controll.R.id.title);
		msg_lable = (TextView) findViewById(R.id.msg_lable);
		edit_msg = (EditText) findViewById(R.id.edit_msg);
		acount_lable = (TextView) findViewById(R.id.acount_lable);
		acount_changle_lable = (TextView) findViewById(R.id.acount_changle_lable);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name = (EditText) findViewById(R.id.edit_name);

		send_btn = (TextView) findViewById(R.id.va_btn);
		send_btn.setTypeface(InitActivity.getTypeFace());
		title.setTypeface(InitActivity.getTypeFace());
		msg_lable.setTypeface(InitActivity.getTypeFace());
		acount_lable.setTypeface(InitActivity.getTypeFace());
		acount_changle_lable.setTypeface(InitActivity.getTypeFace());

		// 失败
		login_fail = (LinearLayout) findViewById(R.id.login_fail);
		login_success = (LinearLayout) findViewById(R.id.login_success);

		phone_va = (EditText) findViewById(R.id.login_phone);
		login_va = (EditText) findViewById(R.id.login_va);
		fail_edit_name = (TextView) findViewById(R.id.fail_edit_name);

		pay_btn = (TextView) findViewById(R.id.pay_btn);
		pay_btn.setTypeface(InitActivity.getTypeFace());
	}

	/**
	 * In orderlist mode the JSON must hold an "order" object (phone, name, message) and an "event"
	 * object (title); in the other mode only a top-level "title" is read, and any missing key
	 * throws to onCreate's catch.
	 */
	public void initLayout(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		flag=getIntent().getStringExtra("flag");
		if("orderlist".equals(flag)){
			JSONObject order=obj.getJSONObject("order");
			JSONObject event=obj.getJSONObject("event");
			title.setText(event.getString("title"));
			acount_changle_lable.setVisibility(View.GONE);
			edit_phone.setText(order.getString("phone"));
			edit_phone.setEnabled(false);
			
			edit_name.setText(order.getString("name"));
			edit_name.setEnabled(false);
			
			// pay_btn's click handler checks this label to switch from signing up to cancelling.
			pay_btn.setText("取消活动");
			
			login_fail.setVisibility(View.GONE);
			login_success.setVisibility(View.VISIBLE);
			edit_msg.setText(order.getString("message"));
			edit_msg.setEnabled(false);
		}else{
		title.setText(obj.getString("title"));
		
			// An empty stored user id means nobody is logged in, so the phone-and-code panel is
			// shown; otherwise the logged-in panel is prefilled from the stored phone and name.
			if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
				login_success.setVisibility(View.GONE);
				login_fail.setVisibility(View.VISIBLE);
				acount_changle_lable.setVisibility(View.GONE);
			}else {
				login_fail.setVisibility(View.GONE);
				login_success.setVisibility(View.VISIBLE);
				edit_phone.setText(PerfHelper.getStringData("login_user_phone_key"));
				edit_name.setText(PerfHelper.getStringData("login_user_name_key"));

			}
		}

	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback: {
			this.finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);

			break;
		}
		case R.id.txt1: {
			this.finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		}
		case R.id.pay_btn: {
			// In order-list mode the button carries the 取消活动 label, so a tap asks for confirmation
			// and then cancels the order with item.nid instead of signing up.
			if("取消活动".endsWith(pay_btn.getText().toString())){
				new AlertDialog.Builder(BaoMingActivity.this)   
				  .setTitle("提示")    //设置Dialog标题   
				  .setMessage("确认取消活动？")    //设置Dialog内容   
				  .setPositiveButton("确认",    //为Dialog设置确认按钮   
				    new DialogInterface.OnClickListener() {   
				     @Override   
				     public void onClick(DialogInterface dialog, int which) {
				      try {
							new deleteasyc().execute(item.nid);
						} catch (Exception e) {
							e.printStackTrace();
						}
				      dialog.dismiss();   
				     }   
				    })    
				  .setNegativeButton("取消",    //为Dialog设置否定按钮   
				    null)    
				  .show();
				return;
			}
			
			login_phone = phone_va.getText().toString();
			// A guest must pass three checks in turn: an 11-character phone, a non-empty name and
			// a 6-character code. LoginSubmit then logs in and calls submit itself, which is why
			// submit is not called on this path.
			if ("".equals(PerfHelper.getStringData("login_user_id_key"))) {
				if (login_phone == null || "".equals(login_phone)
						|| login_phone.length() != 11) {
					Utils.showToast("请输入您的联系电话");
					return;
				}
				String str_name = fail_edit_name.getText().toString();
				if ("".equals(str_name)) {
					Utils.showToast("请输入您的姓名");
					return;
				}
				if (login_va == null || "".equals(login_va.getText().toString())
						|| login_va.getText().toString().length() != 6) {
					Utils.showToast("验证码输入错误");
					return;
				}
				new LoginSubmit().execute(login_va.getText().toString());
				return;
			}
			submit();
			break;
		}
		// The label's own text records which panel is showing: 绑定新号码 switches to the
		// phone-and-code panel and relabels to 使用已登录号码, and any other text switches back.
		case R.id.acount_changle_lable: {
			String type = acount_changle_lable.getText().toString();
			if ("绑定新号码".equals(type)) {
				login_fail.setVisibility(View.VISIBLE);
				login_success.setVisibility(View.GONE);
				acount_changle_lable.setText("使用已登录号码");
				break;
			}
			acount_changle_lable.setText("绑定新号码");
			login_success.setVisibility(View.VISIBLE);
			login_fail.setVisibility(View.GONE);
			break;
		}
		// Only a phone accepted by RegularUtils.checkPhone starts RegistSubmit, which reads the
		// login_phone set just above.
		case R.id.va_btn: {
			login_phone = phone_va.getText().toString();
			if (!RegularUtils.checkPhone(login_phone)) {
				Utils.showToast("号码错误");
				return;
			}

			new RegistSubmit().execute();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Builds the order query and sends it on a background thread; the query is built before the
	 * phone check, but nothing is sent unless the phone is valid and the name non-empty.
	 */
	public void submit() {

		try {
			String str_msg = edit_msg.getText().toString();

			String str_name =  edit_name.getText().toString();
			// This label text means the phone-and-code panel is showing, so the name comes from
			// that panel's field rather than from the logged-in one.
			if ("使用已登录号码".equals(acount_changle_lable.getText().toString())) {
				str_name = fail_edit_name.getText().toString();

			}
			String str_phone = edit_phone.getText().toString();

			// Message and name are trimmed and URL-encoded in UTF-8, while the phone is only
			// trimmed. For nid 42, message "hi", user 7, name "Li" and phone 13800000000 the
			// result is 42&message=hi&userid=7&name=Li&phone=13800000000&order_type=1&price=0,
			// appended after ?eventid=.
			final String params = item.nid + "&message="
					+ URLEncoder.encode(str_msg.trim(), "utf-8") + "&userid="
					+ PerfHelper.getStringData("login_user_id_key")
					+ "&name="
					+ URLEncoder.encode(str_name.trim(), "utf-8") + "&phone="
					+ str_phone.trim() + "&order_type=" + 1
					+ "&price=" + 0;
			if (!"".equals(str_phone) && RegularUtils.checkPhone(str_phone)) {
				if ("".equals(str_name)) {
					Utils.showToast("请正确输入姓名");
				} else {
					Utils.showProcessDialog(BaoMingActivity.this, "正在生成订单...");
					TCAgent.onEvent(BaoMingActivity.this, "提交订单_报名",
							item.title);
					
					new Thread() {
						@Override
						public void run() {
							try {
								String re = MySSLSocketFactory
										.getinfo_Get("http://api.events.example/api/submitorder/"
												+ "?eventid=" + params);

								JSONObject obj = new JSONObject(re);

								// Code "1" means the order was placed, but the data, order and
								// event objects must still be present or the catch shows the phone
								// sign-up toast; any other code shows the server's msg.
								if ("1".equals(obj.getString("code"))) {
									JSONObject data_obj = obj
											.getJSONObject("data");

									JSONObject order = data_obj
											.getJSONObject("order");
									JSONObject event = data_obj
											.getJSONObject("event");

									overridePendingTransition(
											R.anim.init_back_in,
											R.anim.init_back_out);
									finish();
									Utils.showToast("报名成功");
								} else {
									Utils.dismissProcessDialog();
									Utils.showToast(obj.getString("msg"));
								}

							} catch (Exception e) {
								Utils.dismissProcessDialog();
								e.printStackTrace();
								Utils.showToast("报名失败，请使用电话报名");
							}
						}
					}.start();
				}
			} else {
				Utils.showToast("请正确输入电话号码");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Styles the action bar and then hides it, as BaseActivity already does, so the in-layout
	 * nback and txt1 views handled by things act as back.
	 */
	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle("报名");

			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);

			ab.setDisplayShowHomeEnabled(false);
			ab.hide();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the same animation as the other exits, and the key event still goes
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created in things on the UI thread, so the progress dialog opens from the constructor before
	 * the request starts.
	 */
	public class RegistSubmit extends AsyncTask<String, String, String> {
		public RegistSubmit() {
			Utils.showProcessDialog(BaoMingActivity.this, "正在获取验证码...");
		}

		@Override
		protected String doInBackground(String... args) {
			String json = "";
			try {
				json = MySSLSocketFactory.getinfo_Get("http://api.events.example/user/sendcheckcode"
						+ "?phone=" + login_phone);
				// Straight quotes become ‘ before parsing. A failed request returns an empty
				// string, which fails parsing in onPostExecute and shows the failure toast.
				json = json.replaceAll("'", "‘");
			} catch (Exception ex) {
				ex.printStackTrace();
				json = "";
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			try {
				JSONObject objs = new JSONObject(result);
				int code = objs.getInt("code");
				if (code == 1) {
					// 发送验证码成功，开始倒计时
					handler.sendEmptyMessage(60);
					login_va.requestFocus();
				} else {
					// 发送验证码失败
					Utils.showToast("验证码申请失败");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Utils.showToast("验证码申请失败");
			}
		}
	}

	/**
	 * Sends phone and code to quicklogin. On code 1 the background step saves the user's
	 * addresses, and onPostExecute stores the profile and places the order.
	 */
	public class LoginSubmit extends AsyncTask<String, String, String> {
		public LoginSubmit() {
			Utils.showProcessDialog(BaoMingActivity.this, "正在验证...");
		}

		@Override
		protected String doInBackground(String... args) {
			String json = null;
			try {
				json = MySSLSocketFactory.getinfo_Get("http://api.events.example/user/quicklogin/"
						+ "?phone=" + login_phone + "&checkcode=" + args[0]);
				json = json.replaceAll("'", "‘");
				JSONObject obj = new JSONObject(json);
				Utils.dismissProcessDialog();
				if (obj.getInt("code") == 1) {
					try {
						JSONObject obj_1 = new JSONObject(json);
						obj_1 = obj_1.getJSONObject("data");
						parseJson(obj_1.getJSONArray("address"),
								obj_1.getString("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Utils.dismissProcessDialog();
				// A null result makes onPostExecute's parse throw, which ends in the 验证失败 toast.
				json = null;
			}
			return json;
		}

		/**
		 * Each address whose part_choise is "1" is stored as the selected address, so a later
		 * match replaces an earlier one. The full array is stored only when it has at least one
		 * entry, so an empty list leaves previously stored addresses in place.
		 */
		public ArrayList<Address> parseJson(JSONArray array, String uid)
				throws Exception {
			int count = array.length();
			ArrayList<Address> parts = new ArrayList<Address>();
			for (int i = 0; i < count; i++) {
				JSONObject obj = array.getJSONObject(i);
				Address address = Address.createAddress(obj);
				address.all = obj.toString();
				if ("1".equals(address.part_choise)) {
					PerfHelper.setInfo("select_address_key" + uid,
							address.all);
				}
				parts.add(address);
			}

			if (count > 0) {
				PerfHelper.setInfo("all_address_key" + uid,
						array.toString());
			}
			return parts;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// A "data" object marks a successful login, and all five fields must be present,
				// since a missing one throws into the 验证失败 toast before submit runs.
				if (json.has("data")) {
					json = json.getJSONObject("data");
					PerfHelper.setInfo("login_user_phone_key",
							json.getString("phone"));
					PerfHelper.setInfo("login_user_name_key",
							json.getString("name"));
					PerfHelper.setInfo("login_user_id_key",
							json.getString("id"));
					PerfHelper.setInfo("login_user_photo_key",
							json.getString("headphoto"));
					PerfHelper.setInfo("login_user_email_key",
							json.getString("email"));

					edit_phone.setText(PerfHelper
							.getStringData("login_user_phone_key"));
					edit_name.setText(PerfHelper
							.getStringData("login_user_name_key"));

					// submit runs only after login_user_id_key is written, so the order carries
					// the new user id.
					submit();
				} else {
					Utils.showToast(json.getString("msg"));
					System.out.println(json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("验证失败");
			}
			super.onPostExecute(result);
		}
	}

	// 验证码倒计时：msg.what 为剩余秒数，0 时恢复按钮
	Handler handler = new Handler() {
		// Each tick shows the seconds left, decrements what and reposts it one second later: 60
		// shows (60)重新发送 and posts 59, and so on down to 0, while -1 is ignored.
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
			} else if (msg.what == 0) {
				send_btn.setEnabled(true);
				send_btn.setText("获取验证码");
			} else {
				send_btn.setEnabled(false);
				send_btn.setText("(" + msg.what + ")重新发送");
				msg.what--;
				handler.sendEmptyMessageDelayed(msg.what, 1000);
			}
		}
	};

	/**
	 * Cancels an order by its number. Only code "1" closes the screen; any other reply, or a
	 * failed request, just dismisses the dialog.
	 */
	class deleteasyc extends AsyncTask<String, String, String> {

		public deleteasyc() {
			super();
			Utils.showProcessDialog(BaoMingActivity.this, "正在删除...");
		}

		@Override
		protected String doInBackground(String... args) {
			String json = null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://api.events.example/api/delorder/"
								+ "?order_number=" + args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			Utils.dismissProcessDialog();
			try {

				JSONObject obj = new JSONObject(result);
				if ("1".equals(obj.getString("code"))) {
					// 订单删除成功
					PerfHelper.setInfo("zf_success", "success");
					finish();
					overridePendingTransition(R.anim.init_back_in,
							R.anim.init_back_out);
					Utils.showToast("取消成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
