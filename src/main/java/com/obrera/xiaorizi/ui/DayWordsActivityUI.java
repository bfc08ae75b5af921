/*
 * Builds the daily-entry screen: inflates its layout, reads a stored picture address from
 * preferences, and binds the date, title, share, comment, scroll and loading views into public
 * fields. It also sizes the main picture to the screen width. All binding happens in findViews, so
 * every view field stays null until that method has run. addListeners is empty, so no view is
 * wired to a listener here.
 */
package com.obrera.xiaorizi.ui;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DayWordsActivityUI extends BaseUI {
    public static final String PINGLUN_TODAY = "pinglun_today";
    public static final String IS_PINGLUN = "ispinglun";
    /**
     * Built once when the class loads, from the external storage root plus a fixed subfolder;
     * being static, it stays the same for the life of the process.
     */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/xrz_pic/";
    /**
     * Each formatter shows one part of a date: the full date, the month number, the day of month,
     * the English short month name, and the year. SimpleDateFormat keeps mutable state, so share
     * an instance across threads only with care.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
    public SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
    /**
     * The locale is forced to English, so month 3 formats as Mar whatever the device language is;
     * the other formatters use the default locale.
     */
    public SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM",
            Locale.ENGLISH);
    public SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy");
    public TextView m_date;
    public TextView m_month;
    public TextView m_title;
    public LinearLayout loading;
    public TextView mt_shoucang;
    public LinearLayout share_content;
    public RelativeLayout share_content1, share_first, rlmain;
    public EditText pl_send;
    /**
     * Starts empty and is replaced in findViews with the stored preference value.
     */
    public String everydaypic = "";
    public TextView pinglun_more;
    public ScrollView scrollView;
    public ImageView mainpic;
    public TextView s_date;
    public TextView s_title;
    public LinearLayout pinglun_item, pinglun_con;
    public TextView s_month;
    public String beiimg = "http://pic.example/event/2016-02-02/event169646.jpg";

    public DayWordsActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_meitian, null);
    }

    @Override
    public void findViews() {
        // Read while the views are bound, not at construction, so it holds whatever value is
        // stored when findViews runs.
        everydaypic = PerfHelper.getStringData("everydaypic");
        pinglun_con = (LinearLayout) findViewById(R.id.pinglun_con);
        pinglun_more = (TextView) findViewById(R.id.pinglun_more);
        loading = (LinearLayout) findViewById(R.id.loading);
        mt_shoucang = (TextView) findViewById(R.id.mt_shoucang);
        m_date = (TextView) findViewById(R.id.m_date);
        m_month = (TextView) findViewById(R.id.m_month);
        m_title = (TextView) findViewById(R.id.m_title);
        pl_send = (EditText) findViewById(R.id.pl_send);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        pinglun_item = (LinearLayout) findViewById(R.id.pinglun_item);
        share_first = (RelativeLayout) findViewById(R.id.share_first);
        share_content1 = (RelativeLayout) findViewById(R.id.share_content1);
        share_content = (LinearLayout) findViewById(R.id.share_content);
        rlmain = (RelativeLayout) findViewById(R.id.rlmain);

        // main picture keeps a 320:192 aspect ratio across the screen width
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The multiply comes before the divide because integer 192 / 320 would truncate to 0.
        // Example: on a 1080-pixel-wide screen, 1080 * 192 / 320 gives a height of 648.
        int h = width * 192 / 320;
        mainpic = (ImageView) findViewById(R.id.share_mainpic);
        // These are LinearLayout params, so the picture's parent must be a LinearLayout for the
        // size and margins to apply.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, h);
        // Margins of 3dp on the top, left and right are converted to pixels for the current screen
        // density; no bottom margin is set.
        llp.topMargin = DensityUtil
                .dp2px(mContext, 3);
        llp.leftMargin = DensityUtil
                .dp2px(mContext, 3);
        llp.rightMargin = DensityUtil
                .dp2px(mContext, 3);
        mainpic.setLayoutParams(llp);
        s_date = (TextView) findViewById(R.id.s_date);
        s_month = (TextView) findViewById(R.id.s_month);
        s_title = (TextView) findViewById(R.id.s_title);
    }

    @Override
    public void addListeners() {
    }
}
