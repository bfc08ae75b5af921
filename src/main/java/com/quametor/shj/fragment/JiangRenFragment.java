/*
 * Shows a paged list of entries from the craftsman list endpoint inside the load-more list
 * framework, which sets the list up through initListFragment and then asks getDataFromNet or
 * getDataFromDB for pages. Network pages come from a GET request, and parseJson turns the JSON
 * into Listitem rows; the database path looks up cached JSON under a key built from the saved city
 * id, offset and page. Rows are drawn through the Hold view holder, which uses layout params that
 * onCreateView computes once from the screen width, so onCreateView must run before any row is
 * inflated. Tapping a row opens its url in ShowNewsWebInfo.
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

import com.core.app.ShareApplication;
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
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiangRenFragment extends LoadMoreListFragment<Listitem> {
	public String city = "";
	public String old_date = "";
	public String old_select = "";
    public static String CITY_KEY = "city_key";
	/**
	 * Only type and partType reach the new fragment, through the base class's initType.
	 */
	public static JiangRenFragment newInstance(String type, String partType,
			int current_index, ViewPager mpager) {
		JiangRenFragment tf = new JiangRenFragment();
		tf.initType(type, partType);
		return tf;
	}

	Date startDate = new Date();
	Date endDate = new Date();
	String old_date_db = "";
    Typeface typeface;
    /**
     * h_h is the header image height in pixels, set in onCreateView and used by all three shared
     * layout params.
     */
    int h_h,current_index,itemHeight;
    FrameLayout.LayoutParams lp_header_icon;
    RelativeLayout.LayoutParams lp_logopic,lp_logo;
	View headview;
    @Override
    public void findView() {
        super.findView();
        if(AppContext.imageCheck()){
        	mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
        }
        mListview.setDividerHeight(0);
        mListview.setBackgroundColor(Color.parseColor("#f9f9f9"));
        typeface = InitActivity.getTypeFace();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        // Restores the city only when the saved bundle holds CITY_KEY; otherwise city keeps its
        // empty default.
        if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
            city = savedInstanceState.getString(CITY_KEY);
            
        }
        int sw = this.getResources().getDisplayMetrics().widthPixels;
        // The header keeps a 640:350 ratio to the screen width with integer division, so a 1080 px
        // wide screen gives 1080*350/640 = 590 px.
        h_h =sw*350/640;
        lp_header_icon = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h_h);
        lp_logo = new RelativeLayout.LayoutParams(ShareApplication.dip2px(75), ShareApplication.dip2px(75));
        lp_logo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 75dp logo starts 44dp above the bottom edge of the header, so it overlaps the image.
        // The 77dp logopic below starts 45dp up, so it is 1dp larger on every side and frames the
        // logo.
        lp_logo.topMargin = h_h - ShareApplication.dip2px(44);
        lp_logopic = new RelativeLayout.LayoutParams(ShareApplication.dip2px(77), ShareApplication.dip2px(77));
        lp_logopic.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_logopic.topMargin = h_h - ShareApplication.dip2px(45);
        return super.onCreateView(inflater, vgroup, savedInstanceState);
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		// nodatadefault is looked up only once, on the first call.
		if(nodatadefault == null){
			nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);
		}
		// Both date cursors are cleared so the reload starts again from the first page.
		old_date = "";
		old_date_db = "";
		nodatadefault.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		// Old rows and the footer are removed before the base class loads again, so a reload never
		// shows stale rows under new ones.
		if (mlistAdapter != null && mlistAdapter.datas != null) {
			mListview.removeFooter();
			mlistAdapter.datas.clear();
			mlistAdapter.notifyDataSetChanged();
		}
		super.initData();
	}
	public void reLoad(){
		// Reloads using the current city as the part type.
		mPartType = city;
		initData();
	}
    public void reLoad(String init,String city_id) {
        // Reloads only when the selected name changes. Picking the same name again does nothing,
        // even with another city_id. The id is stored under param_city_id, which getDataFromDB
        // reads to build its cache key.
        if (!old_select.equals(init)) {
            old_select = init;
	        PerfHelper.setInfo("param_city_name",init);
	        PerfHelper.setInfo("param_city_id",city_id);
            mPartType = city_id;
            initData();
        }
    }
	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent();
		intent.setClass(mContext,ShowNewsWebInfo.class);
		// other3 holds the item url and icon holds its image, as filled in by parseJson.
		intent.putExtra("url",item.other3);
		intent.putExtra("atitle",item.title);
		intent.putExtra("icon",item.icon);
		intent.putExtra("title","匠人·志");
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(
				com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started, keyed by this class's simple name.
		TCAgent.onPageEnd(getActivity(),this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(),this.getClass().getSimpleName());
	}

	@Override
	public void reFlush() {
		old_date = "";
		old_date_db = "";
		super.reFlush();
	}

	public void initnodatadefault() {
	}


	@Override
	@SuppressLint("NewApi")
	public View getListItemview(View view, Listitem item, int position) {
		Hold hold;
		// A recycled row already carries its Hold in its tag, so only new rows are inflated and
		// looked up.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_jiangren, null);
			hold = new Hold();
			hold.findView(view);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.fillData(item);
		return view;
	}

	class Hold {
        ImageView jrpic;
        TextView jr_content;
        TextView jr_name,jr_remark;
        CircularImageView event_logo;
        ImageView event_logopic;
		public void findView(View view) {
            jrpic = (ImageView) view.findViewById(R.id.jr_pic);
            // All rows share the same LayoutParams objects made in onCreateView.
            jrpic.setLayoutParams(lp_header_icon);

			event_logo = (CircularImageView) view.findViewById(R.id.event_logo);
            event_logo.setLayoutParams(lp_logo);

			jr_name = (TextView) view.findViewById(R.id.jr_name);
            jr_remark = (TextView) view.findViewById(R.id.jr_remark);
			jr_content = (TextView) view.findViewById(R.id.jr_content);

            event_logopic = (ImageView) view.findViewById(R.id.event_logopic);
            event_logopic.setLayoutParams(lp_logopic);
            jr_content.setTypeface(typeface);
            jr_remark.setTypeface(typeface);
            jr_name.setTypeface(typeface);
		}
		
		public void fillData(Listitem item) {
            // other1 holds the name, other the tag and other2 the head photo, matching the keys
            // read in parseJson.
            FrameActivity.imageLoader(jrpic,item.icon);
            jr_name.setText(item.other1);
            jr_remark.setText(item.other);
            jr_content.setText(item.title);
            FrameActivity.imageLoader(event_logo,item.other2);
		}
	}


	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// A code of 0 shows a toast and returns a Data with no list set; when there is no code
		// field, parsing goes on.
		if(jsonobj.has("code")){
			int code =jsonobj.getInt("code");
			if(code==0){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		JSONArray jsonay ;
	 // getJSONArray throws when "list" is missing, and the exception goes up to the caller. An
	 // empty array only shows a toast, so data.list stays unset.
	 if (jsonobj.getJSONArray("list").toString().equals("[]")) {
		Utils.showToast("没有相关活动信息");
	} else {
		jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> events = new ArrayList<Listitem>();
    	for (int i = 0; i < count; i++) {
			JSONObject events_data = jsonay.getJSONObject(i);
			Listitem it = new Listitem();
			it.nid = events_data.getString("id");
			it.icon = events_data.getString("img");
			it.title = events_data.getString("title");
			it.other = events_data.getString("tag");
			it.other1 = events_data.getString("name");
			it.other2 = events_data.getString("head_photo");
			it.other3 = events_data.getString("url");
			// des keeps the raw JSON of the whole item.
			it.des= events_data.toString();
			it.getMark();
			events.add(it);
		}  
		data.list = events;
	}
	return data;
}
	
	
	@Override
	public void initListFragment(LayoutInflater inflater) {
        // Icon size scales from a 480 px base width: a width of 1080 gives w = 1080*99/480 = 222
        // and h = 1080*88/480 = 198.
        int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*99/480;
        int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*88/480;

        mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		// Views and listeners are set up before initData starts the first load.
		findView();
		addListener();
		mFooter_limit = 1;
		initData();
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst, String parttype) throws Exception {

		Data parts = null;
		if (oldtype.startsWith("FAV_TAG")) {
			// Reads up to 100000 rows from listitemfa whose show_type is '0'. A null result gives
			// a Data with no list.
			ArrayList al = DBHelper.getDBHelper().select("listitemfa",
					Listitem.class, "show_type='0'", 0,
					100000);
			parts = new Data();
			if (al != null) {
				parts.list = al;
			}
		} else {
			if (!"".equals(old_date) && old_date != null
					&& PerfHelper.getStringData("param_city_id").equals(city)) {
				old_date = "";
			} else {
				old_date = "";
			}
			// Pages hold 15 items; mFooter_limit is raised from the 1 set in initListFragment to
			// the same 15.
			mLength = 15;
			mFooter_limit = 15;

			// With count 15 and mPage 0 this gives "&offset=15&page=1".
			String type = "&offset=" + count
					+ "&page=" + (mPage + 1);
			String json = MySSLSocketFactory.getinfo_Get
                    ("http://api.example/craftsman/list/?" + type).replaceAll("'", "‘");
			parts = parseJson(json);
			old_date = parts.date;
		}
		return parts;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		if (oldtype.startsWith("FAV_TAG")) {
			// FAV_TAG types do no cache lookup.
			return null;
		}
		if (!"".equals(old_date_db) && old_date_db != null) {
			old_date_db = "";
		} else {
			old_date_db = "";
		}
		mLength = 15;
		mFooter_limit = 15;
		// old_date_db is always empty at this point, so the key looks like
		// "&cityid=12&offset=15&page=1home" for city id 12, count 15 and mPage 0.
		String cityid = PerfHelper.getStringData("param_city_id");
		String type = old_date_db + "&cityid="+cityid + "&offset="
				+ count + "&page=" + (mPage + 1);
		String json = DBHelper.getDBHelper().select(
				"listinfo", "infos", "url=?",
				new String[] { type + "home" });
		// A null, empty or literal "null" value means no cached page, and null is returned.
		if (json == null || "".equals(json)
				|| "null".equals(json)) {
			return null;
		} else {
			Data parts = parseJson(json);
			old_date_db = parts.date;
			return parts;
		}
	}
	}
