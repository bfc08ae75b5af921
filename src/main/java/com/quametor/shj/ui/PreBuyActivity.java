/*
 * Builds the purchase form from the event JSON in item.des: title, address, time range, one row
 * per price tier, a quantity counter and the delivery address. The tier rows and the counter feed
 * price_str and number, which showTotal multiplies. The address comes from the static
 * defaultaddress, which is loaded per user from preferences when empty and replaced by the address
 * list's result. Submitting sends the tier price, quantity and address as a GET; on code 1 it
 * opens the orders list and closes.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LoginActivity;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买：为 "item" 的活动（des 为活动 JSON）选票价、数量和收货地址，然后提交订单，
 * 提交后到我的订单查看。
 */
public class PreBuyActivity extends BaseActivity {

	/**
	 * 选定的收货地址（地址列表里的一项 JSON），这一地址被删除时地址列表把它清空
	 */
	public static String defaultaddress = "";
	/**
	 * 价格不留小数
	 */
	public static final DecimalFormat df = new DecimalFormat("#");

	/**
	 * Request code for the address picker; onActivityResult acts only on this code.
	 */
	static final int ADDRESS_REQUEST = 1000;

	SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
	Listitem item;
	JSONObject data;
	TextView title, time, city, price_num, price_total, pay_btn, address_txt;
	LinearLayout price_content;
	/**
	 * The checked tier box. Null means no tier could be chosen, which also blocks submit().
	 */
	CheckBox oldClick;
	/**
	 * Unit price of the chosen tier, kept as the rounded string shown on its row, so totals use
	 * that figure. It stays 0 while no tier is pickable.
	 */
	String price_str = "0";
	String price_currency = "";
	/**
	 * Quantity. The minus button never takes it below 1, and the plus button has no upper bound.
	 */
	int number = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_buy);
		configActionBar();
		item = (Listitem) getIntent().getSerializableExtra("item");
		findView();
		// A des that is not JSON, or lacks title or price, throws here. The form is then left
		// partly filled: no price rows, no address and no total.
		try {
			data = new JSONObject(item.des);
			initLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void findView() {
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		city = (TextView) findViewById(R.id.city);
		price_content = (LinearLayout) findViewById(R.id.price_content);
		price_num = (TextView) findViewById(R.id.price_num);
		price_total = (TextView) findViewById(R.id.price_total);
		pay_btn = (TextView) findViewById(R.id.pay_btn);
		pay_btn.setText("提交订单");
		address_txt = new TextView(this);
		((LinearLayout) findViewById(R.id.address_content)).addView(address_txt);
		// 支付不在这里进行，下单后在我的订单查看
		findViewById(R.id.listitem_pay_select_btn_wx).setVisibility(View.GONE);
		findViewById(R.id.listitem_pay_select_btn_zfb).setVisibility(View.GONE);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				things(v);
			}
		};
		// All five clickable views go through things(), which switches on the view id.
		for (int id : new int[] { R.id.price_low, R.id.price_hight, R.id.new_changuser1, R.id.new_changuser2, R.id.pay_btn }) {
			findViewById(id).setOnClickListener(click);
		}
		for (TextView tv : new TextView[] { title, time, city, price_num, price_total, pay_btn, address_txt }) {
			tv.setTypeface(InitActivity.getTypeFace());
		}
	}

	public void initLayout() throws Exception {
		title.setText(data.getString("title"));
		city.setText(data.optString("address"));
		if (data.has("startdate")) {
			// startdate and enddate are seconds, read through BigDecimal so a value with a
			// fraction still parses; the fraction is dropped before the ×1000. A startdate with no
			// enddate throws into onCreate's catch.
			String start = sdf.format(new Date(new BigDecimal(data.getString("startdate")).longValue() * 1000));
			String end = sdf.format(new Date(new BigDecimal(data.getString("enddate")).longValue() * 1000));
			// When both ends format to the same minute, a single time is shown instead of a range.
			time.setText(start.equals(end) ? start : start + " 至 " + end);
		}
		initPrice(new JSONObject(data.getString("price")));
		// Only an empty static address is reloaded, so an address picked earlier in this run
		// survives reopening the screen.
		if ("".equals(defaultaddress)) {
			defaultaddress = PerfHelper.getStringData(MyAddressListActivity.SELECT_ADDRESS_KEY + PerfHelper.getStringData("login_user_id_key"));
		}
		showAddress();
		showTotal();
	}

	/**
	 * 每个票价一行，默认选中第一个有票的
	 */
	public void initPrice(JSONObject price) throws Exception {
		price_currency = price.optString("price_currency");
		JSONArray array = price.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// Shown price is money × discount. For example, money 99 and discount 0.85 give 84.15,
			// which df formats as 84.
			double m = o.getDouble("money") * o.getDouble("discount");
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listitem_preprice, null);
			((TextView) layout.findViewById(R.id.listitem_price_symbol)).setText(price_currency);
			((TextView) layout.findViewById(R.id.listitem_price_number)).setText(df.format(m));
			((TextView) layout.findViewById(R.id.listitem_price_properties)).setText(o.optString("property"));
			layout.findViewById(R.id.listitem_price_type).setVisibility(View.GONE);
			TextView price_old = (TextView) layout.findViewById(R.id.listitem_price_del);
			// A discount of exactly 1 hides the struck-through original price.
			if (o.getDouble("discount") == 1) {
				price_old.setVisibility(View.GONE);
			} else {
				price_old.setText(df.format(o.getDouble("money")));
				price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			CheckBox cb = (CheckBox) layout.findViewById(R.id.listitem_price_select_btn);
			// The row's formatted price rides on the box's tag, so the click listener reads it
			// without the JSON.
			cb.setTag(df.format(m));
			cb.setOnClickListener(choise);
			int type = o.optInt("price_type");
			// Type 5 reads as expired. Type 3, or a stock not above zero (NaN included), reads as
			// sold out. Expired wins when both apply.
			String off = type == 5 ? "已过期" : (type == 3 || !(o.getDouble("number") > 0)) ? "已售完" : null;
			// A row that is off, or whose money is not above zero, loses its box and cannot be
			// picked. Only off rows get a label.
			if (off != null || !(o.getDouble("money") > 0)) {
				cb.setVisibility(View.GONE);
				if (off != null) {
					((TextView) layout.findViewById(R.id.listitem_price_no_enable)).setText(off);
				}
			} else if (oldClick == null) {
				oldClick = cb;
				oldClick.setChecked(true);
				price_str = df.format(m);
			}
			price_content.addView(layout);
		}
		// With no pickable row, the submit button is disabled.
		pay_btn.setEnabled(oldClick != null);
	}

	/**
	 * Works as a radio group across rows: the previous box is unchecked before the tapped one is
	 * checked, so at most one tier is marked.
	 */
	public View.OnClickListener choise = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (oldClick != null) {
				oldClick.setChecked(false);
			}
			oldClick = (CheckBox) v;
			oldClick.setChecked(true);
			price_str = v.getTag().toString();
			showTotal();
		}
	};

	public void showTotal() {
		price_num.setText("" + number);
		// BigDecimal keeps the product exact: price_str 84 and number 3 give 252, shown after the
		// currency.
		price_total.setText("总价:" + price_currency + df.format(new BigDecimal(price_str).multiply(new BigDecimal(number))));
	}

	public void showAddress() {
		try {
			// Any parse failure, including an empty defaultaddress or a missing name, phone or
			// address_name, shows the add-address prompt.
			JSONObject address = new JSONObject(defaultaddress);
			address_txt.setText(address.getString("name") + "  " + address.getString("phone") + "\n" + address.getString("address_name"));
		} catch (Exception e) {
			address_txt.setText("请添加收货地址");
		}
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			getSupportActionBar().setTitle("购买");
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.price_low:
			if (number > 1) {
				number--;
				showTotal();
			}
			break;
		case R.id.price_hight:
			number++;
			showTotal();
			break;
		case R.id.new_changuser1:
		case R.id.new_changuser2: {
			Intent intent = new Intent(this, MyAddressListActivity.class);
			intent.putExtra("selected", true);
			// The address list reports its pick through onActivityResult with code 10001 and a
			// choise extra.
			startActivityForResult(intent, ADDRESS_REQUEST);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		}
		case R.id.pay_btn:
			submit();
			break;
		default:
			break;
		}
	}

	public void submit() {
		String userid = PerfHelper.getStringData("login_user_id_key");
		// Not signed in: opens login and keeps this screen. The checks run in the order sign-in,
		// tier, address.
		if ("".equals(userid)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (oldClick == null) {
			Utils.showToast("请选择票价");
			return;
		}
		try {
			JSONObject address = new JSONObject(defaultaddress);
			// params starts with the event id because the request URL ends in eventid=. The other
			// fields follow as extra query pairs: name, phone and address URL-encoded, and price
			// as the shown rounded string.
			String params = item.nid + "&userid=" + userid
					+ "&name=" + URLEncoder.encode(address.getString("name"), "utf-8")
					+ "&phone=" + URLEncoder.encode(address.getString("phone"), "utf-8")
					+ "&address=" + URLEncoder.encode(address.getString("address_name"), "utf-8")
					+ "&order_type=0&price=" + price_str + "&amount=" + number;
			new OrderSubmit().execute(params);
		} catch (Exception e) {
			Utils.showToast("请添加收货地址");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地址列表选中一项时以 10001 回传
		if (requestCode == ADDRESS_REQUEST && resultCode == 10001 && data != null) {
			defaultaddress = data.getStringExtra("choise");
			showAddress();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			back();
		}
		// Every menu item is reported as handled; only home closes the screen.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void back() {
		finish();
		overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
	}

	public class OrderSubmit extends AsyncTask<String, String, String> {
		public OrderSubmit() {
			Utils.showProcessDialog(PreBuyActivity.this, "正在生成订单...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return MySSLSocketFactory.getinfo_Get("http://api.events.example/api/submitorder/" + "?eventid=" + params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			try {
				JSONObject obj = new JSONObject(result);
				// Success is the string code 1; any other code shows the server's msg. A null
				// result, a reply that is not JSON or a missing msg falls to the catch.
				if ("1".equals(obj.getString("code"))) {
					Utils.showToast("订单已提交");
					// The orders list is started before back(), so the purchase screen closes
					// behind it.
					Intent intent = new Intent(PreBuyActivity.this, OrdersActivity.class);
					intent.putExtra("type", "order");
					startActivity(intent);
					back();
				} else {
					Utils.showToast(obj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("订单提交失败");
			}
		}
	}
}
