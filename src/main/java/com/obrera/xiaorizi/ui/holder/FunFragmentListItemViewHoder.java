/*
 * Binds an event article to a list row: the first image, the title, a time line worded by the
 * event's time type, and the lowest ticket price. Three shared date formats parse the server's
 * date and time strings and reformat them for display. getWords turns weekday digits into the
 * characters used in the weekly schedule.
 */
package com.obrera.xiaorizi.ui.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
public class FunFragmentListItemViewHoder extends BaseViewHolder<EventArticleBean> {
    /**
     * These formats are static, so every holder shares the same instances.
     */
    static SimpleDateFormat sdf=new java.text.SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_1=new java.text.SimpleDateFormat("MM月dd日");
    static SimpleDateFormat sdf_2=new java.text.SimpleDateFormat("HH:mm");
    public   TextView rec_price;
    public   CTextView titleText;
    public   CTextView nameText;
    public   CTextView rec_total;
    public   CTextView rec_collcet;
    public   CTextView rec_time;
    public   ImageView imageView;
    public   CircularProgressBar circularProgressBar;
    public   TextView rec_total_symbol;
    RelativeLayout.LayoutParams lp_header_icon;

    public FunFragmentListItemViewHoder(View view, boolean isItem) {
        super(view, isItem);
        // The image height is 200/320 of the screen width, for example 675 pixels on a 1080-pixel
        // screen. findViews applies it to the image view, so it must be built first.
        int h_h= view.getContext().getResources().getDisplayMetrics().widthPixels * 200 /320;
        lp_header_icon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_h);
        findViews(view);
    }

    public void findViews(View view){
        rec_price = (TextView) view.findViewById(R.id.rec_price);
        titleText = (CTextView) view.findViewById(R.id.rec_title);
        nameText = (CTextView) view.findViewById(R.id.rec_name);
        rec_total = (CTextView) view.findViewById(R.id.rec_total);
        imageView = (ImageView) view.findViewById(R.id.rec_image);
        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progressbar);
        rec_time = (CTextView) view.findViewById(R.id.rec_time);
        imageView.setLayoutParams(lp_header_icon);
        rec_total_symbol = (TextView) view.findViewById(R.id.rec_total_symbol);
    }
    /**
     * This constructor neither looks up views nor computes the image size.
     */
    public FunFragmentListItemViewHoder(View view, boolean isItem, int type) {
        super(view, isItem, type);

    }


    @Override
    public void fillData(EventArticleBean item, int postion){
        // The item is stored under the R.id.item_tag key, so readers must call getTag with that
        // same key.
        itemView.setTag(R.id.item_tag, item);

        //隐藏进度条
        circularProgressBar.setVisibility(View.GONE);

        // This runs outside the try block, so an empty image list throws out of fillData.
        loadImage(imageView, item.imgs.get(0));
        titleText.setText(item.title);
        // Time and price are cleared first; a parse or missing-field error is logged and leaves
        // whatever was not yet set empty.
        rec_time.setText("");
        rec_price.setText("");
        rec_price.setVisibility(View.GONE);
        try {
            EventArticleBean.DateBean dateBean = item.date;
            EventArticleBean.DateBean.TimeListBean timeListBean = dateBean.time_list.get(0);
            // Types 0 and 4 show the start date and time, types 1 and 2 show the end date after
            // 截止至, and type 3 shows a weekly schedule. Any other type leaves the time empty.
            if (dateBean.time_type == 0) {
                Date startDay = sdf.parse(timeListBean.start_date);
                Date startTime = sdf_2.parse(timeListBean.start_time);
                rec_time.setText(item.tag + " · " +sdf_1.format(startDay) + " " + sdf_2.format(startTime));
            } else if (dateBean.time_type == 1) {
                Date startDay = sdf.parse(timeListBean.end_date);
                rec_time.setText(item.tag + " · " +"截止至" + sdf_1.format(startDay));
            }else if (dateBean.time_type == 2) {
                Date startDay = sdf.parse(timeListBean.end_date);
                rec_time.setText(item.tag + " · " + "截止至" + sdf_1.format(startDay));
            }else if (dateBean.time_type == 3) {
                // Weekday digits are mapped through getWords and rejoined with commas, dropping
                // the trailing one; for example, "0,2" becomes 一,三.
                String ss[] = timeListBean.weekdays.split(",");
                String s = "";
                for(int i = 0;i<ss.length;i++){
                    s +=getWords(ss[i]) + ",";
                }
                s = s.substring(0,s.length()-1);
                Date startTime = sdf_2.parse(timeListBean.start_time);
                Date endTime = sdf_2.parse(timeListBean.end_time);
                // Start and end times are shown only when they differ after formatting; equal
                // times leave just the days.
                if(!sdf_2.format(startTime).equals(sdf_2.format(endTime))){
                    rec_time.setText( item.tag + " · " +"每周" + s + " " + sdf_2.format(startTime) + " - "+ sdf_2.format(endTime));
                }else
                    rec_time.setText(item.tag + " · " +"每周" + s);
            }else if (dateBean.time_type == 4) {
                Date startDay = sdf.parse(timeListBean.start_date);
                Date startTime = sdf_2.parse(timeListBean.start_time);
                rec_time.setText(item.tag + " · " + sdf_1.format(startDay) + " " + sdf_2.format(startTime));
            }
            // Finds the lowest ticket price, starting from the first ticket; for example, prices
            // 30 and 18 give 18, shown as ¥ plus the OrderActivityUI format.
            if(item.getTickets().size()!=0){
                double rpice= 0;
                for(int i = 0 ; i < item.getTickets().size() ;i++){
                    PriceBean bean = item.getTickets().get(i);
                    if(i == 0)
                        rpice = bean.getPrice();
                    else{
                        if(rpice > bean.getPrice()){
                            rpice = bean.getPrice();
                        }
                    }
                }
                // A lowest price of exactly zero hides the price.
                if(rpice == 0){
                    rec_price.setText("");
                    rec_price.setVisibility(View.GONE);
                }else {
                    rec_price.setText("¥" +  OrderActivityUI.df.format(rpice));
                    rec_price.setVisibility(View.VISIBLE);
                }
            }else{
                rec_price.setVisibility(View.GONE);
            }

        }catch (Exception e){
            Log.w("FunFragmentListItem", "fillData failed", e);
        }

    }
    /**
     * Maps "0" to "6" onto 一 through 日 in order; any other input returns an empty string, which
     * the caller still follows with a comma.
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
