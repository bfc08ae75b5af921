/*
 * A paged list of the user's liked items, with two data sources picked by mOldtype. When mOldtype
 * starts with "FAV_TAG", getDataFromNet reads stored favourites from the local "listitemfa" table
 * and an empty-state prompt is shown if there are none. Otherwise it builds a query from mOldtype,
 * the saved city id, offset and page, fetches JSON, turns it into Listitem rows in parseJson, and
 * caches the raw JSON in "listinfo", where getDataFromDB later looks it up with the same query
 * string. A tap routes through the "eventtype" field of the JSON kept in each item's des, and rows
 * are drawn through the Hold view holder.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MylikeXiaodianFragment extends LoadMoreListFragment<Listitem> {
	int currentid;
	/**
	 * Fade-in (alpha 0 to 1) and fade-out (alpha 1 to 0) animations built in the constructor.
	 */
	public final AlphaAnimation top_ta_in;
	public final AlphaAnimation top_ta_out;

	public MylikeXiaodianFragment() {
		super();
		top_ta_in = new AlphaAnimation(0, 1);
		top_ta_out = new AlphaAnimation(1, 0);
	}

	RelativeLayout.LayoutParams llp;
	View headview;
	LinearLayout select_content_date;
	public static String CITY_KEY="city_key";
	/**
	 * Kept across recreation under CITY_KEY by onSaveInstanceState and onCreateView.
	 */
	public String city="";
	public static BaseFragment<Listitem> newInstance(String type, String partType) {
		MylikeXiaodianFragment taskFragment = new MylikeXiaodianFragment();
		taskFragment.initType(type, partType);
		return taskFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	Typeface tf;
	
	
	int imageHeight;
	@Override
	public void findView() {
		super.findView();
		mFooter_limit = 1000;
		tf = InitActivity.getTypeFace();
   		// w is the full screen width, since *480/480 cancels out; imageHeight keeps a 3:2 ratio,
   		// so 1080 px wide gives 1080*320/480 = 720.
   		int w = mContext.getResources().getDisplayMetrics().widthPixels*480/480;
		imageHeight = mContext.getResources().getDisplayMetrics().widthPixels*320/480;
		llp = new RelativeLayout.LayoutParams(w, imageHeight);
   		if (AppContext.imageCheck()) {
			mListview.setOnScrollListener(new PauseOnScrollListener(
					FrameActivity.getImageLoader(), true, true));
		}
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		int sw = getResources().getDisplayMetrics().widthPixels;
		// Row height for every list item, applied in Hold.findView: a 1080 px screen gives
		// 1080*200/320 = 675.
		int h_h = sw * 200 / 320;
		lp_header_icon = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h_h);
		initnodatadefault();
	}
	
	
	public void initnodatadefault()
    {
    	tf = InitActivity.getTypeFace();
		ImageView default_icon=(ImageView)nodatadefault.findViewById(R.id.nodatadefault_icon);
		TextView default_text=(TextView)nodatadefault.findViewById(R.id.nodatadefault_txt);
		TextView default_text1=(TextView)nodatadefault.findViewById(R.id.nodatadefault_txt1);
		TextView suibian=(TextView)nodatadefault.findViewById(R.id.suibian);
		// Only favourite lists get a custom empty view; its button opens FrameActivity with extra
		// "int" set to "order".
		if(mOldtype.startsWith("FAV_TAG"))
		{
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
					Intent in = new Intent(mContext,FrameActivity.class);
					in.putExtra("int", "order");
					startActivity(in);					
				}
			});
		}

    }
	@Override
	public void initListFragment(LayoutInflater inflater) {
		super.initListFragment(inflater);
		// Icon size scales from the stored phone width: on a 480 px phone it is 99 by 88.
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {  		
		if(savedInstanceState!=null&&savedInstanceState.containsKey(CITY_KEY))
    	{
    		city=savedInstanceState.getString(CITY_KEY);
    	}
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();
		try {
			// Loads the categories of the current type; a leading "全部" entry, whose part_sa is the
			// type itself, is added only when at least one category exists. If the query throws,
			// the empty list made above is returned.
			parts = DBHelper.getDBHelper().select("part_list", part.class,"part_type='" + mOldtype + "'", 0, 1000);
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
		// A favourite list with no rows shows the empty-state view; the change is posted through
		// Utils.h rather than made directly.
		if (mOldtype.startsWith("FAV_TAG") && (mData.list==null || mData.list.size() == 0))
        {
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
		// Hides the soft keyboard once new data has been applied to the list.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);  
	    
	    imm.hideSoftInputFromWindow(mListview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	    
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(CITY_KEY, city);
		super.onSaveInstanceState(outState);
	}
	
	public void initData(String search) {
		// Switches the query type before reloading, so the next fetch and the cache key both use
		// the new search.
		mOldtype = search;
		initData();
	}

	@Override
	public void initData() {
		mLoading.setVisibility(View.VISIBLE);
		// Clears the old rows and footer before the base reload so stale items are not shown while
		// loading.
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
			mListview.removeFooter();
		}
		super.initData();
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		try {
			Intent intent = new Intent();
			// des holds the whole JSON object of the row, stored by parseJson. eventtype "1" opens
			// the article screen, "2" the event screen and "3" a web page at shareURL; any other
			// value opens nothing, and a missing eventtype falls back to the article screen.
			JSONObject js = new JSONObject(item.des);
			if (js.has("eventtype")) {
				if (js.getString("eventtype").equals("1")) {
					intent.setClass(mContext, NewArticleActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);
				} else if (js.getString("eventtype").equals("2")) {
					intent.setClass(mContext, NewArticleEventActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);

				} else if (js.getString("eventtype").equals("3")) {
					intent.setClass(mContext, ShowNewsWebInfo.class);
					intent.putExtra("url", js.getString("shareURL"));
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.init_in, R.anim.init_out);
				}
			} else {
				intent.setClass(mContext, NewArticleActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.init_in,
						R.anim.init_out);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reports the click as handled even when des fails to parse.
		return true;
	}

	@Override
	public void reFlush() {
		// Resets the page marker before the base refresh.
		page_id = "";
		super.reFlush();
	}

	@Override
	public Data parseJson(String json) throws Exception {

		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// A code of 0 shows a toast and returns a Data whose list was never set.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				// 异常请求
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		// A missing "list" array throws, and the exception goes to the caller.
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> parts = new ArrayList<Listitem>();
		for (int i = 0; i < count; i++) {
			Listitem p = new Listitem();
			System.out.println("1111111111");
			JSONObject obj = jsonay.getJSONObject(i);
			// Rows whose classify_type is "4" are left out of the list.
			if(obj.has("classify_type")&&obj.getString("classify_type").equals("4"))
			{
				continue;
			}
			p.nid = obj.getString("id");
			p.title = obj.getString("title");
			// Field mapping: nid from id, share_image from isevent, other from the trimmed
			// address, author from price, and icon from the first image when the imgs array is not
			// empty.
			p.des = obj.toString();
			p.share_image = obj.getString("isevent");
			p.other = obj.getString("address").trim();
			JSONArray imgs = obj.getJSONArray("imgs");
			if (imgs.length() > 0) {
				p.icon = imgs.getString(0);
			}
			p.author = obj.getString("price");
			p.getMark();
			parts.add(p);
		}
		data.list = parts;
		return data;
	}

	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold;
		// Reuses a recycled row and its Hold when possible, so views are looked up only when a row
		// is first inflated.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					com.obrera.xiaorizi.R.layout.listitem_shake, null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold)view.getTag();
		}
		hold.fillData(item);
		return view;
	}

	class Hold {
		TextView listitem_item_title;
		ImageView listitem_item_icon;
		TextView listitem_item_address;

		public void findView(View view) {
			listitem_item_title = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_title);
			listitem_item_icon = (ImageView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_icon);
			listitem_item_address = (TextView) view
					.findViewById(com.obrera.xiaorizi.R.id.listitem_item_address);
			view.setLayoutParams(lp_header_icon);

		}

		public void fillData(Listitem item) {
			listitem_item_title.setText(item.title);
			listitem_item_title.setTypeface(tf);
			listitem_item_address.setText(item.other);
			listitem_item_address.setTypeface(tf);
			// The image tag remembers the URL already loaded into this view, so a recycled row
			// showing the same item does not reload it. An empty icon clears any image left over
			// from reuse.
			if (!"".equals(item.icon)) {
				if (listitem_item_icon.getTag() == null
						|| !listitem_item_icon.getTag().toString()
								.equals(item.icon)) {
					FrameActivity.imageLoader(listitem_item_icon, item.icon);
					listitem_item_icon.setTag(item.icon);
				}
			} else {
				FrameActivity.clearImage(listitem_item_icon);
			}

		}

	}

	public static boolean isNumber(String line) {
		// find() succeeds if any digit appears anywhere, so "abc12" gives true and "" gives false;
		// the whole string need not be numeric.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}
	AbsListView.LayoutParams lp_header_icon;

	@Override
	public void onPause() {
		super.onPause();
		// Ends and starts analytics page tracking under the fragment's simple class name, paired
		// across onPause and onResume.
		TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}

	public String page_id = "";

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	@Override
	public Data getDataFromNet(String http, String oldtype, int page, int count, boolean is_on_refrensh, String parttype)
			throws Exception {
		Data parts = null;
		// The favourites branch ignores page and count and reads up to 100000 rows with show_type
		// '0' in one call.
		if (oldtype.startsWith("FAV_TAG")) {
			ArrayList<Listitem> al = (ArrayList<Listitem>) DBHelper.getDBHelper().select(
					"listitemfa", Listitem.class, "show_type='0'", 0, 100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
		} else {
			String city = PerfHelper.getStringData("param_city_id");
			// The query uses the mOldtype field, not the oldtype argument. For example, mOldtype
			// "42", city "1", count 20 and mPage 0 give "42&cityid=1&offset=20&page=1".
			http = mOldtype + "&cityid=" + city + "&offset=" + count + "&page="
					+ (mPage + 1);
			String s = PerfHelper.getStringData("login_user_id_key") + "&";
			// Straight apostrophes are replaced with ‘ before parsing and caching.
			String json = MySSLSocketFactory.getinfo_Get("http://api.app.example/like/list/?user_id="+ http).replaceAll("'", "‘");
			
			parts = parseJson(json);
			// The cache is written only when rows came back. A pull-to-refresh first deletes every
			// cached page stored under listtype mOldtype+city.
			if (parts != null && parts.list != null && parts.list.size() > 0) {
				if (is_on_refrensh) // 清空数据库中缓存
				{
					DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[] { mOldtype+city });
				}
				DBHelper.getDBHelper().insert(http, json, mOldtype+city);
			}
		}
		return parts;
	}

	public String getSelectID() {
		// Joins the part_sa of each chosen category with a leading "_", so "a" and "b" give "_a_b"
		// and no categories give "".
		List<part> parts = getParts("");
		int count = parts.size();
		String ids = "";
		for (int i = 0; i < count; i++) {
			ids = ids + "_" + parts.get(i).part_sa;
		}
		return ids;
	}

	public List<part> getParts(String parttype) {
		List<part> parts = new ArrayList<part>();
		try {
			// The parttype argument is not used; this selects every category whose part_choise is
			// '1'.
			parts = DBHelper.getDBHelper().select("part_list", part.class,"part_choise='1'", 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count, String parttype)
			throws Exception {
		Data data = null;
		// Favourite lists return null here and get their rows only through getDataFromNet.
		if (!oldtype.startsWith("FAV_TAG")) {
			String city = PerfHelper.getStringData("param_city_id");
			String http=mOldtype;
			// Builds the same query string used as the cache key in getDataFromNet, so a cached
			// page is found only for the same type, city, offset and page.
			http = http + "&cityid=" + city + "&offset=" + count + "&page="
					+ (mPage + 1);
			String json = DBHelper
					.getDBHelper()
					.select("listinfo", "infos", "url=?", new String[] { http});
			// An empty value or the text "null" counts as no cached page and leaves data null.
			if (json != null && !"".equals(json) && !"null".equals(json)) {
				data = parseJson(json);
			}
		}
		return data;
	}
	
	
}
