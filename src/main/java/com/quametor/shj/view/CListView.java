/*
 * Shows a pull-to-refresh list of event listings fetched page by page as JSON, parsing each page
 * into Listitem rows plus optional header items and binding them through the inner adapter.
 * setDatas registers this view as its own refresh and load-more listener and starts the first
 * load. LoadData fetches a page in the background, then parses it, reports the Data to
 * successListener, caches the raw JSON in the local database keyed by type, city and page, and
 * appends the rows. mPage, isloading, isfirst and items are shared between the listener callbacks
 * and the task.
 */
package com.quametor.shj.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.controll.baseview.XListView;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CListView extends XListView implements XListView.IXListViewListener {
	/**
	 * Receives every parsed page, header items included, before its rows are added; may be null.
	 */
	public CListLoadHeaderSuccessListener successListener;
	/**
	 * Prefixes cache keys and the refresh-time preference key, and is copied into each parsed
	 * item's sa.
	 */
	public String mOldType = "";
	/**
	 * Next page to request; starts at 1, advances after each non-empty page and is reset to 1 by
	 * onRefresh.
	 */
	int mPage = 1;

	/**
	 * Page size sent as the offset parameter; a page with fewer rows than this hides the footer
	 * and disables load-more.
	 */
	public int length = 10;
	public String city = "";
	FrameLayout header;
	/**
	 * Stays true until a non-empty network page has deleted the cached pages for this type and
	 * city.
	 */
	boolean isfirst = true;

	public CListView(Context context) {
		super(context);
		init();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onRefresh() {
		// The isloading guard keeps a refresh from starting while a task is still running.
		if (!isloading) {
			removeFooter();
			mPage = 1;
			isfirst = true;
			// The adapter wraps the same list object as items, so clearing it empties both and
			// later pages append to the emptied list.
			if (cListAdapter != null && cListAdapter.items != null) {
				cListAdapter.items.clear();
				cListAdapter.notifyDataSetChanged();
			}
			new LoadData(true).execute();// 下拉刷新
		}
	}

	@Override
	public void onLoadMore() {
		if (!isloading) {
			new LoadData(false).execute();// 上拉加载更多
		}
	}

	/**
	 * A code of 0 shows a toast and returns Data with no list, which callers treat as no rows. A
	 * "head" array fills data.obj with headtype 1, or -1 when it is empty or absent. The "list"
	 * array is required: if it is missing, a JSONException is thrown, which the callers catch.
	 */
	public Data parseJson(String json) throws Exception {

		Data data = new Data();

		org.json.JSONObject jsonobj = new org.json.JSONObject(json);

		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}

		if (jsonobj.has("head")) {

			List<Listitem> head_parts = new ArrayList<Listitem>();

			JSONArray jsonay = jsonobj.getJSONArray("head");

			int count = jsonay.length();

			for (int i = 0; i < count; i++) {

				Listitem p = new Listitem();

				JSONObject obj = jsonay.getJSONObject(i);

				p.nid = obj.getString("id");

				p.title = obj.getString("title");

				// des keeps the whole entry as JSON text.
				p.des = obj.toString();

				p.other = obj.getString("address");

				p.share_image = obj.getString("eventtype");

				p.u_date = obj.getString("shareURL");

				if (obj.has("sponsor")) {
					JSONObject j = obj.getJSONObject("sponsor");
					if (j.has("headphoto")) {
						p.isad = j.getString("headphoto");
					}
				}

				p.list_type = obj.getString("eventtype");

				p.icon = obj.getString("adurl");

				p.other3 = obj.getString("mobileURL");

				p.other2 = obj.getJSONObject("cat").getString("name");

				p.sa = mOldType;

				p.author = obj.getString("price");

				p.getMark();

				head_parts.add(p);
			}

			data.obj = head_parts;

			data.headtype = 1;

			if (head_parts.size() == 0) {
				data.headtype = -1;
			}
		} else {
			data.obj = new ArrayList<Listitem>();
			data.headtype = -1;

		}

		JSONArray jsonay = jsonobj.getJSONArray("list");

		int count = jsonay.length();

		List<Listitem> parts = new ArrayList<Listitem>();

		for (int i = 0; i < count; i++) {

			Listitem p = new Listitem();

			JSONObject obj = jsonay.getJSONObject(i);

			p.nid = obj.getString("id");

			p.title = obj.getString("title");

			p.des = obj.toString();

			p.other1 = obj.getString("remark");

			if (obj.has("position")) {

				p.n_mark = obj.getString("position");
			}
			p.other = obj.getString("address");

			p.share_image = obj.getString("eventtype");

			p.u_date = obj.getString("shareURL");

			// Only the first comma-separated tag is kept: "a,b" gives "a", and "" gives "", which
			// hides shoptag in the adapter.
			p.ishead = obj.getString("tag").split(",")[0];

			if (obj.has("sponsor")) {
				JSONObject j = obj.getJSONObject("sponsor");
				if (j.has("headphoto")) {
					p.isad = j.getString("headphoto");
				} else {
					// "nophoto" marks a sponsor without a head photo, so the adapter hides the
					// logo.
					p.isad = "nophoto";
				}
			}
			// Only the first image becomes the icon; with no images, icon is left unset.
			JSONArray imgs = obj.getJSONArray("imgs");
			if (imgs.length() > 0) {
				p.icon = imgs.getString(0);
			}

			p.other2 = obj.getJSONObject("cat").getString("name");

			p.sa = mOldType;

			p.author = obj.getString("price");

			p.getMark();

			parts.add(p);
		}
		data.list = parts;
		return data;
	}

	public class LoadData extends AsyncTask<String, String, String> {
		boolean isRefresh;

		public LoadData(boolean isRefresh) {
			this.isRefresh = isRefresh;
			// The city is read once per task so the request and the cache keys use the same value.
			city = PerfHelper.getStringData("param_city_id");
			// Replays the cached page synchronously, before execute is called. For example, type
			// "" with city "12" and page 1 looks up key "121".
			if (!isRefresh && isfirst) {// 首次加载缓存数据
				String json = DBHelper
						.getDBHelper()
						.select("listinfo",
								"infos",
								"url=?",
								new String[] { mOldType + city + mPage });
				if (json == null || "".equals(json) || "null".equals(json)) {

				} else {
					onPostExecute(json, false);
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			isloading = true;

			try {

				// With length 10, page 2 and city 12, this yields "1&offset=10&page=2&cityid=12".
				String type = 1 + "&offset=" + length + "&page=" + mPage
						+ "&cityid=" + city;

				json = MySSLSocketFactory
						.getinfo_Get("http://api.events.example/api/eventapi/?price_type=" + type);

				// Single quotes are replaced before the JSON is parsed and cached.
				json = json.replaceAll("'", "‘");
				isfirst = true;

			} catch (Exception e) {

				// On failure json stays null; parseJson then throws in onPostExecute and the catch
				// skips the update.
				e.printStackTrace();
			}

			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			isloading = false;
			try {
				Data parts = parseJson(json);
				if (successListener != null)
					successListener.loadSuccess(parts);
				if (parts == null || parts.list == null
						|| parts.list.size() <= 0) {

				} else {
					// mPage advances first, so the insert below stores this page under mPage - 1.
					// For example, loading page 1 stores it under key ...1 and leaves mPage at 2.
					mPage++;
					// The first network page removes every cached page for this type and city, so
					// stale later pages are not replayed.
					if (isfirst) {// 首次加载完成，清空数据库
						isfirst = false;
						DBHelper.getDBHelper().delete("listinfo", "listtype=?",
								new String[] { mOldType + city });
					}
					DBHelper.getDBHelper().insert(mOldType + city + (mPage - 1), json,
							mOldType + city);
					// On the first page, items becomes the parsed list and the new adapter wraps
					// that same list; later pages are appended through addView.
					if (items == null) {
						items = parts.list;
						cListAdapter = new CListAdapter((ArrayList<Listitem>) items);
						setAdapter(cListAdapter);
					} else {
						cListAdapter.addView(parts.list);
					}
					checkFooter(parts.list);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Runs even when parsing failed, so the refresh and load-more indicators always stop.
			onLoad();
		}

		/**
		 * A full page of 10 rows with length 10 keeps the footer; a page of 7 rows removes it and
		 * ends paging.
		 */
		public void checkFooter(List<Listitem> items) {
			System.out.println(items.size() + "===========" + length);
			if (items == null || items.size() < length) {
				removeFooter();
				setPullLoadEnable(false);
			} else {
				addFooter();
				setPullLoadEnable(true);
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		private void onLoad() {
			stopRefresh();
			stopLoadMore();
			String time = sdf.format(new Date());
			// The refresh time is stored separately for each list type.
			PerfHelper.setInfo("pull_update_time" + mOldType, time);
			setRefreshTime(time);
		}

		/**
		 * The cache-replay variant leaves isloading, isfirst and the database untouched. It
		 * advances mPage after adding rows, so the network request that follows asks for the next
		 * page.
		 */
		protected void onPostExecute(String json, boolean isfirst) {
			try {
				Data parts = parseJson(json);
				if (successListener != null)
					successListener.loadSuccess(parts);
				if (parts == null || parts.list == null
						|| parts.list.size() <= 0) {

				} else {
					if (items == null) {
						items = parts.list;
						cListAdapter = new CListAdapter(
								(ArrayList<Listitem>) items);
						setAdapter(cListAdapter);
					} else {
						cListAdapter.addView(parts.list);
					}
					checkFooter(parts.list);
					mPage++;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	CListAdapter cListAdapter;
	boolean isloading;
	List<Listitem> items;

	/**
	 * Adds an empty header at construction; callers fill it through getHeadView.
	 */
	public void init() {
		header = new FrameLayout(getContext());
		addHeaderView(header);

	}

	/**
	 * Must be called to hook up pull callbacks; it loads only when no rows are shown yet.
	 */
	public void setDatas() {
		setXListViewListener(this);
		if (items == null)
			new LoadData(false).execute();
	}

	public FrameLayout getHeadView() {
		return header;
	}

	/**
	 * Binds Listitem rows to the special-offer layout, reusing inflated rows through a Hold stored
	 * in each view's tag.
	 */
	public class CListAdapter extends BaseAdapter {
		ArrayList<Listitem> items;
		RelativeLayout.LayoutParams llp;
		Typeface tf = InitActivity.getTypeFace();

		public CListAdapter(ArrayList<Listitem> items) {
			// The icon height keeps a 320:200 ratio to screen width; for example, 720 px wide
			// gives 450 px.
			int h = getContext().getResources().getDisplayMetrics().widthPixels * 200 / 320;
			llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, h);
			this.items = items == null ? new ArrayList<Listitem>() : items;

		}

		/**
		 * Appends to the shared list, then notifies through the outer cListAdapter field, which
		 * refers to this adapter.
		 */
		public void addView(List<Listitem> items) {
			this.items.addAll(items);
			cListAdapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Hold hold;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.listitem_new_specialoffer, null);
				hold = new Hold();
				hold.findView(view);
				view.setTag(hold);
			} else {
				hold = (Hold) view.getTag();
			}
			Listitem item = items.get(position);
			hold.fillData(item);
			return view;
		}

		/**
		 * Caches the row's child views and applies the shared typeface once per inflated row.
		 */
		class Hold {
			TextView listitem_new_specialoffer_price;
			TextView listitem_new_specialoffer_price_num;
			TextView listitem_new_specialoffer_title;
			ImageView listitem_new_specialoffer_icon;
			View listitem_new_specialoffer_content;
			ImageView listitem_new_specialoffer_logo;
			TextView remack;
			TextView shoptag;

			public void findView(View view) {
				listitem_new_specialoffer_content = view
						.findViewById(R.id.listitem_new_specialoffer_content);
				listitem_new_specialoffer_icon = (ImageView) view
						.findViewById(R.id.listitem_new_specialoffer_icon);
				listitem_new_specialoffer_title = (TextView) view
						.findViewById(R.id.listitem_new_specialoffer_title);
				listitem_new_specialoffer_price = (TextView) view
						.findViewById(R.id.listitem_new_specialoffer_price);
				listitem_new_specialoffer_price_num = (TextView) view
						.findViewById(R.id.listitem_new_specialoffer_price_num);

				listitem_new_specialoffer_icon.setLayoutParams(llp);

				listitem_new_specialoffer_logo = (ImageView) view
						.findViewById(R.id.listitem_new_specialoffer_logo);
				remack = (TextView) view.findViewById(R.id.remack);
				shoptag = (TextView) view.findViewById(R.id.shoptag);
				listitem_new_specialoffer_title.setTypeface(tf);
				remack.setTypeface(tf);
				shoptag.setTypeface(tf);
				listitem_new_specialoffer_price.setTypeface(tf);
				listitem_new_specialoffer_price_num.setTypeface(tf);
			}

			public void fillData(Listitem item) {
				listitem_new_specialoffer_title.setText(item.title);
				if (!item.other1.equals("")) {
					remack.setText(item.other1);
					remack.setVisibility(View.VISIBLE);
				} else {
					remack.setVisibility(View.GONE);
				}

				if (!item.ishead.equals("")) {
					shoptag.setText(item.ishead);
					shoptag.setVisibility(View.VISIBLE);
				} else {
					shoptag.setVisibility(View.GONE);
				}

				// The logo's tag holds the URL last loaded, so a recycled row reloads only when
				// the sponsor photo changes; "nophoto" clears the tag and hides the logo.
				if (!item.isad.equals("nophoto")) {
					if (listitem_new_specialoffer_logo.getTag() == null
							|| !item.isad
									.equals(listitem_new_specialoffer_logo
											.getTag())) {
						listitem_new_specialoffer_logo.setTag(item.isad);
						FrameActivity.getImageLoader().displayImage(item.isad,
								listitem_new_specialoffer_logo);
						listitem_new_specialoffer_logo.setVisibility(View.VISIBLE);
					}
				} else {
					listitem_new_specialoffer_logo.setTag(null);
					listitem_new_specialoffer_logo.setVisibility(View.GONE);
				}

				// The icon follows the same tag check: it reloads only for a non-empty URL that
				// differs from the one already shown.
				if (!"".equals(item.icon)
						&& (listitem_new_specialoffer_icon.getTag() == null || !listitem_new_specialoffer_icon
								.getTag().toString().equals(item.icon))) {
					FrameActivity.imageLoader(listitem_new_specialoffer_icon,
							item.icon);
					listitem_new_specialoffer_icon.setTag(item.icon);
				}
				// Attaches the row's Listitem to the content view for later lookup.
				listitem_new_specialoffer_content.setTag(item);
			}
		}

	}

	/**
	 * Notified with each parsed page, from either the cache replay or the network load.
	 */
	public interface CListLoadHeaderSuccessListener {
		void loadSuccess(Data data);
	}
}
