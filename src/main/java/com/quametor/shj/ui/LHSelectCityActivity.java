/*
 * Shows a pickable list whose content and titles depend on the "lhtype" intent extra, then hands
 * the choice back to the caller. initView sets the titles, attaches an ItemBeanAdapter and calls
 * getDataCity. The list is built on a worker thread, either from 99 generated day offsets or from
 * JSON stored in PerfHelper with pinyin keys from the two conversion helpers. That thread replaces
 * mlist and posts message 0, so mHandler sorts the list, prepends a catch-all row and refreshes
 * the adapter on the main thread. A row click or the back button returns the adapter's text and
 * number with result code 1000 and closes the screen.
 */
package com.quametor.shj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.utils.PerfHelper;
import com.quametor.shj.view.City;
import com.quametor.shj.view.HanziToPinyin;
import com.quametor.shj.view.ItemBeanAdapter;
import com.quametor.shj.view.PinyinComparator;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 * */
public class LHSelectCityActivity extends BaseActivity {

    ListView listView;
    /**
     * Replaced wholesale by the loader thread; the adapter only sees the new list once mHandler
     * passes it to updateListView.
     */
    List<City> mlist = new ArrayList<City>();
    ItemBeanAdapter mAdapter;
    int checkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lhcity);
        initView();
    }

    /***
     * 初始化控件
     */
    public void initView() {
        TextView txt1 = (TextView) findViewById(R.id.txt1);
        TextView setname = (TextView) findViewById(R.id.setname);
        txt1.setTypeface(InitActivity.getTypeFace());
        setname.setTypeface(InitActivity.getTypeFace());
        // Each branch reads the extra again; an unrecognized value leaves both texts as the layout
        // sets them.
        if(getIntent().getStringExtra("lhtype").equals("city")){
            txt1.setText("选择城市");
            // The subtitle is hidden only for the city type.
            setname.setVisibility(View.GONE);
        } else if(getIntent().getStringExtra("lhtype").equals("name")){
            txt1.setText("选择明星");
            setname.setText("选择你喜欢的明星，可多选");
        } else if(getIntent().getStringExtra("lhtype").equals("lhtype")){
            txt1.setText("选择类别");
            setname.setText("选择演出类别");
        } else if(getIntent().getStringExtra("lhtype").equals("lhtuisong")) {
            txt1.setText("选择通知");
            setname.setText("选择通知方式");
        } else if(getIntent().getStringExtra("lhtype").equals("lhtime")){
            txt1.setText("选择通知时间");
            setname.setText("选择通知时间");
        }

        listView = (ListView) findViewById(R.id.list);
        // 获取数据
        getDataCity();// 在后台线程读取列表数据
        mAdapter = new ItemBeanAdapter(this, mlist);// 自定义适配器
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 单选
        // Category and notification types get settt() only, the time type gets selectType() before
        // settt(), and city and name get neither.
        if(getIntent().getStringExtra("lhtype").equals("lhtype") || getIntent().getStringExtra("lhtype").equals("lhtuisong")){
            mAdapter.settt();
        }
        if(getIntent().getStringExtra("lhtype").equals("lhtime")){
            mAdapter.selectType();
            mAdapter.settt();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Non-time lists flip the row's own checkbox and copy its new state into the
                // adapter's map; the time list flips the map entry directly and pushes the map
                // back with setIsSelected.
                if(!getIntent().getStringExtra("lhtype").equals("lhtime")){
                    ItemBeanAdapter.ViewHolder holder = (ItemBeanAdapter.ViewHolder) arg1.getTag();
                    holder.item_cb.toggle();
                    mAdapter.getIsSelected().put(position, holder.item_cb.isChecked());
                } else {
                    if (mAdapter.isSelected.get(position)) {
                        mAdapter.isSelected.put(position, false);
                        mAdapter.setIsSelected(mAdapter.isSelected);
                    }else{
                        mAdapter.isSelected.put(position, true);
                        mAdapter.setIsSelected(mAdapter.isSelected);
                    }
                }
                // Any click ends the screen at once, so one toggle happens per visit; the caller
                // reads the extras as "result" and "number" under result code 1000.
                Intent mIntent = new Intent();
                mIntent.putExtra("result", mAdapter.getcity());
                mIntent.putExtra("number", mAdapter.getcitynumber());
                setResult(1000, mIntent);
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
            }
        });
    }

   /**
    * 
    * 读取列表数据（城市、明星或通知时间）
    */
    private void getDataCity() {
		// A JSONException from getAllCity is only printed and leaves mlist as it was, but message
		// 0 is still sent, so the handler runs either way.
		new Thread(new Runnable() {
			public void run() {
				try {
					if(getIntent().getStringExtra("lhtype").equals("lhtime")){
						mlist = timelist();
					}else{
						mlist = getAllCity();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				 mHandler.sendEmptyMessage(0);
			}
		}).start();

	}
	/**
	 * Created as a field while the activity is built on the main thread, so it binds to that
	 * looper and handleMessage may touch the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
                // Sorting happens before the catch-all row is inserted at index 0, so that row
                // stays first whatever its pinyin fields hold.
                Collections.sort(mlist, new PinyinComparator() {});
                if(getIntent().getStringExtra("lhtype").equals("city")){
                    // The catch-all row has number "0"; LiveHouseActivity turns any number
                    // starting with "0" into id "0".
                    City item= new City("全国", "全国" ,"0","0","0","0");
                    mlist.add(0, item);
                }else if(getIntent().getStringExtra("lhtype").equals("name")){
                    City item= new City("全部", "全部" ,"0","0","0","0");
                    mlist.add(0, item);
                }
				mAdapter.updateListView(mlist);
				break;
			default:
				break;
			}
		};
	};

    /**
     * Back returns the current selection the same way a row click does, so leaving without a click
     * still reports whatever the adapter holds.
     */
    @Override
    public void things(View v) {
        switch (v.getId()) {
            case R.id.nback:
                Intent mIntent = new Intent();
                mIntent.putExtra("result", mAdapter.getcity());
                mIntent.putExtra("number", mAdapter.getcitynumber());
                System.out.println("=-=-"+mAdapter.getcitynumber());
                setResult(1000, mIntent);
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            default:
                break;
        }
    }

    /**
     * 选择城市
     * */
	public List<City> getAllCity() throws JSONException {
		// Reads the "list" array of a stored JSON object; city uses the LHCITY key, name uses
		// LHNAME, and the other types leave area empty.
		List<City> list = new ArrayList<City>();
		String area = "";
		if(getIntent().getStringExtra("lhtype").equals("city")){
            area = PerfHelper.getStringData("LHCITY");
        }else if(getIntent().getStringExtra("lhtype").equals("name")){
            area = PerfHelper.getStringData("LHNAME");
        }else if(getIntent().getStringExtra("lhtype").equals("lhtype")){

        }else if(getIntent().getStringExtra("lhtype").equals("lhtuisong")) {

        }

		JSONObject city_obj = new JSONObject(area);
		JSONArray ja = city_obj.getJSONArray("list");
        // The JSON key matches the type name, except city, whose entries are read from "name" as
        // well; so for both city and name, an entry's "name" gives the label and "id" the number.
        String gettype=getIntent().getStringExtra("lhtype");
        if(getIntent().getStringExtra("lhtype").equals("city")) gettype="name";
		for (int i = 0; i < ja.length(); i++) {
			// Entries with an empty label are skipped; province and city both get the same label.
			if(!ja.getJSONObject(i).getString(gettype).equals("")){
				String province = ja.getJSONObject(i).getString(gettype);
				String city = ja.getJSONObject(i).getString(gettype);
				String number = ja.getJSONObject(i).getString("id");
                String allPY,allFirstPY,firstPY;
				// These two labels get fixed spellings instead of going through HanziToPinyin;
				// e.g. 重庆 yields full CHONGQING, initials CQ and first letter C.
				if(ja.getJSONObject(i).getString(gettype).equals("重庆")){
					allPY = "CHONGQING";
					allFirstPY = "CQ";
					firstPY = "C";
                    City item = new City(province, city ,number,firstPY,allPY,allFirstPY);
                    list.add(item);
				}else if(ja.getJSONObject(i).getString(gettype).equals("厦门")){
					allPY = "XIAMEN";
					allFirstPY = "XM";
					firstPY = "X";
                    City item = new City(province, city ,number,firstPY,allPY,allFirstPY);
                    list.add(item);
				}else{
					// For other labels, firstPY is the first character of the full pinyin string,
					// so it matches the first letter of allPY.
					allPY = getFullPinYin(ja.getJSONObject(i).getString(gettype));
					allFirstPY = getFirstPinYin(ja.getJSONObject(i).getString(gettype));
					firstPY = getFullPinYin(ja.getJSONObject(i).getString(gettype)).substring(0,1);
                    City item = new City(province, city ,number,firstPY,allPY,allFirstPY);
                    list.add(item);
				}
			}
		}
	
		return list;
	}

    /**
     * Builds the time list: i runs from 1 to 99, giving 99 rows labelled 演出前i天 whose number is i
     * as a string (i=3 gives "3"); all three pinyin fields are "0".
     */
    public List<City> timelist() {
        List<City> list = new ArrayList<City>();
        for (int i = 1; i < 100; i++) {
            City item= new City("演出前"+i+"天", "演出前"+i+"天" ,""+i,"0","0","0");
            list.add(item);
        }
        return list;
    }
	/**
	 * Joins the tokens in order, taking the pinyin target of type-2 tokens and the original text
	 * of the others; with a null or empty token list the input comes back unchanged.
	 */
	public String getFullPinYin(String source) {
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
		if (tokens != null && tokens.size() > 0) {
			StringBuffer result = new StringBuffer();
			for (HanziToPinyin.Token token : tokens) {
				// 类型 2 为拼音
				if (token.type == 2) {
					result.append(token.target);
				} else {
					result.append(token.source);
				}
			}
			source = result.toString();
		}
		return source;
	}

	/**
	 * 汉字转换为汉语拼音首字母，非汉字用#代替
	 * 
	 * @param source
	 *            汉字
	 * @return 拼音首字母
	 */
	public String getFirstPinYin(String source) {
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
		if (tokens != null && tokens.size() > 0) {
			StringBuffer result = new StringBuffer();
			for (HanziToPinyin.Token token : tokens) {
				// One character per token: the first pinyin letter for type 2, otherwise "#", so
				// two type-2 tokens followed by one other give two letters then "#"; a null or
				// empty token list returns the input.
				if (token.type == 2) {
					result.append(token.target.charAt(0));
				} else {
					result.append("#");
				}
			}
			source = result.toString();
		}
		return source;
	}

}
