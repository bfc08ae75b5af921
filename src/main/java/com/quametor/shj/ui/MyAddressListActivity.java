/*
 * Shows the signed-in user's delivery addresses in a list. The list is first filled from a
 * per-user cache in PerfHelper, then replaced by the server copy that AddSubmit fetches. In
 * selection mode (intent extra "selected"), tapping a row or its radio button returns that row's
 * raw JSON as result 10001. Otherwise a tap opens MyAddressEditActivity, a radio button makes the
 * address the default through UpdateSubmit, and a long press deletes it through DeleteSubmit. The
 * activity-level checked array mirrors the adapter's rows, and each AsyncTask opens a progress
 * dialog in its constructor and closes it in onPostExecute.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.urls.Address;
import com.obrera.xiaorizi.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

public class MyAddressListActivity extends BaseActivity{

	ListView mListView;
	MyAdapter adapter;
	ActionBar actionBar;
	
	/**
	 * Both keys are suffixed with the logged-in user id before use, so each user gets separate
	 * entries: one holds the chosen default address JSON, the other the whole address list JSON.
	 */
	public static final String SELECT_ADDRESS_KEY = "select_address_key";
	public static final String ALL_ADDRESS_KEY = "all_address_key";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);
		typeface = InitActivity.getTypeFace();
		mListView = (ListView)findViewById(R.id.address_list);
		// An empty string from the cache means nothing was stored, and the list then has no
		// adapter until AddSubmit finishes.
		String json = PerfHelper.getStringData(ALL_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"));
		isCheck = getIntent().getBooleanExtra("selected", false);
		if(!json.equals("")){
			try {
				mListView.setAdapter(adapter = new MyAdapter(parseJson(json)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The server refresh runs whether or not the cache was used, and it replaces the adapter
		// when it arrives.
		new AddSubmit().execute();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In selection mode the row's full JSON (the all field) goes back to the caller
				// with result 10001 and the screen closes.
				if(isCheck){
					Intent intent = new Intent();
					intent.putExtra("choise", adapter.items.get(position).all);
					setResult(10001, intent);
					finish();
			        overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				}else{
					Address item = (Address)parent.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.setClass(MyAddressListActivity.this, MyAddressEditActivity.class);
					intent.putExtra("flag", "update");
					intent.putExtra("item", item);
					// onActivityResult ignores the request code and reloads the list only when the
					// editor answers with result 10001.
					startActivityForResult(intent, 1000);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Address address = (Address)parent.getItemAtPosition(position);
				new AlertDialog.Builder(MyAddressListActivity.this).setMessage("您确定要删除地址信息吗?").setTitle("地址删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The address id part_sa is passed as the task parameter, while the
						// Address object is kept so the same row can be removed on success.
						new DeleteSubmit(address).execute(address.part_sa);
					}
				}).setNegativeButton("取消", null).show();
				return true;
			}
		});
		configActionBar();
		// AddSubmit was started above, but its onPostExecute runs on the UI thread only after
		// onCreate returns, so nodatadefault is assigned here by the time it is toggled.
		initnodatadefault();
	}
	
	View nodatadefault ;
	public void initnodatadefault(){
		nodatadefault = findViewById(R.id.nodatadefault);
		ImageView default_icon = (ImageView)nodatadefault.findViewById(com.core.controll.R.id.nodatadefault_icon);
		final TextView default_text = (TextView)nodatadefault.findViewById(com.core.controll.R.id.nodatadefault_txt);
		default_icon.setImageResource(R.drawable.nodata_address_icon);
		default_text.setText("您还没有添加地址");
		default_text.setTypeface(typeface);
	}
	
	Typeface typeface;
	@SuppressLint("NewApi")
	public void configActionBar(){
		// Without a support action bar there is no title or home button, and the add menu item is
		// not configured here.
		if(getSupportActionBar() == null)
			return;
		getSupportActionBar().show();
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
		actionBar.setTitle("地址");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// This item gets no explicit id, so onOptionsItemSelected treats every id other than home
		// as the add action.
		menu.add("添加").setIcon(R.drawable.dy_btn)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		default:
			Intent intent = new Intent();
			intent.setClass(MyAddressListActivity.this, MyAddressEditActivity.class);
			intent.putExtra("flag", "add");
			startActivityForResult(intent, 1000);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		}
		return true;
	}
	
	/**
	 * Each array element becomes an Address via Address.createAddress, and one malformed element
	 * throws and aborts the whole parse. Non-empty lists are written back to the per-user cache,
	 * so an empty list leaves the old cache untouched.
	 */
	public ArrayList<Address> parseJson(String json)throws Exception{
		JSONArray array = new JSONArray(json);
		int size = array.length();
		ArrayList<Address> items = new ArrayList<Address>();
		for(int i=0;i<size;i++){
			JSONObject object = array.getJSONObject(i);
			items.add(Address.createAddress(object));
		}
		if(size>0){
			PerfHelper.setInfo(ALL_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"), json);
		}
		return items;
	}
	
	/**
	 * One flag per adapter row, indexed by position. It is reassigned by each new MyAdapter and
	 * edited by ocl, listener and DeleteSubmit.
	 */
	boolean[] checked;
	
	public boolean isCheck = false;
	class MyAdapter extends BaseAdapter{

		List<Address> items;
		public MyAdapter(List<Address> items){
			this.items = items;
			int size = this.items.size();
			// Rows whose part_choise is "1" start checked, and their JSON is stored as the
			// selected address. If several rows carry "1", all of them are checked and the last
			// one's JSON stays stored.
			checked = new boolean[size];
			for (int i = 0; i < size; i++) {
				if (this.items.get(i).part_choise.equals("1"))
				{
					checked[i] = true;
					PerfHelper.setInfo(MyAddressListActivity.SELECT_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"), this.items.get(i).all);
				}
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(MyAddressListActivity.this).inflate(
						R.layout.listitem_my_address, null);
			}
			TextView name = (TextView)convertView.findViewById(R.id.address_name);
			TextView phone = (TextView)convertView.findViewById(R.id.address_phone);
			TextView add = (TextView)convertView.findViewById(R.id.address_add);
			name.setText(items.get(position).part_name);
			name.setTypeface(typeface);
			// part_updatetime fills the phone view and part_type the address view, the same fields
			// UpdateSubmit sends as phone and address_name.
			phone.setText(items.get(position).part_updatetime);
			phone.setTypeface(typeface);
			add.setText(items.get(position).part_type);
			add.setTypeface(typeface);
			
			convertView.findViewById(R.id.address_title).setVisibility(View.VISIBLE);
			
			RadioButton choise = (RadioButton)convertView.findViewById(R.id.address_checked);
			choise.setChecked(checked[position]);
			// The position tag is how ocl maps a clicked radio button back to its row. It is reset
			// on every bind because row views are recycled.
			choise.setTag(position);
			
			
			TextView addin = (TextView)convertView.findViewById(R.id.address_title_name);
			addin.setTypeface(typeface);
			if (isCheck)
			{	
				addin.setText("地址设置");
			}
			
			choise.setOnClickListener(ocl);
		
			return convertView;
		}
	}
	
	/**
	 * Makes the tapped row the only checked one. Outside selection mode it also stores that row as
	 * the selected address, sends UpdateSubmit and redraws the list. In selection mode it returns
	 * the row the same way a row tap does.
	 */
	public View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int pos = (Integer) v.getTag();
			for (int i = 0; i < checked.length; i++)
				checked[i] = false;
			checked[pos] =  true;
			if(!isCheck){
				 PerfHelper.setInfo(MyAddressListActivity.SELECT_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"), adapter.items.get(pos).all);
				 new UpdateSubmit(adapter.items.get(pos)).execute(adapter.items.get(pos).part_sa);
				adapter.notifyDataSetChanged();
			}else {
				Intent intent = new Intent();
				intent.putExtra("choise", adapter.items.get(pos).all);
				setResult(10001, intent);
				finish();
		        overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			}
		}
	};
	
	
	
	/**
	 * With flags {true,false,false}, checking position 2 yields {false,false,true}. Unchecking any
	 * position clears every flag.
	 */
	public CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, 
				boolean isChecked) {
			int pos = (Integer) buttonView.getTag();
			for (int i = 0; i < checked.length; i++)
				checked[i] = false;
			checked[pos] = isChecked ;
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void things(View t) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	finish();
	        overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
	   }
	   return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any other result from the editor leaves the list as it is.
		if(resultCode == 10001){
			new AddSubmit().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class UpdateSubmit extends AsyncTask<String, String, String>{
		
		Address address;
		public UpdateSubmit(Address item){
			address = item;
			Utils.showProcessDialog(MyAddressListActivity.this, "正在设置默认地址...");
		}
		@Override
		protected String doInBackground(String... params) {
			String userid = PerfHelper.getStringData("login_user_id_key");
			String result = null;
			try {
				// Name and address text are URL-encoded as UTF-8, while phone, address id and user
				// id are appended as they are. default=1 asks the server to mark this address as
				// the default.
				result = MySSLSocketFactory.getinfo_Get("http://api.shop.example/user/changeaddress?name="+ URLEncoder.encode(address.part_name,"utf-8")+"&address_name="+URLEncoder.encode(address.part_type,"utf-8")+"&phone="+address.part_updatetime+"&address_id="+address.part_sa+"&default=1&userid="+userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the request threw in doInBackground.
			if(result == null){
				Utils.showToast("网络异常");
			}else{
				JSONObject josn;
				
				try{
					josn = new JSONObject(result);
					// Success needs code 1 and an empty msg. A missing key throws into the catch
					// and is reported as failure too.
					if(josn.getInt("code")==1 && josn.getString("msg").equals("")){
						Utils.showToast("设置成功");
					}else{
						Utils.showToast("设置失败");
					}
				}catch(Exception e){
					
					Utils.showToast("设置失败");
				e.printStackTrace();
				}
			}
			Utils.dismissProcessDialog();
		}
		
	}
	public class DeleteSubmit extends AsyncTask<String, String, String>{
		
		Address address;
		public DeleteSubmit(Address item){
			address = item;
			Utils.showProcessDialog(MyAddressListActivity.this, "正在删除地址...");
		}
		@Override
		protected String doInBackground(String... params) {
			String userid = PerfHelper.getStringData("login_user_id_key");
			String result = null;
			try {
				result = MySSLSocketFactory.getinfo_Get("http://api.shop.example/user/deleteaddress?address_id="+params[0]+"&userid="+userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				JSONObject josn;
				try{
					josn = new JSONObject(result);
					if(josn.getInt("code")==1 && josn.getString("msg").equals("")){
						Utils.showToast("删除成功");
						// The index is taken before remove, since afterwards the item is no longer
						// in the list.
						int idx = adapter.items.indexOf(address);
						adapter.items.remove(address);
						if(idx >= 0 && idx < checked.length){
							// Keeps the flags aligned with the shortened list. For example, with
							// four flags and idx 1, entries 2 and 3 move to 1 and 2, and the last
							// slot is cleared.
							System.arraycopy(checked, idx + 1, checked, idx, checked.length - idx - 1);
							checked[checked.length - 1] = false;
						}
						adapter.notifyDataSetChanged();
						
						// clear the pre-buy default address if it was the deleted one
						if(!"".equals(PreBuyActivity.defaultaddress)){
							
						// The pre-buy default address is matched against the deleted one by
						// deliveryId, and it is cleared only on a match.
						JSONObject json1 = new JSONObject(PreBuyActivity.defaultaddress);
						JSONObject json2 = new JSONObject(address.all);
						
						if(json1.getString("deliveryId").equals(json2.getString("deliveryId"))){
							PreBuyActivity.defaultaddress = "";
						}
						}
						// If the deleted row was the default, the stored selection for this user
						// is emptied.
						if("1".equals(address.part_choise)){
							PerfHelper.setInfo(MyAddressListActivity.SELECT_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"), "");
						}
						
						// parseJson never caches an empty list, so the cache is cleared here.
						// Otherwise onCreate would show the deleted rows again.
						if(adapter.items.size()==0){
							PerfHelper.setInfo(MyAddressListActivity.ALL_ADDRESS_KEY+PerfHelper.getStringData("login_user_id_key"), "");
						}
						
					}else{
						Utils.showToast("删除失败");
					}
				}catch(Exception e){
					Utils.showToast("删除失败");
					e.printStackTrace();
				}
				
				// The dialog is dismissed on success, on failure and after an exception alike.
				Utils.dismissProcessDialog();
			}
		
	}
	
	
	public class AddSubmit extends AsyncTask<String, String, String>{
		
		public AddSubmit(){
			Utils.showProcessDialog(MyAddressListActivity.this, "正在获取地址...");
		}
		@Override
		protected String doInBackground(String... params) {
			PerfHelper.getStringData("login_user_id_key");
			String result = null;
			try {
				// the login response carries the user's address list
				result = MySSLSocketFactory.getinfo_Get("http://api.shop.example/user/login?phone="+URLEncoder.encode(PerfHelper.getStringData("login_name"),"utf-8")+"&password="+URLEncoder.encode(PerfHelper.getStringData("login_pwd"),"utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

				JSONObject josn;
				try {
					josn = new JSONObject(result);
					// A response without data leaves the current adapter and the empty-state view
					// as they were.
					if(josn.has("data")){
						josn = josn.getJSONObject("data");
						// A new adapter resets the checked flags and the stored default, and
						// parseJson re-caches a non-empty list.
						mListView.setAdapter(adapter = new MyAdapter(parseJson(josn.getJSONArray("address").toString())));
						nodatadefault.setVisibility(adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure shows the empty-state view, even if cached rows are still
					// listed under it.
					nodatadefault.setVisibility(View.VISIBLE);
				}
				
				Utils.dismissProcessDialog();
			}
		}
		
	}
