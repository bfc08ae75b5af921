/*
 * Shows the logged-in user's orders as one list, with no pull-to-refresh and no load-more.
 * getDataFromNet fetches the orders for the user id stored in preferences, or reads saved
 * favourites from the local database when partType starts with FAV_TAG. parseJson turns each
 * order/event pair into a Listitem, reusing its generic fields for order data, and getListItemview
 * renders those fields. A tap opens a sign-up screen or an order-detail screen, chosen by order
 * type. Deleting goes through a confirm dialog, then deleteasyc, then reFlush, and the city id
 * kept across saved state triggers a reload when the preferred city changes.
 */
package com.quametor.shj.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.controll.R;
import com.core.controll.basefragment.BaseFragment;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.ui.BaoMingActivity;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.quametor.shj.ui.OrderInfoActivity;
import com.quametor.shj.ui.PreBuyActivity;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderListFragment extends LoadMoreListFragment<Listitem> {

    /**
     * Bundle key under which city is written in onSaveInstanceState and read back in onCreateView.
     */
    public static String CITY_KEY = "city_key";
    /**
     * Cleared by reFlush before the base class reloads.
     */
    public String page_id = "";
    /**
     * Built in findView as 152/480 of the screen width by full height, e.g. 342 px wide on a 1080
     * px screen.
     */
    LinearLayout.LayoutParams llp;


    /**
     * Factory that passes type and parttype straight to initType before the fragment is attached.
     */
    public static BaseFragment<Listitem> newInstance(String type, String parttype) {
        OrderListFragment tf = new OrderListFragment();
        tf.initType(type, parttype);
        return tf;
    }

    /**
     * Last city id known to this fragment; stays empty unless restored from saved state.
     */
    public String city = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads only when a city was restored and differs from the current preference, so a
        // fresh fragment with an empty city skips this extra initData.
        if (!"".equals(city) && !PerfHelper.getStringData("param_city_id").equals(city)) {
            city = PerfHelper.getStringData("param_city_id");
            initData();
        }
        ViewGroup viewGroup = (ViewGroup) view;
    }

    /**
     * Set in findView to 101/480 of the screen width, e.g. 101 px on a 480 px screen.
     */
    int h;

    @Override
    public void findView() {

        super.findView();
        // Multiplies before dividing so integer division keeps precision: 1080 * 152 = 164160, /
        // 480 = 342.
        int w = (mContext.getResources().getDisplayMetrics().widthPixels * 152) / 480;
        h = (mContext.getResources().getDisplayMetrics().widthPixels * 101) / 480;
        llp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);

        // Both pull gestures are off; the whole order list comes from a single request.
        mListview.setPullRefreshEnable(false);
        mListview.setPullLoadEnable(false);
        mListview.setBackgroundColor(Color.parseColor("#F3F3F3"));
        mListview.setDividerHeight(0);
        mFooter_limit = 10000;

        tf = InitActivity.getTypeFace();
        // Must run after super.findView, because it looks up children of nodatadefault.
        initnodatadefault();

    }

    View headview;

    @Override
    public void update() {
        super.update();
        // After the base update, an empty or null list shows the empty-state view; the change is
        // posted through the Utils.h handler instead of being set directly.
        if (mData.list == null || mData.list.size() == 0) {
            Utils.h.post(new Runnable() {
                @Override
                public void run() {
                    nodatadefault.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    Typeface tf;

    /**
     * Sets up the empty placeholder with an order icon and one visible line of text; the second
     * line and the suibian view are hidden. suibian, if shown, opens FrameActivity with extra
     * "int" set to "order".
     */
    public void initnodatadefault() {
        tf = InitActivity.getTypeFace();
        ImageView default_icon = (ImageView) nodatadefault.findViewById(R.id.nodatadefault_icon);
        TextView default_text = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt);
        TextView default_text1 = (TextView) nodatadefault.findViewById(R.id.nodatadefault_txt1);

        TextView suibian = (TextView) nodatadefault.findViewById(R.id.suibian);

        default_icon.setImageResource(com.obrera.xiaorizi.R.drawable.defaultorder);
        default_text.setText("还没有订单哦~");
        default_text1.setText("去体验，生活也可以不一样");

        default_text.setTextColor(Color.parseColor("#d0cfcf"));
        default_text1.setTextColor(Color.parseColor("#d0cfcf"));

        default_text.setTypeface(tf);
        default_text1.setTypeface(tf);
        default_text1.setVisibility(View.GONE);
        suibian.setVisibility(View.GONE);
        suibian.setTypeface(tf);
        suibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, FrameActivity.class);
                in.putExtra("int", "order");
                startActivity(in);
            }
        });
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        // city is restored only when the key is present; otherwise it keeps its empty default.
        if (savedInstanceState != null && savedInstanceState.containsKey(CITY_KEY)) {
            city = savedInstanceState.getString(CITY_KEY);
        }
        return super.onCreateView(inflater, vgroup, savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(CITY_KEY, city);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        // Clears the rows already shown so stale orders don't stay visible during the reload; the
        // null checks cover a load before the adapter exists.
        mLoading.setVisibility(View.VISIBLE);
        if (mlistAdapter != null && mlistAdapter.datas != null) {
            mlistAdapter.datas.clear();
            mlistAdapter.notifyDataSetChanged();
        }
        super.initData();
    }

    @Override
    public boolean dealClick(Listitem item, int position) {

        // sugfrom holds the order_type from parseJson: type 1 goes to BaoMingActivity with flag
        // "orderlist", any other type to OrderInfoActivity. Both receive the whole item, and the
        // cast requires mContext to be an Activity.
        if (item.sugfrom == 1) {
            Intent intent = new Intent();
            intent.setClass(mContext, BaoMingActivity.class);
            intent.putExtra("item", item);
            intent.putExtra("flag","orderlist");
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, OrderInfoActivity.class);
            intent.putExtra("item", item);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
        }
        return true;
    }

    @Override
    public void reFlush() {
        page_id = "";
        super.reFlush();
    }

    /**
     * sdf gives month and day, sdf_1 weekday and time with two spaces between, sdf_2 the full date
     * and time shown as the order time.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("E  HH:mm");
    SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public View getListItemview(View convertView, Listitem item, final int position) {


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.obrera.xiaorizi.R.layout.listitem_order, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.listitem_title);
        TextView tv_date = (TextView) convertView.findViewById(R.id.listitem_date);
        tv_title.setTypeface(InitActivity.getTypeFace());
        tv_date.setTypeface(InitActivity.getTypeFace());
        tv_title.setText(item.title);

        tv_title.setTypeface(tf);
        tv_date.setTypeface(tf);


        Date d = new Date();
        Date ed = new Date();


        // list_type and other2 hold the event start and end dates in seconds, as strings.
        // BigDecimal accepts a fractional value, longValue truncates it and the result is scaled
        // to milliseconds.
        BigDecimal bd = new BigDecimal("" + item.list_type);
        BigDecimal bd1 = new BigDecimal("" + item.other2);
        d.setTime(bd.longValue() * 1000L);
        ed.setTime(bd1.longValue() * 1000L);
        String time = sdf_1.format(d);
        // Drops a midnight time, so "Sat  00:00" becomes "Sat  ".
        if (time.endsWith("00:00")) {
            time = time.replace("00:00", "");
        }

        String start = sdf.format(d);
        String end = sdf.format(ed);

        // other3 is the formatted order total and share_image the ticket amount, e.g.
        // "价格/数量：12.00元×2张".
        tv_date.setText("价格/数量：" + "" + item.other3 + "元×" + item.share_image + "张");

        TextView order_date = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_date);
        TextView order_number = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_number);
        TextView order_pay = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_pay);
        TextView order_state = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_state);

        TextView delete = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_delete);
        LinearLayout ll = (LinearLayout) convertView.findViewById(com.obrera.xiaorizi.R.id.listitem_order_number);
        order_date.setTypeface(InitActivity.getTypeFace());
        order_number.setTypeface(InitActivity.getTypeFace());
        order_pay.setTypeface(InitActivity.getTypeFace());
        order_state.setTypeface(InitActivity.getTypeFace());
        delete.setTypeface(InitActivity.getTypeFace());

        TextView tick_count = (TextView) convertView.findViewById(com.obrera.xiaorizi.R.id.order_tick_count);
        tick_count.setTypeface(InitActivity.getTypeFace());

        // d is reused for the order time u_date; Long.parseLong throws on a fractional value,
        // unlike the BigDecimal parsing above.
        d.setTime(Long.parseLong(item.u_date) * 1000L);
        order_date.setText("时间：" + sdf_2.format(d));
        order_number.setText("订单号：" + item.nid);
        tick_count.setText(item.share_image);

        order_date.setTypeface(tf);
        order_number.setTypeface(tf);
        tick_count.setTypeface(tf);
        // The size span runs from index 3, just after the three-character prefix "总价:", up to
        // length-1, so it enlarges only the number; the colour span runs to the end and also
        // covers "元". For "总价:12.00元" (length 9) the size covers 3..8 and the colour 3..9.
        delete.setText("总价:" + item.other3 + "元");
        Spannable pSpan = new SpannableString(delete.getText());
        pSpan.setSpan(new AbsoluteSizeSpan(40), 3, delete.getText().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pSpan.setSpan(new ForegroundColorSpan(Color.rgb(250, 128, 10)), 3, delete.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        delete.setText(pSpan);
        delete.setTypeface(tf);
        // The item is kept on the view so deleteclick can get it back from the tag.
        delete.setTag(item);
        // Passed the same start, end and colour as the colour span above.
        VIPActivity.settx(delete, 3, delete.getText().length(), Color.rgb(250, 128, 10));

        order_pay.setTypeface(tf);

        // Sign-up orders (type 1) show only "已报名" and hide the state, the number row and the
        // total.
        if (1 == item.sugfrom) {
            order_pay.setText("已报名");
            order_state.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);

        } else {
            order_state.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);

            // isad is the payment status text. Paid orders hide the total and disable the pay
            // view, deposit-paid orders disable it but keep the total, and any other status leaves
            // it enabled.
            if ("已付款".equals(item.isad)) {
                delete.setVisibility(View.GONE);
                order_pay.setText(item.isad);
                order_pay.setEnabled(false);
            } else if ("已付订金".equals(item.isad)) {
                order_pay.setEnabled(false);
                order_pay.setText("已付订金");
            } else {
                order_pay.setText(item.isad);
                order_pay.setEnabled(true);
                delete.setVisibility(View.VISIBLE);
            }

            order_state.setTypeface(tf);
            // The state view is enabled only for "待确认"; every other status text is shown disabled.
            if ("待确认".equals(item.ishead)) {
                order_state.setText(item.ishead);
                order_state.setEnabled(true);
            } else {
                order_state.setText(item.ishead);
                order_state.setEnabled(false);
            }
        }
        return convertView;
    }

    View.OnClickListener deleteclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the Listitem from the view's tag, as set in getListItemview.
            final Listitem item = (Listitem) v.getTag();
            new AlertDialog.Builder((Activity) mContext).setTitle("提示").setMessage("确认删除此订单？").setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Only "未付款" orders go to the server; any other status gets a toast. A
                        // null isad throws here and is caught, and the dialog is dismissed either
                        // way.
                        if (item.isad.equals("未付款")) {
                            new deleteasyc().execute(item.nid);
                        } else {
                            Utils.showToast("已经支付的订单无法删除");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", null).show();
        }
    };


    class deleteasyc extends AsyncTask<String, String, String> {
        /**
         * The progress dialog opens when the task is constructed, before execute is called.
         */
        public deleteasyc() {
            Utils.showProcessDialog(mContext, "正在删除...");
        }

        protected String doInBackground(String... params) {

            String json = null;
            try {
                // Sends the order id as order_number in a GET request; any failure leaves json
                // null.
                json = MySSLSocketFactory.getinfo_Get("http://api.app.example/api/delorder/" + "?order_number=" + params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(String result) {
            Utils.dismissProcessDialog();
            try {
                // A null or malformed result throws here and shows the failure toast. A code other
                // than "1" dismisses the dialog with no message.
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                if ("1".equals(code)) {
                    new Thread() {
                        public void run() {
                            // On code "1" the list is reloaded on a new thread.
                            reFlush();
                        }
                    }.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast("删除失败，请稍后重试");
            }

        }
    }

    /**
     * find matches a run of digits anywhere, so "ab3" gives true and "abc" false.
     */
    public static boolean isNumber(String line) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(line);
        return m.find();
    }

    @Override
    public Data parseJson(String result) throws Exception {
        Data indata = new Data();
        JSONObject jsonobj = new JSONObject(result);
        if (jsonobj.has("code")) {
            int errcode = jsonobj.getInt("code");
            if (errcode == 0) {
                Utils.showToast("没有相关活动信息");
                return indata;
            }
        }
        JSONArray jsonay = jsonobj.getJSONArray("list");
        int count = jsonay.length();
        List<Listitem> parts = new ArrayList<Listitem>();
        Listitem p;
        for (int i = 0; i < count; i++) {
            p = new Listitem();
            JSONObject obj = jsonay.getJSONObject(i);
            JSONObject order_obj = obj.getJSONObject("order");
            p.nid = order_obj.getString("order_id");//订单号
            JSONObject event_obj = obj.getJSONObject("event");
            p.title = event_obj.getString("title");
            String address = event_obj.getString("address");
            p.other = address;
            // Keeps the full element JSON in des, and the order object in icon further down.
            p.des = obj.toString();
            p.author = order_obj.getString("price");//单价
            // The total is parsed as a BigDecimal from its string, so no double rounding happens
            // before PreBuyActivity.df formats it.
            p.other3 = PreBuyActivity.df.format(new BigDecimal(order_obj.getString("total")));//总价
            p.share_image = order_obj.getString("amount");//数量
            p.list_type = event_obj.getString("startdate");//开始时间
            p.other2 = event_obj.getString("enddate");//结束时间
            // Tags each item with the current mOldtype.
            p.sa = mOldtype;
            p.u_date = order_obj.getString("addtime");   //下单时间
            p.other1 = order_obj.getString("phone");
            p.icon = order_obj.toString();
            p.isad = order_obj.getString("order_pay_status");//支付状态
            p.ishead = order_obj.getString("order_status");//订单状态
            p.show_type = event_obj.getJSONObject("price").getString("price_currency");
            // order_type 1 marks a sign-up order, which dealClick and getListItemview handle apart
            // from the others.
            p.sugfrom = order_obj.getInt("order_type");//订单类型

            p.getMark();
            parts.add(p);
        }
        indata.list = parts;
        return indata;
    }

    public static String getnumber(String line, String addstr) {
        // The pattern is anchored, so only leading digits count: "12abc" with "¥" gives "¥12",
        // while "a12" comes back unchanged.
        String pattern = "^[0-9]+";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(line);
        if (m.find())
            return addstr + m.group(0);
        else
            return line;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-timing session that onResume starts under the same simple class name.
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
    }

    @Override
    public View getListHeadview(Listitem item) {

        return headview;
    }

    @Override
    public Data getDataFromNet(String type, String partType, int page, int count, boolean isnomarl, String onid) throws Exception {

        Data data;
        // Favourites come from the local listitemfa table rows with show_type '0', at most 100000
        // of them; a null result leaves data.list unset.
        if (partType.startsWith("FAV_TAG")) {
            ArrayList<Listitem> mdata = (ArrayList<Listitem>) DBHelper.getDBHelper().select("listitemfa", Listitem.class, "show_type='" + 0 + "'", 0, 100000);
            data = new Data();
            if (mdata != null) {
                data.list = mdata;
            }
        } else {
            // Builds the request from the logged-in user id kept in preferences, and the straight
            // quotes in the reply are replaced with ‘ before parsing.
            String temp_url = "http://api.app.example/api/searchorder/" + "?key=user_id&data=" + PerfHelper.getStringData("login_user_id_key");
            String json = MySSLSocketFactory.getinfo_Get(temp_url).replaceAll("'", "‘");
            data = parseJson(json);
            if (data != null && data.list != null) {
                // The cached listinfo rows for mOldtype are deleted only when isnomarl is set and
                // the server returned at least one order.
                if (data.list.size() > 0 && isnomarl) {
                    DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[]{mOldtype});
                }
            }
        }
        return data;
    }

    @Override
    public Data getDataFromDB(String type, int page, int count, String parttype) throws Exception {
        Data idata = null;
        if (type.startsWith("FAV_TAG")) {

        }
        return idata;
    }
}
