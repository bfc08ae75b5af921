/*
 * Shows one topic page: a background task fetches a JSON feed for the current city and topic, and
 * the page is then filled from it. The feed's "text" markup becomes paragraph, heading and image
 * views, followed by a buy icon and a horizontal gallery of the listed items. The task, the
 * gallery adapter and the click handler all share topic_content, mContext and head_items.
 * onCreateView must run first, because it sets mContext, mOldType and topic_content before the
 * task starts; addHeader must set head_items before the gallery asks its adapter for views.
 */
package com.quametor.shj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.quametor.shj.ui.FrameActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.obrera.xiaorizi.R;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The root view is built once and kept in mMain_layout, so a re-created view shows the loaded
 * content again without another network call.
 */
public class New_Topic_List_SingleListFragment extends Fragment {
	public View mMain_layout;
	public Context mContext;
	public LinearLayout mContainers;
	/**
	 * Query fragment taken from the "mOldType" argument; it is placed after "catid=" in the
	 * request and is also part of the cache key.
	 */
	public String mOldType = "";
	public Listitem item;
	View loading;
	LinearLayout topic_content;
	Gallery mPager;
	List<Listitem> head_items;
	LinearLayout.LayoutParams llp;

	/**
	 * On the first call this inflates the layout, reads the arguments and starts loading. On later
	 * calls the cached layout is moved into a fresh wrapper LinearLayout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mMain_layout == null) {
			mContainers = new LinearLayout(inflater.getContext());
			mMain_layout = inflater.inflate(R.layout.fragment_new_topiclist,
					null);
			llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mContext = mMain_layout.getContext();
			mContainers.addView(mMain_layout, llp);
			mOldType = getArguments().getString("mOldType");
			item = (Listitem) getArguments().getSerializable("item");

			loading = mMain_layout.findViewById(R.id.loading);
			loading.setVisibility(View.VISIBLE);
			findView();
		} else {
			// A view may have only one parent, so the cached layout is detached from the old
			// wrapper here; without this, the addView below would throw.
			mContainers.removeAllViews();
			mContainers = new LinearLayout(getActivity());
			if (llp == null) {
				llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			mContainers.addView(mMain_layout, llp);
		}
		return mContainers;
	}

	/**
	 * Starts LoadData right away; its onPostExecute appends everything to topic_content, so that
	 * field has to be set before the task starts.
	 */
	public void findView() {
		topic_content = (LinearLayout) mMain_layout
				.findViewById(R.id.topic_content);
		LoadData task = new LoadData();
		task.execute();
	}

