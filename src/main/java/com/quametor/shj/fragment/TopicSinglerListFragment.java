/*
 * Shows a paged list of topic entries for the city id stored in preferences and opens a different
 * screen for each entry type when tapped. initListFragment sizes the icons, then calls findView,
 * addListener and initData. initData clears the old rows and hands loading to the base class,
 * whose overrides here are getDataFromNet and getDataFromDB. Both turn the response JSON into
 * Listitems through parseJson, and the network path also caches each non-empty page.
 * getListItemview binds rows through Hold, and update copies the response count into the refresh
 * label that the host supplies through settext_reflash.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.controll.R;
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
import com.quametor.shj.ui.JiangRenActivity;
import com.obrera.xiaorizi.activity.LiveHouseActivity;
import com.quametor.shj.ui.ThemeActivity;
import com.quametor.shj.ui.TodayActivity;
import com.quametor.shj.ui.ZhoumoActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicSinglerListFragment extends LoadMoreListFragment<Listitem> {

    /**
     * Preference key that getDataFromNet reads; an empty stored value becomes "0".
     */
    public static final String TOPIC_UPDATE_TIME = "topic_update_time";
    /**
     * Bundle key under which onSaveInstanceState stores city and onCreateView restores it.
     */
    public static String CITY_KEY = "city_key";
    ViewPager mpager;
    int current_index;
    /**
     * Row height is 200/320 of the screen width, so a 720px-wide screen gives rows 450px tall.
     */
    int itemHeight;
    FrameLayout.LayoutParams line_ly;
    TextView reflash_size;
    View reflash_content;
    /**
     * Restored from saved state; reLoad() copies it into mPartType before reloading.
     */
    public String city = "";
    /**
     * Reset to false at the start of every initData and set to true once a row view has been
     * inflated.
     */
    public boolean isLoadsuccess = false;
    Date date = new Date();
    Date endDate = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
    AbsListView.LayoutParams llp;
    FrameLayout.LayoutParams llp_rel;
    /**
     * Cleared by reFlush before the base class refreshes.
     */
    public String page_id = "";
    /**
     * Overwritten with the stored "param_city_id" preference on every fetch, cache read and
     * non-empty parse.
     */
    public String city_id = "";
    /**
     * Last city name passed to reLoad(String, String); a repeated name does not trigger a reload.
     */
    public String old_select = "";
    View headview;

    public TopicSinglerListFragment() {

    }

    /**
     * initType records the type and part type in the base class, and setIndex keeps the pager and
     * the page position.
     */
    public static TopicSinglerListFragment newInstance(String type,
                                                       String partType, int current_index, ViewPager mpager) {
        TopicSinglerListFragment tf = new TopicSinglerListFragment();
        tf.initType(type, partType);
        tf.setIndex(mpager, current_index);
        return tf;
    }

    public void setIndex(ViewPager mpager, int currnet_index) {
        this.mpager = mpager;
        this.current_index = currnet_index;
    }

    @Override
    public void findView() {
        super.findView();
        // The 480/480 factor is 1, so rows span the full screen width, for example 720 by 450.
        int w = mContext.getResources().getDisplayMetrics().widthPixels * 480 / 480;
        itemHeight = mContext.getResources().getDisplayMetrics().widthPixels * 200
                / 320;
        llp = new AbsListView.LayoutParams(w, itemHeight);
        llp_rel = new FrameLayout.LayoutParams(w, itemHeight);

        // Image loading pauses during scrolls and flings only when AppContext.imageCheck() returns
        // true.
        if (AppContext.imageCheck())
            mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity.getImageLoader(),
                    true, true));
        mListview.setDividerHeight(0);
        mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
        initnodatadefault();
    }

    public void initnodatadefault() {
    }

    /**
     * Supplies the host's count label and its container; update changes them only after this has
     * been called.
     */
    public void settext_reflash(TextView tv, View reflash_content) {
        reflash_size = tv;
        this.reflash_content = reflash_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
            city = savedInstanceState.getString(CITY_KEY);
        }
        return super.onCreateView(inflater, vgroup, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(CITY_KEY, city);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        isLoadsuccess = false;
        nodatadefault.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // Drops the footer and the previous rows so stale entries do not show while the new first
        // page loads.
        if (mlistAdapter != null && mlistAdapter.datas != null) {
            mListview.removeFooter();
            mlistAdapter.datas.clear();
            mlistAdapter.notifyDataSetChanged();
        }
        super.initData();
    }

    @Override
    public boolean dealClick(Listitem listitem, int position) {

        // Routing by show_type: "0" and "5" pass the author URL, the icon and the whole item, and
        // "5" also passes the title. "1", "2" and "3" open their screens with no extras. Any other
        // value opens nothing but still returns true. mContext must be an Activity for the
        // transition cast.
        if (listitem.show_type.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(mContext, TodayActivity.class);
            intent.putExtra("url", listitem.author);
            intent.putExtra("img", listitem.icon);
            intent.putExtra("item", listitem);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in,
                    R.anim.init_out);
        } else if (listitem.show_type.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(mContext, ZhoumoActivity.class);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in,
                    R.anim.init_out);
        } else if (listitem.show_type.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(mContext, LiveHouseActivity.class);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in,
                    R.anim.init_out);
        } else if (listitem.show_type.equals("3")) {
            Intent intent = new Intent();
            intent.setClass(mContext, JiangRenActivity.class);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in,
                    R.anim.init_out);
        } else if (listitem.show_type.equals("5")) {
            Intent intent = new Intent();
            intent.setClass(mContext, ThemeActivity.class);
            intent.putExtra("url", listitem.author);
            intent.putExtra("img", listitem.icon);
            intent.putExtra("item", listitem);
            intent.putExtra("itemtitle", listitem.title);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in,
                    R.anim.init_out);
        }
        return true;
    }

    @Override
    public void reFlush() {
        page_id = "";
        super.reFlush();
    }

    @SuppressLint("NewApi")
    @Override
    public View getListItemview(View view, Listitem listitem, int position) {
        Hold hold;
        // A view is inflated only when the list has no recycled one; a recycled view reuses the
        // Hold stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    com.obrera.xiaorizi.R.layout.listitem_topic, null);
            isLoadsuccess = true;
            hold = new Hold();
            hold.findView(view);
            view.setTag(hold);
        } else {
            hold = (Hold) view.getTag();
        }
        hold.fillData(listitem);
        return view;
    }

    /**
     * Caches one row's subviews so that fillData needs no repeated lookups.
     */
    class Hold {
        TextView title;
        FrameLayout line;
        ImageView listitem_icon;
        View listitem_title_content;
        View jxline1;
        TextView tag;

        public void findView(View view) {
            jxline1 = view.findViewById(com.obrera.xiaorizi.R.id.jxline1);
            title = (TextView) view.findViewById(R.id.listitem_title);
            tag = (TextView) view.findViewById(com.obrera.xiaorizi.R.id.listitem_tag);
            listitem_title_content = view.findViewById(com.obrera.xiaorizi.R.id.listitem_title_content);
            listitem_icon = (ImageView) view.findViewById(R.id.listitem_icon);
            // Gives every row the fixed full-width size computed in findView.
            view.setLayoutParams(llp);
            tag.setVisibility(View.GONE);
            line = (FrameLayout) view.findViewById(com.obrera.xiaorizi.R.id.line);
        }

        public void fillData(Listitem listitem) {
            title.setText(listitem.title);
            title.setTypeface(InitActivity.getTypeFace());
            // A new Paint measures with its own default text size and not the title's, so the
            // result only approximates the title width.
            Paint paint = new Paint();
            float strwidth = paint.measureText(title.getText().toString());
            // The divider is five times the measured width and 1px tall, so a 40px measurement
            // gives a 200px centred line.
            line_ly = new FrameLayout.LayoutParams((int) strwidth * 5, 1);
            line_ly.gravity = Gravity.CENTER;
            jxline1.setLayoutParams(line_ly);
            // Type "5" rows show the tag instead of the line; other rows keep the tag's space but
            // hide it.
            if (listitem.show_type.equals("5")) {
                tag.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.INVISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            // The tag text comes from share_image, which parseJson fills from the JSON "tag"
            // field.
            tag.setText(listitem.share_image);
            tag.setTypeface(InitActivity.getTypeFace());

            // Only reload the image when the view is not already showing this icon
            if (!"".equals(listitem.icon)) {
                if (listitem_icon.getTag() == null
                        || !listitem_icon.getTag().toString()
                        .equals(listitem.icon))
                    FrameActivity.imageLoader(listitem_icon, listitem.icon);
            }
        }
    }

    @Override
    public void update() {
        if (reflash_size != null) {
            // The container shows only when date holds a real count; null, empty and "0" hide it,
            // but the label text is set in every case.
            if (!"0".equals(mData.date) && !"".equals(mData.date) && mData.date != null) {
                reflash_content.setVisibility(View.VISIBLE);
            } else {
                reflash_content.setVisibility(View.GONE);
            }

            reflash_size.setText(mData.date);
        }
        super.update();

    }


    /**
     * Parses one page response. If the response has code 0, a toast is shown and an empty Data is
     * returned. An empty "list" also shows a toast and leaves data.list unset. Otherwise title,
     * img, theme_type and tag are required for each entry, and a missing one throws a
     * JSONException to the caller. Only network parses set date, from "count" or as "0".
     */
    public Data parseJson(String json, boolean isNet) throws Exception {
        Data data = new Data();
        JSONObject jsonobj = new JSONObject(json);
        Listitem listitem;
        if (jsonobj.has("code")) {
            int code = jsonobj.getInt("code");
            if (code == 0) {
                Utils.showToast("没有相关活动信息");
                return data;
            }
        }
        if (jsonobj.getJSONArray("list").toString().equals("[]")) {
            Utils.showToast("没有相关活动信息");
        } else {
            String city = PerfHelper.getStringData("param_city_id");
            city_id = city;
            JSONArray jsonay = jsonobj.getJSONArray("list");
            int count = jsonay.length();
            List<Listitem> parts = new ArrayList<Listitem>();
            for (int i = 0; i < count; i++) {
                listitem = new Listitem();
                JSONObject obj = jsonay.getJSONObject(i);
                // The id comes from theme_id when it is present and from id otherwise.
                if (obj.has("theme_id")) {
                    listitem.nid = obj.getString("theme_id");
                } else {
                    listitem.nid = obj.getString("id");
                }
                listitem.title = obj.getString("title");
                listitem.icon = obj.getString("img");
                if (obj.has("start_date")) {
                    listitem.other1 = obj.getString("start_date");
                }
                if (obj.has("theme_url")) {
                    listitem.author = obj.getString("theme_url");
                }

                listitem.show_type = obj.getString("theme_type");
                listitem.share_image = obj.getString("tag");

                // Keeps the full raw JSON of the entry alongside the extracted fields.
                listitem.des = obj.toString();
                listitem.getMark();
                parts.add(listitem);
            }
            data.list = parts;
            if (isNet) {
                if (jsonobj.has("count")) {
                    data.date = jsonobj.getString("count");
                } else {
                    data.date = "0";
                }
            }
        }
        return data;
    }

    /**
     * find() succeeds if any digit appears anywhere, so "a1" gives true and "abc" gives false.
     */
    public static boolean isNumber(String str) {

        Pattern pattern = Pattern.compile("[0-9]+");

        Matcher isNum = pattern.matcher(str);

        return isNum.find();

    }

    @Override
    public void initListFragment(LayoutInflater inflater) {
        // The icon size is 99/480 by 88/480 of the stored phone width: 99x88 at 480px, 148x132 at
        // 720px.
        int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
        int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
        mIcon_Layout = new LinearLayout.LayoutParams(w, h);
        findView();
        addListener();
        if (mPartType.startsWith("FAV_TAG")) {
            initData();
        } else {
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends analytics page tracking under the class's simple name, paired with the start in
        // onResume.
        TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
    }

    public void reLoad() {
        mPartType = city;
        initData();
    }

    /**
     * Saves the new city name and id to preferences, where the fetch and cache methods read them.
     * It then switches mPartType and reloads, but only when the name differs from the last one.
     */
    public void reLoad(String init, String city_id) {
        if (!old_select.equals(init)) {
            old_select = init;
            PerfHelper.setInfo("param_city_name", init);
            PerfHelper.setInfo("param_city_id", city_id);
            mPartType = city_id;
            initData();
        }
    }

    @Override
    public View getListHeadview(Listitem listitem) {
        return headview;
    }

    @Override
    public Data getDataFromNet(String url, String oldtype, int page,
                               int count, boolean isfirst, String parttype) throws Exception {
        String json = "";
        String type = "";
        Data parts;
        String city = PerfHelper.getStringData("param_city_id");
        city_id = city;

        String topic = PerfHelper.getStringData(TOPIC_UPDATE_TIME);
        if ("".equals(topic)) {
            topic = "0";
        }

        // Favourites mode reads up to 100000 rows with show_type '0' from the local table and
        // never calls the network; a null result leaves list unset.
        if (oldtype.startsWith("FAV_TAG")) {
            ArrayList al = DBHelper.getDBHelper().select("listitemfa",
                    Listitem.class, "show_type='" + "0" + "'", 0, 100000);
            parts = new Data();
            if (al != null) {
                parts.list = al;
            }
        } else {
            // Uses mPage + 1 rather than the page parameter, for example city "12", count 20 and
            // mPage 0 give "12&offset=20&page=1".
            type = city + "&offset=" + count + "&page=" + (mPage + 1);
            // Straight apostrophes are replaced with ‘ before the text is parsed and cached.
            json = MySSLSocketFactory
                    .getinfo_Get("http://api.events.example/theme/home/?city_id="
                            + type).replaceAll("'", "‘");
            parts = parseJson(json, true);
            // Only non-empty pages are cached. On the first page, that city's old rows are deleted
            // before the insert, and an empty result leaves the earlier cache in place.
            if (parts != null && parts.list != null && parts.list.size() > 0) {
                if (isfirst) {
                    DBHelper.getDBHelper().delete("listinfo",
                            "listtype=?", new String[]{city});
                }
                DBHelper.getDBHelper().insert(type, json, city);
            }
        }
        return parts;
    }

    @Override
    public Data getDataFromDB(String oldtype, int page, int count,
                              String parttype) throws Exception {
        String json = "";
        Data data = null;
        // Favourites mode returns null here because it has no cached network page.
        if (!oldtype.startsWith("FAV_TAG")) {
            String type = "";
            String city = PerfHelper.getStringData("param_city_id");
            city_id = city;
            // The cache lookup key matches the key stored by getDataFromNet, for example
            // "12&offset=20&page=1".
            type = city + "&offset=" + count
                    + "&page=" + (mPage + 1);
            // Reads the cached JSON stored under this key. An empty result or the text "null"
            // counts as a miss, and the parse passes false so that date stays unset.
            json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[]{type});
            if (json != null && !"".equals(json) && !"null".equals(json)) {
                data = parseJson(json, false);
            }
        }
        return data;
    }

}
