/*
 * Binds an event article to a single-image list card, deprecated in favour of other holders. The
 * constructor sizes the image from the screen width and then looks up the views. fillData builds a
 * schedule line from the event's first time entry and a time_type value, formats it with shared
 * static date formatters, and shows the lowest ticket price. Any parse or data failure clears the
 * schedule line and hides the price.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.core.view.CTextView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.PriceBean;
import com.obrera.xiaorizi.ui.OrderActivityUI;
import com.obrera.xiaorizi.view.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class WeekFragmentListItemViewHoder extends BaseViewHolder<EventArticleBean> {

    public ImageView imageView;
    public CTextView titleText;
    public CTextView nameText;
    public TextView rec_price;
    public CTextView rec_time;
    public CTextView rec_total;
    public CTextView rec_collcet;
    public TextView rec_total_symbol;
    public CircularProgressBar circularProgressBar;

    RelativeLayout.LayoutParams lp_header_icon;
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_1 = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat sdf_2 = new SimpleDateFormat("HH:mm");

    /**
     * Image height is width × 200 / 320, built before findViews applies it to rec_image.
     */
    public WeekFragmentListItemViewHoder(View v, boolean isItem) {
        super(v, isItem);
        Context context = v.getContext();
        int pix = context.getResources().getDisplayMetrics().widthPixels;
        int h_h=pix*200/320;
        lp_header_icon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h_h);
        findViews(v);
    }

    /**
     * Subclasses override this. The constructor still calls it, so an override runs before the
     * subclass's own fields are assigned.
     */
    public void findViews(View v) {
        rec_price = (TextView) v.findViewById(R.id.rec_price);
        titleText = (CTextView) v.findViewById(R.id.rec_title);
        nameText = (CTextView) v.findViewById(R.id.rec_name);
        rec_total = (CTextView) v.findViewById(R.id.rec_total);
        imageView = (ImageView) v.findViewById(R.id.rec_image);
        circularProgressBar = (CircularProgressBar) v.findViewById(R.id.circular_progressbar);
        rec_time = (CTextView) v.findViewById(R.id.rec_time);
        imageView.setLayoutParams(lp_header_icon);
        rec_total_symbol = (TextView) v.findViewById(R.id.rec_total_symbol);
    }

    /**
     * Runs only the base constructor: no views are looked up and no image size is set.
     */
    public WeekFragmentListItemViewHoder(View v, boolean isItem, int id) {
        super(v, isItem, id);
    }

    @Override
    public void fillData(EventArticleBean item, int postion) {
        itemView.setTag(R.id.item_tag, item);
        circularProgressBar.setVisibility(View.GONE);
        // Needs at least one image. This call sits outside the try, so an empty image list throws
        // out of fillData.
        loadImage(imageView, item.imgs.get(0));
        titleText.setText(item.title);
        try {
            EventArticleBean.DateBean dateBean = item.date;
            EventArticleBean.DateBean.TimeListBean bean = dateBean.time_list.get(0);
            // Types 0 and 4 show start date and time, 1 and 2 show the end date, 3 shows weekdays;
            // other values leave rec_time as it was. A parse failure clears the time and hides the price.
            if (dateBean.time_type == 0) {
                Date date = sdf.parse(bean.start_date);
                Date time = sdf_2.parse(bean.start_time);
                rec_time.setText(sdf_1.format(date) + " " + sdf_2.format(time) + " · " + item.tag);
            } else if (dateBean.time_type == 1) {
                Date end_date = sdf.parse(bean.end_date);
                rec_time.setText("截止至" + sdf_1.format(end_date)+" · "+item.tag);
            } else if (dateBean.time_type == 2) {
                Date end_date = sdf.parse(bean.end_date);
                rec_time.setText("截止至" + sdf_1.format(end_date)+" · "+item.tag);
            } else if (dateBean.time_type == 3) {
                // Weekday codes become characters joined by commas. For example, "0,2" builds
                // "一,三," and the substring trims the trailing comma to give "一,三".
                String[] times = bean.weekdays.split(",");
                String weeks = "";
                for (int i = 0; i < times.length; i++) {
                    weeks = weeks + getWords(times[i]) + ",";
                }
                weeks = weeks.substring(0, weeks.length() - 1);
                Date start_time1 = sdf_2.parse(bean.start_time);
                Date end_time = sdf_2.parse(bean.end_time);
                // When the start and end times format the same, such as 10:00 and 10:00, the time
                // range is left out and only the weekdays and the tag are shown.
                if (!sdf_2.format(start_time1).equals(sdf_2.format(end_time))) {
                    rec_time.setText("每周" + weeks + " " + sdf_2.format(start_time1) + " - " + sdf_2.format(end_time) + " · " + item.tag);
                } else {
                    rec_time.setText("每周" + weeks + " · " + item.tag);
                }
            } else if (dateBean.time_type == 4) {
                Date date = sdf.parse(bean.start_date);
                Date time = sdf_2.parse(bean.start_time);
                rec_time.setText(sdf_1.format(date) +" "+sdf_2.format(time)+" · "+item.tag);
            }
            // Takes the lowest ticket price, where only a strictly lower later price replaces the
            // first.
            if (item.getTickets().size() != 0) {
                double mix = 0;
                for (int i = 0; i < item.getTickets().size(); i++) {
                    PriceBean bean1 = item.getTickets().get(i);
                    if (i == 0) {
                        mix = bean1.getPrice();
                    } else {
                        if (mix > bean1.getPrice()) {
                            mix = bean1.getPrice();
                        }
                    }
                }
                // A free (0) or missing price hides the price view instead of showing a label.
                if (mix == 0) {
                    rec_price.setText("");
                    rec_price.setVisibility(View.GONE);
                } else {
                    rec_price.setText("¥" + OrderActivityUI.df.format(mix));
                    rec_price.setVisibility(View.VISIBLE);
                }
            } else {
                rec_price.setVisibility(View.GONE);
            }
        }catch (Exception e){
            rec_time.setText("");
            rec_price.setVisibility(View.GONE);

        }

    }

    /**
     * Turns the codes "0" to "6" into 一 to 日. Unknown codes give "", which leaves an empty slot
     * between the commas.
     */
    public static String getWords(String time) {
        String times = "";
        switch (time) {
            case "0":
                times = "一";
                break;
            case "1":
                times = "二";
                break;
            case "2":
                times = "三";
                break;
            case "3":
                times = "四";
                break;
            case "4":
                times = "五";
                break;
            case "5":
                times = "六";
                break;
            case "6":
                times = "日";
                break;
        }
        return times;
    }
}
