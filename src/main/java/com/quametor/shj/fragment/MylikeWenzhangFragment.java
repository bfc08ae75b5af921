/*
 * Shows a user's liked articles as a paged list. When the type starts with "FAV_TAG", rows come
 * from the local "listitemfa" table; otherwise they come from a remote like-list request that is
 * cached in "listinfo". LoadMoreListFragment drives the cycle: getDataFromDB and getDataFromNet
 * supply Data objects, parseJson turns the server reply into Listitem rows, getListItemview
 * renders each row through the Hold view holder, and dealClick opens the article screen. mOldtype
 * selects the branch in every one of these steps, and an empty favourites list reveals the
 * nodatadefault view.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.R;
import com.core.controll.basefragment.BaseFragment;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.entity.part;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.AppContext;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MylikeWenzhangFragment extends LoadMoreListFragment<Listitem> {

	/**
	 * Bundle key for city; onSaveInstanceState writes it and onCreateView reads it back when a
	 * saved state is present.
	 */
	public static String CITY_KEY = "city_key";
	public final AlphaAnimation top_ta_in = new AlphaAnimation(0, 1);
	public final AlphaAnimation top_ta_out = new AlphaAnimation(1, 0);
	public String city = "";
	int currentid;

	RelativeLayout.LayoutParams llp;
	LinearLayout select_content_date;
	int h;

	Typeface tf;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public static BaseFragment<Listitem> newInstance(String type, String partType) {
		MylikeWenzhangFragment tf = new MylikeWenzhangFragment();
		tf.initType(type, partType);
		return tf;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void findView() {
		super.findView();
		mFooter_limit = 1000;
		tf = InitActivity.getTypeFace();
		int wide = mContext.getResources().getDisplayMetrics().widthPixels * 480 / 480;
		// Both sizes follow the screen width: on a 1080px wide screen, wide is 1080 and h is
		// 1080*320/480 = 720, a 3:2 box.
		h = mContext.getResources().getDisplayMetrics().widthPixels * 320 / 480;
		llp = new RelativeLayout.LayoutParams(wide, h);
		if (AppContext.imageCheck())
		  mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		int sw = getResources().getDisplayMetrics().widthPixels;
		// Header height is 200/320 of the width, so a 1080px screen gives 1080*200/320 = 675.
		int h_h = sw * 200 / 320;
		lp_header_icon = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_h);
		initnodatadefault();
	}

	// Sets up the default view shown when the favourites list is empty
	public void initnodatadefault(){
		tf = InitActivity.getTypeFace();
		ImageView default_icon = (ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);
		TextView default_text = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
		TextView default_text1 = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt1);
		TextView suibian = (TextView) nodatadefault.findViewById(R.id.suibian);
		// Only the favourites type gets this custom empty view; for any other type the view is
		// left as the base class inflated it.
		if(mOldtype.startsWith("FAV_TAG")){
			default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.defaultlike);
			default_text.setText("这里好空耶~");
			default_text.setTextColor(Color.parseColor("#000000"));
			default_text.setTypeface(tf);
			default_text1.setText("喜欢攒够了，你会更热爱生活的");
			default_text1.setTextColor(Color.parseColor("#959595"));
			default_text1.setTypeface(tf);
			default_text1.setVisibility(View.VISIBLE);
			suibian.setVisibility(View.VISIBLE);
			suibian.setTypeface(tf);
			suibian.setText("去喜欢");
			suibian.setTextColor(Color.parseColor("#ffffff"));
			suibian.setBackgroundResource(com.obrera.xiaorizi.R.drawable.article_event_reg_btn);
			suibian.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// The button opens FrameActivity with extra "int" set to "fav".
					Intent in = new Intent(mContext, FrameActivity.class);
				    in.putExtra("int", "fav");
				    startActivity(in);
				}
			});
		}
	}

	@Override
	public void initListFragment(LayoutInflater inflater) {
		super.initListFragment(inflater);
		// Sizes come from the stored phone width rather than display metrics; a stored width of
		// 1080 gives 222 by 198 through integer division.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	/**
	 * Reads up to 1000 part_list rows whose part_type equals mOldtype. When at least one row
	 * exists, it puts a synthetic first entry in front whose part_sa is mOldtype itself. A
	 * database error is printed, and the empty list created above is returned.
	 */
	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class, "part_type='" + mOldtype + "'", 0, 1000);
			if (parts.size() > 0) {
				part p = new part();
				p.part_sa = mOldtype;
				p.part_name = "全部";
				parts.add(0, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

	@Override
	public void update() {
		super.update();
		// After the base update, a favourites list that is null or empty shows the empty view; the
		// change is posted as a Runnable through Utils.h instead of being set inline.
		if(mOldtype.startsWith("FAV_TAG")&&(mData.list == null||mData.list.size() == 0)){
			Utils.h.post(new Runnable() {
				
				@Override
				public void run() {
					nodatadefault.setVisibility(View.VISIBLE);
					
				}
			});
		}
	}

	@Override
	public void onupdate(Data data) {
		super.onupdate(data);
		// Hides the soft keyboard, using the list's window token, after every data update.
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputManager.hideSoftInputFromWindow(mListview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Replacing mOldtype before reloading lets the same fragment switch between the favourites and
	 * remote sources.
	 */
	public void initData(String search) {
		mOldtype = search;
		initData();
	}

	@Override
	public void initData() {
		mLoading.setVisibility(View.VISIBLE);
		// Clears the old rows and footer before the base reload so stale items are not shown while
		// loading; this is skipped when no adapter exists yet.
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
			mListview.removeFooter();
		}
		super.initData();
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		// item.author carries the page address handed to ShowNewsWebInfo, along with the whole
		// item and type "mt"; returning true marks the click as handled.
		Intent intent = new Intent();
		intent.setClass(mContext, ShowNewsWebInfo.class);
		intent.putExtra("url", item.author);
		intent.putExtra("title","美天");
		intent.putExtra("icon", item.icon);
		intent.putExtra("atitle", item.title);
		intent.putExtra("type", "mt");
		intent.putExtra("item", item);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
		return true;
	}

	public String page_id = "";

	@Override
	public void reFlush() {
		// Resets page_id before the base class refreshes.
		page_id = "";
		super.reFlush();
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int limit, boolean flush,
			String page_id) throws Exception {
		Data parts = null;
		// The favourites branch ignores page and limit and reads every listitemfa row with
		// show_type '3', up to 100000 rows. A null select result leaves parts.list unset.
		if(oldtype.startsWith("FAV_TAG")){
			ArrayList al = DBHelper.getDBHelper().select("listitemfa", Listitem.class, "show_type='3'", 0, 100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
		}else{
			String city = PerfHelper.getStringData("param_city_id");
			// Builds the query tail, which also serves as the cache key. For example, user 42 with
			// limit 20 and mPage 0 gives "42&classify_type=0&offset=20&page=1".
			String newtype = PerfHelper.getStringData("login_user_id_key")+"&classify_type=0&offset="+limit+"&page="+(mPage + 1);
			// Single quotes in the reply are replaced by a full-width quote, so neither parseJson
			// nor the stored copy receives an ASCII single quote.
			String json = MySSLSocketFactory.getinfo_Get("http://apiv2.app.example/like/list/?user_id="+newtype).replaceAll("'","‘");
			parts = parseJson(json);
			// Only non-empty results are cached; on a flush, rows whose listtype is mOldtype plus
			// the city id are deleted before the insert.
			if (parts != null && parts.list != null && parts.list.size() > 0) {
				if (flush)
					DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[] { mOldtype + city });
				DBHelper.getDBHelper().insert(newtype, json, mOldtype + city);
			}
		}
		return parts;
	}

	/**
	 * View holder created once per inflated row and stored in the view's tag, so recycled rows
	 * skip the findViewById lookups.
	 */
	class Hold {
		TextView find_stitle, find_stag;
		ImageView find_spic;
		View line;

		public void findView(View view) {
			tf = InitActivity.getTypeFace();
			find_stitle = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.find_stitle);
			find_stag = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.find_stag);
			find_spic = (ImageView) view.findViewById(com.obrera.xiaorizi.R.id.find_spic);
			line = view.findViewById(com.obrera.xiaorizi.R.id.find_line);

			find_stitle.setTypeface(tf);
			find_stag.setTypeface(tf);

			// Adds 10dp of horizontal padding on each side of every row.
			view.setPadding(ShareApplication.dip2px(10), 0, ShareApplication.dip2px(10), 0);
		}

		public void fillData(final Listitem item, final int index) {
			find_stitle.setText(item.title);
			find_stag.setText("文·" + item.other);
			// An empty tag replaces the prefixed text set just above with a fixed fallback label.
			if(item.other.equals("")){
				find_stag.setText("文·小日子");
			}
			FrameActivity.imageLoader(find_spic, item.icon);
		}

	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int limit, String page_id) throws Exception {
		Data data = null;
		// Only the remote type has a cache. The key is built the same way as in getDataFromNet,
		// and a missing, empty or "null" entry leaves the result null.
		if(!oldtype.startsWith("FAV_TAG")){
			String city = PerfHelper.getStringData("param_city_id");
			String newtype = PerfHelper.getStringData("login_user_id_key")+"&classify_type=0&offset="+limit+"&page="+(mPage + 1);
			String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { newtype});
			if(json == null||"".equals(json)||"null".equals(json)){
			}else{
				data = parseJson(json);
			}
		}
		return data;
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// A reply with code 0 shows a toast and returns Data with no list; a reply without a code
		// goes straight to reading "list".
		if(jsonobj.has("code")){
			int code = jsonobj.getInt("code");
			if(code == 0){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		String js = "";
		js = jsonobj.getJSONArray("list").toString();
		// An empty array also shows the toast and leaves data.list null.
		if(js.equals("[]")){
			Utils.showToast("没有相关活动信息");
		}else{
			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length();
			List<Listitem> events = new ArrayList<Listitem>();
			for (int i = 0; i < count; i++) {
				JSONObject obj = jsonay.getJSONObject(i);
				Listitem item = new Listitem();
				// getString throws when a key is missing, so one malformed entry aborts the whole
				// parse.
				item.other = obj.getString("tag");
				item.icon = obj.getString("img");
				item.title =obj.getString("title");
				// des keeps the raw JSON of the entry.
				item.des = obj.toString();
				item.nid =  obj.getString("id");
				item.getMark();
				events.add(item);
			}
			data.list = events;
		}
		return data;
	}

	/**
	 * Returns true if the text contains at least one digit anywhere: "a1" gives true, "" gives
	 * false.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, both using the simple class name as the page label.
		TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}

	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold = null;
		// Inflates a row and its holder only when no recycled view is given; otherwise the holder
		// comes back from the tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_findlist, null);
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
	public View getListHeadview(Listitem item) {
		return headview;
	}

	View headview;
	AbsListView.LayoutParams lp_header_icon;

	public String getSelectID() {
		// Joins the part_sa of the chosen parts, each prefixed with "_": parts "a" and "b" give
		// "_a_b", and no parts gives "".
		List<part> parts = getParts("");
		String ids = "";
		int count = parts.size();
		for (int i = 0; i < count; i++) {
			ids += "_" + parts.get(i).part_sa;
		}
		return ids;
	}

	/**
	 * Selects up to 1000 rows with part_choise '1' whatever parttype is passed; an error is
	 * printed and an empty list is returned.
	 */
	public List<part> getParts(String parttype) {
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class, "part_choise='1'", 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

}
