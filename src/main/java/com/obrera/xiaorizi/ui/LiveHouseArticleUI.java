/*
 * Shows one LiveHouseBean on the activity_newlivehouse detail screen. findViews looks up the
 * action bar and labels. fillData needs those lookups to have run first; it writes the title, type
 * badge, dates, price, performer names and room, and hides rows whose data is empty. Timestamps
 * arrive as "yyyy-MM-dd HH:mm:ss" strings. setTime and getWeek turn them into a start/end range,
 * or into a single line when both are the same.
 */
package com.obrera.xiaorizi.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean;
import com.obrera.xiaorizi.view.CActionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveHouseArticleUI extends BaseUI<ClickPresenter> {
    // 定位
    public double lon = 109.49506999999994, la = 18.25984;
    /**
     * sdf parses the incoming timestamps. formatter, sdf_1 and sdf_2 render the parsed Date as a
     * Chinese date, an hour:minute time, or both together.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public LinearLayout lin1, lin2, lin3, timecon;

    public FrameLayout poi;
    public TextView lhlike_tv, lhshare_tv, maptxt, txt1, new_lhtitle, new_lhtype, new_lhroom, new_lhmore, new_lhtime, new_lhprice, new_lhname, time1, time2, time3, time4;
    public ImageView new_lhpic, banner;
    CActionBar mActionbar;

    public void setActionbar() {
        // mActionbar must already be assigned, which findViews does just before calling this. The
        // back button reports to the presenter's shared click listener.
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("娱乐");
    }

    public LiveHouseArticleUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(
                R.layout.activity_newlivehouse, null);
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        txt1 = (TextView) findViewById(R.id.txt1);
        lhlike_tv = (TextView) findViewById(R.id.lhlike_tv);
        new_lhroom = (TextView) findViewById(R.id.new_lhroom);
        lhshare_tv = (TextView) findViewById(R.id.lhshare_tv);
        new_lhtitle = (TextView) findViewById(R.id.new_lhtitle);
        new_lhtype = (TextView) findViewById(R.id.new_lhtype);
        new_lhmore = (TextView) findViewById(R.id.new_lhmore);
        new_lhprice = (TextView) findViewById(R.id.new_lhprice);
        new_lhname = (TextView) findViewById(R.id.new_lhname);
        new_lhtime = (TextView) findViewById(R.id.new_lhtime);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        banner = (ImageView) findViewById(R.id.banner);
        new_lhpic = (ImageView) findViewById(R.id.new_lhpic);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        timecon = (LinearLayout) findViewById(R.id.timecon);
    }

    @Override
    public void addListeners() {

    }

    public void fillData(LiveHouseBean item) {
        new_lhtitle.setText(item.getTitle());


        // Type names outside the six that checkType knows leave the badge label and icon as the
        // layout set them.
        checkType(item.getType(), new_lhtype, new_lhpic);
        setTime(item.getDates(), time1, time2, time3, time4);

        // Each "/" becomes a yuan sign plus spacing, and one more yuan sign is appended, so
        // "80/120" shows as "80元  120元". An empty price still gives "元", but that row is hidden
        // below.
        new_lhprice.setText(item.getPrice().replace("/", "元  ") + "元");
        String names = "";
        // Names A and B build "A/B/", which the next line trims to "A/B". An empty list leaves "",
        // and the isEmpty check passes it through rather than calling substring(0, -1).
        for (int i = 0; i < item.getNames().size(); i++) {
            names += item.getNames().get(i).getName() + "/";
        }
        // strip the trailing separator
        new_lhname.setText(names.isEmpty() ? names : names.substring(0, names.length() - 1));
        if (item.getPrice().equals("")) {
            lin1.setVisibility(View.GONE);
        }
        // Checks the text just set, so the performer row hides whenever the joined names are
        // empty.
        if (new_lhname.getText().toString().equals(""))
            lin2.setVisibility(View.GONE);
        // The room label appears only when the position string is empty; a non-empty position
        // hides it.
        if (!item.getPosition().equals("")) {
            new_lhroom.setVisibility(View.GONE);
        } else {
            new_lhroom.setText(item.getRoom());
            new_lhroom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first and last entries are used, so dates needs at least one element. An empty list
     * throws IndexOutOfBoundsException, which the catch does not handle. t1/t2 take the start date
     * and weekday-time, and t3/t4 the end.
     */
    public void setTime(List<String> dates, TextView t1, TextView t2, TextView t3, TextView t4) {
        try {
            String begin = dates.get(0).toString();
            String end = dates.get(dates.size() - 1).toString();
            // Both strings are parsed before any label is touched, so a parse failure on either
            // leaves every view unchanged and is only logged.
            Date b = sdf.parse(begin);
            Date e = sdf.parse(end);
            t2.setText(getWeek(begin) + " " + sdf_1.format(b));
            t1.setText(formatter.format(b));
            t4.setText(getWeek(end) + " " + sdf_1.format(e));
            t3.setText(formatter.format(e));

            // Identical strings mean a single showing: the range block and new_lhmore are hidden,
            // and new_lhtime shows one "yyyy年MM月dd日 HH:mm" line. Strings that differ even only in
            // seconds still count as a range.
            if (begin.equals(end)) {
                timecon.setVisibility(View.GONE);
                new_lhtime.setVisibility(View.VISIBLE);
                new_lhtime.setText(sdf_2.format(b));
                new_lhmore.setVisibility(View.GONE);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Each of the six known types sets the label to its own name, gives it a distinct colour and
     * picks a matching icon. Matching is exact string equality, and ad must be non-null because
     * equals is called on it.
     */
    public void checkType(String ad, TextView tv, ImageView iv) {
        System.out.println(ad);

        if (ad.equals("演唱会")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#ff7f98"));
            iv.setImageResource(R.drawable.music);
        } else if (ad.equals("音乐会")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#50b4ff"));
            iv.setImageResource(R.drawable.concert);
        } else if (ad.equals("话剧舞台剧")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#ba82d9"));
            iv.setImageResource(R.drawable.drama);
        } else if (ad.equals("舞蹈芭蕾")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#fe94d2"));
            iv.setImageResource(R.drawable.dance);
        } else if (ad.equals("戏曲综艺")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#acdb47"));
            iv.setImageResource(R.drawable.opera);
        } else if (ad.equals("儿童亲子")) {
            tv.setText(ad);
            tv.setTextColor(Color.parseColor("#58bb92"));
            iv.setImageResource(R.drawable.paternity);
        }
    }

    /**
     * Returns "周" plus one character: Sunday gives "日", and Monday to Saturday give "一" to "六".
     * parse(String) reads only the leading date and ignores the trailing time text. If parsing
     * fails, the Calendar keeps the current moment, so today's weekday is returned.
     */
    private String getWeek(String pTime) {
        String Week = "周";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "六";
        }
        return Week;
    }
}
