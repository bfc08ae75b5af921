/*
 * Shows a single-choice picker whose content and titles depend on the "lhtype" intent extra, and
 * hands the picked entry's name and id back to the caller with result code 1000. The screen waits
 * for the city-list request: a successful response (code 1) runs initView, which sets the title,
 * creates the adapter and starts a background thread. That thread builds either a list of day
 * offsets or a list of cities with pinyin keys, then posts message 0. On the UI thread, mHandler
 * sorts that list, prepends an "all" entry for the city and name types, and gives it to the
 * adapter. Each branch calls equals on the "lhtype" extra, so callers must always supply it.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.LhCityResponse;
import com.obrera.xiaorizi.ui.LHSelectCityActivityUI;
import com.obrera.xiaorizi.utils.HanziToPinyin;
import com.obrera.xiaorizi.utils.PinyinComparator;
import com.obrera.xiaorizi.view.City;
import com.obrera.xiaorizi.view.ItemBeanAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class LHSelectCityActivity extends BaseActivity<LHSelectCityActivityUI> implements ClickPresenter {

    /**
     * Starts empty; getDataCity's thread replaces it with a new list, and mHandler then sorts that
     * list and passes it to the adapter.
     */
    List<City> mlist = new ArrayList<City>();
    ListView listView;
    ItemBeanAdapter mAdapter;
    LhCityResponse response;

    /**
     * Created along with the activity, so handleMessage runs on the UI thread's looper;
     * getDataCity posts here once its list is built.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sorting happens before the "all" entry is inserted, so that entry stays at
                    // position 0 and is not ordered by pinyin.
                    Collections.sort(mlist, new PinyinComparator() {
                    });
                    // Only the "city" and "name" types get a leading catch-all row, with id "0";
                    // the time, category and notification types show just the built list.
                    if (getIntent().getStringExtra("lhtype").equals("city")) {
                        City item = new City("全国", "全国", "0", "0", "0", "0");
                        mlist.add(0, item);
                    } else if (getIntent().getStringExtra("lhtype").equals("name")) {
                        City item = new City("全部", "全部", "0", "0", "0", "0");
                        mlist.add(0, item);
                    }
                    // Passes the list that the worker thread just assigned, because the adapter
                    // was created with the earlier empty list.
                    mAdapter.updateListView(mlist);

                    break;

            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void createActors() {
        super.createActors();
        String pathlh = "http://api.app.example/livehouse/citylist/";
        // The request goes to the city-list endpoint with the database cache enabled; the results
        // arrive through lhcityCallBack.
        CustomActor<LhCityResponse> lhCityActor = new CustomActor<LhCityResponse>(BaseActor.ModelOptions.buildModelOption(pathlh).setUseDBCacheEnable(true));
        lhCityActor.setmActorCall(lhcityCallBack);
        lhCityActor.execute();


    }

    public ActorCallBack<LhCityResponse> lhcityCallBack = new ActorCallBack<LhCityResponse>() {
        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(LhCityResponse baseResponse) {
            // Any code other than 1 leaves the screen without a title, a list or a click listener,
            // because only this branch calls initView.
            if (baseResponse.getCode() == 1) {
                // Stored for getAllCity, which reads it later on the worker thread.
                response = baseResponse;
                initView();
            }


        }

        @Override
        public boolean resultFromDb(LhCityResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(LhCityResponse baseResponse) {
            // Each known BaseActor error code is shown as its own string resource; any other code
            // shows the response's errorMsg text.
            switch (baseResponse.responseCode) {
                case BaseActor.DATA_GET_DB_ERROR://获取数据库失败
                    mContentUi.showToast(R.string.core__DATA_GET_DB_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_ERROR://获取网络数据失败
                    mContentUi.showToast(R.string.core__DATA_GET_NET_ERROR);
                    break;
                case BaseActor.DATA_NOT_CONNECT_ERROR://网络未连接
                    mContentUi.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_DATA_ERROR://网络返回错误
                    mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
                    break;

                default:
                    mContentUi.showToast(baseResponse.errorMsg);
                    break;
            }

        }

    };


    @Override
    public LHSelectCityActivityUI createUI() {
        return new LHSelectCityActivityUI(this);
    }

    /**
     * Runs once the network result is in, so the list and its click handling exist only after a
     * successful fetch.
     */
    public void initView() {
        if (getIntent().getStringExtra("lhtype").equals("city")) {
            mContentUi.mActionbar.setCenterTitle("选择城市");
            // The city picker hides the hint line; each other type fills it with its own prompt.
            mContentUi.setname.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("lhtype").equals("name")) {
            mContentUi.mActionbar.setCenterTitle("选择明星");
            mContentUi.setname.setText("选择你喜欢的明星，可多选");
        } else if (getIntent().getStringExtra("lhtype").equals("lhtype")) {
            mContentUi.mActionbar.setCenterTitle("选择类别");
            mContentUi.setname.setText("选择演出类别");
        } else if (getIntent().getStringExtra("lhtype").equals("lhtuisong")) {
            mContentUi.mActionbar.setCenterTitle("选择通知");
            mContentUi.setname.setText("选择通知方式");
        } else if (getIntent().getStringExtra("lhtype").equals("lhtime")) {
            mContentUi.mActionbar.setCenterTitle("选择通知时间");
            mContentUi.setname.setText("选择通知时间");
        }


        listView = (ListView) findViewById(R.id.list);
        // Starts the worker before the adapter exists; the adapter still gets the data because
        // mHandler hands it the finished list.
        getDataCity();
        mAdapter = new ItemBeanAdapter(this, mlist);
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // settt and selectType are adapter calls that only certain types make: "lhtype" and
        // "lhtuisong" call settt, and "lhtime" calls both.
        if (getIntent().getStringExtra("lhtype").equals("lhtype") || getIntent().getStringExtra("lhtype").equals("lhtuisong")) {
            mAdapter.settt();
        }
        if (getIntent().getStringExtra("lhtype").equals("lhtime")) {
            mAdapter.selectType();
            mAdapter.settt();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // For all types except "lhtime", the tapped row's checkbox is toggled through its
                // ViewHolder and its new state is stored under the row position. For "lhtime", the
                // stored flag is flipped directly and the map is set back on the adapter.
                if (!getIntent().getStringExtra("lhtype").equals("lhtime")) {
                    ItemBeanAdapter.ViewHolder holder = (ItemBeanAdapter.ViewHolder) arg1.getTag();
                    holder.item_cb.toggle();
                    mAdapter.getIsSelected().put(arg2, holder.item_cb.isChecked());

                } else {
                    if (mAdapter.isSelected.get(arg2) == true) {
                        mAdapter.isSelected.put(arg2, false);
                        mAdapter.setIsSelected(mAdapter.isSelected);
                    } else {
                        mAdapter.isSelected.put(arg2, true);
                        mAdapter.setIsSelected(mAdapter.isSelected);
                    }

                }

                // Every tap returns at once with the adapter's current name and id, so only one
                // pick is made per visit.
                Intent mIntent = new Intent();
                mIntent.putExtra("result", mAdapter.getcity());
                mIntent.putExtra("number", mAdapter.getcitynumber());
                LHSelectCityActivity.this.setResult(1000, mIntent);

                finish();
            }
        });
    }

    /**
     * 获取演出城市或通知时间列表
     */
    private void getDataCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // "lhtime" builds the fixed list of day offsets; every other type builds the
                    // city list from the fetched response.
                    if (getIntent().getStringExtra("lhtype").equals("lhtime")) {
                        mlist = timelist();
                    } else {
                        mlist = getAllCity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even when a JSONException was caught, so the handler still runs with
                // whatever list mlist holds; 0x00 matches case 0.
                mHandler.sendEmptyMessage(0x00);
            }
        }).start();

    }

    public void things(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:/*---选择地点的返回---*/
                // A result is set only when the adapter reports a non-null name; otherwise the
                // screen closes without setting one.
                if (mAdapter.getcity() != null) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("result", mAdapter.getcity());
                    mIntent.putExtra("number", mAdapter.getcitynumber());
                    LHSelectCityActivity.this.setResult(1000, mIntent);
                }
                this.finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
        }
    }


    /**
     * Turns each response entry with a non-empty name into a City, using the name for both the
     * province and city fields and the id as a string for the number. The fields then hold the
     * first pinyin letter, the full pinyin and the initials. For 重庆 that gives "C", "CHONGQING"
     * and "CQ".
     */
    public List<City> getAllCity() throws JSONException {
        List<City> list = new ArrayList<City>();


        if (getIntent().getStringExtra("lhtype").equals("city")) {

        }


        String lhString = getIntent().getStringExtra("lhtype");
        if (getIntent().getStringExtra("lhtype").equals("city")) {

        }

        for (int i = 0; i < response.getList().size(); i++) {
            if (!response.getList().get(i).getName().equals("")) {
                String province = response.getList().get(i).getName();
                String city = response.getList().get(i).getName();
                String number = response.getList().get(i).getId() + "";
                // 多音字城市名单独给出拼音
                if (response.getList().get(i).getName().equals("重庆")) {
                    String allPY = "CHONGQING";
                    String allFirstPY = "CQ";
                    String firstPY = "C";
                    City item = new City(province, city, number, firstPY, allPY, allFirstPY);
                    list.add(item);
                } else if (response.getList().get(i).getName().equals("厦门")) {
                    String allPY = "XIAMEN";
                    String allFirstPY = "XM";
                    String firstPY = "X";
                    City item = new City(province, city, number, firstPY, allPY, allFirstPY);
                    list.add(item);
                } else {
                    String allPY = getFullPinYin(response.getList().get(i).getName());
                    String allFirstPY = getFirstPinYin(response.getList().get(i).getName());
                    // The first letter is the first character of the full pinyin, which fails if
                    // getFullPinYin returns an empty string.
                    String firstPY = getFullPinYin(response.getList().get(i).getName()).substring(0, 1);
                    City item = new City(province, city, number, firstPY, allPY, allFirstPY);
                    list.add(item);
                }


            }

        }


        return list;

    }

    /**
     * Builds 99 entries for i = 1 through 99, each labelled 演出前i天 with the id set to i. For
     * example, i = 3 gives 演出前3天 with id "3". The pinyin fields are "0", so these entries have no
     * meaningful sort key.
     */
    public List<City> timelist() {
        List<City> list = new ArrayList<City>();
        for (int i = 1; i < 100; i++) {
            City item = new City("演出前" + i + "天", "演出前" + i + "天", i + "", "0", "0", "0");
            list.add(item);
        }
        return list;
    }

    /**
     * 输入中文返回汉语拼音
     *
     * @param source
     * @return
     */
    public String getFullPinYin(String source) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
        if (tokens != null && tokens.size() != 0) {
            StringBuffer result = new StringBuffer();
            for (HanziToPinyin.Token token : tokens) {
                // type 2: 拼音
                if (token.type == HanziToPinyin.Token.PINYIN) {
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
     * 输入中文返回汉语拼音首字母
     *
     * @return
     */
    public String getFirstPinYin(String source) {
        // Builds one character per token: the first letter of the pinyin for PINYIN tokens and "#"
        // for any other token. For example, two pinyin tokens followed by a Latin token give three
        // characters ending in "#". If there are no tokens, the input is returned unchanged.
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(source);
        if (tokens != null && tokens.size() != 0) {
            StringBuffer result = new StringBuffer();
            for (HanziToPinyin.Token token : tokens) {
                // type 2: 拼音
                if (token.type == HanziToPinyin.Token.PINYIN) {
                    result.append(token.target.charAt(0));
                } else {
                    result.append("#");
                }
            }
            source = result.toString();
        }
        return source;
    }


    int checkNum;


    /**
     * Clicks wired to this listener by the UI go to things, which handles the back button.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };

}
