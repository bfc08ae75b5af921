/*
 * Adds or edits a contact address (name, phone, address) and submits it to the backend. The
 * intent's "flag" picks the mode: "update" fills the fields from the serialized Address in "item",
 * and any other value, null included, becomes "add". A click in things reads the three fields into
 * name, phone and addinfo, validates them, and starts AddSubmit or UpadteSubmit. That task reads
 * those fields on a background thread to build a GET request. Each task shows a progress dialog
 * from its constructor and dismisses it in onPostExecute; on success it updates cached address
 * data in PerfHelper, sets result code 10001 and finishes.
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
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.core.utils.RegularUtils;
import com.quametor.shj.urls.Address;
import com.obrera.xiaorizi.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class MyAddressEditActivity extends BaseActivity{
	TextView address_btn;
	
	String flag="";
	
	ActionBar actionBar;
	EditText address_name,address_phone,address_addinfo;
	
	Address item;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress_edit);
		
		flag=getIntent().getStringExtra("flag");
		isselect=getIntent().getBooleanExtra("selected", false);
		
		address_name=(EditText)findViewById(R.id.address_name);
		address_phone=(EditText)findViewById(R.id.address_phone);
		address_addinfo=(EditText)findViewById(R.id.address_addinfo);
		address_btn=(TextView)findViewById(R.id.address_btn);
		
		// A launch without a "flag" extra falls to the else branch and is treated as an add.
		if (flag != null && "update".equals(flag)) {
			address_btn.setText("保存");
			item=(Address)getIntent().getSerializableExtra("item");
			// part_updatetime fills the phone field and part_type fills the address field.
			address_name.setText(item.part_name);
			address_phone.setText(item.part_updatetime);
			address_addinfo.setText(item.part_type);
			configActionBar("地址修改");
		} else {
			flag = "add";
			configActionBar("地址添加");
		}

	}
	
	boolean isselect=false;
	
	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		if(getSupportActionBar()!=null){
			getSupportActionBar().show();
			actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			actionBar.setTitle(title);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}
	
	String name="",phone="",addinfo="";
	
	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.address_btn:
			// Both branches run the same checks in the same order (name, then phone, then address)
			// and stop at the first failure with a toast; only the task they start differs.
			if("add".equals(flag)){
				// The task's doInBackground reads these fields, so they must be set before execute
				// is called.
				name=address_name.getText().toString();
				phone=address_phone.getText().toString();
				addinfo=address_addinfo.getText().toString();
				if(name.equals("")){
					Utils.showToast("联系人姓名不能为空，请正确输入联系人姓名");
				}else{
					if(phone.equals("")||!RegularUtils.checkPhone(phone)){
						Utils.showToast("号码错误，请正确输入您的联系电话");
					}else{
						if(addinfo.equals("")){
							Utils.showToast("居住地址不能为空，请正确输入您的居住地址");
						}else{
							new AddSubmit().execute();
						}
					}
				}
			}else{
				name=address_name.getText().toString();
				phone=address_phone.getText().toString();
				addinfo=address_addinfo.getText().toString();
				if(name.equals("")){
					Utils.showToast("联系人姓名不能为空，请正确输入联系人姓名");
				}else{
					if(phone.equals("")||!RegularUtils.checkPhone(phone)){
						Utils.showToast("号码错误，请正确输入您的联系电话");
					}else{
						if(addinfo.equals("")){
							Utils.showToast("居住地址不能为空，请正确输入您的居住地址");
						}else{
							new UpadteSubmit().execute();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	public class UpadteSubmit extends AsyncTask<String, String, String> {
		/**
		 * The progress dialog appears as soon as the task object is built on the UI thread, and it
		 * is dismissed at the end of onPostExecute on every path.
		 */
		public UpadteSubmit() {
			Utils.showProcessDialog(MyAddressEditActivity.this, "正在修改地址...");
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> targetlists = new ArrayList<NameValuePair>();
			String id = PerfHelper.getStringData("login_user_id_key");
			String json=null;
			try {
				// Name and address are URL-encoded as UTF-8, and the phone goes in as typed after
				// passing RegularUtils.checkPhone. The user id comes from the saved login key, and
				// any exception leaves json null.
				json=MySSLSocketFactory.getinfo_Get("http://api.app-backend.example/user/changeaddress"+
					"?name="+URLEncoder.encode(name,"utf-8")+
					"&address_name="+ URLEncoder.encode(addinfo,"utf-8")+
					"&phone="+phone+
					"&address_id="+item.part_sa+
					"&default="+item.part_choise+
					"&userid="+id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				// A null or non-JSON result throws here and lands in the catch, which shows the
				// same failure toast as a code other than 1.
				JSONObject josn = new JSONObject(result);
				if(josn.getInt("code")==1){
					Utils.showToast("修改成功");
					// The selected-address cache is kept per user. It is overwritten with the
					// returned data only when its "id" matches the returned address's "id", so
					// editing a different address leaves the selection alone.
					String key="select_address_key"+PerfHelper.getStringData("login_user_id_key");
					if(!"".equals(PerfHelper.getStringData(key))){
						JSONObject json1 = new JSONObject(PerfHelper.getStringData(key));
						JSONObject json2 = josn.getJSONObject("data");
						if(json1.getString("id").equals(json2.getString("id"))){
							PerfHelper.setInfo(key, josn.getString("data"));
						}
					}
					// The add path returns the same code 10001 but also attaches the new address.
					setResult(10001);
					MyAddressEditActivity.this.finish();
					overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				}else{
					Utils.showToast("修改失败");
				}
			} catch (Exception e) {
				Utils.showToast("修改失败");
				e.printStackTrace();
			}
			
			// Runs after finish too, so the dialog closes on success, failure and exception alike.
			Utils.dismissProcessDialog();
		}
	}
	
	public class AddSubmit extends AsyncTask<String, String, String> {

		public AddSubmit() {
			Utils.showProcessDialog(MyAddressEditActivity.this, "正在添加地址...");
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> targetlists = new ArrayList<NameValuePair>();
			String id = PerfHelper.getStringData("login_user_id_key");
			String json=null;
			try {
				json=MySSLSocketFactory.getinfo_Get("http://api.app-backend.example/user/addaddress"+
				"?name="+URLEncoder.encode(name,"utf-8")+
				"&address_name="+ URLEncoder.encode(addinfo,"utf-8")+
				"&phone="+phone+"&userid="+PerfHelper.getStringData("login_user_id_key"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				final JSONObject josn = new JSONObject(result);
				// Success here needs both code 1 and an empty "msg"; code 1 with any message
				// counts as a failure.
				if(josn.getInt("code")==1&&josn.getString("msg").equals("")){
					Utils.showToast("添加成功");
					Intent intent=new Intent();
					// The new address's JSON goes back to the caller under "choise".
					intent.putExtra("choise", josn.getString("data"));
					String key="all_address_key"+PerfHelper.getStringData("login_user_id_key");
					// The per-user address list cache is seeded only when empty, as a one-element
					// array, so data {"id":"5"} becomes [{"id":"5"}]. A non-empty cache is left
					// unchanged.
					if("".equals(PerfHelper.getStringData(key))){
						PerfHelper.setInfo(key, "["+ josn.getJSONObject("data")+"]");
					}
					setResult(10001,intent);
					MyAddressEditActivity.this.finish();
					overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				}else{
					Utils.showToast("添加失败");
				}
			} catch (Exception e) {
				Utils.showToast("添加失败");
				e.printStackTrace();
			}
			
			Utils.dismissProcessDialog();
		}
	}
	
	@Override
    protected void onPause() 
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the screen pauses; address_name's window token identifies
        // the whole window.
        imm.hideSoftInputFromWindow(address_name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onPause();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the exit animation, then the key is still passed on to the
			// superclass.
			this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
