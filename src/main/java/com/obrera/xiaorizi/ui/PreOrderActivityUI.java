/*
 * Builds the pre-order screen: it inflates the layout, looks up its views and registers the IWXAPI
 * instance. onCreatedComplete takes choise_number and price_str from the saved bundle, or from the
 * intent extras on a fresh start, then fills the title, time, city and total from the
 * EventArticleBean in the intent. getPrice adds one row per price entry to price_content. It
 * disables expired or sold-out rows and pre-checks the first available one, and the choise
 * listener then keeps a single checkbox checked and shows its tagged price as the total.
 * onSaveInstanceState stores the count and price for the next restore.
 */
package com.obrera.xiaorizi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.PriceBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PreOrderActivityUI extends BaseUI<ClickPresenter> {

    /**
     * The "#" pattern prints no fraction digits and rounds half-even, so 99.5 gives "100" and 12.5
     * gives "12"; choise formats the total with it as well.
     */
    static final public DecimalFormat df = new DecimalFormat("#");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("E" + " " + "HH:mm");
    /**
     * date_json parses the entries' full timestamps and date_news re-formats them as month-day
     * hour:minute for the limited-time label.
     */
    SimpleDateFormat date_json = new SimpleDateFormat("yyyy-MM-dd " + "HH:mm:ss");
    SimpleDateFormat date_news = new SimpleDateFormat("MM-dd " + "HH:mm");

    TextView title, time, city;
    TextView price_low, price_hight;
    TextView new_changuser1, new_changuser2;
    LinearLayout login_fail, login_success, price_content, address_content;
    RelativeLayout new_userinfo;
    View login_state_text;
    TextView current_number, pay_btn, acount_changle_lable;
    TextView price_total, price_total_rmb;

    CheckBox listitem_pay_select_btn_wx, listitem_pay_select_btn_zfb;
    /**
     * The checkbox currently checked; choise and getPrice go through it so that only one price row
     * is selected at a time.
     */
    CheckBox oldClick;
    EventArticleBean mItem;
    /**
     * Chosen count and selected price string, both saved and restored across recreation; price_str
     * stays a plain number string because choise hands it to BigDecimal.
     */
    int choise_number = 1;
    String price_str = "0";
    IWXAPI api;

    public PreOrderActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_pre_buy, null);
    }

    @Override
    public void findViews() {
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        city = (TextView) findViewById(R.id.city);

        price_content = (LinearLayout) findViewById(R.id.price_content);
        address_content = (LinearLayout) findViewById(R.id.address_content);
        price_low = (TextView) findViewById(R.id.price_low);
        // choise_number still holds its field value here, so with the default of 1 the minus
        // control starts with the pre_minus_2 drawable.
        if (choise_number == 1) {
            price_low.setBackgroundResource(R.drawable.pre_minus_2);
        }
        price_hight = (TextView) findViewById(R.id.price_hight);

        new_changuser1 = (TextView) findViewById(R.id.new_changuser1);
        new_changuser2 = (TextView) findViewById(R.id.new_changuser2);
        new_userinfo = (RelativeLayout) findViewById(R.id.new_userinfo);
        // The new-user panel starts hidden.
        new_userinfo.setVisibility(View.GONE);

        login_fail = (LinearLayout) findViewById(R.id.login_fail);
        login_success = (LinearLayout) findViewById(R.id.login_success);
        current_number = (TextView) findViewById(R.id.price_num);
        pay_btn = (TextView) findViewById(R.id.pay_btn);

        listitem_pay_select_btn_wx = (CheckBox) findViewById(R.id.listitem_pay_select_btn_wx);
        listitem_pay_select_btn_zfb = (CheckBox) findViewById(R.id.listitem_pay_select_btn_zfb);
        login_state_text = findViewById(R.id.login_state_text);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        price_total = (TextView) findViewById(R.id.price_total);
        price_total_rmb = (TextView) findViewById(R.id.price_total_);
    }

    @Override
    public void fillData(BaseResponse data) {

    }

    @Override
    public void addListeners() {
    }

    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreatedComplete.
        outState.putInt("key_choise", choise_number);
        outState.putString("key_price", price_str);
    }

    String currency_token = "RMB";

    public void onCreatedComplete(Bundle savedInstanceState, Intent intent) {
        // A saved bundle wins over the intent; price_currency is read only on a fresh start, and a
        // missing "number" extra defaults to 1.
        if (savedInstanceState != null) {
            choise_number = savedInstanceState.getInt("key_choise");
            price_str = savedInstanceState.getString("key_price");
        } else {
            choise_number = intent.getIntExtra("number", 1);
            price_currency = intent.getStringExtra("price_currency");
            price_str = intent.getStringExtra("price_str");
        }

        // The item is not saved in the bundle, so it is read from the intent on both paths.
        mItem = (EventArticleBean) intent.getSerializableExtra("item");
        fillData(mItem);
    }


    public void fillData(EventArticleBean mItem) {
        try {
            // A null item or missing nested data throws here or below; the catch prints it and
            // skips the remaining fields.
            title.setText(mItem.title);
            currency_token = mItem.price.currency_token;
            // Only the first time_list entry is shown; an empty list throws and is caught like any
            // other failure.
            EventArticleBean.DateBean.TimeListBean timeListBean = mItem.getDate().getTime_list().get(0);
            // The string replace removes every "00:00" in the value, so a time of "00:00" becomes
            // empty and no clock time is printed.
            if (timeListBean.start_time.endsWith("00:00")) {
                timeListBean.start_time = timeListBean.start_time.replace("00:00", "");
            }
            if (timeListBean.end_time.endsWith("00:00")) {
                timeListBean.end_time = timeListBean.end_time.replace("00:00", "");
            }
            String start_time = timeListBean.start_date;
            String end_time = timeListBean.end_date;

            // Same start and end date shows one date with the start time; otherwise the date range
            // is shown with the end time.
            if (start_time.equals(end_time)) {
                time.setText(start_time + " " + timeListBean.start_time);
            } else {
                time.setText(start_time + " 至 " + end_time + " " +
                             timeListBean.end_time + " ");
            }

            city.setText(mItem.address);
            // A null or empty price, for example one not found in the bundle or intent, falls back
            // to "0" so the total is never blank.
            if (price_str == null || "".equals(price_str)) {
                price_str = "0";
            }
            price_total.setText(price_str);
            price_total_rmb.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    String price_currency = "";

    @SuppressLint("ResourceAsColor")
    public String getPrice(PriceBean price) {
        try {
            if (price.type == 0) {
                List<PriceBean.ListPriceBean> prices = price.pricelist;
                int count = prices.size();
                price_currency = price.price_currency;
                // Each row starts as available and is marked false when it is expired or sold out.
                boolean[] isFinsh = new boolean[count];
                boolean isfirst = false;
                for (int i = 0; i < count; i++) {
                    PriceBean.ListPriceBean obj = prices.get(i);
                    String money;
                    money = obj.money + "";
                    if (money.equals("")) {
                    }
                    double m = obj.sale;
                    LinearLayout layout = (LinearLayout)
                            LayoutInflater.from(mContext).inflate(R.layout.listitem_preprice, null);
                    TextView price_symbol = (TextView) layout.findViewById(R.id.listitem_price_symbol);
                    TextView listitem_price_date = (TextView) layout.findViewById(R.id.listitem_price_date);
                    TextView listitem_price_no_enable = (TextView) layout.findViewById(R.id.listitem_price_no_enable);
                    TextView price_new = (TextView) layout.findViewById(R.id.listitem_price_number);
                    TextView price_type = (TextView) layout.findViewById(R.id.listitem_price_type);
                    TextView price_old = (TextView) layout.findViewById(R.id.listitem_price_del);
                    TextView price_pre = (TextView) layout.findViewById(R.id.listitem_price_properties);
                    TextView listitem_price_del_lable = (TextView) layout.findViewById(R.id.listitem_price_del_lable);
                    CheckBox cb = (CheckBox) layout.findViewById(R.id.listitem_price_select_btn);
                    // Every row's checkbox shares the choise listener, which reads the price from
                    // the checkbox tag.
                    cb.setOnClickListener(choise);
                    price_symbol.setText(price_currency);
                    price_new.setText(df.format(m));
                    isFinsh[i] = true;
                    String startdate = obj.start_date;
                    String enddate = obj.end_date;

                    if (!"".equals(obj.price_type)) {
                        // Label by price_type: 0 hides it, 2 shows the discount value, 3 and 4
                        // show fixed labels, and 4 also shows the start~end period; any other
                        // value hides it.
                        if (obj.price_type == 0) {
                            price_type.setVisibility(View.GONE);
                        } else if (obj.price_type == 2) {
                            price_type.setText("折扣");
                            price_type.setText(obj.getDiscount() + "折");
                        } else if (obj.price_type == 3) {
                            price_type.setText("独家");
                        } else if (obj.price_type == 4) {
                            price_type.setText("限时");
                            listitem_price_date.setText(
                                    date_news.format(date_json.parseObject(startdate)) + "~" + date_news.format(
                                            date_json.parseObject(enddate)));
                            listitem_price_date.setVisibility(View.VISIBLE);
                        } else {
                            price_type.setVisibility(View.GONE);
                        }
                    } else {
                        price_type.setVisibility(View.GONE);
                    }

                    // An end time already in the past hides and disables the checkbox and shows
                    // the expired text; an unparsable date throws ParseException, which ends the
                    // loop with the rows already added left in place.
                    if (date_json.parse(enddate).getTime() < new Date().getTime()) {
                        isFinsh[i] = false;
                        price_type.setVisibility(View.GONE);
                        cb.setClickable(false);
                        cb.setChecked(false);
                        cb.setTag("已过期");
                        cb.setVisibility(View.GONE);
                        listitem_price_no_enable.setText("已过期");
                    }
                    // Zero or negative stock disables the row the same way, with the sold-out
                    // text.
                    if (obj.number <= 0) {
                        isFinsh[i] = false;
                        price_type.setVisibility(View.GONE);
                        cb.setClickable(false);
                        cb.setChecked(false);
                        cb.setTag("已售完");
                        cb.setVisibility(View.GONE);
                        listitem_price_no_enable.setText("已售完");
                    }

                    // The first row with a positive money value, stock left and a clickable
                    // checkbox is pre-selected; for example, a sale of 99.5 sets price_str to
                    // "100" and enables the pay button.
                    if (!isfirst && obj.money > 0 && obj.number > 0 && cb.isClickable()) {
                        isfirst = true;
                        price_str = df.format(m);
                        oldClick = cb;
                        oldClick.setChecked(true);
                        pay_btn.setEnabled(true);
                    }

                    // A checkbox is shown only when there is a positive sale price and stock left.
                    if (obj.sale > 0 && obj.number > 0) {
                    } else {
                        cb.setVisibility(View.GONE);
                    }

                    // A discount of 1 hides the old price; any other value shows the original
                    // price with its label.
                    if (obj.discount == 1) {
                        price_old.setVisibility(View.GONE);
                    } else {
                        price_old.setText(OrderActivityUI.df.format(obj.money) + "");
                        listitem_price_del_lable.setText("原价");
                        listitem_price_del_lable.setVisibility(View.VISIBLE);
                    }
                    // choise turns this tag into the total through BigDecimal, so it must be the
                    // formatted sale number.
                    cb.setTag(OrderActivityUI.df.format(m));
                    price_old.setText(OrderActivityUI.df.format(obj.money) + "");
                    // Draws the old price struck through.
                    price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price_pre.setText(obj.property);
                    price_content.addView(layout);
                }
                return "";
            } else if (price.type == 1) {
                // A free event gets one row with no checkbox and no type label, showing the free
                // text in the larger size.
                LinearLayout layout = (LinearLayout)
                        LayoutInflater.from(mContext).inflate(R.layout.listitem_preprice, null);
                TextView price_new = (TextView) layout.findViewById(R.id.listitem_price_number);
                TextView price_type = (TextView) layout.findViewById(R.id.listitem_price_type);
                CheckBox cb = (CheckBox) layout.findViewById(R.id.listitem_price_select_btn);
                cb.setVisibility(View.GONE);
                price_type.setVisibility(View.GONE);
                price_new.setText("免费");
                // The dimension is read in pixels, so the size is set with COMPLEX_UNIT_PX to
                // avoid scaling it twice.
                price_new.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_18));
                price_content.addView(layout);
                return "";
            } else if (price.type == 2) {
                return "待定";
            } else if (price.type == 3) {
                return "收费";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Checks the tapped price option, unchecks the previous one and shows its total
    public View.OnClickListener choise = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // oldClick is null only if nothing has been checked yet, for example when getPrice
            // found no available row.
            if (oldClick != null) {
                oldClick.setChecked(false);
            }
            oldClick = (CheckBox) arg0;
            oldClick.setChecked(true);
            // The tag set in getPrice becomes the new price; for a tag "100" the total shows the
            // total label, then price_currency, then "100". A tag that is not a number makes
            // BigDecimal throw here.
            price_str = arg0.getTag().toString();
            price_total.setText("总价:" + price_currency + df.format(new BigDecimal(price_str)));
            price_total_rmb.setText("");
        }
    };
}
