/*
 * Shows a paged list of past events grouped by week, loaded from a web API or, for favorite types,
 * from the local database. getDataFromNet fetches JSON. parseJson turns each week into one row
 * item whose title is the week id, stores that week's events in weekEvents, and saves the last_id
 * cursor in week for the next page. getListItemview fills each row with a stack of event views
 * taken from a shared pool, r_views, and each row returns its old views to that pool before
 * refilling. Tapping an event view opens NewArticleActivity with that event.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.controll.R;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.FrameActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment_ extends LoadMoreListFragment<Listitem>{
    public static String CITY_KEY = "city_key";
    public String city = "";
    int start = 1;

    RelativeLayout.LayoutParams lp_header_icon;
    LinearLayout.LayoutParams lp_item_icon ;
    
    LinearLayout.LayoutParams lp_header_icon_time;
    LinearLayout.LayoutParams lp_header_icon_time_;
    public static HomeFragment_ newInstance(String type,String partType, int current_index,ViewPager mpager) {
    	HomeFragment_ tf = new HomeFragment_();
        tf.initType(type,partType);
        return tf;
    }
    /**
     * 初始化view
     */
    public void findView() {
    	super.findView();
    	// Pauses image loading during scroll and fling, using the shared image loader.
    	mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
    	mListview.setDividerHeight(0);
    	mListview.setBackgroundColor(Color.parseColor("#f3f3f3"));
    }

    
    
    
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
    	 // Restores the city saved by onSaveInstanceState.
    	 if(savedInstanceState != null) {
             if(savedInstanceState.containsKey(CITY_KEY)){
                 city = savedInstanceState.getString(CITY_KEY);
             }
         }
    	// Sizes scale from the screen width against a 640-pixel design: on a 1080-pixel screen w
    	// is 1080*128/640 = 216 and h is 1080*118/640 = 199 after integer division.
    	int sw=getResources().getDisplayMetrics().widthPixels;
    	int w=sw*128/640;
    	int h=sw*118/640;
    	int i=sw*192/320;
    	
    	lp_header_icon=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	lp_item_icon=new LinearLayout.LayoutParams(w,h);
    	
    	
    	lp_header_icon_time=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	lp_header_icon_time.topMargin=ShareApplication.dip2px(8);
    	lp_header_icon_time_=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	return super.onCreateView(inflater, vgroup, savedInstanceState);
    }
    public void initnodatadefault(){
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(CITY_KEY, city);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void initData() {
        nodatadefault.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // Removes the rows already shown and their footer before the base class reloads, so a new
        // load does not append to old data.
        if (mlistAdapter != null && mlistAdapter.datas != null) {
            mListview.removeFooter();
            mlistAdapter.datas.clear();
            mlistAdapter.notifyDataSetChanged();
        }
        super.initData();
    }

    @Override
    public boolean dealClick(final Listitem item, final int position) {
        return true;
    }
    public void reFlush(){
    	// Puts the paging cursor back to its starting value before the base refresh.
    	week="4";
        super.reFlush();
    }
    Random random=new Random();
    /**
     * nextInt(6) gives 0 to 5, and since that is below 7 the modulo leaves it unchanged, so the
     * result stays in 0 to 5.
     */
    public int getRandom(){
    	int min=0;
    	int max=6;
         return random.nextInt(max)%(max-min+1) + min;
    }
 
    Date d=new Date();
    Date ed=new Date();
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_1=new SimpleDateFormat("MMM",Locale.ENGLISH);
    SimpleDateFormat sdf_2=new SimpleDateFormat("dd");
    SimpleDateFormat sdf_3=new SimpleDateFormat("E");
    @SuppressLint("NewApi")
	@Override
    public View getListItemview(View view, Listitem listitem, int position) {
    	Hold hold;
    	// Reuses the row view and its Hold through the view tag, inflating only when the list
    	// passes no view.
    	if(view==null){
    		view=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_home_old,null);
    		hold=new Hold();
    		hold.findView(view);
    		view.setTag(hold);
    	}else{
    		hold=(Hold) view.getTag();
    	}
    	hold.fillData(listitem, position);
        return view;
    }
    public void update(){
    	super.update();
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends page timing in the analytics agent under the class's simple name, paired with the
		// start call in onResume.
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName()); 
	}
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName()); 
	}
	/**更新listview的头*/
	@Override
	public View getListHeadview(Listitem  head){
		return headview;
	}
	View headview;
	
	/**
	 * Reads the event from the clicked view's tag, which fillData sets, and passes it to
	 * NewArticleActivity with the article flag before applying the custom transition.
	 */
	View.OnClickListener view_click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(mContext, NewArticleActivity.class);
			Listitem item = (Listitem)v.getTag();
			intent.putExtra("article_flag", "article");
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in,
			R.anim.init_out);
		}
	};
	@Override
	public Data getDataFromDB(String oldtype, int page, int count,String parttype) throws Exception {
		return null;
	}
    
	class Hold{
		 TextView old_title;
		 LinearLayout listitem_title_content;
		 public void findView(View view){
			 old_title=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.old_title);
			 listitem_title_content=(LinearLayout) view.findViewById(com.obrera.xiaorizi.R.id.listitem_title_content);
		 }
		 public void fillData(Listitem listitem,int position){
			 // Week ids below 10 get a leading zero, so "7" shows as "07"; a title that is not an
			 // integer throws NumberFormatException.
			 if(Integer.valueOf(listitem.title)<10){
				 old_title.setText("0"+listitem.title);
			 }else{
				 old_title.setText(listitem.title);
			 }			 
			 // Returns the previous event views to the pool before adding new ones, so a recycled
			 // row does not keep old events.
			 releaseView(listitem_title_content);
			 
			 // Precondition: the row's title must be a week id that parseJson stored as a key in
			 // weekEvents.
			 List<Listitem> items=weekEvents.get(listitem.title);
			 int count=items.size();
			 for(int i=0;i<count;i++){
				 Listitem item=items.get(i);
				 View view;
				 // Only the last event hides its separator line.
				 if(i==count-1){
					 view=getItem(true);
				 }else{
					 view=getItem(false);
				 } 
				 TextView title=(TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_old_title);
				 title.setText(item.title);
				 
				 listitem_title_content.addView(view);
				 // view_click reads this tag to know which event was tapped.
				 view.setTag(item);
			 }
		 }
		 /**
		  * Copies the children out before removeAllViews, because the child list is empty
		  * afterwards, then adds them to the pool shared by all rows.
		  */
		 public void releaseView(LinearLayout listitem_title_content){
			 int count=listitem_title_content.getChildCount();
			 List<View> r_views_=new ArrayList<View>();
			 for(int i=0;i<count;i++){
				 r_views_.add(listitem_title_content.getChildAt(i));
			 }
			 listitem_title_content.removeAllViews();
			 r_views.addAll(r_views_);
			 r_views_.clear();
		 }
		 /**
		  * Takes the oldest pooled view, or inflates a new one when the pool is empty; the click
		  * listener is set again each time.
		  */
		 public View getItem(boolean islast){
			 View view;
			 if(r_views.size()!=0){
				 view=r_views.remove(0);
			 }else{
				 view=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_old_item,null);
			 }
			 View listitem_old_line=view.findViewById(com.obrera.xiaorizi.R.id.listitem_old_line);
			 if(islast){
				 listitem_old_line.setVisibility(View.GONE);				 
			 }else{
				 listitem_old_line.setVisibility(View.VISIBLE);
			 }
			 view.setOnClickListener(view_click);
			 return view;
		 }
	 }
	 int h;
	
	 int current_index;
	 List<View> r_views=new ArrayList<View>();
	 /**
	  * Paging cursor holding the last_id from the latest parsed page, sent with the next page
	  * request.
	  */
	 String week="4";
	 /**数据处理*/
	 HashMap<String, List<Listitem>> weekEvents=new HashMap<String, List<Listitem>>();
     @Override
     public Data parseJson(String json) throws Exception {
         Data data = new Data();
         JSONObject jsonobj = new JSONObject(json);
         // A code of 0 shows a toast and returns a Data whose list is left unset.
         if (jsonobj.has("code") && jsonobj.getInt("code") == 0) {
        	 Utils.showToast("没有相关活动信息");
         } else {
        	   JSONArray jsonay=jsonobj.getJSONArray("list");
        	   int count=jsonay.length();
        	   List<Listitem> events_part=new ArrayList<Listitem>();
        	   for(int i=0;i<count;i++){
        		   JSONObject event_obj=jsonay.getJSONObject(i);
        		   List<Listitem> events=new ArrayList<Listitem>();
        		   
        		   Listitem part=new Listitem();
        		   part.title=event_obj.getString("week_id");
        		   
        		   JSONArray array=event_obj.getJSONArray("data");
        		   int count_date=array.length();
        		   // data is an array of arrays, and every event from every inner array is
        		   // flattened into one list for the week.
        		   for(int x=0;x<count_date;x++){
        			   JSONArray evnets=array.getJSONArray(x);
        			   int evnets_count=evnets.length();
        			   for(int j=0;j<evnets_count;j++){
        				   JSONObject obj=evnets.getJSONObject(j);
        				   Listitem item=new Listitem();
        				   item.author=obj.getString("date");
        				   item.title=obj.getString("title");
        				   // Keeps the whole event object as a JSON string in des.
        				   item.des = obj.toString();
        				   item.nid =obj.getString("id");
        				   item.getMark();
        				   events.add(item);
        			   }
        		   }
        		   events_part.add(part);
        		   weekEvents.put(part.title, events);
        	   }
        	   // The cursor is set only after all weeks parse, so a page that throws midway leaves
        	   // it unchanged.
        	   week=jsonobj.getString("last_id");
        	   data.list=events_part;
         }
         return data;
     }
	/**
	 * Returns true when a digit occurs anywhere in the line, because find() is used rather than a
	 * whole-string match; "a1" returns true.
	 */
	public static boolean isNumber(String line) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(line);
		return m.find();
	}
	@Override
    public void initListFragment(LayoutInflater inflater){
    	// The icon size scales the stored phone width against 480: at width 480 it is 99 by 88.
    	int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*99/480;
    	int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W)*88/480;
    	mIcon_Layout = new LinearLayout.LayoutParams(w, h);
    	
    	findView();
    	addListener();
    	mFooter_limit = 1;
    	initData();
    }
	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,boolean isfirst,String parttype) throws Exception {
		Data parts=null;
		// Favorite types read up to 100000 saved rows with show_type '0' from the local table
		// instead of calling the network.
		if(oldtype.startsWith("FAV_TAG")){//收藏
			ArrayList<Listitem> al=(ArrayList<Listitem>) DBHelper.getDBHelper().select("listitemfa", Listitem.class, "show_type='0'", 0, 100000);
			parts=new Data();

			if(al!=null){
				parts.list=al;
			}
		}else{
			String cityid=PerfHelper.getStringData("param_city_id");
			// Records the city id in city so it is kept with the saved instance state.
			city=cityid;
			String json;
			// The first page omits last_id; later pages send the cursor held in week.
			if(isfirst){
			    json=MySSLSocketFactory.getinfo_Get("http://api.events.example/api/previous_api/?num=10&cityid="+cityid);
			}else{
			    json=MySSLSocketFactory.getinfo_Get("http://api.events.example/api/previous_api/?num=10&last_id="+week+"&cityid="+cityid);
			}
			// Replaces straight single quotes with ‘ before parsing and storing, so the cached
			// text holds none.
			json = json.replaceAll("'", "‘");
			parts=this.parseJson(json);
			if(parts!=null&&parts.list!=null&&parts.list.size()>0){
			    // A non-empty first page removes earlier cached pages of this part type; the
			    // insert then keys the page by week, which parseJson has already set to the new
			    // last_id.
			    if(isfirst){
			        DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[]{mPartType+"old"});
			    }
				DBHelper.getDBHelper().insert(mPartType+week, json, mPartType+"old");
			}
		}
		return parts;
	}

}
