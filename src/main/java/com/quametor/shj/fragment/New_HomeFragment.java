/*
 * Shows a home feed for the chosen city, grouped by day, with shop rows and theme rows. Each page
 * comes from a paged HTTP query, is flattened by parseJson into Listitem rows, is cached as raw
 * JSON in the DBHelper tables and is drawn by the Hold view holder. initListFragment runs
 * findView, addListener and initData, and the base class then calls getDataFromNet or
 * getDataFromDB. The city id is shared through PerfHelper "param_city_id": reLoad(init, city_id)
 * writes it and each load reads it. onCreateView builds the layout params and findView sets the
 * typeface that Hold.findView applies, so both must run before any row is inflated.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.quametor.shj.ui.ThemeActivity;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base list fragment supplies paging, the adapter and the footer. This class supplies the
 * load, parse, click and row-drawing hooks for Listitem rows.
 */
public class New_HomeFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Bundle key from which onCreateView restores city when the fragment is recreated.
	 */
	public static String CITY_KEY = "city_key";
	View headview;
	RelativeLayout.LayoutParams lp_date;
	LinearLayout.LayoutParams lpa;
	Typeface tf;
	int current_index;
	int h;

	/**
	 * Only type and partType reach the new fragment, through initType.
	 */
	public static New_HomeFragment newInstance(String type, String partType,
			int current_index, ViewPager mpager) {
		New_HomeFragment tf = new New_HomeFragment();
		tf.initType(type, partType);
		return tf;
	}

	/**
	 * Holds the city id used by the last network load, because getDataFromNet overwrites it from
	 * "param_city_id". reLoad() copies it into mPartType.
	 */
	public String city = "";

	@Override
	public void findView() {
		super.findView();
		// The image loader pauses while scrolling and flinging, but only when
		// AppContext.imageCheck() allows it.
		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(
					FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#ffffff"));
		// Hold.findView applies this typeface to every row's text views, so findView has to run
		// before rows are inflated. initListFragment calls it first.
		tf = InitActivity.getTypeFace();
	}

	RelativeLayout.LayoutParams lp_header_icon;

	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup vgroup, android.os.Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(CITY_KEY)) {
				city = savedInstanceState.getString(CITY_KEY);
			}
		}
		// The sizes scale with screen width. On a 720 px screen, h_h = 720*200/320 = 450 px for
		// row images and h = 720*60/640 = 67 px for the date badge height.
		int sw = getResources().getDisplayMetrics().widthPixels;
		int h_h = sw * 200 / 320;
		int h = sw * 60 / 640;
		// One LayoutParams object is shared: Hold.findView sets it on every row's item_date.
		lp_date = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, h);
		lp_date.topMargin = 70;
		lp_date.leftMargin = 20;
		lp_date.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp_date.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Full-width images with height h_h, which keeps the 320:200 width-to-height ratio.
		lp_header_icon = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, h_h);
		// Later swapped onto the event card of a row that is not the first shop of its day.
		lpa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpa.topMargin = 10;
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		// Looked up lazily from mMain_layout on the first call only.
		if (nodatadefault == null) {
			nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);
		}
		// The paging date is reset so the next load starts from the newest day again.
		old_date = "";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		// Clears the old rows and the footer first, so the previous city's list disappears while
		// the new load runs.
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}

	/**
	 * Reloads using the id from the last network load. getDataFromNet still reads the current
	 * "param_city_id" when it runs.
	 */
	public void reLoad() {
		mPartType = city;
		initData();
	}

	public String old_select = "";

	/**
	 * Does nothing when the same city name is chosen again. Otherwise it stores the name and id in
	 * PerfHelper, where getDataFromNet reads the id, and restarts loading.
	 */
	public void reLoad(String init, String city_id) {
		if (!old_select.equals(init)) {
			old_select = init;
			PerfHelper.setInfo("param_city_name", init);
			PerfHelper.setInfo("param_city_id", city_id);
			mPartType = city_id;
			initData();
		}
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		// parseJson gives every event row other1 "1", so those rows open NewArticleActivity. The
		// extra "hasevent" is sent only when c_id is 1, meaning the shop's nested "shop" array was
		// non-empty.
		if (item.other3.equals("events")) {
			Intent intent = new Intent();
			if (item.other1.equals("1")) {
				intent.setClass(mContext, NewArticleActivity.class);
				intent.putExtra("item", item);
				if (item.c_id == 1) {
					intent.putExtra("hasevent", "hasevent");
				}
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in,
						com.core.controll.R.anim.init_out);
			} else if (item.other1.equals("2")) {
				// 进入活动
				intent.setClass(mContext, NewArticleEventActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in,
						com.core.controll.R.anim.init_out);
			} else if (item.other1.equals("3")) {
				intent.setClass(mContext, ShowNewsWebInfo.class);
				intent.putExtra("url", item.author);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.core.controll.R.anim.init_in,
						com.core.controll.R.anim.init_out);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, ThemeActivity.class);
			intent.putExtra("img", item.list_type);
			intent.putExtra("url", item.author);
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
		}
		// Returns true for every item, including an event whose other1 matches no branch and so
		// starts nothing.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so the analytics agent times the visible page under
		// the class's simple name.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void reFlush() {
		// Clears the paging date so a pull-to-refresh starts again from the newest day.
		old_date = "";
		super.reFlush();
	}

	@SuppressLint("NewApi")
	public View getListItemview(View view, final Listitem item,
			final int position) {
		// View-holder pattern: a Hold is created once per inflated row and kept in the view's tag.
		// Recycled views reuse it, so fillData must reset every visibility and layout it changes.
		final Hold hold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_new_home, null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}

	/**
	 * Caches one row's child views and switches the row between an event card and a theme card.
	 */
	class Hold {
		TextView listitem_home_date;
		TextView listitem_home_month;
		TextView listitem_item_title;
		TextView listitem_item_address;
		TextView listitem_title, listitem_article_loc;
		ImageView listitem_item_icon;
		ImageView listitem_icon;
		RelativeLayout item_themes;
		RelativeLayout item_events;
		RelativeLayout item_date;
		RelativeLayout item_dates;
		TextView listitem_home_text;
		TextView listitem_tag;
		FrameLayout loc;
		ViewGroup.LayoutParams events_lp;

		public void findView(View view) {
			listitem_home_month = (TextView) view
					.findViewById(R.id.listitem_home_month);
			listitem_home_date = (TextView) view
					.findViewById(R.id.listitem_home_date);
			listitem_item_title = (TextView) view
					.findViewById(R.id.listitem_item_title);
			listitem_item_address = (TextView) view
					.findViewById(R.id.listitem_item_address);
			listitem_title = (TextView) view
					.findViewById(com.core.controll.R.id.listitem_title);
			listitem_tag = (TextView) view.findViewById(R.id.listitem_tag);
			listitem_item_icon = (ImageView) view
					.findViewById(R.id.listitem_item_icon);
			// Both image views share lp_header_icon. It is null unless onCreateView has already
			// run.
			listitem_item_icon.setLayoutParams(lp_header_icon);
			listitem_icon = (ImageView) view
					.findViewById(com.core.controll.R.id.listitem_icon);
			listitem_icon.setLayoutParams(lp_header_icon);
			item_themes = (RelativeLayout) view.findViewById(R.id.item_themes);
			item_events = (RelativeLayout) view.findViewById(R.id.item_events);
			// Saves the event card's layout params from the XML before fillData can swap in lpa.
			// First-of-day rows restore these params on recycled views.
			events_lp = item_events.getLayoutParams();
			item_date = (RelativeLayout) view.findViewById(R.id.item_date);
			item_dates = (RelativeLayout) view.findViewById(R.id.item_dates);
			listitem_home_text = (TextView) view
					.findViewById(R.id.listitem_home_text);
			loc = (FrameLayout) view.findViewById(R.id.loc);
			listitem_article_loc = (TextView) view
					.findViewById(R.id.listitem_article_loc);
			item_date.setLayoutParams(lp_date);
			listitem_item_title.setTypeface(tf);
			listitem_item_address.setTypeface(tf);
			listitem_title.setTypeface(tf);
			listitem_tag.setTypeface(tf);
			listitem_home_date.setTypeface(tf);
			listitem_home_month.setTypeface(tf);
			listitem_home_text.setTypeface(tf);

			// Hidden once here. fillData later sets the tag text but does not change this
			// visibility.
			listitem_tag.setVisibility(View.GONE);
		}

		public void fillData(Listitem item) {
			if (item.other3.equals("events")) {
				try {
					// u_date is "yyyy-MM-dd". The badge shows the two-digit day and the English
					// month abbreviation, for example " Mar. ". September is written "Sept."
					// instead. If parsing fails, the error is only logged and the recycled view
					// keeps its old date text.
					Date date = sdf.parse(item.u_date);
					listitem_home_date.setText(sdf_2.format(date));
					if ((sdf_mm.format(date)).equals("09")) {
						listitem_home_month.setText("Sept.");
					} else {
						listitem_home_month.setText(" " + sdf_1.format(date)
								+ ". ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loc.setVisibility(View.GONE);
				listitem_home_text.setText(item.sa);
				listitem_home_text.setVisibility(View.VISIBLE);
				listitem_item_title.setText(item.title);
				listitem_item_address.setText(item.other);
				FrameActivity.imageLoader(listitem_item_icon, item.icon);
				item_themes.setVisibility(View.GONE);
				item_date.setVisibility(View.VISIBLE);
				item_events.setVisibility(View.VISIBLE);
				// show_type is "moreev" plus the shop's index within its day. Only index 0 shows
				// the date header and keeps the original params; later shops hide it and use lpa.
				if (item.show_type.equals("moreev0")) {
					item_dates.setVisibility(View.VISIBLE);
					item_events.setLayoutParams(events_lp);
				} else {
					item_dates.setVisibility(View.GONE);
					item_events.setLayoutParams(lpa);
				}
			} else if (item.other3.equals("themes")) {
				try {
					// A theme with an empty date skips parsing, so its badge keeps whatever text
					// the recycled view had.
					if (!item.u_date.equals("")) {
						Date date = sdf.parse(item.u_date);
						listitem_home_date.setText(sdf_2.format(date));
						if ((sdf_mm.format(date)).equals("09")) {
							listitem_home_month.setText("Sept.");
						} else {
							listitem_home_month.setText(" "
									+ sdf_1.format(date) + ". ");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listitem_title.setText(item.title);
				listitem_home_text.setText(item.sa);
				// Spaces in the tag string become middle dots; for example "a b" becomes "a·b".
				String tag = item.share_image.replace(" ", "·");
				listitem_tag.setText(tag);
				FrameActivity.imageLoader(listitem_icon, item.list_type);
				// The day header goes on a theme row only when its day has no shops (other2
				// "noevents") and the theme is the first of that day (isad "0test"). Otherwise the
				// first shop row carries the header.
				if (item.other2.equals("noevents")) {
					if (item.isad.equals("0test")) {
						item_date.setVisibility(View.VISIBLE);
						listitem_home_text.setVisibility(View.VISIBLE);
					} else {
						item_date.setVisibility(View.GONE);
						listitem_home_text.setVisibility(View.GONE);
					}
				} else {
					listitem_home_text.setVisibility(View.GONE);
					item_date.setVisibility(View.GONE);
				}
				item_themes.setVisibility(View.VISIBLE);
				item_events.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expects an optional "code" and a "list" of days. Each day has "date", "day_word", "shops"
	 * and "themes". For each day, all shop rows are emitted first, then all theme rows.
	 */
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			// A code of 0 shows a toast saying there is no matching event information and returns
			// an empty Data.
			if (code == 0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		// An empty "list" shows the same toast, and data.list is left unset.
		if (jsonobj.getJSONArray("list").toString().equals("[]")) {
			Utils.showToast("没有相关活动信息");
		} else {
			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length();
			List<Listitem> events = new ArrayList<Listitem>();
			JSONObject themes_data;
			String date = "";
			for (int i = 0; i < count; i++) {
				if (!jsonay.getJSONObject(i).getJSONArray("shops").toString()
						.equals("[]")) {
					JSONArray jar = jsonay.getJSONObject(i).getJSONArray(
							"shops");
					for (int p = 0; p < jar.length(); p++) {
						JSONObject events_data = jar.getJSONObject(p);
						Listitem it = new Listitem();
						// date is assigned only inside the shops loop, so it ends up as the last
						// day in the page that had at least one shop.
						date = jsonay.getJSONObject(i).getString("date");
						it.u_date = date;
						it.sa = jsonay.getJSONObject(i)
								.getString("day_word");
						it.title = events_data.getString("title");
						it.show_type = "moreev" + p;
						it.des = events_data.toString();
						it.nid = events_data.getString("shop_id");
						if (events_data.getJSONArray("shop").toString()
								.equals("[]")) {
							it.c_id = 0;
						} else {
							it.c_id = 1;
						}
						it.other = events_data.getString("address");
						it.author = events_data.getString("share_url");
						it.other3 = "events";
						it.other1 = "1";
						it.icon = events_data.getString("img");
						it.getMark();
						events.add(it);
					}
				}
				if (!jsonay.getJSONObject(i).getJSONArray("themes").toString()
						.equals("[]")) {
					JSONArray ja = jsonay.getJSONObject(i).getJSONArray(
							"themes");
					for (int o = 0; o < ja.length(); o++) {
						themes_data = ja.getJSONObject(o);
						Listitem item = new Listitem();
						// Records the theme's index within its day as "<index>test", which
						// fillData compares with "0test".
						item.isad = o + "test";
						item.u_date = jsonay.getJSONObject(i).optString("date");
						item.sa = jsonay.getJSONObject(i).optString("day_word");
						item.title = themes_data.getString("title");
						item.nid = themes_data.getString("theme_id");
						item.des = themes_data.toString();
						item.author = themes_data.getString("theme_url");
						item.list_type = themes_data.getString("img");
						// Records whether this theme's day had shops, which decides in fillData
						// where that day's header appears.
						if (jsonay.getJSONObject(i).getJSONArray("shops")
								.toString().equals("[]")) {
							item.other2 = "noevents";
						} else {
							item.other2 = "events";
						}
						item.other3 = "themes";
						item.share_image = themes_data.getString("tag");
						item.getMark();
						events.add(item);
					}
				}
			}
			// Sets the next paging cursor to the day before that last shop day. Date.setDate
			// normalises, so day 1 rolls back to the last day of the previous month. If no day had
			// shops, data.date is left unchanged.
			if (!"".equals(date)) {
				Date date1 = sdf.parse(date);
				date1.setDate(date1.getDate() - 1);
				data.date = sdf.format(date1);
			}
			data.list = events;
		}
		return data;
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		// Icon size is 99/480 by 88/480 of the stored phone width; for a 480 px width that is 99 ×
		// 88.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();
		// The footer limit set here is overwritten with 15 by each later load.
		mFooter_limit = 1;
		initData();
	}

	public void update() {
		super.update();
	}

	public void initnodatadefault(){};
	public View getListHeadview(final Listitem item) {
		return headview;
	};

	public String old_date = "";
	Date d = new Date();
	Date ed = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM",Locale.ENGLISH);
	SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
	SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
	SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
	SimpleDateFormat sdf_4 = new SimpleDateFormat("yyyyMMdd");

	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst,String parttype) throws Exception {
		Data parts;
		// Favourites come from the "listitemfa" table, taking rows whose show_type is '0', up to
		// 100000 of them.
		if (oldtype.startsWith("FAV_TAG")) {
			//表里取数据
			ArrayList al = DBHelper.getDBHelper().select("listitemfa",
					Listitem.class, "show_type='" + 0 + "'", 0, 100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
		} else {
			// old_date is cleared before every network load and set again from parts.date once the
			// page is parsed.
			if (!"".equals(old_date) && old_date != null && PerfHelper.getStringData("param_city_id").equals(city)) {
				old_date = "";
			} else {
				old_date = "";
			}
			mLength = 15;
			mFooter_limit = 15;
			String cityid = PerfHelper.getStringData("param_city_id");
			city = cityid;
			mPartType = cityid;
			//city&offset=0&page=0 因为是page 所以是 pode+1
			String type = "" + cityid + "&offset=" + count + "&page="
					+ (mPage + 1);
			String json = MySSLSocketFactory.getinfo_Get("http://apiv2.service.example/shop/day/?city_id=" + type);
			// Swaps ASCII apostrophes for ‘ before parsing and caching, so the stored JSON holds
			// no single quotes.
			json = json.replaceAll("'", "‘");
			parts = parseJson(json);
			// The response is cached only when it produced at least one row. The first page also
			// deletes every earlier "home" entry, so stale days from another city do not remain.
			if (parts != null && parts.list != null && parts.list.size() > 0) {
				//如果首页清空
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo",
							"listtype=?", new String[] { "home" });
				}
				//表里添加内容
				DBHelper.getDBHelper().insert(type + "home", json,
						"home");
			}
			// parseJson always returns a Data object, so parts is not null here.
			old_date = parts.date;
		}
		return parts;
	}

	/**
	 * Offline counterpart of getDataFromNet that rebuilds the cache key the same way. It returns
	 * null for favourites, for a missing entry and for a stored "null" string.
	 */
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,String parttype)
			throws Exception {
		Data data = null;
		if (oldtype.startsWith("FAV_TAG")) {
		} else {
			mLength = 15;
			mFooter_limit = 15;
			String cityid = PerfHelper.getStringData("param_city_id");
			String type = "" + cityid + "&offset=" + count + "&page="
					+ (mPage + 1);
			String json = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { type + "home" });
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				data = parseJson(json);
			}
		}
		return data;
	}
}