	public void initHead() {
		View head = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_new_topic_head, null);
		TextView listitem_new_topic_title = (TextView) head
				.findViewById(R.id.listitem_new_topic_title);
		TextView listitem_new_topic_tag = (TextView) head
				.findViewById(R.id.listitem_new_topic_tag);
		TextView listitem_new_topic_des = (TextView) head
				.findViewById(R.id.listitem_new_topic_des);
		listitem_new_topic_title.setText(item.title);
		listitem_new_topic_tag.setText(item.share_image);
		topic_content.addView(head);
	}

	/**
	 * Builds a view for a single HTML fragment: a paragraph, a heading or an
	 * image with src, width and height attributes.
	 */
	public View getLayoutItem(String tag, Context mContext) {
		View view;
		TextView text_view;
		if (tag.startsWith("<p>")) {
			text_view = new TextView(mContext);
			view = text_view;
			text_view.setText(tag.replace("<p>", "").replace("</p>", ""));
			text_view.setTextColor(Color.parseColor("#676767"));
			text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
					R.dimen.text_size_18));
			text_view.setLineSpacing(0.0f, mContext.getResources()
					.getDimension(R.dimen.text_size_18));
			text_view.setLineSpacing(ShareApplication.dip2px(2), 1.0f);
		} else if (tag.startsWith("<h2>")) {
			text_view = new TextView(mContext);
			view = text_view;
			text_view.setPadding(0, ShareApplication.dip2px(15), 0,
					ShareApplication.dip2px(15));
			text_view.setText(tag.replace("<h2>", "").replace("</h2>", ""));
			text_view.setTextColor(Color.parseColor("#363636"));
			text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
					R.dimen.text_size_20));
			text_view.setLineSpacing(ShareApplication.dip2px(2), 1.0f);
		} else if (tag.startsWith("<img")) {
			// Only images whose src starts with http get an ImageView; any other img tag becomes
			// an empty placeholder View.
			if (tag.contains("src=\"http")) {
				// attributes are expected in the order src, width, height
				String[] params = tag.split(" ");
				String src = params[1].substring(params[1].indexOf("\"") + 1,
						params[1].lastIndexOf("\""));
				String width = params[2].substring(
						params[2].indexOf("\"") + 1,
						params[2].lastIndexOf("\""));
				String height = params[3].substring(
						params[3].indexOf("\"") + 1,
						params[3].lastIndexOf("\""));
				ImageView image_view = new ImageView(mContext);
				view = image_view;
				image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				float h = 0.0f;
				float w = 0.0f;
				try {
					// For height 300, width 600 and a screen 1080 px wide, s_h = 300*1080/600 =
					// 540. With "None", h and w both stay 0, so s_h is NaN and the int cast makes
					// the height 0.
					if (!height.equals("None")) {
						h = Float.parseFloat(height);
						w = Float.parseFloat(width);
					}
					// scale the image to the screen width, keeping its ratio
					float s_w = mContext.getResources().getDisplayMetrics().widthPixels;
					float s_h = h * s_w / w;
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							(int) s_w, (int) s_h);
					image_view.setLayoutParams(llp);
					llp.topMargin = ShareApplication.dip2px(20);
					llp.bottomMargin = ShareApplication.dip2px(20);
					FrameActivity.imageLoader(image_view, src);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view = new View(mContext);
			}
		} else {
			text_view = new TextView(mContext);
			view = text_view;
			text_view.setText(tag.replace("<h2>", ""));
		}
		return view;
	}

	public class LoadData extends
			AsyncTask<String, String, Data> {

		@Override
		protected Data doInBackground(String... params) {
			// Returns null on any failure, including a missing JSON field. onPostExecute treats
			// null as a network error.
			Data temp;
			try {
				String city_id = PerfHelper.getStringData("param_city_id");
				String url_city_id = mOldType + "&cityid=" + city_id;

				// The URL takes the form new=1&catid=<mOldType>&cityid=<city id>.
				String result = MySSLSocketFactory
						.getinfo_Get("http://life.app.example/api/eventapi/?new="
								+ 1 + "&catid=" + url_city_id);
				// Every apostrophe is replaced by a typographic quote before the response is
				// parsed and stored.
				result = result.replaceAll("'", "‘");
				temp = parseJson(result);
				// The cache is replaced only when the response has at least one item, so an empty
				// or failed response leaves the last stored copy in place. Old rows are deleted by
				// city id, and the new row is stored under url_city_id, the same string
				// getDataByDb looks up.
				if (temp != null && temp.list != null && temp.list.size() > 0) {
					DBHelper.getDBHelper().delete("listinfo",
							"listtype=?",
							new String[] { city_id });
					DBHelper.getDBHelper().insert(url_city_id, result, city_id);
				}

			} catch (Exception e) {
				e.printStackTrace();
				temp = null;
			}
			return temp;
		}

		/**
		 * "text" holds the article markup that initLayout later parses. Each list entry needs
		 * title, id, tag, price, imgs and detail, because getString and getJSONArray throw when a
		 * key is missing, and that makes the whole load fail. The first image of each entry
		 * becomes its icon.
		 */
		public Data parseJson(String result) throws Exception {
			Data temp = new Data();
			JSONObject json_obj = new JSONObject(result);
			temp.date = json_obj.getString("text");
			List<Listitem> list = new ArrayList<Listitem>();
			JSONArray json_array = json_obj.getJSONArray("list");
			int count = json_array.length();
			for (int i = 0; i < count; i++) {
				JSONObject obj = json_array.getJSONObject(i);
				Listitem item = new Listitem();
				item.title = obj.getString("title");
				item.nid = obj.getString("id");
				item.other = obj.getString("tag");
				item.author = obj.getString("price");
				JSONArray array = obj.getJSONArray("imgs");
				if (array.length() > 0)
					item.icon = array.getString(0);

				// "isurl" is optional; when it is absent, list_type keeps its default value.
				// mobileURL is read only when isurl is "true", and the click handler then opens
				// that URL.
				if (obj.has("isurl")) {
					item.list_type = obj.getString("isurl");
				}
				if ("true".equals(item.list_type)) {
					item.other3 = obj.getString("mobileURL");
				}

				item.other2 = obj.getString("detail");
				list.add(item);
			}
			temp.list = list;
			return temp;
		}

		/**
		 * Reads the stored response for the current topic and city. An empty string or the literal
		 * "null" is turned into null, so callers need only one check.
		 */
		public String getDataByDb() {
			String result;
			String city_id = PerfHelper.getStringData("param_city_id");
			result = DBHelper.getDBHelper().select("listinfo", "infos",
					"url=?", new String[] { mOldType + "&cityid=" + city_id });
			if (result == null || "".equals(result) || "null".equals(result))
				result = null;
			return result;
		}

		/**
		 * Runs on the UI thread. The markup, the buy icon and the gallery are appended in that
		 * order, which sets the order on screen; an exception in addHeader is caught, so the
		 * content added before it stays visible.
		 */
		@Override
		protected void onPostExecute(Data result) {
			loading.setVisibility(View.GONE);
			if (result == null) {
				Utils.showToast("网络连接异常");
			} else {
				initLayout(result.date);
				addBuyIcon();
				try {
					addHeader(result.list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void initLayout(String result) {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					result.getBytes());
			readXML(bais);
		}

		/**
		 * The map is shared by all events and cleared at each start tag. A <p> start adds nothing
		 * itself; its text arrives later as a TEXT event. For h2 and strong, nextText consumes the
		 * text up to the end tag, so that text is not also added as a separate paragraph. Any
		 * parse error stops the loop, and the views already added stay in place.
		 */
		public void readXML(InputStream inStream) {
			XmlPullParser parser = Xml.newPullParser(); // pull解析器
			int eventType;
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				parser.setInput(inStream, "UTF-8");
				eventType = parser.getEventType(); // 获取事件的类型

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName(); // 获取解析器当前指向的元素的名称
						map.clear();
						if (name.equalsIgnoreCase("p")) {
							break;
						} else if (name.equalsIgnoreCase("h2")) {
							map.put("tag", "h2");
							map.put("txt", parser.nextText());
							topic_content.addView(NewArticleActivity
									.getLayoutItem(map, mContext));
						} else if (name.equalsIgnoreCase("img")) {
							map.put("tag", "img");
							map.put("src",
									parser.getAttributeValue(null, "src"));
							map.put("height",
									parser.getAttributeValue(null, "height"));
							map.put("width",
									parser.getAttributeValue(null, "width"));
							topic_content.addView(NewArticleActivity
									.getLayoutItem(map, mContext));
						} else if (name.equalsIgnoreCase("strong")) {
							map.put("tag", "p");
							try {
								map.put("txt", parser.nextText());
								topic_content.addView(NewArticleActivity
										.getLayoutItem(map, mContext));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					// Any text not consumed by nextText, including text outside a p, is shown as a
					// paragraph.
					case XmlPullParser.TEXT:

						map.put("tag", "p");
						try {
							map.put("txt", parser.getText());
							topic_content.addView(NewArticleActivity
									.getLayoutItem(map, mContext));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;

					}
					eventType = parser.next(); // 获取下一个解析事件
				}
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void addBuyIcon() {
			View buy_icon = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_new_topic_buy_icon, null);
			topic_content.addView(buy_icon);
		}

		/**
		 * Each card is 450/1080 of the screen width, and its icon is 305/1080 of that width tall;
		 * on a 720 px screen that gives 300 px and 203 px.
		 */
		public void addScroller(List<Listitem> list) throws Exception {
			HorizontalScrollView hsv = new HorizontalScrollView(mContext);
			LinearLayout content = new LinearLayout(mContext);
			hsv.addView(content);
			hsv.setPadding(0, ShareApplication.dip2px(20), 0,
					ShareApplication.dip2px(60));

			int w = getResources().getDisplayMetrics().widthPixels * 450
					/ 1080;
			int h = getResources().getDisplayMetrics().widthPixels * 305
					/ 1080;
			LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
					w, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams llp_icon = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h);
			int count = list.size();
			for (int i = 0; i < count; i++) {
				LinearLayout item = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.listitem_new_topic_item,
						null);

				ImageView listitem_new_topic_icon = (ImageView) item
						.findViewById(R.id.listitem_new_topic_icon);
				listitem_new_topic_icon.setLayoutParams(llp_icon);
				Listitem d_item = list.get(i);
				FrameActivity.imageLoader(listitem_new_topic_icon,
						d_item.icon);

				item.setLayoutParams(vlp);
				TextView listitem_new_topic_title = (TextView) item
						.findViewById(R.id.listitem_new_topic_title);
				TextView listitem_new_topic_des = (TextView) item
						.findViewById(R.id.listitem_new_topic_des);
				TextView listitem_new_topic_tag = (TextView) item
						.findViewById(R.id.listitem_new_topic_tag);
				listitem_new_topic_title.setText(d_item.title);
				listitem_new_topic_des.setText(d_item.other2);
				listitem_new_topic_tag.setText(d_item.other);
				content.addView(item);
			}
			topic_content.addView(hsv);
		}

	}

	/**
	 * Cards are 950/1080 of the screen width, and their icons 566/1080 of it tall: 633 by 377 px
	 * on a 720 px screen.
	 */
	public class ViewPageAdapter extends BaseAdapter {
		public HashMap<String, View> map = new HashMap<String, View>();
		LinearLayout.LayoutParams llp_icon;
		Gallery.LayoutParams vlp;

		public ViewPageAdapter() {
			int w = getResources().getDisplayMetrics().widthPixels * 950 / 1080;

			int h = getResources().getDisplayMetrics().widthPixels * 566 / 1080;
			vlp = new Gallery.LayoutParams(w, LayoutParams.WRAP_CONTENT);
			llp_icon = new LinearLayout.LayoutParams(w, h);
		}

		@Override
		public int getCount() {
			return head_items.size();
		}

		@Override
		public Object getItem(int position) {
			return head_items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent) {

			// A recycled view from the Gallery is reused; otherwise a new card is inflated. In
			// both cases every field is set again below, so no value from an earlier position
			// remains.
			if (item == null) {
				item = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.listitem_new_topic_item, null);
			}

			ImageView listitem_new_topic_icon = (ImageView) item
					.findViewById(R.id.listitem_new_topic_icon);
			TextView price_s = (TextView) item
					.findViewById(R.id.listitem_new_topic_price_s);
			TextView price = (TextView) item
					.findViewById(R.id.listitem_new_topic_price);

			listitem_new_topic_icon.setLayoutParams(llp_icon);
			Listitem d_item = head_items.get(position);
			JSONObject price_json;
			try {
				// If the price cannot be read, the two price views are cleared.
				price_json = New_SpecialOfferSinglerListFragment
						.getPrice(d_item.author);
				price.setText(price_json.getString("price"));
				price_s.setText(price_json.getString("price_currency"));
			} catch (Exception e) {
				e.printStackTrace();
				price.setText("");
				price_s.setText("");
			}
			FrameActivity.imageLoader(listitem_new_topic_icon, d_item.icon);

			item.setLayoutParams(vlp);
			TextView listitem_new_topic_title = (TextView) item
					.findViewById(R.id.listitem_new_topic_title);
			TextView listitem_new_topic_des = (TextView) item
					.findViewById(R.id.listitem_new_topic_des);
			TextView listitem_new_topic_tag = (TextView) item
					.findViewById(R.id.listitem_new_topic_tag);
			listitem_new_topic_title.setText(d_item.title);
			listitem_new_topic_des.setText(d_item.other2);

			// tags are comma separated; show at most the first three
			String[] temp = d_item.other.split(",");
			String tap = d_item.other.replace(",", " ");
			StringBuilder sb = new StringBuilder();
			if (temp.length > 3) {
				for (int o = 0; o < 3; o++) {
					sb.append(temp[o] + " ");
				}
				listitem_new_topic_tag.setText(sb);
			} else {
				listitem_new_topic_tag.setText(tap);
			}
			return item;
		}
	}

	/**
	 * head_items is set before the adapter is attached; both getView and the click handler read
	 * from it by position.
	 */
	public void addHeader(List<Listitem> list) {

		mPager = new Gallery(mContext);
		head_items = list;
		RelativeLayout rel = new RelativeLayout(mContext);
		LayoutParams llp_point = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp_point.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp_point.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llp_point.rightMargin = ShareApplication.dip2px(15);
		llp_point.bottomMargin = ShareApplication.dip2px(15);

		mPager.setAdapter(new ViewPageAdapter());

		mPager.setSpacing(ShareApplication.dip2px(10));
		rel.addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		rel.setPadding(0, ShareApplication.dip2px(15), 0, 0);
		topic_content.addView(rel);
		// Items whose isurl is "true" open their mobileURL in ShowNewsWebInfo. All other items
		// open NewArticleActivity with article_flag "article". Both are passed the whole Listitem
		// and use the same transition animations.
		mPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Listitem item = head_items.get(position);
				if ("true".equals(item.list_type)) {
					Intent intent = new Intent();
					intent.setClass(mContext, ShowNewsWebInfo.class);
					intent.putExtra("url", item.other3);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							com.quametor.controll.R.anim.init_in,
							com.quametor.controll.R.anim.init_out);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, NewArticleActivity.class);
					intent.putExtra("article_flag", "article");
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							com.quametor.controll.R.anim.init_in,
							com.quametor.controll.R.anim.init_out);
				}
			}
		});
	}
}
