/*
 * Shows a custom-request form and posts the user's answers to a remote endpoint. onCreate inflates
 * the layout, styles the action bar and binds the edit fields. things_1, things_2 and things_3
 * each keep one tapped ImageView in old_view_1 to old_view_3. When the send view is tapped, things
 * validates the phone and email, gathers the field values and the tags of the three picks, and
 * hands the list to SubmitInfo. SubmitInfo posts on a background thread and closes the screen when
 * the reply's code is 1. initView and getData separately build a grouped list of labels from
 * hardcoded data.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.entity.Data;
import com.core.entity.part;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.RegularUtils;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CustomActivity extends BaseActivity {
	LinearLayout search_item_content;
	ActionBar actionBar;
	/**
	 * Bound by findView during onCreate and null before it; things reads them when the send view
	 * is tapped.
	 */
	EditText custom_name,custom_age,custom_phone,custom_email,custom_address,custom_spa_edit;
	RadioGroup custom_gender;
	/**
	 * The current pick in each of three single-choice groups, or null if nothing is picked yet.
	 * When sending, their tags become the wrok, need and price values, and a null pick sends an
	 * empty string.
	 */
	ImageView old_view_1,old_view_2,old_view_3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		search_item_content = (LinearLayout) findViewById(R.id.search_item_content);
		configActionBar();
		findView();
	}
	public void findView(){
		custom_name = (EditText) findViewById(R.id.custom_name);
		custom_gender = (RadioGroup) findViewById(R.id.custom_gender);
		custom_age = (EditText) findViewById(R.id.custom_age);
		custom_phone= (EditText) findViewById(R.id.custom_phone);
		custom_email= (EditText) findViewById(R.id.custom_email);
		custom_address= (EditText) findViewById(R.id.custom_address);
		custom_spa_edit= (EditText) findViewById(R.id.custom_spa_edit);
	}
	@SuppressLint("NewApi") @SuppressWarnings({ "unused", "deprecation" })
	public void configActionBar() {

		// Styling runs only when an action bar exists; the home button shown here is handled as up
		// navigation in onOptionsItemSelected.
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			actionBar=getSupportActionBar();
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			actionBar.setTitle("高级定制");
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		} 
	}
	
	/**
	 * Adds one listitem_custom block per Info from getData to search_item_content, with one
	 * listitem_custom_item row per part inside it. For example, the first group's eight parts
	 * yield one title and eight rows.
	 */
	public void initView(){
		Data data= getData();
		for (int i = 0; i < data.list.size(); i++) {
			Info item = (Info) data.list.get(i);
			LinearLayout child = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.listitem_custom, null);
			TextView title = (TextView) child
					.findViewById(R.id.subscription_items_title);
			title.setText(item.name);
			LinearLayout tgv = (LinearLayout) child
					.findViewById(R.id.subscription_items_content);
			
			ArrayList<part> parts= item.parts;
			int COL_COUNT =parts.size();
			// One params object (full width, wrap-content height) is shared by every row's text
			// view within this group.
			FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			for (int j = 0; j < COL_COUNT; j++) {
				part part = parts.get(j);
				View content= LayoutInflater.from(this).inflate(R.layout.listitem_custom_item, null);
				TextView coloum1 = (TextView) content.findViewById(R.id.subscription_item);
				content.findViewById(R.id.subscription_item_selected_flag);
				
				coloum1.setText(part.part_name);
				// Keeps part_sa on the view as its tag, so code holding the view can read the
				// value behind the displayed label.
				coloum1.setTag(part.part_sa);

				coloum1.setLayoutParams(vlp);
				tgv.addView(content);
			}

			search_item_content.addView(child);
		}
	}
	
	
    /**
     * Builds fresh data on every call with nothing fetched: three Info groups holding eight, nine
     * and three parts, in that order. part_sa values repeat both within a group and across groups,
     * so they don't identify a part uniquely.
     */
    public Data getData(){
        Data data = new Data();
        Info info = new Info();
        ArrayList<part> parts = new ArrayList<part>();
        info.name = "闲时光";
        info.parts = parts;
        // A new part object is created before each add because the list stores references; reusing
        // one object would make every entry show the last values assigned.
        part part = new part();
        part.part_name = "社交";
        part.part_sa = "7";

        info.parts.add(part);

        part = new part();
        part.part_name = "手作";
        part.part_sa = "13";
        info.parts.add(part);

        part = new part();
        part.part_name = "运动";
        part.part_sa = "14";
        info.parts.add(part);

        part = new part();
        part.part_name = "料理";
        part.part_sa = "18";
        info.parts.add(part);

        part = new part();
        part.part_name = "亲子体验";
        part.part_sa = "8";
        info.parts.add(part);

        part = new part();
        part.part_name = "赏味";
        part.part_sa = "9";
        info.parts.add(part);

        part = new part();
        part.part_name = "学习";
        part.part_sa = "10";
        info.parts.add(part);

        part = new part();
        part.part_name = "精心";
        part.part_sa = "10";
        info.parts.add(part);

        data.list.add(info);


        // The second group follows the same pattern with its own list, so its parts never mix with
        // the first group's.
        Info info1 = new Info();
        ArrayList<part> parts1 = new ArrayList<part>();
        info1.name = "闲格调";
        info1.parts = parts1;

        part part1 = new part();
        part1.part_name = "酷炫";
        part1.part_sa = "7";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "惬意";
        part1.part_sa = "13";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "雅韵";
        part1.part_sa = "14";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "勇敢";
        part1.part_sa = "18";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "纯质";
        part1.part_sa = "8";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "温润";
        part1.part_sa = "9";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "幸福";
        part1.part_sa = "10";
        info1.parts.add(part1);
        
        part1 = new part();
        part1.part_name = "有趣";
        part1.part_sa = "10";
        info1.parts.add(part1);

        part1 = new part();
        part1.part_name = "乐活";
        part1.part_sa = "10";
        info1.parts.add(part1);

        data.list.add(info1);

        Info info2 = new Info();
        ArrayList<part> parts2 = new ArrayList<part>();
        info2.name = "闲城市";
        info2.parts = parts2;
        
        part part2 = new part();
        part2.part_name = "北京";
        part2.part_sa = "7";
        info2.parts.add(part2);

        part2 = new part();
        part2.part_name = "上海";
        part2.part_sa = "13";
        info2.parts.add(part2);

        part2 = new part();
        part2.part_name = "成都";
        part2.part_sa = "14";
        info2.parts.add(part2);

        
        data.list.add(info2);


        return data;
    }

	/**
	 * One titled group of parts. parts must be set before initView reads it, or the size call
	 * throws. Because the class is a non-static inner class, instances need an enclosing activity.
	 */
	public class Info {

		public String name;

		ArrayList<part> parts;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only up navigation is handled; it closes the screen with the back animation.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		default:

			break;
		}
		// Returns true for every item, including ones it ignores, so none reach further handlers.
		return true;
	}

	@Override
	public void things(View v) {
		switch(v.getId()){
		case R.id.custom_send:
			String custom_email_txt=custom_email.getText().toString();
			String custom_phone_txt=custom_phone.getText().toString();
			// The phone is checked before the email; the first failed check shows a toast and
			// breaks out, so nothing is sent.
			if(!RegularUtils.checkPhone(custom_phone_txt)){
				Utils.showToast("请正确填写您的手机号码");
				break;
			}
			if(!RegularUtils.getEmail(custom_email_txt)){
				Utils.showToast("请正确填写您的常用邮箱");
				break;
			}
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			
			// Each pick contributes the string form of its tag, or an empty string when that group
			// has no pick.
			String content_txt="";
			if(old_view_1 !=null)
				content_txt = old_view_1.getTag().toString();
			param.add(new BasicNameValuePair("wrok", content_txt));
			
			content_txt="";
			if(old_view_2 !=null)
				content_txt = old_view_2.getTag().toString();
			param.add(new BasicNameValuePair("need", content_txt));
			
			content_txt="";
			if(old_view_3 !=null)
				content_txt = old_view_3.getTag().toString();
			param.add(new BasicNameValuePair("price", content_txt));
			
			param.add(new BasicNameValuePair("other", custom_spa_edit.getText().toString()));
			
			// Gender defaults to 男 and switches only when custom_gender_h is the checked button,
			// so having no selection also sends the default.
			content_txt="男";
			if( custom_gender.getCheckedRadioButtonId()==R.id.custom_gender_h)
				content_txt = "女";
			param.add(new BasicNameValuePair("username",custom_name.getText().toString()));
			param.add(new BasicNameValuePair("usersex",content_txt));
			param.add(new BasicNameValuePair("userage",custom_age.getText().toString()));
			param.add(new BasicNameValuePair("city",custom_address.getText().toString()));
			param.add(new BasicNameValuePair("email",custom_email.getText().toString()));
			param.add(new BasicNameValuePair("phone",custom_phone.getText().toString()));
			
			// The SubmitInfo constructor shows the progress dialog on the UI thread. execute gets
			// no arguments because the pairs travel through the constructor.
			new SubmitInfo(param).execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Single selection: the previous pick goes back to the _n drawable before v becomes the pick
	 * and gets the _h drawable. Tapping the same view again leaves it selected. v must be an
	 * ImageView or the cast throws.
	 */
	public void things_1(View v){
		if(old_view_1 !=null)
			old_view_1.setImageResource(R.drawable.custom_check_btn_n);
		old_view_1 = (ImageView) v;
		old_view_1.setImageResource(R.drawable.custom_check_btn_h);
	}
	
	/**
	 * Same single-selection logic as things_1, for the second group.
	 */
	public void things_2(View v){
		if(old_view_2 !=null)
			old_view_2.setImageResource(R.drawable.custom_check_btn_n);
		old_view_2 = (ImageView) v;
		old_view_2.setImageResource(R.drawable.custom_check_btn_h);
	}
	
	/**
	 * Same single-selection logic as things_1, for the third group.
	 */
	public void things_3(View v){
		if(old_view_3 !=null)
			old_view_3.setImageResource(R.drawable.custom_check_btn_n);
		old_view_3 = (ImageView) v;
		old_view_3.setImageResource(R.drawable.custom_check_btn_h);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back finishes the screen with the same animation as up navigation, and the event is
		// still passed to super afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, e);
	}
	
	/**
	 * One-shot submission task; each send creates a new instance.
	 */
	public class SubmitInfo extends AsyncTask<String, String, String> {
		List<NameValuePair> param ;
		public SubmitInfo(List<NameValuePair> params) {
			Utils.showProcessDialog(CustomActivity.this,"正在提交...");
			this.param =params;
		}

		@Override
		protected String doInBackground(String... params) {
			String code = null;
			try {
				code = MySSLSocketFactory
						.getinfo("http://api.service.example/api/custom_message/",param);
						// Straight apostrophes are replaced with ‘ before parsing. If getinfo
						// throws or returns null, the exception is caught and null is returned.
						code = code.replaceAll("'", "‘");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before parsing, so it closes on every outcome.
			Utils.dismissProcessDialog();
			try {
				JSONObject json = new JSONObject(result);
				// Success requires a code key whose integer value is 1; any other value shows the
				// failure toast and keeps the screen open.
				if(json.has("code") && json.getInt("code")==1){
					Utils.showToast("订制成功，我们会尽快发送到您的邮箱");
					CustomActivity.this.finish();
					CustomActivity.this.overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				}else{
					Utils.showToast("提交失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("提交失败");
			}
			super.onPostExecute(result);
		}

	}

}
