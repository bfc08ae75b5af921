/*
 * Shows the sum still open for invoicing and leads on to InvoiceActivity. Each onResume starts
 * LoadData, which fetches the user's invoice orders by GET, parses the list and writes the total
 * into invoice_total. It also caches the raw reply in the database. The isfirst flag belongs to
 * the activity, so cached rows are cleared only on the first non-empty load in its life, and later
 * loads insert without clearing.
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
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.obrera.xiaorizi.R;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发票总额
 */
public class InvoiceTotalActivity extends BaseActivity {

	ActionBar ab;
	TextView invoice_total;
	/**
	 * Set to false once the first non-empty load has cleared the listinfo cache.
	 */
	boolean isfirst = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_totalinvoice);
		configActionBar();
		invoice_total = (TextView) findViewById(R.id.invoice_total);
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle("发票开具");
			ab.setHomeButtonEnabled(true);
			// 设置返回按钮
			ab.setDisplayHomeAsUpEnabled(true);
			// 是否显示icon
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the total after the user returns from
		// InvoiceActivity.
		new LoadData().execute();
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
		case R.id.to_invoice:
			Intent intent = new Intent();
			intent.setClass(this, InvoiceActivity.class);
			startActivity(intent);
			overridePendingTransition(com.quametor.controll.R.anim.init_in,
					com.quametor.controll.R.anim.init_out);
			break;
		default:
			break;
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

	public class LoadData extends AsyncTask<String, String, String> {
		/**
		 * Summed in parseJson from the rows whose state passes the "0" test.
		 */
		int total = 0;

		public LoadData() {
			Utils.showProcessDialog(InvoiceTotalActivity.this, "正在获取额度...");
		}

		@Override
		protected String doInBackground(String... params) {
			String user_id = PerfHelper.getStringData("login_user_id_key");
			String result = null;
			try {
				result = MySSLSocketFactory
						.getinfo_Get("http://api.service.example/ticket/order_invoice/?user_id="
								+ user_id);
				// Single quotes in the reply are replaced by ‘. Any exception leaves result null.
				result = result.replaceAll("'", "‘");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			String user_id = PerfHelper.getStringData("login_user_id_key");
			try {
				// parseJson closes the progress dialog first, so the dialog closes even when
				// parsing then throws. Any failure, such as a null reply, ends in the failure
				// toast.
				Data parts = parseJson(result);
				if (parts != null) {
					if (parts.list != null && parts.list.size() > 0) {
						if (isfirst) {
							isfirst = false;
							// Deletes the listinfo rows whose listtype is the user id, after which
							// the reply is stored under that id.
							DBHelper.getDBHelper().delete("listinfo",
									"listtype=?", new String[] { user_id });
						}
						DBHelper.getDBHelper().insert(user_id, result, user_id);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("获取额度失败");
			}
		}

		public Data parseJson(String needParseJson) throws Exception {
			Utils.dismissProcessDialog();
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(needParseJson);
			// A code of 0 returns a Data whose list is not set here. onPostExecute then skips
			// caching, and the total text is left unchanged.
			if (jsonobj.has("code")) {
				int code = jsonobj.getInt("code");
				if (code == 0) {
					return data;
				}
			}
			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length();
			// The total is reset before summing, so only this reply's rows count.
			total=0;
			List<Listitem> parts = new ArrayList<Listitem>();
			for (int i = 0; i < count; i++) {
				Listitem p = new Listitem();
				JSONObject obj = jsonay.getJSONObject(i);
				JSONObject obj_order = obj.getJSONObject("order");
				JSONObject obj_event = obj.getJSONObject("event");
				p.nid = obj_order.getString("order_id");
				p.title = obj_event.getString("title");
				p.other1 = obj.getString("money");
				p.author = obj.getString("state");
				// Only rows that pass this state test add to the total. For example, rows with
				// money 30 and state "0" and money 20 and state "1" give a total of 30, shown as
				// "30元".
				if("0".endsWith(p.author)){
					// money is read as an int for the sum but kept as a string in other1.
					total+=obj.getInt("money");
				}
				p.u_date = obj_order.getString("addtime");
				p.getMark();
				parts.add(p);
			}
			invoice_total.setText(total+"元");
			data.list = parts;
			return data;
		}
	}
}
