/*
 * Shows a theme's shop list with a blurred header image and more rows loaded as the user scrolls.
 * Rows come from one of two sources: for FAV_TAG types, the local listitemfa table; otherwise, a
 * paged theme_list request whose JSON parseJson turns into Listitem rows. That JSON is also stored
 * in listinfo under the request string, and getDataFromDB reads it back by the same string.
 * findView blurs the header image of the Listitem passed in the arguments and renders its other2
 * XML through readXML and getLayoutItem. Each row is filled through the Hold view holder, and
 * onScroll moves the header overlay in step with the list's header row.
 */
package com.quametor.shj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.basefragment.BaseFragment;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.entity.part;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.AppContext;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.obrera.xiaorizi.utils.FastBlur;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.fragment.NearMapFragment;

public class Topic_List_SingleListFragment extends LoadMoreListFragment<Listitem> implements AbsListView.OnScrollListener {
    /**
     * Restored from the saved state under CITY_KEY and written back in onSaveInstanceState;
     * getDataFromNet uses its own local city taken from preferences instead.
     */
    public String city = "";
    public static String CITY_KEY = "city_key";
    public final AlphaAnimation top_ta_in = new AlphaAnimation(0, 1);
    public final AlphaAnimation top_ta_out = new AlphaAnimation(1, 0);
    int currentid;
    /**
     * One shared typeface applied to every row's title, address and distance text.
     */
    Typeface tf = InitActivity.getTypeFace();
    /**
     * Row layout params with height h, set on every inflated row in Hold.findView.
     */
    AbsListView.LayoutParams llp;
    int h;
    LinearLayout select_content_date;

    /**
     * initType stores the type and part type; the caller must also put a Serializable Listitem
     * under "item" in the arguments, because findView reads it.
     */
    public static BaseFragment<Listitem> newInstance(String type, String partType) {
        Topic_List_SingleListFragment tf = new Topic_List_SingleListFragment();
        tf.initType(type, partType);
        return tf;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findView() {
        super.findView();
        // Row height keeps a 320:192 ratio to the screen width; for example 720 px wide gives
        // 720*192/320 = 432 px.
        h = mContext.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        // Image loading pauses during scroll and fling only when AppContext.imageCheck() is true;
        // otherwise the list gets no scroll listener here.
        if(AppContext.imageCheck()){
            mListview.setOnScrollListener(new PauseOnScrollListener(FrameActivity
                    .getImageLoader(), true, true));
        }

        mListview.setFocusable(false);
        mListview.setDividerHeight(0);
        mListview.setBackgroundColor(Color.parseColor("#f0f0f0"));

        int w = getResources().getDisplayMetrics().widthPixels;
        // Header height keeps a 640:400 ratio; 720 px wide gives 450 px. The same h_h is used as
        // the hidden offset in onScroll.
        h_h = w * 400 / 640;
        lp_header_icon = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h_h);
        header_param = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h_h);
        header_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Required: with no "item" argument, the p_item.icon reads below throw.
        p_item = (Listitem) getArguments().getSerializable("item");
        listhead = mMain_layout.findViewById(R.id.listitem_header);
        listitem_item_icon = (ImageView) mMain_layout.findViewById(R.id.listitem_item_icon);
        listitem_item_icon.setLayoutParams(lp_header_icon);

        View listitem_topic_head_scroll = mMain_layout.findViewById(R.id.listitem_topic_head_scroll);
        listitem_topic_head_scroll.setLayoutParams(lp_header_icon);

