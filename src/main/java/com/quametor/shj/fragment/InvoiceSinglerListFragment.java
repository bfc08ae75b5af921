/*
 * Shows the signed-in user's invoice orders as a checkable list and totals the money of the
 * checked rows. getDataFromNet fetches the user's orders, caches the raw JSON under the user id
 * and hands it to parseJson; getDataFromDB reads the same cache back. Each parsed row keeps the
 * order id in nid, the formatted money in other1 and the state code in author. The Hold row binder
 * and the shared click listener keep check_map in sync with the checkboxes. checkedTotal sums that
 * map for the header text and for getParam, which returns the selected ids and total in an Intent.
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
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.controll.R;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.quametor.shj.ui.FrameActivity;
import com.quametor.shj.ui.ThemeActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public  class InvoiceSinglerListFragment extends LoadMoreListFragment<Listitem> {
	
	 	View headview;
	 	TextView head_text;
	 	int h;
	 	android.widget.AbsListView.LayoutParams llp;
	 	android.widget.FrameLayout.LayoutParams llp_rel;
	 	ViewPager mpager;
	 	int current_index;
	 	public String city="";
		@Override
		public void findView() {
			super.findView();
			// w is the full screen width (480/480 cancels), and h is 192/320 of it, e.g. 1080 px
			// wide gives h = 648.
			int w = mContext.getResources().getDisplayMetrics().widthPixels * 480/480;
			h = mContext.getResources().getDisplayMetrics().widthPixels * 192/320;
			llp = new AbsListView.LayoutParams(w, h);
			llp_rel = new FrameLayout.LayoutParams(w, h);
			mListview.setPullRefreshEnable(false);
			// The two true flags make the image loader pause while the list is scrolled and while
			// it is flung.
			mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(),true,true));
			mListview.setHeaderDividersEnabled(false);
			mListview.setFooterDividersEnabled(false);
			mListview.setBackgroundColor(Color.parseColor("#f3f3f3"));
			mListview.setDividerHeight(1);
			initnodatadefault();
		}






		public void initnodatadefault() {
		} 






		public static final String TOPIC_UPDATE_TIME = "topic_update_time";
		public static String CITY_KEY = "city_key";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup vgroup,
				Bundle savedInstanceState) {
			// The city is restored before super builds the view, so it is set before any later
			// loading reads it.
			if(savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)){
				city = savedInstanceState.getString(CITY_KEY);
			}
			return super.onCreateView(inflater, vgroup, savedInstanceState);
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putString(CITY_KEY, city);
			super.onSaveInstanceState(outState);
		}

		TextView reflash_size;
		View reflash_content;
		/**
		 * Stores the views that update() fills; when none are given, update() leaves them alone.
		 */
		public void settext_reflash(TextView tv,View reflash_content){
			this.reflash_size = tv;
			this.reflash_content = reflash_content;
		}
		

		public static InvoiceSinglerListFragment newInstance(String type, String partType,
				int current_index, ViewPager mpager) {
			InvoiceSinglerListFragment tf = new InvoiceSinglerListFragment();
			// initType runs before setIndex, and both run before the fragment is attached.
			tf.initType(type, partType);
			tf.setIndex(mpager,current_index);
			return tf;
		}
		
		public void setIndex(ViewPager mpager,int currnet_index){
			this.mpager = mpager;
			this.current_index = currnet_index;
		}
		

		@Override
		public  void initData() {
			nodatadefault.setVisibility(View.GONE);
			mLoading.setVisibility(View.VISIBLE);
			// Old rows and the footer are cleared before super reloads, so stale orders never show
			// next to the loading indicator.
			if(mlistAdapter != null && mlistAdapter.datas != null){
				mListview.removeFooter();
				mlistAdapter.datas.clear();
				mlistAdapter.notifyDataSetChanged();
			}
			super.initData();
		}
		

		@Override
		public boolean dealClick(final Listitem item, int position) {
			Intent intent = new Intent();
			intent.setClass(mContext, ThemeActivity.class);
			intent.putExtra("item", item);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
			return true;
		}
		
		
		public String page_id = "";
		@Override
		public void reFlush() {
			// page_id goes back to "" before super refreshes, so the refresh starts from the first
			// page.
			page_id = "";
			super.reFlush();
		}
		
		/**
		 * Joins the checked order ids with commas and drops the trailing one, e.g. ids a and b
		 * give "a,b" in HashMap order. With nothing checked, param is "" and total is "0".
		 */
		public Intent getParam(){
			String param = "";
			for(Map.Entry<String, Listitem> item:check_map.entrySet()){
					param += item.getValue().nid+",";
			}
			if(param.endsWith(","))param = param.substring(0, param.length()-1);
		      Intent data = new Intent();
		      data.putExtra("param",param);
		      data.putExtra("total",checkedTotal());
			return data; 
		}
		
		// Total money of all checked orders, formatted with df.
		private String checkedTotal(){
			BigDecimal price= BigDecimal.ZERO;
			for(Map.Entry<String, Listitem> item:check_map.entrySet()){
					// other1 holds the df-formatted money string from parseJson, so 10.456 was
					// stored as "10.46" and "10.46" plus "3" gives "13.46".
					price = price.add(new BigDecimal(item.getValue().other1));
			}
			return df.format(price);
		}
		
		/**
		 * Returns true as soon as any digit appears anywhere, so "a1" is true and "abc" is false.
		 */
		public static boolean isNumber(String line){ 
	        Pattern p = Pattern.compile("[0-9]+");
	        Matcher m = p.matcher(line);
	        return m.find();
		}
	    @SuppressLint("NewApi") 
		 @Override 
		  public View getListItemview(View view,Listitem item,int position){ 
			  // Rows are recycled: a Hold is built once per inflated view, stored as its tag and
			  // refilled on reuse.
			  Hold hold;  
			  if(view==null){ 
			   view=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_invoice, null); 
			   hold=new Hold(); 
			   hold.findView(view); 
			   view.setTag(hold); 
			  }else{ 
			   hold=(Hold)view.getTag(); 
			  } 
			  
			  hold.fillData(item);
			  return view; 
			 } 
			  class Hold{ 
				  TextView invoice_money,invoice_title,invoice_date,invoice_state;
				  CheckBox invoice_state_check;
				  public void findView(View view){ 
					  invoice_money = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.invoice_money);
					  invoice_title = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.invoice_title);
					  invoice_date = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.invoice_date);
					  invoice_state_check = (CheckBox) view.findViewById(com.obrera.xiaorizi.R.id.invoice_state_check);
					  invoice_state = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.invoice_state);
				  } 
				 
				  public void fillData(Listitem item){ 
					  invoice_money.setText(item.other1+"元");
					  invoice_title.setText(item.title);
					  // Only state "0" leaves the checkbox enabled, so rows in states "1" and "2"
					  // cannot be selected. Each state also gets its own label and colour.
					  if("0".equals(item.author)){
						  invoice_state_check.setEnabled(true);
						  invoice_state.setText("未开发票");
						  invoice_state.setTextColor(Color.parseColor("#32acf9"));
					  }else if("1".equals(item.author)){
						  invoice_state_check.setEnabled(false);
						  invoice_state.setText("正在处理");
						  invoice_state.setTextColor(Color.parseColor("#ff9d3d"));
					  }else if("2".equals(item.author)){
						  invoice_state_check.setEnabled(false);
						  invoice_state.setText("已开发票");
						  invoice_state.setTextColor(Color.parseColor("#b4d345"));
					  }
					  invoice_date.setText("下单时间:"+item.u_date);
					  // An OnClickListener is used, so the setChecked below, which restores the
					  // row from check_map, does not fire it and does not change the map.
					  invoice_state_check.setOnClickListener(InvoiceSinglerListFragment.this.click);
					  invoice_state_check.setTag(item);
					  invoice_state_check.setChecked(check_map.containsKey(item.nid));
				  } 
			  }
		
			  
			  
			 View.OnClickListener click = new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// The tag set in fillData is the row's Listitem, so the map is keyed by its
					// nid and a duplicate nid takes a single slot.
					Listitem item = (Listitem) v.getTag();
					CheckBox cb = (CheckBox) v;
					if(cb.isChecked()){
						check_map.put(item.nid, item);
					}else{
						check_map.remove(item.nid);
					}
					// header shows the total money of all checked orders
					head_text.setText(checkedTotal()+"元");
				}
			}; 
			
			  @Override 
			  public View getListHeadview(Listitem item){ 
		
				  headview=LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_invoice_header, null);
				  head_text = (TextView) headview.findViewById(com.obrera.xiaorizi.R.id.invoice_head_money);				   
				  return headview;
			  } 
			     
			  
			  public class Tdata{
				  public Listitem item;
				  public boolean isCheck;
			  }
		      /**
		       * Selections live in this map, not in the rows, so they survive row recycling. The
		       * map is keyed by order id.
		       */
		      HashMap<String, Listitem> check_map = new HashMap<String, Listitem>();
		   
			  Date d = new Date();
			  Date ed = new Date();
			  SimpleDateFormat sdf = new SimpleDateFormat("MM月dd");
			  SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
			  SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			  DecimalFormat df = new DecimalFormat("#.##"); 
			  @Override
			  public Data getDataFromNet(String url, String oldtype,
						int page, int count, boolean isfirst,String parttype)
						throws Exception {
					String type = PerfHelper.getStringData("login_user_id_key");
					// ASCII apostrophes are swapped for a typographic quote before the JSON is
					// both parsed and cached, so the stored copy has none.
					String json = MySSLSocketFactory.getinfo_Get("http://api.app.example/ticket/order_invoice/?user_id="+type).replaceAll("'", "‘");
						Data data = parseJson(json);
						// Only a non-empty result is cached, so an empty response leaves the
						// previous cache in place. On a first load, old rows for this user are
						// deleted before the insert.
						if(data != null && data.list != null && data.list.size() > 0){
							if(isfirst){
								DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[]{type});
							}
							DBHelper.getDBHelper().insert(type, json, type);
						}
						// A marker item with ishead "true" and headtype 0 is attached to both the
						// network and the cached results.
						Listitem head = new Listitem();
						head.ishead = "true";
						data.obj = head;
						data.headtype = 0;
					return data;
			  }




			  @Override
			  public Data parseJson(String json) throws Exception {
				  Data data = new Data();
				  JSONObject jsonobj = new JSONObject(json);
				  if(jsonobj.has("code")){
						int code = jsonobj.getInt("code");
					// A code of 0 returns a Data whose list was never set.
					if(code == 0){
						return data;
					}
				  }
				JSONArray jsonay = jsonobj.getJSONArray("list");
				int count = jsonay.length();
				List<Listitem> parts = new ArrayList<Listitem>();
				for(int i=0;i<count;i++){
					Listitem p = new Listitem();
					JSONObject obj = jsonay.getJSONObject(i);
					JSONObject obj_order = obj.getJSONObject("order");
					JSONObject obj_event = obj.getJSONObject("event");
					p.nid = obj_order.getString("order_id");
					p.title = obj_event.getString("title");
					// Money is rounded to at most two decimals by df, so 12.0 becomes "12" and
					// 10.456 becomes "10.46".
					p.other1 = df.format(obj.getDouble("money"));
					p.author = obj.getString("state");
					p.u_date = obj_order.getString("addtime");
					// addtime is in seconds
					BigDecimal bd = new BigDecimal(p.u_date);
					p.u_date = sdf_2.format(new Date(bd.longValue()*1000L));
					p.getMark();				
					parts.add(p);
				}   
				data.list = parts;
				return data;
			  }  
	
				@Override
				public void initListFragment(LayoutInflater inflater) {
					// The icon size scales a 99×88 box on a 480-wide reference, e.g. a width of
					// 960 gives 198×176.
					int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99/480;
					int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88/480;
					mIcon_Layout = new LinearLayout.LayoutParams(w, h);
					findView();
					addListener();
					// initData runs in both branches, after findView and addListener have set up
					// the list.
					if (mPartType.startsWith("FAV_TAG")) {
						initData();
					} else {
						initData();
					}
				}
			    @Override
			    public void onPause() {
			    	super.onPause();
			    	// The page-end call is paired with the page-start call in onResume, using the
			    	// class name as the page name.
			    	TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());  
			    }
			    @Override
			    public void onResume() {
			    	super.onResume();
			    	TCAgent.onPageStart(getActivity(), getClass().getSimpleName()); 
			    }

		@Override
		public void update() {
			if(reflash_size != null){
				// The refresh area is hidden when mData.date is "0", "" or null. The string
				// literals are compared first, so a null date causes no exception.
				if("0".equals(mData.date)||"".equals(mData.date)||mData.date == null){
					reflash_content.setVisibility(View.GONE);
				}else{
					reflash_content.setVisibility(View.VISIBLE);
				}
				reflash_size.setText(mData.date);
			}	
			super.update();
		}



		@Override
		public Data getDataFromDB(String oldtype,
				int page, int count,String parttype) throws Exception {
			String type = PerfHelper.getStringData("login_user_id_key");
			String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[]{type});
			// A missing cache, an empty string or the text "null" returns null instead of parsing.
			if(json != null && !"".equals(json) && !"null".equals(json)){
				Data data = parseJson(json);
				Listitem head = new Listitem();
				head.ishead = "true";
				data.obj = head;
				data.headtype = 0;
				return data;
			}
			return null;
		}

}
