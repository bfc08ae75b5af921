/*
 * Shows a paged list of event entries. getDataFromNet fetches a page of JSON, and parseJson turns
 * each object in its "list" array into a Listitem. The same JSON is cached in DBHelper under a key
 * built from offset and page, so getDataFromDB can read it back. Rows are recycled through the
 * Hold view holder, which formats the date with a weekday label from getWeek and colors the type
 * text through checkweek. initData and reFlush clear the old_date fields before handing off to the
 * base class, and update shows the nodatadefault panel when a load brings no items.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.R;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.AppContext;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.NewLharticleActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LHjqjxFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Bundle key that carries city from onSaveInstanceState back into onCreateView.
	 */
	public static String CITY_KEY = "city_key";
	public String city = "";
	int current_index;
	int start = 1;
	Random random = new Random();
	Typeface tf;
	//列表的头部
	View headview;
	RelativeLayout.LayoutParams lp_header_icon;
	LinearLayout.LayoutParams lp_header_icon_time, lp_header_icon_time_;
	//listitem中图片的layoutpatams
	LinearLayout.LayoutParams lp_item_icon;
	Date d = new Date();
	Date ed = new Date();
	/**
	 * Used only in fillData to check that a row's date matches yyyy-MM-dd; the parsed value is
	 * discarded.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	int h;
	public String old_date = "";
	String old_date_db = "";

	/**
	 * Creates the fragment and passes type and partType to initType.
	 */
	public static LHjqjxFragment newInstance(String type, String partType,
			int current_index, ViewPager mpager) {

		LHjqjxFragment tf = new LHjqjxFragment();
		tf.initType(type, partType);
		return tf;

	}

	@Override
	public void findView() {

		super.findView();
		// PauseOnScrollListener with both flags true holds image loading while the list scrolls or
		// flings; it is attached only when AppContext.imageCheck() holds.
		if (AppContext.imageCheck())
			mListview
					.setOnScrollListener(new PauseOnScrollListener(
							FrameActivity.getImageLoader(), true, true));
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
		initnodatadefault();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
		//判断手机分辨率.
		int sw = getResources().getDisplayMetrics().widthPixels;
		// Sizes scale with screen width. For a 1080-pixel screen: 1080*128/640 = 216 wide,
		// 1080*118/640 = 199 high, and the header is 1080*192/320 = 648 high.
		int w = sw * 128 / 640;
		int h = sw * 118 / 640;
		int h_h = sw * 192 / 320;
		lp_header_icon = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, h_h);
		lp_item_icon = new LinearLayout.LayoutParams(w, h);
		lp_header_icon_time = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_header_icon_time.topMargin = ShareApplication.dip2px(8);
		lp_header_icon_time_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	/**
	 * Fills the empty-state panel with an icon, two texts and a button. findView calls it, so
	 * nodatadefault must already exist by then.
	 */
	public void initnodatadefault() {
		tf = InitActivity.getTypeFace();
		ImageView default_icon = (ImageView) nodatadefault
				.findViewById(R.id.nodatadefault_icon);
		TextView default_text = (TextView) nodatadefault
				.findViewById(R.id.nodatadefault_txt);
		TextView default_text1 = (TextView) nodatadefault
				.findViewById(R.id.nodatadefault_txt1);
		TextView suibian = (TextView) nodatadefault
				.findViewById(R.id.suibian);
		default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.default1);
		default_text.setText("这里还没有数据呢");
		default_text1.setText("其他有趣的，好玩的也不要错过啦~");
		default_text.setTextColor(Color.parseColor("#666666"));
		default_text1.setTextColor(Color.parseColor("#C3C3C3"));
		default_text.setTypeface(tf);
		default_text1.setTypeface(tf);
		default_text1.setVisibility(View.VISIBLE);
		suibian.setVisibility(View.VISIBLE);
		suibian.setTypeface(tf);
		suibian.setText("去逛逛");
		suibian.setTextColor(Color.parseColor("#ffffff"));
		suibian.setBackgroundResource(com.obrera.xiaorizi.R.drawable.article_event_reg_btn);
		// The button opens FrameActivity with the extra "int" set to "fav".
		suibian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, FrameActivity.class);
				in.putExtra("int", "fav");
				startActivity(in);
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Before the base class reloads, resets both date markers, hides the empty panel, shows the
	 * loader and drops the rows and footer already shown. The null checks cover the first load,
	 * when no adapter exists yet.
	 */
	@Override
	public void initData() {
		old_date = "";
		old_date_db = "";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}

	/**
	 * Opens NewLharticleActivity with the whole Listitem and a fixed title as extras, using the
	 * init_in/init_out transition.
	 */
	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent();
		intent.setClass(mContext, NewLharticleActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("ltitle", "近期精选");
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in,
				R.anim.init_out);
		return true;
	}

	@Override
	public void reFlush() {
		old_date = "";
		old_date_db = "";
		super.reFlush();

	}

	/**
	 * nextInt(6) gives 0 to 5. Taking that modulo 7 and adding 0 leaves it unchanged, so the
	 * result stays in 0..5.
	 */
	public int getRandom() {
		int min = 0;
		int max = 6;
		return random.nextInt(max) % (max - min + 1) + min;
	}

	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold;
		// A new row is inflated only when no recycled view is passed in. The Hold stored as its
		// tag is then reused, so findViewById runs once per row view.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					com.obrera.xiaorizi.R.layout.listitem_jqjx, null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item, position);
		return view;
	}

	@Override
	public void update() {
		super.update();
		// Runs after the base update. If the result has no list or an empty one, the panel is made
		// visible through a Runnable posted to Utils.h.
		if (mData.list == null || mData.list.size() == 0)
			Utils.h.post(new Runnable() {
				@Override
				public void run() {
					nodatadefault.setVisibility(View.VISIBLE);
				}
			});

	}

	/**
	 * A code of 0, or an empty "list" array, shows a toast and returns a Data whose list stays
	 * unset. Otherwise each object maps type to other, room to other1, date to author, and id to
	 * nid, and its full JSON text goes into des. A missing key makes getString throw, which fails
	 * the whole page.
	 */
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json); // 将字符串转换为json对象
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}

		String mm = jsonobj.getJSONArray("list").toString();
		if (mm.equals("[]")) {
			Utils.showToast("没有相关活动信息");
		} else {
			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length(); // 获取json对象中的数据的长度
			List<Listitem> events = new ArrayList<Listitem>();
			for (int i = 0; i < count; i++) {
				JSONObject obj = jsonay.getJSONObject(i); // 遍历jsonarray数组
															// ，把每一个对象转成json
															// 对象
				Listitem item = new Listitem();
				item.other = obj.getString("type");
				item.other1 = obj.getString("room");
				item.author = obj.getString("date");
				item.title = obj.getString("title");// 内容标题
				item.des = obj.toString();
				item.nid = obj.getString("id");
				item.getMark();
				events.add(item);
			}
			data.list = events;
		}
		return data;
	}

	/**
	 * find() succeeds on any run of digits anywhere in the text, so "a1" yields true and "abc"
	 * yields false.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		// The icon size comes from the stored phone width against a 480 base. A width of 720 gives
		// 720*99/480 = 148 by 720*88/480 = 132.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		// findView runs before addListener and initData because both work on the views it sets up.
		findView();
		addListener();
		mFooter_limit = 1;
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the TCAgent page span opened in onResume, under the same class name.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	/**
	 * Holds the type, title and time views of one row so they can be refilled without new lookups.
	 */
	class Hold {
		TextView jqjx_type;
		TextView jqjx_title;
		TextView jqjx_time;

		public void findView(View view) {
			// Also sets the shared tf field, which initnodatadefault sets from the same source.
			tf = InitActivity.getTypeFace();
			jqjx_type = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_type);
			jqjx_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_title);
			jqjx_time = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.jqjx_time);

			jqjx_type.setTypeface(tf);
			jqjx_title.setTypeface(tf);
			jqjx_time.setTypeface(tf);
		}

		public void fillData(Listitem item, int index) {
			jqjx_title.setText(item.title);
			jqjx_type.setText(item.other);
			// The parse only checks the yyyy-MM-dd format. On failure the time text is cleared and
			// the type color is left as it was.
			try {
				sdf.parse(item.author);
				// The time line shows the date with dots instead of dashes, then the weekday
				// label, then the room after a slash.
				String time = item.author.replace("-", ".");
				jqjx_time.setText(time + " " + getWeek(item.author) + " / "
						+ item.other1);
				checkweek(jqjx_type, getWeek(item.author));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
				jqjx_time.setText("");
			}
		}
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		// old_date is cleared when it is already empty or when the stored city id differs from
		// city.
		if ("".equals(old_date) || old_date == null
				|| !PerfHelper.getStringData("param_city_id").equals(city)) {
			old_date = "";
		}
		// The page number comes from mPage + 1, not from the page argument. With count 10 and
		// mPage 0 the query part is "1&offset=10&page=1", and the cache key becomes that text plus
		// "jqjx".
		String type = "1&offset=" + count + "&page=" + (mPage + 1);
		String json = MySSLSocketFactory.getinfo_Get("http://apiv2.example/livehouse/list/?date_type="
				+ type).replaceAll("'", "‘");
		Data parts = this.parseJson(json);
		// Only non-empty results are cached. On the first page, all earlier "jqjx" rows are
		// deleted first, so the cache holds just the pages of the current run.
		if ((parts != null && parts.list != null && parts.list.size() > 0)) {
			if (isfirst) {
				DBHelper.getDBHelper().delete("listinfo", "listtype=?",
						new String[] { "jqjx" });
			}
			DBHelper.getDBHelper().insert(type + "jqjx", json, "jqjx");
		}
		old_date = parts.date;
		return parts;
	}

	/**
	 * The FAV_TAG type has no cache here and returns null. Otherwise the JSON is read back under
	 * the same key that getDataFromNet writes. A missing, empty or literal "null" value returns
	 * null.
	 */
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		if (oldtype.startsWith("FAV_TAG")) {
			return null;
		} else {
			if ("".equals(old_date_db) || old_date_db == null) {
				old_date_db = "";
			}
			PerfHelper.getStringData("param_city_id");
			String type = "1&offset=" + count + "&page=" + (mPage + 1);
			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { type + "jqjx" });
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				Data data = parseJson(json);
				old_date_db = data.date;
				return data;
			} else {
				return null;
			}
		}

	}

	// 根据输入日期得到星期
	private String getWeek(String pTime) {
		// Calendar counts DAY_OF_WEEK from 1 for Sunday, which maps to the 周天 label, up to 7 for
		// Saturday. If parsing fails, the calendar keeps the current time, so today's weekday is
		// returned.
		String Week = "周";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	// 根据星期给字体设置颜色
	public void checkweek(TextView tx, String week) {
		// A label that matches none of the seven values leaves the color unchanged. Because rows
		// are recycled, the color from an earlier item then stays.
		if (week.equals("周一")) {
			tx.setTextColor(Color.parseColor("#91c9d2"));
		} else if (week.equals("周二")) {
			tx.setTextColor(Color.parseColor("#acdb47"));
		} else if (week.equals("周三")) {
			tx.setTextColor(Color.parseColor("#58bb92"));
		} else if (week.equals("周四")) {
			tx.setTextColor(Color.parseColor("#50b4ff"));
		} else if (week.equals("周五")) {
			tx.setTextColor(Color.parseColor("#ba82d9"));
		} else if (week.equals("周六")) {
			tx.setTextColor(Color.parseColor("#fe94d2"));
		} else if (week.equals("周天")) {
			tx.setTextColor(Color.parseColor("#ff7f98"));
		}
	}
}
