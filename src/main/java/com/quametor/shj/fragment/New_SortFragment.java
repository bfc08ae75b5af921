/*
 * Builds a category panel of grouped tag tiles, and also serves as a list fragment whose rows open
 * an article detail screen. initView fills the panel from JSON cached in PerfHelper under
 * "newsortinfo", or from the bundled raw resource when no cache exists. Tapping a tile's text or
 * its image opens SortContentActivity with that tag's id and name. reLoad starts the SortKey task,
 * which fetches a city's tags in the background, caches a response whose code is 1 and rebuilds
 * the panel. The city field survives recreation through the saved-instance bundle under CITY_KEY,
 * and parseJson turns list responses into Listitem rows that Hold binds.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.entity.part;
import com.core.loadimage.Utils;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.SortContentActivity;
import com.quametor.shj.view.TextGroup_subscriptionView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_SortFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Bundle key under which onSaveInstanceState stores city and onCreateView restores it.
	 */
	public static String CITY_KEY="city_key";
	/**
	 * h1 and w1 are the tile image height and width in pixels, computed in onCreateView from the
	 * screen width and applied to every tile image in initView.
	 */
	int h,w1,h1,current_index;
	RelativeLayout.LayoutParams imgparams;
	/**
	 * Name of the city whose tags are shown; reLoad(String, String) compares the new name against
	 * it and skips the fetch when they match.
	 */
	public String city="";
	LinearLayout search_keywords_content,search_item_content;
	int start=1;
	ArrayList<TextView> texts;
	AbsListView.LayoutParams lp_header_icon;
	View headview;
	/**
	 * Creates the fragment with the category list layout, so layout_id is set before the base
	 * class inflates it; of the arguments, only type and partType reach initType.
	 */
	public static New_SortFragment newInstance(String type, String partType,
			int current_index, ViewPager mpager) {
		New_SortFragment tf = new New_SortFragment();
		tf.initType(type, partType);
		tf.layout_id = R.layout.list_newsort;
		return tf;
	}
	/**
	 * One shared listener for every tile text and tile image; it forwards to things(View), which
	 * tells the two apart by view id.
	 */
	android.view.View.OnClickListener things=new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			things(v);
		}
	};
	
	/**
	 * Runs after the base class has bound its views. The scroll listener pauses image loading
	 * while scrolling and flinging. initSearchLayout must come after super.findView because it
	 * looks up the panel containers inside mMain_layout.
	 */
	public void findView() {
		super.findView();

		mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity
				.getImageLoader(), true, true));
		mListview.setDividerHeight(0);
		mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));
		
		initSearchLayout();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
			Bundle savedInstanceState) {
		// Restores the displayed city after recreation, so the same-city check in reLoad still
		// works.
		if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
			city = savedInstanceState.getString(CITY_KEY);
		}
		// Sizes scale with screen width; for a 720-pixel screen, h_h = 720*192/320 = 432, h1 =
		// 720*70/360 = 140, and w1 = 720*120/355 = 243 after integer division.
		int sw=getResources().getDisplayMetrics().widthPixels;
		int h_h=sw*192/320;
		h1=sw*70/360;
		w1=sw*120/355;
		// Full width and h_h tall; Hold.findView applies it to every list row.
		lp_header_icon=new AbsListView.LayoutParams(-1, h_h);
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}

	public void initSearchLayout() {
		search_item_content = (LinearLayout) mMain_layout
				.findViewById(R.id.search_item_content);

		search_keywords_content = (LinearLayout) mMain_layout
				.findViewById(R.id.search_keywords_content);

		initView();
	}
	
	 /**
	  * Appends one inflated section per category, each holding one tile per tag, to
	  * search_item_content. It does not clear old sections, so a caller that rebuilds the panel
	  * must remove all views first, as SortKey.onPostExecute does. It ends by hiding the loading
	  * view and showing the panel.
	  */
	 @SuppressLint("WrongCall")
	public void initView() {
		    
		 Typeface tf=InitActivity.getTypeFace();
		    texts = new ArrayList<TextView>();
			Data data = null;
			// prefer the cached category list, fall back to the bundled raw resource
			if(!"".equals(PerfHelper.getStringData("newsortinfo")))
			{
				// If the cached JSON fails to parse, the raw resource is tried instead; if that
				// also fails, data stays null and is replaced below.
				try {
					data = getDataFromJson();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						data = getData();
					} catch (Exception e1) {
					}
				}
			}else{
				try {
					data = getData();
				} catch (Exception e1) {
				}
				}
			if (data == null) {
				data = new Data();
			}
			for (int i = 0; i < data.list.size(); i++) {
				// Both loaders fill data.list only with Info objects, so this cast holds for
				// either source.
				final Info info = (Info) data.list.get(i);
				final LinearLayout item=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.listitem_newsort, null);
				
				TextView title=(TextView) item.findViewById(R.id.subscription_items_title);
				title.setText(info.name);
				title.setTypeface(tf);
				System.out.println(info.name);
				final TextGroup_subscriptionView tgv=(TextGroup_subscriptionView) item.findViewById(R.id.subscription_items_content);
				ArrayList<part> parts = info.parts;
				int count = parts.size();
				for (int j = 0; j < count; j++) {
					part p = parts.get(j);
					View content=LayoutInflater.from(mContext).inflate(R.layout.listitem_newsort_item, null);

					TextView tv=(TextView) content.findViewById(R.id.subscription_item);
					tv.setOnClickListener(things);
					
					ImageView flag=(ImageView) content.findViewById(R.id.subscription_item_selected_flag);
					flag.setOnClickListener(things);
					// The image carries both the tag id and the name under two keys, while the
					// text view carries only the id as its plain tag; things reads the name from
					// the text itself.
					flag.setTag(R.id.tag_first, p.c_id);
					flag.setTag(R.id.tag_second, p.part_name);
					
					tv.setText(p.part_name);
					tv.setTag(p.c_id);
					
					FrameActivity.imageLoader(flag, p.part_sa);
					// Resizes the image to h1 by w1 through its existing params; the cast needs
					// the image's parent in listitem_newsort_item to be a RelativeLayout.
					imgparams = (RelativeLayout.LayoutParams) flag.getLayoutParams();
		    		imgparams.height=h1;
		    		imgparams.width=w1;
					tgv.addView(content);
				}
				search_item_content.addView(item);
				// The listener removes itself on the first layout pass, so it runs once per
				// section, and then sets the tag group's minimum height from tgv.heights.
				item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						tgv.setMinimumHeight(tgv.heights);
					}
				});
			}
			
			mLoading.setVisibility(View.GONE);
			search_keywords_content.setVisibility(View.VISIBLE);
		}
	 
	 /**
	  * Both branches launch SortContentActivity with "key" set to the tag id and "name" set to the
	  * tag name, using the same enter and exit animation.
	  */
	 public void things(View view)
		{
			switch(view.getId())
			{
				
			case R.id.subscription_item:
			{
				TextView text=(TextView) view;
				// The text view's tag is the int c_id set in initView; toString turns it into the
				// string passed as "key".
				String word=text.getTag().toString();
				String name=text.getText().toString();
				Intent i=new Intent(mContext,SortContentActivity.class);
				i.putExtra("key", word);
				i.putExtra("name", name);
				startActivity(i);
				((Activity) mContext).overridePendingTransition(com.quametor.controll.R.anim.init_in,
						com.quametor.controll.R.anim.init_out);
			}
			break;
			case R.id.subscription_item_selected_flag:
			{
				ImageView im=(ImageView) view;
				// Concatenating with "" turns the tag into a String; a missing tag would become
				// "null".
				String id=im.getTag(R.id.tag_first)+"";
				Intent in=new Intent(mContext,SortContentActivity.class);
				in.putExtra("key", id);
				String name=im.getTag(R.id.tag_second)+"";
				in.putExtra("name", name);
				startActivity(in);
				((Activity) mContext).overridePendingTransition(com.quametor.controll.R.anim.init_in,
						com.quametor.controll.R.anim.init_out);
			}
			break;
			}
		}
	 
	/**
	 * Expects {"list":[{"title":...,"tags":[{"name":...,"id":int,"img":...}]}]}. Any missing key,
	 * or the empty string that rawRead returns on error, makes the JSON calls throw.
	 */
	public Data getData() throws Exception {
		Data data = new Data();
		String jsonString = rawRead();
		JSONObject jsonObj = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObj.getJSONArray("list");
		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			JSONObject subscriptionObj = jsonArray.getJSONObject(i);
			Info info = new Info();
			ArrayList<part> parts = new ArrayList();

			info.name = subscriptionObj.getString("title");

			JSONArray tagArray = subscriptionObj.getJSONArray("tags");

			info.parts = parts;

			for (int tagA = 0; tagA < tagArray.length(); tagA++) {

				JSONObject ldbObject = tagArray.getJSONObject(tagA);
				part pa = new part();
				pa.part_name = ldbObject.getString("name");

				pa.c_id = ldbObject.getInt("id");

				pa.part_sa = ldbObject.getString("img");

				info.parts.add(pa);// content datas
			}

			data.list.add(info);
		}

		return data;
	}
	/**
	 * Same parsing as getData, but the input is the last successful SortKey response cached under
	 * "newsortinfo".
	 */
	public Data getDataFromJson() throws Exception{
		Data data = new Data();
		
		String jsonString=PerfHelper.getStringData("newsortinfo");
		JSONObject jsonObj = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObj.getJSONArray("list");
		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			JSONObject subscriptionObj = jsonArray.getJSONObject(i);
			Info info = new Info();
			ArrayList<part> parts = new ArrayList();

			info.name = subscriptionObj.getString("title");

			JSONArray tagArray = subscriptionObj.getJSONArray("tags");

			info.parts = parts;

			for (int tagA = 0; tagA < tagArray.length(); tagA++) {

				JSONObject ldbObject = tagArray.getJSONObject(tagA);
				part pa = new part();
				pa.part_name = ldbObject.getString("name");

				pa.c_id = ldbObject.getInt("id");

				pa.part_sa = ldbObject.getString("img");
				
				info.parts.add(pa);// content datas
			}

			data.list.add(info);
		}

		return data;
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
        outState.putString(CITY_KEY, city);
        super.onSaveInstanceState(outState);
	}
	
	/**
	 * One panel section: name comes from "title", and parts holds one part per entry in "tags".
	 */
	public class Info {
		public String name;

		ArrayList<part> parts;
	}
	/**
	 * Records type as mOldtype before the full reload, so the base class loads with the new type.
	 */
	public void initData(String type) {
		mOldtype = type;
		initData();
	}

	/**
	 * Does nothing when init equals the current city. Otherwise it hides the panel behind the
	 * loading view, stores the city name and id in PerfHelper, and fetches that city's tags.
	 * SortKey.onPostExecute shows the panel again, whether or not the fetch succeeds.
	 */
	public void reLoad(String init,String city_id) {
		
		if (!city.equals(init)) {
			mLoading.setVisibility(View.VISIBLE);
			search_keywords_content.setVisibility(View.GONE);
			PerfHelper.setInfo("qiehuan", city_id);
			city = init;
			PerfHelper.setInfo("param_city_name", init);
			PerfHelper.setInfo("param_city_id", city_id);
			new SortKey().execute(city_id);
		}
	}
	
	/**
	 * Fetches unconditionally, passing the same string both as the city id for the request and as
	 * the stored city name.
	 */
	public void reLoad(String city) {
		new SortKey().execute(city);
		this.city=city;
	}
	
	@Override
	public void initData() {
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
	 * deal the event of click
	 * 
	 * @param item
	 * @param position
	 * @return if deal next
	 */
	@Override
	public boolean dealClick(Listitem item, int position) {

		/**
		 * click event 
		 */
		Intent intent = new Intent();
		intent.setClass(mContext, NewArticleActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("mPartType", item.isad);
		intent.putExtra("title", mPartType);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(com.quametor.controll.R.anim.init_in,
				com.quametor.controll.R.anim.init_out);

		return true;
	}
	public void reFlush()
	{
		super.reFlush();
	}
	Random random = new Random();

	/**
	 * nextInt(6) yields 0 to 5, and % 7 leaves those values unchanged, so the result is always
	 * between 0 and 5.
	 */
	public int getRandom() {
		int min = 0;
		int max = 6;
		return random.nextInt(max) % (max - min + 1) + min;
	}

	@SuppressLint("NewApi")
	@Override
	public View getListItemview(View convertView, Listitem item, int position) {

		// Standard holder reuse: a new row inflates listitem_shake and stores a Hold in its tag,
		// and a recycled row reads the Hold back from that tag.
		Hold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_shake, null);
			hold = new Hold();
			hold.findView(convertView);
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();
		}

		hold.fillData(item);

		return convertView;
	}
	public void update()
	{
		super.update();
	}

	@Override
	public View getListHeadview(Listitem item) {
		return headview;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Data parseJson(String jsonString) throws Exception {
		Data data = new Data();

		JSONObject jsonobj = new JSONObject(jsonString);
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if ((code == 0) || !jsonobj.has("list")) {
				Utils.showToast("没有相关活动信息");

				return data;
			}
		}

		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		int indexA = 0;
		List<Listitem> parts = new ArrayList();
		for (; indexA < count; indexA ++) {
			Listitem p = new Listitem();
			JSONObject objA = jsonay.getJSONObject(indexA);
			p.nid=objA.getString("id");
			p.title=objA.getString("title");
			p.des=objA.toString();
			p.other=objA.getString("address");
			JSONArray array=objA.getJSONArray("imgs");
			// An empty "imgs" array leaves icon at its default.
			if(array.length()>0)
			{
				p.icon=array.getString(0);
			}
			p.author=objA.getString("price");
			p.getMark();
			parts.add(p);
		}

		data.list = parts;
		return data;
	}
	/**
	 * find accepts any run of digits anywhere, so "a1b" returns true while "" and "abc" return
	 * false.
	 */
	public static boolean isNumber(String line){        
		Pattern p = Pattern.compile("[0-9]+");   
		Matcher m = p.matcher(line);    
		return m.find();    
		}
	 
	/**
	 * The icon is 99/480 by 88/480 of the stored phone width; for 720 pixels that is 148 by 132.
	 */
	@Override
	public void initListFragment(LayoutInflater inflater) {

		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W)
				* 99 / 480;
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W)
				* 88 / 480;
		mIcon_Layout=new LinearLayout.LayoutParams(w, h);
		findView();
		addListener();

	}
	public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
		if(!city.equals(""))
		{
			String city_id=PerfHelper.getStringData("param_city_id");
			city.equals(city_id);
		}
	}
	
	class Hold {
		TextView listitem_item_title, listitem_item_address;

		ImageView listitem_item_icon;

		public void findView(View convertView) {
			listitem_item_title = (TextView) convertView
					.findViewById(R.id.listitem_item_title);
			listitem_item_icon = (ImageView) convertView
					.findViewById(R.id.listitem_item_icon);
			listitem_item_address = (TextView) convertView
					.findViewById(R.id.listitem_item_address);
			// Every row uses lp_header_icon, so it is as wide as the list and h_h tall.
			convertView.setLayoutParams(lp_header_icon);
		}

		public void fillData(Listitem item) {
			listitem_item_title.setText(item.title);
			listitem_item_address.setText(item.other);
			// The icon's tag remembers the URL last loaded into it, so a recycled row reloads only
			// when the URL changes. An empty icon clears the image.
			if (!"".equals(item.icon)) {
				if (listitem_item_icon.getTag() != null) {
					if (!listitem_item_icon.getTag().toString()
							.equals(item.icon)) {
						FrameActivity.imageLoader(listitem_item_icon, item.icon);
						listitem_item_icon.setTag(item.icon);
					}
				} else {
					FrameActivity.imageLoader(listitem_item_icon, item.icon);
					listitem_item_icon.setTag(item.icon);
				}
			} else {
				FrameActivity.clearImage(listitem_item_icon);
			}
		}
	}
	@Override
	public Data getDataFromNet(String phone, String oldtype, int start, int count, boolean isfirst, String city)
			throws Exception {
		return null;
	}
	@Override
	public Data getDataFromDB(String oldtype, int start, int count, String city) throws Exception {
		return null;
	}
	
	/**
	 * Sizes the buffer from available() and reads the resource in one call. On any error, it
	 * returns "", which then fails JSON parsing in getData.
	 */
	public String rawRead() {
        String ret = "";
        try {
            InputStream is = getResources().openRawResource(R.raw.test);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            ret = EncodingUtils.getString(buffer, "utf-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
	public interface OnLoadListener{
		public void loadSuccess();
		public void loadFail();
	}
	/**
	 * Downloads the tag list for the city id in sort[0] off the main thread; only onPostExecute
	 * touches views.
	 */
	public class SortKey extends
	AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... sort) {
			String mysubscription = null;

			try {

				PerfHelper.setInfo("qiehuan", sort[0]);
				mysubscription = MySSLSocketFactory
						.getinfo_Get("http://api.app.example/api/taghomeapi/?cityid=" + sort[0]);
				// Replaces each ASCII single quote in the body with the character ‘ before the
				// body is parsed or cached.
				mysubscription = mysubscription.replaceAll(
						"\'", "‘");

			} catch (Exception e) {
				e.printStackTrace();
			}

			return mysubscription;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// A failed request keeps the current panel and shows it again.
			mLoading.setVisibility(View.GONE);
			search_keywords_content.setVisibility(View.VISIBLE);
			// A null result comes from a failed request in doInBackground.
			if (result == null) {
				return;
			}
			try {
				JSONObject object=new JSONObject(result);
				// Only a response with code 1 is cached and redrawn; any other code leaves the
				// current panel in place. The container is emptied first because initView only
				// appends sections.
				if(object.has("code")&&(object.getInt("code")==1)){
					PerfHelper.setInfo("newsortinfo", object.toString());
					search_item_content.removeAllViews();
					initView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