        // Blur the header image, taken from the memory cache, the disc cache or the network
        Bitmap loadedImage = FrameActivity
                .getImageLoader().getMemoryCache()
                .get(p_item.icon);
        // Fastest path: the decoded bitmap is already in memory. The blur (radius 40) runs on a
        // new thread, and only setting the result goes back to the UI thread; mContext must be an
        // Activity for that cast.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            new Thread() {
                public void run() {
                    final Bitmap map = FastBlur
                            .doBlur(loadedImage, 40, false);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            listitem_item_icon.setImageBitmap(map);
                        }
                    });
                }
            }.start();
        }else {
            // Second path: the image file in the disc cache is decoded here on the calling thread,
            // with purgeable options, and then blurred on a background thread like above.
            File map = FrameActivity
                    .getImageLoader().getDiscCache().get(p_item.icon);
            // Not cached anywhere, so showImage downloads it.
            if(map != null){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                try {
                    InputStream in = new FileInputStream(map);
                    Rect r = new Rect();
                    final Bitmap loadedImage1 = BitmapFactory.decodeStream(in, r, options);
                    if(loadedImage1 != null){
                        new Thread() {
                            public void run() {
                                final Bitmap map = FastBlur
                                        .doBlur(loadedImage1, 40, false);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        listitem_item_icon.setImageBitmap(map);
                                    }
                                });
                            }
                        }.start();
                    }else {
                        // A cached file that fails to decode also falls back to the network.
                        showImage();
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                showImage();
            }
        }
        // other2 is parsed as XML into the header; most callers (theme lists, push) send none, which
        // leaves the header empty. The container is emptied first so a repeated findView does not
        // add the content twice.
        ByteArrayInputStream bais = new ByteArrayInputStream((p_item.other2 == null ? "" : p_item.other2).getBytes());
        LinearLayout content = (LinearLayout) listhead.findViewById(R.id.listitem_topic_head_content);
        content.removeAllViews();
        readXML(bais,content);
        // Runs last, after super.findView has set up nodatadefault, which it changes.
        initnodatadefault();
    }

    /**
     * Loads into a throwaway ImageView only to get the bitmap. Only completion is handled,
     * blurring it off the UI thread; on failure or cancel the header image stays as it was.
     */
    public void showImage(){
        FrameActivity.imageLoader(new ImageView(mContext), p_item.icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                new Thread() {
                    public void run() {
                        final Bitmap map = FastBlur
                                .doBlur(loadedImage, 40, false);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                listitem_item_icon.setImageBitmap(map);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Only FAV_TAG types swap in the favourites icon and the "no favourites added" text; other
     * types keep the base fragment's defaults.
     */
    public void initnodatadefault() {
        ImageView default_icon = (ImageView)nodatadefault.findViewById(com.core.controll.R.id.nodatadefault_icon);
        TextView default_text = (TextView)nodatadefault.findViewById(com.core.controll.R.id.nodatadefault_txt);
        if(mOldtype.startsWith("FAV_TAG")){
            default_icon.setImageResource(R.drawable.nodata_fav_icon);
            default_text.setText("您还没有添加收藏");
        }
    }

    @Override
    public void initListFragment(LayoutInflater inflater) {
        super.initListFragment(inflater);

        // Icon size scales from a 480 px reference width to 99x88; a 720 px phone gives 148x132.
        int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
        int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
        mIcon_Layout = new LinearLayout.LayoutParams(w, h);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        // Brings back the city saved by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
            city = savedInstanceState.getString(CITY_KEY);
        }
        // Chooses this fragment's layout before the superclass builds the view.
        layout_id = R.layout.list_loadmoresinglerlist_topic;
        return super.onCreateView(inflater, vgroup, savedInstanceState);
    }

    /**
     * Selects the part_list rows whose part_type equals mOldtype, doubling single quotes so the
     * value stays one SQL literal. When any rows exist, a synthetic "全部" entry whose part_sa is
     * mOldtype is put first; with no rows the list stays empty and gets no such entry.
     */
    public List<part> getParts() {
        List<part> parts = new ArrayList<part>();
        try {
            parts = DBHelper.getDBHelper().select("part_list", part.class,
                    "part_type='" + String.valueOf(mOldtype).replace("'", "''") + "'", 0, 1000);

            if (parts.size() > 0) {
                part p = new part();
                p.part_sa = mOldtype;
                p.part_name = "全部";
                parts.add(0, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    @Override
    public void update() {
        super.update();
        // Favourites have no network fallback, so an empty result shows the no-data view, posted
        // through the handler Utils.h.
        if (mOldtype.startsWith("FAV_TAG")) {
            if (mData.list == null || mData.list.size() == 0) {
                Utils.h.post(new Runnable() {
                    public void run() {
                        nodatadefault.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onupdate(Data data) {
        // Hides the soft keyboard after every data update, using the list's window token.
        super.onupdate(data);
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mListview
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(CITY_KEY, city);
        super.onSaveInstanceState(outState);
    }

    /**
     * mOldtype is both the FAV_TAG marker and the theme_id prefix of the request, so changing it
     * changes the source and the cache keys.
     */
    public void initData(String search) {
        mOldtype = search;
        initData();
    }

    Listitem p_item;

    @Override
    public void initData() {
        // Clears the old rows and the footer before reloading, so a new type never shows the
        // previous type's rows while loading.
        mLoading.setVisibility(View.VISIBLE);
        if (mlistAdapter != null && mlistAdapter.datas != null) {
            mlistAdapter.datas.clear();
            mlistAdapter.notifyDataSetChanged();
            mListview.removeFooter();
        }
        super.initData();
    }

    /**
     * Every row tap opens NewArticleActivity with the tapped item and a custom transition;
     * returning true marks the click as handled.
     */
    @Override
    public boolean dealClick(Listitem item, int position) {
        Intent intent = new Intent();

        intent.setClass(mContext, NewArticleActivity.class);

        intent.putExtra("item", item);

        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
        return true;
    }

    @Override
    public void reFlush() {
        // Resets page_id before the base refresh runs.
        page_id = "";
        super.reFlush();
    }

    public String page_id = "";

    /**
     * A "code" of 0 shows a toast and returns a Data with no list. With any other code, or none,
     * the "list" array is required, and each element must have shop_id, title, address and img,
     * otherwise getString throws; position is optional.
     */
    @Override
    public Data parseJson(String json) throws Exception {
        Data data = new Data();
        JSONObject jsonobj = new JSONObject(json);
        if (jsonobj.has("code")) {
            int code = jsonobj.getInt("code");
            if (code == 0) {
                Utils.showToast("没有相关活动信息");
                return data;
            }
        }

        JSONArray jsonay = jsonobj.getJSONArray("list");

        int count = jsonay.length();
        List<Listitem> parts = new ArrayList<Listitem>();
        for (int i = 0; i < count; i++) {
            Listitem p = new Listitem();
            JSONObject obj = jsonay.getJSONObject(i);
            p.nid = obj.getString("shop_id");//nid
            p.title = obj.getString("title");//标题
            // des keeps the whole JSON object as text, so the detail screen gets every field, not
            // only the ones copied out here.
            p.des = obj.toString();//内容
            p.other = obj.getString("address").trim();//地址
            if (obj.has("position")) {
                p.other1 = obj.getString("position");//位置
            }
            p.icon = obj.getString("img");//图片
            p.getMark();
            parts.add(p);
        }
        // Each parsed page also carries a header marker item with ishead "true" and headtype -1.
        Listitem header = new Listitem();
        header.ishead = "true";
        data.list = parts;
        data.obj = header;
        data.headtype = -1;
        return data;
    }

    /**
     * View holder kept in the row's tag, so a recycled row skips the findViewById lookups.
     */
    class Hold {
        ImageView listitem_item_icon;
        TextView listitem_item_title, listitem_item_address, listitem_article_loc;
        FrameLayout loc;

        public void findView(View view) {
            listitem_item_title = (TextView) view.findViewById(R.id.listitem_item_title);
            listitem_item_icon = (ImageView) view.findViewById(R.id.listitem_item_icon);
            listitem_item_address = (TextView) view.findViewById(R.id.listitem_item_address);
            loc = (FrameLayout) view.findViewById(R.id.loc);
            listitem_article_loc = (TextView) view.findViewById(R.id.listitem_article_loc);
            view.setLayoutParams(llp);
        }

        public void fillData(Listitem item) {

            // Keeps only the text after the last '|'; for example "A|B|C" gives the substring
            // "|C", shown as "C".
            if (item.title.contains("|")) {
                String ti = item.title.substring(item.title.lastIndexOf('|'));
                listitem_item_title.setText(ti.replace("|", ""));
            } else {
                listitem_item_title.setText(item.title);
            }

            // other1 holds "longitude,latitude". Distance is shown only when both user coordinates
            // are stored. A parse error is printed and leaves loc hidden.
            loc.setVisibility(View.GONE);
            if (item.other1 != null) {
                if ((!PerfHelper.getStringData("USER_LATITUDE").isEmpty()) && (!PerfHelper.getStringData("USER_LONGITUDE").isEmpty())) {
                    String[] jingwei = item.other1.split(",");
                    try {
                        // A position with no comma makes jingwei[1] throw; this and any bad number
                        // land in the catch below.
                        double lon1 = Double.parseDouble(jingwei[0]);
                        double lat1 = Double.parseDouble(jingwei[1]);

                        double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                        double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));

                        String near = NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
                        // The "超过100" result from LantitudeLongitudeDist keeps the distance badge
                        // hidden; any other result is shown.
                        if (near.equals("超过100")) {
                            loc.setVisibility(View.GONE);
                        } else {
                            loc.setVisibility(View.VISIBLE);
                            listitem_article_loc.setText(near);
                            listitem_article_loc.setTypeface(tf);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                loc.setVisibility(View.GONE);
            }

            listitem_item_title.setTypeface(tf);
            //地址
            listitem_item_address.setText(item.other);

            listitem_item_address.setTypeface(tf);
            // The URL in the tag stops a recycled row from reloading the same image; an empty icon
            // clears both the image and the tag, so a later row with that URL reloads it.
            if (!"".equals(item.icon)) {
                if (listitem_item_icon.getTag() == null || !listitem_item_icon.getTag().toString().equals(item.icon)) {
                    FrameActivity.imageLoader(listitem_item_icon, item.icon);
                    listitem_item_icon.setTag(item.icon);
                }

            } else {
                listitem_item_icon.setImageDrawable(null);
                listitem_item_icon.setTag(null);
            }
        }

    }

    /**
     * Fetches data from the local favourites table or from the network, depending on the type.
     */
    @Override
    public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
            throws Exception {
        Data parts;
        // Favourites load in one go: every listitemfa row with show_type '0', up to 100000, with
        // page and count ignored.
        if (oldtype.startsWith("FAV_TAG")) {
            ArrayList al = DBHelper.getDBHelper().select("listitemfa",
                    Listitem.class, "show_type='0'", 0, 100000);
            parts = new Data();
            if (al != null)
                parts.list = al;
        } else {
            String city = PerfHelper.getStringData("param_city_id");
            // The request string uses mOldtype, not the oldtype argument. For example, mOldtype
            // "12", count 20 and mPage 0 give "12&offset=20&page=1", which is both the query
            // suffix and the cache key.
            String type = mOldtype + "&offset=" + count + "&page=" + (mPage + 1);
            // Single quotes in the response are replaced with U+2018 before it is parsed and
            // stored.
            String json = MySSLSocketFactory.getinfo_Get(
                    "http://apiv2.app.example/shop/theme_list/?theme_id=" + type
            ).replaceAll("'", "\u2018");

            parts = parseJson(json);
            // Only non-empty pages are cached. A first load first deletes the rows for listtype
            // mOldtype plus city, so stale pages of the same list don't stay.
            if (parts != null && parts.list != null && parts.list.size() > 0) {
                if (isfirst) {
                    DBHelper.getDBHelper().delete("listinfo", "listtype=?",
                            new String[]{mOldtype + city});
                }
                DBHelper.getDBHelper().insert(type, json,
                        mOldtype + city);
            }
        }
        return parts;
    }

    /**
     * Joins the part_sa of every chosen part, each with a leading "_"; for example "a" and "b"
     * give "_a_b", and no chosen parts give "".
     */
    public String getSelectID() {
        List<part> parts = getParts("");
        String ids = "";
        int count = parts.size();
        for (int i = 0; i < count; i++) {
            ids = ids + "_" + parts.get(i).part_sa;
        }
        return ids;
    }

    /**
     * The parttype argument is not used; the query always selects the part_list rows with
     * part_choise '1'.
     */
    public List<part> getParts(String parttype) {
        List<part> parts = new ArrayList<part>();
        try {

            parts = DBHelper.getDBHelper().select("part_list", part.class,
                    "part_choise='1'", 0, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    /**
     * Favourites have no cache here, so FAV_TAG returns null. Other types look up the JSON stored
     * under the same request string that getDataFromNet builds, and return null when it is
     * missing, empty or "null".
     */
    @Override
    public Data getDataFromDB(String oldtype, int page, int count,
                              String parttype) throws Exception {

        Data data = null;

        if (!oldtype.startsWith("FAV_TAG")) {
            String type = mOldtype + "&offset=" + count + "&page="
                    + (mPage + 1);
            String json = DBHelper.getDBHelper().select("listinfo",
                    "infos", "url=?", new String[]{type});

            if (json != null && !"".equals(json) && !"null".equals(json)) {
                data = parseJson(json);
            }
        }
        return data;
    }

    @Override
    @SuppressLint("NewApi")
    public View getListItemview(View view, Listitem item, int position) {
        Hold hold;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_shake, null);

            hold = new Hold();

            hold.findView(view);

            view.setTag(hold);
        } else {
            hold = (Hold) view.getTag();
        }

        hold.fillData(item);

        return view;
    }

    // True if the line contains at least one digit
    public static boolean isNumber(String line) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(line);
        return m.find();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session under the class's simple name, matching the start in
        // onResume.
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
    }

    /**
     * Header height from findView, also the offset at which the header overlay is fully hidden.
     */
    int h_h;

    /**
     * listhead is the overlay header in the main layout, moved by onScroll; headview is the list's
     * own header row.
     */
    View listhead, headview;
    ImageView listitem_item_icon;
    FrameLayout.LayoutParams lp_header_icon;
    RelativeLayout.LayoutParams header_param;

    @Override
    public View getListHeadview(Listitem item) {
        // Inflated once and reused. Its icon gets the same height as the overlay, so its top
        // position can drive the overlay's margin.
        if (headview == null) {
            headview = LayoutInflater.from(mContext).inflate(R.layout.listitem_theme_header, null);
            headview.findViewById(R.id.listitem_item_icon).setLayoutParams(lp_header_icon);
        }
        return headview;
    }

    /**
     * Walks the XML with a pull parser and adds one view to the container per recognised element
     * or text event. Any parse error is printed and ends the walk, keeping the views added so far.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        XmlPullParser parser = Xml.newPullParser();
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag2 = parser.getName();
                        // Cleared for every tag, so keys such as "strong" from an earlier element
                        // don't reach the next view.
                        params.clear();

                        if (tag2.equalsIgnoreCase("p")) {
                            // text inside <p> arrives as a TEXT event
                        } else if (tag2.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText consumes the element's text and stops on its end tag, so
                            // that text is not also emitted again as a TEXT event.
                            params.put("txt", parser.nextText());

                            article_new_content
                                    .addView(getLayoutItem(params, mContext));
                        } else if (tag2.equalsIgnoreCase("img")) {

                            // The src, height and width are collected, but getLayoutItem turns
                            // "img" into an empty text view.
                            params.put("tag", "img");
                            params.put("src",
                                    parser.getAttributeValue(null, "src"));
                            params.put("height",
                                    parser.getAttributeValue(null, "height"));
                            params.put("width",
                                    parser.getAttributeValue(null, "width"));
                            article_new_content
                                    .addView(getLayoutItem(params, mContext));
                        } else if (tag2.equalsIgnoreCase("strong")) {

                            params.put("tag", "p");
                            params.put("strong", "true");

                            try {
                                params.put("txt", parser.nextText());
                                article_new_content
                                        .addView(getLayoutItem(params, mContext));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    // Every text event, including whitespace between tags, becomes its own plain
                    // paragraph view.
                    case XmlPullParser.TEXT:

                        params.clear();
                        params.put("tag", "p");
                        try {
                            params.put("txt", parser.getText());
                            article_new_content
                                    .addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                eventType = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the view by the tag's prefix, and "p" is tested first. Body text is size 16 with 2
     * dp padding; strong text is size 18 with 3 dp padding; h2 is centred, size 20, with 15 dp
     * padding. Any other tag gives an empty TextView.
     */
    public static View getLayoutItem(HashMap<String, String> params, Context mcContext) {
        View it = null;
        String tag = params.get("tag");
        if (tag.startsWith("p")) {
            TextView tv = new TextView(mcContext);
            String text = params.get("txt");
            tv.setText(text);
            if (params.get("strong") != null) {
                tv.setTextColor(Color.parseColor("#F1F1F1"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources()
                        .getDimension(R.dimen.text_size_18));
                tv.setPadding(0, ShareApplication.dip2px(3), 0,
                        ShareApplication.dip2px(3));
            } else {
                tv.setLineSpacing(ShareApplication.dip2px(2), 1.f);
                tv.setPadding(0, ShareApplication.dip2px(2), 0,
                        ShareApplication.dip2px(2));
                tv.setTextColor(Color.parseColor("#F1F1F1"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources()
                        .getDimension(R.dimen.text_size_16));
                tv.setLineSpacing(ShareApplication.dip2px(2), 1.f);
            }
            tv.setGravity(Gravity.LEFT);

            it = tv;
        } else if (tag.startsWith("h2")) {

            TextView tv = new TextView(mcContext);
            tv.setPadding(0, ShareApplication.dip2px(15), 0,
                    ShareApplication.dip2px(15));
            String text = params.get("txt");
            tv.setLineSpacing(ShareApplication.dip2px(2), 1.f);
            tv.setText(text);
            tv.setTextColor(Color.parseColor("#F1F1F1"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources()
                    .getDimension(R.dimen.text_size_20));
            tv.setGravity(Gravity.CENTER);
            it = tv;
        } else {
            // images and other tags get an empty placeholder
            TextView tv = new TextView(mcContext);
            tv.setText("");
            it = tv;
        }
        return it;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Does nothing until the header row exists and the user has started scrolling at least
        // once.
        if (headview != null && isNotFirst) {

            // While the header row is at least partly visible, the overlay follows its top; for
            // example, with h_h 450 and the header row's top at -120, the overlay's top margin
            // becomes -120.
            if (firstVisibleItem == 1
                    || (firstVisibleItem == 0 && headview.getTop() > -h_h)) {
                header_param.topMargin = headview.getTop();
                listhead.setLayoutParams(header_param);

            } else if (firstVisibleItem == 0 || firstVisibleItem == 1
                    || listhead.getTop() == -h_h) {
                // header already in place
            } else {
                // The header row has scrolled away, so the overlay is pinned fully hidden at -h_h.
                header_param.topMargin = -h_h;
                listhead.setLayoutParams(header_param);
            }
        }
    }

    /**
     * Set on the first scroll-state change and never reset, so layout passes before any user
     * scroll don't move the header.
     */
    boolean isNotFirst = false;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        isNotFirst = true;
    }
}
