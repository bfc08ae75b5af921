/*
 * Read-only order page. onCreate parses item.des, and initLayout fills the layout's fixed fields
 * from the Listitem and from the order and event JSON. It also adds one line per purchase detail
 * and hides the pay and cancel buttons. Any parse error stops the filling where it happens and
 * leaves the remaining views as laid out.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.view.CActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 订单详情：显示订单列表传来的 "item"（des 为 {"order":…,"event":…}）。
 */
public class OrderInfoActivity extends BaseActivity {

	Listitem item;
	/**
	 * Format for the order's creation time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_article);
		item = (Listitem) getIntent().getSerializableExtra("item");
		CActionBar bar = (CActionBar) findViewById(R.id.layout_action_bar);
		bar.setCenterTitle("订单详情");
		bar.setLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		try {
			// A des that is not JSON leaves every field as the layout defines it.
			initLayout(new JSONObject(item.des));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLayout(JSONObject obj) throws Exception {
		// Both objects must exist; a missing one throws before any field is filled.
		JSONObject order = obj.getJSONObject("order");
		JSONObject event = obj.getJSONObject("event");
		setText(R.id.order_number, "订单号：" + item.nid);
		setText(R.id.order_state, "订单状态：" + item.ishead);
		// u_date holds seconds, and times 1000 gives the milliseconds Date expects. A non-numeric
		// value throws and stops everything after it.
		setText(R.id.order_create_time, "下单时间：" + sdf.format(new Date(Long.parseLong(item.u_date) * 1000L)));
		setText(R.id.order_pay_method, "支付状态：" + item.isad);
		LinearLayout content = (LinearLayout) findViewById(R.id.order_commodity_content);
		content.addView(line(event.getString("title")));
		// Apart from the event title, the detail lines come from Listitem fields, not from the
		// JSON.
		content.addView(line("地址：" + item.other));
		content.addView(line("价格/数量：" + item.author + "元×" + item.share_image + "张"));
		content.addView(line("总价：" + item.other3 + "元"));
		setText(R.id.order_consignee_info, order.optString("name") + "  " + item.other1);
		EditText msg = (EditText) findViewById(R.id.order_user_msg);
		msg.setText(order.optString("message"));
		// The message is shown but disabled, so it cannot be edited.
		msg.setEnabled(false);
		// Pay and cancel are hidden: this page only shows an order.
		findViewById(R.id.order_option_pay).setVisibility(View.GONE);
		findViewById(R.id.order_option_cancle).setVisibility(View.GONE);
	}

	/**
	 * Also applies the app font; the id must name a TextView in the layout.
	 */
	void setText(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(text);
		tv.setTypeface(InitActivity.getTypeFace());
	}

	TextView line(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTypeface(InitActivity.getTypeFace());
		return tv;
	}

	@Override
	public void things(View view) {
	}

	void back() {
		finish();
		overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
