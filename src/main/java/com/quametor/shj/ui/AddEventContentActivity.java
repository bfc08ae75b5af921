/*
 * Single-field editor whose behaviour depends on which string extras are present: one key picks
 * the title, the input type and what 完成 does. done() either returns the text at once through
 * answer(), or for profile fields runs SaveSubmit. SaveSubmit answers only after the server reply
 * holds data. Every exit goes through answer(), which sets RESULT_OK, hides the keyboard and
 * finishes.
 */
package com.quametor.shj.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.core.utils.RegularUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.view.CActionBar;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 文字编辑：编辑一项内容，以 "test" 回传。
 * "text" 为原有内容；"settime" 选时间（另以 "time" 回传），"setphone" 填电话，"xianzhi" 填人数，"city" 填地址；
 * "setname"、"settag"、"setemail" 为个人资料，保存到服务器后再回传。
 * 没有填写或返回时回传原有内容，没有原有内容时回传 "不填"。
 */
public class AddEventContentActivity extends BaseActivity {

	EditText input;
	String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		// Original value; back() returns it untouched.
		text = getIntent().getStringExtra("text");
		input = (EditText) findViewById(R.id.input_info);
		input.setTypeface(InitActivity.getTypeFace());
		if (text != null) {
			input.setText(text);
			// Puts the cursor after the original text so typing appends to it.
			input.setSelection(text.length());
		}
		CActionBar bar = (CActionBar) findViewById(R.id.layout_action_bar);
		bar.setCenterTitle(getTitleText());
		bar.setLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		bar.setRight1Button("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		// The order of this chain gives settime precedence over the others. city and the profile
		// keys keep the default text input and only change the title and done().
		if (has("settime")) {
			// Not focusable, so a tap opens the picker instead of the keyboard; the picker also
			// opens at once.
			input.setFocusable(false);
			input.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickTime();
				}
			});
			pickTime();
		} else if (has("setphone")) {
			input.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (has("xianzhi")) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/**
	 * Only whether the extra is present matters; its value is never read.
	 */
	boolean has(String key) {
		return getIntent().getStringExtra(key) != null;
	}

	/**
	 * The first key present, in this order, picks the title.
	 */
	String getTitleText() {
		if (has("settime")) return "时间";
		if (has("setphone")) return "电话";
		if (has("xianzhi")) return "限制人数";
		if (has("city")) return "地址";
		if (has("setname")) return "昵称";
		if (has("settag")) return "个性标签";
		if (has("setemail")) return "邮箱";
		return "编辑内容";
	}

	/**
	 * 先选日期再选时间，结果写成 yyyy-MM-dd HH:mm
	 */
	void pickTime() {
		final Calendar c = Calendar.getInstance();
		// Both dialogs start at the current date and time. The time dialog opens only after a date
		// is set, so cancelling the date leaves the field unchanged.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(AddEventContentActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// DatePicker months count from 0, hence the +1. Month 0, day 3 and 9:05
						// give …-01-03 09:05. The true passed to TimePickerDialog asks for a
						// 24-hour picker.
						input.setText(String.format("%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	void done() {
		// Trimmed, so input of only spaces counts as empty and returns the original text.
		String res = input.getText().toString().trim();
		if ("".equals(res)) {
			back();
		} else if (has("setname")) {
			new SaveSubmit("name", "login_user_name_key").execute(res);
		} else if (has("settag")) {
			new SaveSubmit("sign", "login_user_sign_key").execute(res);
		} else if (has("setemail")) {
			// A malformed email keeps the screen open with a toast, and nothing is sent.
			if (!RegularUtils.getEmail(res)) {
				Utils.showToast("请输入正确的邮箱");
				return;
			}
			new SaveSubmit("email", "login_user_photo_key").execute(res);
		} else {
			answer(res);
		}
	}

	// 不改：回传原有内容
	void back() {
		// A null or empty original returns 不填 rather than an empty string.
		answer(text == null || "".equals(text) ? "不填" : text);
	}

	void answer(String res) {
		Intent data = new Intent();
		// The time mode also copies the result under time, next to test.
		data.putExtra("test", res);
		if (has("settime")) {
			data.putExtra("time", res);
		}
		setResult(RESULT_OK, data);
		// Hides the keyboard before finishing so it does not stay up over the previous screen.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
		overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
	}

	@Override
	public void things(View view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// System back acts like the bar's back button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存一项个人资料，成功后记下并回传
	 */
	public class SaveSubmit extends AsyncTask<String, String, String> {
		/**
		 * key is the server field, perfKey the preference written on success, and value the text
		 * sent.
		 */
		String key, perfKey, value;

		public SaveSubmit(String key, String perfKey) {
			this.key = key;
			this.perfKey = perfKey;
			// The dialog opens when done() creates the task on the UI thread and closes in
			// onPostExecute.
			Utils.showProcessDialog(AddEventContentActivity.this, "正在保存...");
		}

		@Override
		protected String doInBackground(String... params) {
			value = params[0];
			try {
				// GET with the stored user id and key=value, the value URL-encoded as UTF-8. Any
				// failure returns null.
				return MySSLSocketFactory.getinfo_Get("http://apiv2.service.example/user/edit?user_id="
						+ PerfHelper.getStringData("login_user_id_key") + "&" + key + "=" + URLEncoder.encode(value, "utf-8"));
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
				JSONObject json = new JSONObject(result);
				// A data field means success: the value is stored locally and returned. Otherwise
				// the server's msg is shown and the screen stays open.
				if (json.has("data")) {
					PerfHelper.setInfo(perfKey, value);
					Utils.showToast("保存成功");
					answer(value);
				} else {
					Utils.showToast(json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("保存失败");
			}
		}
	}
}
