/*
 * Shows a scrolling list of daily article groups, each drawn as a header picture, date and title
 * for its first article followed by rows for the remaining articles. The load-more base class
 * drives loading through getDataFromNet and getDataFromDB, and both feed server JSON through
 * parseJson. The network path also stores that JSON in the database under a key built from offset
 * and page, so the database path can read it back with the same key. Hold fills each list view and
 * recycles article rows through the ItemView pool that all holders share. Tapping a group or a row
 * opens ShowNewsWebInfo with that article's url, picture and title.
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
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindFragment extends LoadMoreListFragment<Listitem> {
    /**
     * City id last read from the param_city_id preference by getDataFromNet; onCreateView also
     * restores it from a saved bundle that holds CITY_KEY.
     */
    public String city = "";
    /**
     * Set after each network load to the day before the last group's date; initData and reFlush
     * reset it to empty.
     */
    public String old_date = "";
    /**
     * City name from the last reLoad(init, city_id) that reloaded; passing the same name again
     * does nothing.
     */
    public String old_select = "";
    LinearLayout.LayoutParams lpa;
    RelativeLayout.LayoutParams lp_date;
    FrameLayout.LayoutParams lp_header_icon;
    public static String CITY_KEY = "city_key";
    Date d = new Date();
    Date ed = new Date();
    /**
     * Parses and formats the "yyyy-MM-dd" dates that parseJson reads from the article JSON.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
    SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
    SimpleDateFormat sdf_3 = new SimpleDateFormat("E");
    SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
    SimpleDateFormat sdf_4 = new SimpleDateFormat("yyyyMMdd");
    /**
     * Turns a parsed group date into the year-month-day form shown in each group header.
     */
    SimpleDateFormat sdf_5 = new SimpleDateFormat("yyyy年MM月dd日");

    public FindFragment() {

    }

    public static FindFragment newInstance(String type, String partType, int current_index, ViewPager mpager) {
        FindFragment fragment = new FindFragment();
        // Only type and partType reach the base class, through initType.
        fragment.initType(type, partType);
        return fragment;
    }

    @Override
    public void findView() {
        super.findView();
        // When the image check passes, image loading pauses while the list scrolls or flings and
        // resumes when it stops.
        if (AppContext.imageCheck()) {
            mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(), true, true));
        }
        mListview.setDividerHeight(0);
        mListview.setBackgroundColor(Color.parseColor("#ffffff"));
        // Kept in tf so every Hold and every article row uses the same typeface.
        tf = InitActivity.getTypeFace();
    }

    int current_index;
    int h;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
            city = savedInstanceState.getString(CITY_KEY);
        }
        int sw = getResources().getDisplayMetrics().widthPixels;
        // The header picture is half the screen width high, e.g. 720 px wide gives 720*180/360 =
        // 360 px.
        int h_h = sw * 180 / 360;
        // Integer division truncates: 720 px wide gives 43200/640 = 67 px.
        int h = sw * 60 / 640;
        lp_date = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
        lp_date.topMargin = 70;
        lp_date.leftMargin = 20;
        lp_date.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp_date.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp_header_icon = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_h);
        lpa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpa.topMargin = 10;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    String old_date_db = "";

    @Override
    public void initData() {
        // Looked up lazily because mMain_layout is only available once the base class has built
        // its layout.
        if (nodatadefault == null) {
            nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);
        }
        old_date = "";
        old_date_db = "";
        nodatadefault.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // Empties the adapter and drops the footer first, so stale groups are not shown while the
        // new first page loads.
        if (mlistAdapter != null && mlistAdapter.datas != null) {
            mListview.removeFooter();
            mlistAdapter.datas.clear();
            mlistAdapter.notifyDataSetChanged();
        }
        super.initData();
    }

    public void reLoad() {
        //重新加载当前点击页
        mPartType = city;
        // Reloads with the city id that the last network load read from preferences.
        initData();
    }

    public void reLoad(String init, String city_id) {

        if (!old_select.equals(init)) {
            //重新加载城市的数据
            old_select = init;
            // Both values are written before initData, so the load that follows already sees the
            // new city id.
            PerfHelper.setInfo("param_city_name", init);
            PerfHelper.setInfo("param_city_id", city_id);
            mPartType = city_id;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers only the time the
        // fragment is visible.
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void reFlush() {
        // Both date cursors are cleared before the base refresh, so paging starts over.
        old_date = "";
        old_date_db = "";
        super.reFlush();
    }

    public void initnodatadefault() {

    }

    @SuppressLint("NewApi")
    @Override
    public View getListItemview(View view, Listitem item, int position) {
        Hold hold;
        // Standard holder reuse: a new view is inflated only when the list offers none to recycle.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_find, null);
            hold = new Hold();
            hold.findView(view);
            view.setTag(hold);
        } else {
            hold = (Hold) view.getTag();
        }
        hold.fillData(item);
        return view;
    }

    Typeface tf;

    /**
     * Holds the views of one group item; fillData rebuilds the article rows on every bind.
     */
    class Hold {
        ImageView find_pic;
        LinearLayout find_content;
        TextView find_time;
        TextView find_tag;

        public void findView(View view) {
            find_pic = (ImageView) view.findViewById(R.id.find_pic);
            // Every header picture shares lp_header_icon, so all headers take the height worked
            // out in onCreateView.
            find_pic.setLayoutParams(lp_header_icon);
            find_content = (LinearLayout) view.findViewById(R.id.find_content);
            find_time = (TextView) view.findViewById(R.id.find_time);
            find_tag = (TextView) view.findViewById(R.id.find_tag);
            find_time.setTypeface(tf);
            find_tag.setTypeface(tf);
        }

        public void fillData(Listitem item) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            formatter.format(curDate);
            try {
                // A u_date that fails to parse only prints the stack trace and leaves find_time's
                // text as it was.
                Date date = formatter.parse(item.u_date);
                String local_date = sdf_5.format(date);
                find_time.setText(local_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            FrameActivity.imageLoader(find_pic, item.icon);
            find_tag.setText(item.title);
            try {
                // item.des holds the whole article array written by parseJson; any JSON error is
                // swallowed, so rows built before the failure stay and the rest are skipped.
                JSONArray jar = new JSONArray(item.des);
                // recycle the previous child rows into the shared pool
                int count = find_content.getChildCount();
                for (int i = 0; i < count; i++) {
                    ItemView.add(find_content.getChildAt(i));
                }
                // Children must be detached here before rows are taken from the pool, because
                // addView throws when a view still has a parent.
                find_content.removeAllViews();
                if (jar.length() > 0) {
                    // the first article is shown in the header, the rest as rows
                    for (int i = 1; i < jar.length(); i++) {
                        LinearLayout finditem;
                        // Takes a pooled row from the front of the list; it inflates a new one
                        // only when the pool is empty.
                        if (ItemView.size() > 0) {
                            finditem = (LinearLayout) ItemView.remove(0);
                        } else {
                            finditem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.listitem_findlist, null);
                        }
                        TextView find_stitle = (TextView) finditem.findViewById(R.id.find_stitle);
                        TextView find_stag = (TextView) finditem.findViewById(R.id.find_stag);
                        ImageView find_spic = (ImageView) finditem.findViewById(R.id.find_spic);
                        View line = finditem.findViewById(R.id.find_line);

                        JSONObject je = jar.getJSONObject(i);
                        find_stitle.setText(je.getString("title"));
                        find_stag.setText("文·" + je.getString("tag"));
                        // An empty tag replaces the "文·" + tag text set just above with a fixed
                        // byline.
                        if (je.getString("tag").equals("")) {
                            find_stag.setText("文·晴窗");
                        }
                        FrameActivity.imageLoader(find_spic, je.getString("img"));
                        find_stitle.setTypeface(tf);
                        find_stag.setTypeface(tf);
                        // The plain tag carries the url, and the keyed tags carry picture, title
                        // and id; thing reads them back when the row is tapped.
                        finditem.setTag(je.getString("url"));
                        finditem.setTag(R.id.tag_first, je.getString("img"));
                        finditem.setTag(R.id.tag_second, je.getString("title"));
                        finditem.setTag(R.id.tag_three, je.getString("id"));
                        finditem.setOnClickListener(thing);
                        // Only the last row hides its divider, and INVISIBLE keeps the row's
                        // height unchanged.
                        if (i == jar.length() - 1) {
                            line.setVisibility(View.INVISIBLE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                        find_content.addView(finditem);
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Spare article rows shared by every Hold; a row moves here when its group is rebound and
     * leaves when another group needs one.
     */
    ArrayList<View> ItemView = new ArrayList<View>();
    /**
     * Rebuilds a Listitem from the tags set in fillData, putting the url in author as parseJson
     * does, and opens the article page with a transition.
     */
    View.OnClickListener thing = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Listitem item = new Listitem();
            item.nid = view.getTag(R.id.tag_three).toString();
            item.author = view.getTag().toString();
            item.title = view.getTag(R.id.tag_second).toString();
            item.icon = view.getTag(R.id.tag_first).toString();
            item.getMark();
            Intent intent = new Intent();
            intent.setClass(mContext, ShowNewsWebInfo.class);
            intent.putExtra("url", view.getTag().toString());
            intent.putExtra("icon", view.getTag(R.id.tag_first).toString());
            intent.putExtra("atitle", view.getTag(R.id.tag_second).toString());
            intent.putExtra("title", "美天");
            intent.putExtra("type", "mt");
            intent.putExtra("item", item);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
        }
    };


    /**
     * Handles a tap on the group itself; item.author carries the first article's url, as set in
     * parseJson.
     */
    @Override
    public boolean dealClick(Listitem item, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShowNewsWebInfo.class);
        intent.putExtra("url", item.author);
        intent.putExtra("title", "美天");
        intent.putExtra("icon", item.icon);
        intent.putExtra("atitle", item.title);
        intent.putExtra("type", "mt");
        intent.putExtra("item", item);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
        return true;
    }

    @Override
    public Data parseJson(String json) throws Exception {
//解析json，判断数据是否为空数据加载完成的判断
        Data data = new Data();
        JSONObject jsonobj = new JSONObject(json);
        // A code of 0 means nothing to show: a toast is raised and a Data with no list is
        // returned.
        if (jsonobj.has("code")) {
            int code = jsonobj.getInt("code");
            if (code == 0) {
                Utils.showToast("没有相关活动信息");
                return data;
            }
        }
        // A missing "list" key makes getJSONArray throw, and the exception goes back to the
        // caller; an empty list only raises a toast and leaves data.list null.
        if (jsonobj.getJSONArray("list").toString().equals("[]")) {
            Utils.showToast("没有相关活动信息");
        } else {
            JSONArray jsonay = jsonobj.getJSONArray("list");
            int count = jsonay.length();
            List<Listitem> events = new ArrayList<Listitem>();
            String date = "";
            for (int i = 0; i < count; i++) {

                // Each group needs at least one article, because its first article supplies the
                // group's date, title, id, tag, url and picture.
                JSONArray jar = jsonay.getJSONObject(i).getJSONArray("article");
                Listitem it = new Listitem();
                date = jar.getJSONObject(0).getString("date");
                it.u_date = date;

                JSONObject je = jar.getJSONObject(0);
                it.title = je.getString("title");
                // The full article array is kept as text so that Hold.fillData can build rows from
                // index 1 onward.
                it.des = jar.toString();
                it.nid = je.getString("id");
                it.other = je.getString("tag");
                it.author = je.getString("url");
                it.icon = je.getString("img");
                it.getMark();
                events.add(it);
            }
            // date ends up holding the last group's date, so the cursor follows the oldest group
            // loaded.
            if (!"".equals(date)) {
                Date date1 = sdf.parse(date);
                // Date is lenient, so going back from the first day of a month rolls to the last
                // day of the month before.
                date1.setDate(date1.getDate() - 1);
                data.date = sdf.format(date1);
            }
            data.list = events;
        }
        return data;
    }

    @Override
    public void initListFragment(LayoutInflater inflater) {
        // Icon size scales from a 480 px base; a 720 px screen gives 720*99/480 = 148 by
        // 720*88/480 = 132.
        int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
        int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
        mIcon_Layout = new LinearLayout.LayoutParams(w, h);
        // Views and listeners are set up before initData, because initData uses mListview,
        // mLoading and mMain_layout.
        findView();
        addListener();
        mFooter_limit = 1;
        initData();
    }

    @Override
    public void update() {
        super.update();
    }

    View headview;

    @Override
    public View getListHeadview(Listitem item) {
        return headview;
    }

    @Override
    public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype) throws Exception {
        Data parts;
        if (oldtype.startsWith("FAV_TAG")) {
            // The favourites path reads up to 100000 stored items with show_type '0' and never
            // touches the network.
            ArrayList al = DBHelper.getDBHelper().select("listitemfa", Listitem.class, "show_type='0'", 0, 100000);
            parts = new Data();
            if (al != null) {
                parts.list = al;
            }
            return parts;
        } else {
            if (!"".equals(old_date) && old_date != null && PerfHelper.getStringData("param_city_id").equals(city)) {
                old_date = "";
            } else {
                old_date = "";
            }
            // Page size and footer limit are set to 15 again on each request, replacing the limit
            // of 1 set in initListFragment.
            mLength = 15;
            mFooter_limit = 15;
            // reLoad(init, city_id) writes param_city_id before calling initData, so the newly
            // chosen city is read back here; the request itself does not send it.
            mPartType = city = PerfHelper.getStringData("param_city_id");
            // With count 15 and mPage 0 this gives "&offset=15&page=1", which is also the cache
            // key before "home" is appended.
            String type = "&offset=" + count + "&page=" + (mPage + 1);
            // Single quotes are replaced before parsing and caching, so the stored JSON matches
            // what was parsed.
            String json = MySSLSocketFactory.getinfo_Get("http://apiv2.app.example/article/list/?" + type).replaceAll("'", "‘");
            parts = parseJson(json);
            // Only non-empty pages reach the cache; the first load clears old "home" rows before
            // saving its own.
            if (parts != null && parts.list != null && parts.list.size() > 0) {
                if (isfirst) {
                    //第一次加载的时候删除旧数据，存入新数据
                    DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[]{"home"});
                }
                DBHelper.getDBHelper().insert(type + "home", json, "home");
            }
            // parseJson always returns a Data object, so parts is never null here.
            old_date = parts.date;
            return parts;
        }
    }

    @Override
    public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
        if (oldtype.startsWith("FAV_TAG")) {
            // Favourites have no cached page, so null is returned and the list is left to the
            // network path.
            return null;
        } else {
            if (!"".equals(old_date_db) && old_date_db != null) {
                old_date_db = "";
            } else {
                old_date_db = "";
            }
            mLength = 15;
            mFooter_limit = 15;
            // old_date_db is empty by this point, so the key equals the one getDataFromNet stores
            // for the same count and page.
            String type = old_date_db + "&offset=" + count + "&page=" + (mPage + 1);

            String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[]{type + "home"});
            // An empty string or the text "null" is treated as a cache miss, the same as no row.
            if (json != null && !"".equals(json) && !"null".equals(json)) {
                Data data = parseJson(json);
                old_date_db = data.date;
                return data;
            } else {
                return null;
            }
        }
    }
}
