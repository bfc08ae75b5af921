/*
 * Shows a screen of selectable cities in two titled groups and returns the chosen name and id to
 * the caller. initData builds one titled block per group of cities, taken from the cached JSON
 * under "city_info" when parsing it succeeds and from the built-in list in getData otherwise.
 * onCreate starts CityData, which downloads the list and caches it. If the "nofirst_init" flag for
 * this version code is still false, the task also rebuilds the blocks. A tap reaches things, which
 * either only returns the choice or also stores it as the current city and raises change flags.
 * Cancel and back both set that flag, so later downloads just refresh the cache.
 */
package com.quametor.shj.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.entity.Data;
import com.core.entity.part;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.view.TextGroup_subscriptionView;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

    /**
     * 城市列表的容器布局
     */
    private LinearLayout search_item_content;
    /**
     * Becomes 1 when the starting intent carries a "setcity" extra; things then returns the choice
     * without saving it.
     */
    int setcity = 0;
    /*
   * 统一处理事件，动态获取点击的view的id
   */
    View.OnClickListener things = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };
    Typeface tf;
    ArrayList<TextView> texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // search_item_content is assigned before initData and before CityData can post, because
        // both use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        tf = InitActivity.getTypeFace();
        TextView remackcity = (TextView) findViewById(R.id.remackcity);
        remackcity.setTypeface(tf);
        search_item_content = (LinearLayout) findViewById(R.id.search_item_content);
        Intent it = getIntent();
        if (it.getStringExtra("setcity") != null) {
            setcity = 1;
        }
        // onPostExecute runs on the main thread only after onCreate returns, so the initData below
        // always draws first from the cache or the built-in list.
        CityData cityData = new CityData();
        cityData.execute();

        initData();
        final TextView cancl = (TextView) findViewById(R.id.cancl);
        TextView title = (TextView) findViewById(com.core.controll.R.id.title);
        cancl.setTypeface(tf);
        title.setTypeface(tf);
        cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
                // Once this flag is set, CityData still caches new lists but no longer rebuilds
                // the open screen.
                PerfHelper.setInfo("nofirst_init" + ShareApplication.getVersionCode(), true);

            }

        });

    }


    /**
     * 初始化所有的视图
     */
    public void initData() {
        texts = new ArrayList<TextView>();
        Data data;
        // An empty cache means the list has never been downloaded, so the built-in list is used; a
        // parse failure in getDataFromJson also falls back to it.
        if ("".equals(PerfHelper.getStringData("city_info"))) {
            data = getData();
        } else {
            try {
                data = getDataFromJson();
            } catch (Exception e) {
                e.printStackTrace();
                data = getData();
            }
        }

        for (int i = 0; i < data.list.size(); i++) {
            Info info = (Info) data.list.get(i);
            LinearLayout item = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.listitem_subscription_, null);
            TextView title = (TextView) item.findViewById(R.id.subscription_items_title);
            title.setText(info.name);
            title.setTypeface(tf);
            final TextGroup_subscriptionView tgv = (TextGroup_subscriptionView) item.findViewById(R.id.subscription_items_content);

            ArrayList<part> parts = info.parts;
            int count = parts.size();

            // Splits the screen width into three equal label widths after subtracting a small gap
            // and twice the group view's margin. For example, with 1080 px, a 9 px gap and a
            // margin of 10, the result is (1080 - 9 - 20) / 3 = 350 px per label.
            int w = (getResources().getDisplayMetrics().widthPixels - ShareApplication.dip2px(3) - tgv.VIEW_MARGIN * 2) / 3;
            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
            for (int j = 0; j < count; j++) {
                part p = parts.get(j);
                View content = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.listitem_subscription_item_, null);
                TextView tv = (TextView) content.findViewById(R.id.subscription_item);
                tv.setOnClickListener(things);
                // Marks the currently saved city in red so the user sees which one is active.
                if (PerfHelper.getStringData("param_city_id").equals(p.part_type)) {
                    tv.setTextColor(Color.parseColor("#FA0C00"));
                }
                tv.setText(p.part_name);
                tv.setTypeface(tf);
                // Name and id travel on the label's tags; things reads them back instead of
                // keeping a separate lookup.
                tv.setTag(R.id.tag_first, p.part_name);
                tv.setTag(R.id.tag_second, p.part_type);
                tv.setLayoutParams(vlp);
                tgv.addView(content);
            }
            search_item_content.addView(item);
            final LinearLayout temp = item;
            //添加完后的回调
            temp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Removing the listener first makes this run only once per block, even though
                    // later layouts would fire it again.
                    temp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tgv.setMinimumHeight(tgv.heights);
                }
            });
        }
    }

    /**
     * 内置的默认城市数据
     *
     * @return Data
     */
    public Data getData() {

        Data data = new Data();
        Info info = new Info();
        ArrayList<part> parts = new ArrayList<part>();
        info.name = "国内";
        info.parts = parts;
        part p;

        p = new part();
        p.part_name = "北京";
        p.part_type = "101";
        info.parts.add(p);

        p = new part();
        p.part_name = "台北";
        p.part_type = "69";
        info.parts.add(p);

        p = new part();
        p.part_name = "上海";
        p.part_type = "99";
        info.parts.add(p);

        p = new part();
        p.part_name = "厦门";
        p.part_type = "30";
        info.parts.add(p);

        p = new part();
        p.part_name = "西安";
        p.part_type = "62";
        info.parts.add(p);

        p = new part();
        p.part_name = "成都";
        p.part_type = "54";
        info.parts.add(p);

        p = new part();
        p.part_name = "广州";
        p.part_type = "48";
        info.parts.add(p);

        p = new part();
        p.part_name = "杭州";
        p.part_type = "17";
        info.parts.add(p);

        p = new part();
        p.part_name = "重庆";
        p.part_type = "98";
        info.parts.add(p);
        p = new part();
        p.part_name = "深圳";
        p.part_type = "47";
        info.parts.add(p);
        // The next part is created here, before the blank line, and filled in below.
        p = new part();

        p.part_name = "南京";
        p.part_type = "10";
        info.parts.add(p);
        p = new part();
        p.part_name = "武汉";
        p.part_type = "41";
        info.parts.add(p);
        data.list.add(info);

        Info info1 = new Info();
        ArrayList<part> parts1 = new ArrayList<part>();
        info1.name = "国外";
        info1.parts = parts1;
        part p1;

        p1 = new part();
        p1.part_name = "迪拜";
        p1.part_type = "76";
        info1.parts.add(p1);

        p1 = new part();
        p1.part_name = "里斯本";
        p1.part_type = "501";
        info1.parts.add(p1);

        p1 = new part();
        p1.part_name = "伦敦";
        p1.part_type = "220";
        info1.parts.add(p1);

        p1 = new part();
        p1.part_name = "巴黎";
        p1.part_type = "241";
        info1.parts.add(p1);

        p1 = new part();
        p1.part_name = "柏林";
        p1.part_type = "502";
        info1.parts.add(p1);

        p1 = new part();
        p1.part_name = "罗马";
        p1.part_type = "186";
        info1.parts.add(p1);


        data.list.add(info1);
        return data;
    }

    /**
     * 统一事件处理
     */
    @Override
    public void things(View view) {
        switch (view.getId()) {
            case R.id.subscription_item: {
                if (!view.getTag(R.id.tag_second).toString().isEmpty()) {
                    // Pick-only mode breaks out before any preference is written, so the saved
                    // city stays unchanged.
                    if (setcity == 1) {
                        Intent data = new Intent();
                        data.putExtra("city", view.getTag(R.id.tag_first)
                                .toString());
                        data.putExtra("id", view.getTag(R.id.tag_second)
                                .toString());
                        setResult(20, data);
                        finish();
                        overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
                        break;
                    }
                    // A different city sets all four change flags to "1". Choosing the same city
                    // again resets only CITY_CHANGE to "0" and leaves the other three as they
                    // were.
                    if (!view.getTag(R.id.tag_second).toString()
                            .equals(PerfHelper.getStringData("param_city_id"))) {
                        PerfHelper.setInfo("CITY_CHANGE", "1");
                        PerfHelper.setInfo("CITY_CHANGE1", "1");
                        PerfHelper.setInfo("CITY_CHANGE2", "1");
                        PerfHelper.setInfo("CITY_CHANGE3", "1");
                    } else {
                        PerfHelper.setInfo("CITY_CHANGE", "0");
                    }
                    // The new id and name are saved before the result is sent, so the caller can
                    // read them from preferences or from the intent.
                    PerfHelper.setInfo("param_city_id", view.getTag(R.id.tag_second)
                            .toString());
                    PerfHelper.setInfo("param_city_name", view.getTag(R.id.tag_first)
                            .toString());
                    Intent data = new Intent();
                    data.putExtra("city", view.getTag(R.id.tag_first)
                            .toString());
                    data.putExtra("id", view.getTag(R.id.tag_second)
                            .toString());
                    setResult(20, data);
                    finish();
                    overridePendingTransition(R.anim.init_up, R.anim.init_back_down);


                    // Runs after finish(), which only schedules the close, so the event is still
                    // recorded.
                    TCAgent.onEvent(this, "new_city_select", view.getTag(R.id.tag_first)
                            .toString());

                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 从缓存的json读取城市数据
     *
     * @return Data
     */
    public Data getDataFromJson() throws Exception {
        Data data = new Data();
        String jsonString = PerfHelper.getStringData("city_info");
        JSONObject cityJson = new JSONObject(jsonString);
        JSONArray city_array = cityJson.getJSONArray("list");

        Info info = new Info();
        ArrayList<part> parts = new ArrayList<part>();
        info.name = "国内";
        info.parts = parts;
        part p;
        int count = city_array.length();
        for (int i = 0; i < count; i++) {
            JSONObject city = city_array.getJSONObject(i);
            int parent = city.getJSONObject("parent").getInt("parent_id");
            // A part is created for every entry, but only entries that pass the parent check are
            // filled and added.
            p = new part();
            if (parent != 106) {
                p.part_name = city.getString("name");
                p.part_type = city.getString("id");
                info.parts.add(p);
            }
        }
        data.list.add(info);

        Info info1 = new Info();
        ArrayList<part> parts1 = new ArrayList<part>();
        info1.name = "国外";
        info1.parts = parts1;
        part p1;
        count = city_array.length();
        // A second pass over the same array collects the complementary entries, keeping array
        // order within each group.
        for (int i = 0; i < count; i++) {
            JSONObject city = city_array.getJSONObject(i);
            int parent = city.getJSONObject("parent").getInt("parent_id");
            p1 = new part();
            if (parent == 106) {
                p1.part_name = city.getString("name");
                p1.part_type = city.getString("id");
                info1.parts.add(p1);
            }
        }
        data.list.add(info1);

        return data;
    }


    /*
     * onKeyDown事件響應
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same animation and flag as the cancel button, then still passes the
        // key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
            PerfHelper.setInfo("nofirst_init" + ShareApplication.getVersionCode(), true);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches the classification list for the city id given as the first argument and caches it
     * under "newsortinfo".
     */
    public class SortKey extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... city) {

            String result = null;

            try {
                // The city id is stored before the request, so it is saved even if the download
                // fails.
                PerfHelper.setInfo("qiehuan", city[0]);
                result = MySSLSocketFactory.getinfo_Get("http://apiv2.events-app.example/classify/all/?city_id=" + city[0]);
                //替换单引号（'替换为‘）
                result = result.replaceAll("'", "‘");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);

                    // Only a response with code 1 is cached, so a failed reply keeps the previous
                    // copy.
                    if (object.has("code") && object.getInt("code") == 1) {
                        PerfHelper.setInfo("newsortinfo", object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches search keywords for the logged-in user id and the city id given as its argument.
     * Parsing and caching happen on the background thread, and the task always returns null.
     */
    public class InitSearch extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {
            try {
                //return json
                String keywordsJson = MySSLSocketFactory.getinfo_Get("http://api.events-app.example/api/hotkeysapi/?userid=" + PerfHelper.getStringData("login_user_id_key") + "&cityid=" + param[0]);
                keywordsJson = keywordsJson.replaceAll("'", "‘");
                JSONObject object = new JSONObject(keywordsJson);
                if (object.has("code") && object.getInt("code") == 1) {
                    // The quote-replaced text is what gets stored, not a re-serialized object.
                    PerfHelper.setInfo("search_keywords_info", keywordsJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Async task
     */
    class CityData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {
            String result = null;
            try {
                result = MySSLSocketFactory.getinfo_Get("http://apiv2.events-app.example/city/list/?");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing "code" key throws JSONException and is caught, so nothing is
                    // cached.
                    if (obj.getInt("code")==1) {
                        PerfHelper.setInfo("city_info", result);
                        if (!PerfHelper.getBooleanData("nofirst_init" + ShareApplication.getVersionCode())) {
                            // Clears the blocks built from older data before initData adds the new
                            // ones, so none are duplicated.
                            search_item_content.removeAllViews();
                            initData();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One titled group of cities; name is the block title and parts holds the entries shown as
     * labels.
     */
    public class Info {
        public String name;
        ArrayList<part> parts;

    }
}
