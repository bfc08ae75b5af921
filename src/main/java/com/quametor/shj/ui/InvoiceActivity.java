/*
 * Collects invoice details and submits them to the ticket invoice endpoint. The user picks orders
 * in InvoiceListActivity and a delivery address in MyAddressListActivity. Both are started with
 * request code 12001, and onActivityResult tells their replies apart by result code before filling
 * the amount, order ids and contact fields. The submit button runs LoadData, which reads those
 * TextViews on a background thread, builds a GET query and reports the server's code as a toast.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.quametor.shj.urls.Address;
import com.obrera.xiaorizi.R;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  开票信息
 */
public class InvoiceActivity extends BaseActivity {

	ActionBar ab;
	/**
	 * Order ids taken from the list screen's "param" extra and sent unencoded as order_number. It
	 * stays empty until orders are chosen.
	 */
	String ids="";
	TextView invoice_money,p_name,p_user_address,p_user_name,p_user_phone;

	public void findView() {
		invoice_money = (TextView) findViewById(R.id.invoice_money);
		p_name = (TextView) findViewById(R.id.p_name);
		p_user_address = (TextView) findViewById(R.id.p_user_address);
		p_user_name = (TextView) findViewById(R.id.p_user_name);
		invoice_money = (TextView) findViewById(R.id.invoice_money);
		p_user_phone= (TextView) findViewById(R.id.p_user_phone);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_invoice);
		configActionBar();
		findView();
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle("我要开票");
			ab.setHomeButtonEnabled(true);
			// 设置返回按钮
			ab.setDisplayHomeAsUpEnabled(true);
			// 是否显示icon
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	/**
	 * URL-encodes one query value as UTF-8 so that Chinese text and spaces survive in the GET
	 * query. The declared exception is caught, along with all others, in doInBackground.
	 */
	public String encode(String code_str) throws Exception {
		return URLEncoder.encode(code_str, "utf-8");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.to_more:
			Intent intent = new Intent();
			intent.setClass(this, InvoiceListActivity.class);
			// The chosen orders come back through the non-address branch of onActivityResult.
			startActivityForResult(intent, 12001);
			overridePendingTransition(com.quametor.controll.R.anim.init_in,
					com.quametor.controll.R.anim.init_out);
			break;
		case R.id.getaddress:
			Intent i = new Intent();
			i.setClass(this, MyAddressListActivity.class);
			i.putExtra("selected", true);
			startActivityForResult(i, 12001);
			overridePendingTransition(com.quametor.controll.R.anim.init_in,
					com.quametor.controll.R.anim.init_out);
			break;
		case R.id.login_btn:
			new LoadData().execute();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens use request code 12001, so the reply is told apart by result code. A
		// result code of 10001 means an address, whose JSON arrives in the "choise" extra.
		if (resultCode == 10001) {//地址返回
			try {
				String choise = data.getStringExtra("choise");
				JSONObject obj = new JSONObject(choise);
				Address p = Address.createAddress(obj);
				p_user_name.setText(p.part_name);
				// The phone view is filled from part_updatetime and the address view from
				// part_type of the Address built from that JSON.
				p_user_phone.setText(p.part_updatetime);
				p_user_address.setText(p.part_type);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (data != null) {
				// Only a reply carrying "param" updates the screen. The amount is shown with the 元
				// suffix, which doInBackground strips again before sending.
				if (data.getStringExtra("param") != null) {
					invoice_money.setText(data.getStringExtra("total")+"元");
					ids=data.getStringExtra("param");
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	public class LoadData extends
	AsyncTask<String, String, String> {
	/**
	 * The dialog opens when the task is constructed on the UI thread in things, and it is closed
	 * in onPostExecute.
	 */
	public LoadData() {
		Utils.showProcessDialog(InvoiceActivity.this,
				"正在提交发票信息...");

	}

	@Override
	protected String doInBackground(String... params) {
		String user_id = PerfHelper
				.getStringData("login_user_id_key");
		String result = null;
		try {
			// user_id follows "?user_id=" directly, and ids goes in unencoded, while the other
			// text fields are encoded. For example, a displayed amount of "120元" is sent as
			// amount_money=120.
			String url = user_id+"&title="+ encode(p_name.getText().toString()) +"&amount_money="+invoice_money.getText().toString().replace("元", "")+"&name="+
			 encode(p_user_name.getText().toString())+"&phone="+encode(p_user_phone.getText().toString())+"&address_name="+
			 encode(p_user_address.getText().toString())+"&order_number="+ids;
			result = MySSLSocketFactory
					.getinfo_Get(
							"http://api.service.example/ticket/invoice_submit/?user_id="+url);
			// Single quotes in the reply are swapped for ‘ before parsing. Any exception,
			// including one from a null reply, leaves result null.
			result = result.replaceAll("'", "‘");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.dismissProcessDialog();
		// request failed, nothing to parse
		if (result == null) {
			Utils.showToast("提交失败，请检查网络");
			return;
		}
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			// Code 1 means success, and any other code shows the server's "err" text. An
			// unparseable reply is only logged, with no toast.
			if(obj.getInt("code")==1){
				Utils.showToast("提交成功");
			}else{
				Utils.showToast(obj.getString("err"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
}
