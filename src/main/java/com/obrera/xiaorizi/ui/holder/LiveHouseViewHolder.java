/*
 * Binds one LiveHouseBean into a list row of three text views: a title, a type, and a time line
 * built from the date, a weekday label and the room. fillData first checks the date against the
 * holder's yyyy-MM-dd formatter. If the check passes, getWeek parses the date again to pick the
 * weekday character, and checkweek tints the type text according to its value. Only the
 * two-argument constructor calls findView, so a holder built with the viewType constructor needs
 * findView before fillData.
 */
package com.obrera.xiaorizi.ui.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LiveHouseViewHolder extends BaseViewHolder<LiveHouseBean> {
    TextView jqjx_type,jqjx_title,jqjx_time;
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    public LiveHouseViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public LiveHouseViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }

    public void findView(View view){
        jqjx_type=(TextView)view.findViewById(R.id.jqjx_type);
        jqjx_title=(TextView)view.findViewById(R.id.jqjx_title);
        jqjx_time=(TextView)view.findViewById(R.id.jqjx_time);
    }
    @Override
    public void fillData(LiveHouseBean items, int postion) {
        // The row view carries the bound bean, so click handlers can read it back from the tag.
        itemView.setTag(items);
        jqjx_title.setText(items.getTitle());
        jqjx_type.setText(items.getType());
        try {
            // The parsed value is discarded. This only checks that the date fits "yyyy-MM-dd". On
            // a parse failure, the time text is cleared and the type colour is not updated for this bind.
            sdf.parse(items.getDate());
            // For example, "2016-05-03" becomes "2016.05.03". The undotted date is what goes to
            // getWeek, because getWeek parses with the dashed pattern.
            String time=items.getDate().replace("-",".");
            jqjx_time.setText(time + " " +getWeek(items.getDate())+" / "+items.getRoom());
            checkweek(jqjx_type,items.getType());
        } catch (ParseException e) {
            e.printStackTrace();
            jqjx_time.setText("");
        }

    }
    /**
     * Returns a fixed prefix plus one character for the weekday. Calendar.DAY_OF_WEEK runs from 1
     * (Sunday) to 7 (Saturday), so exactly one branch matches. If parsing fails, the Calendar
     * keeps its initial current time, and the label is for today.
     */
    private  String getWeek(String pTime) {
        String Week = "周";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }
    /**
     * Compares the type against six fixed strings with exact equals and sets a fixed colour for
     * each. Any other type leaves the view's current colour unchanged.
     */
    public void checkweek(TextView tx,String type){
        if(type.equals("演唱会")){
            tx.setTextColor(Color.parseColor("#ff7f98"));
        }else if(type.equals("音乐会")){
            tx.setTextColor(Color.parseColor("#50b4ff"));
        }else if(type.equals("话剧舞台剧")){
            tx.setTextColor(Color.parseColor("#ba82d9"));
        }else if(type.equals("舞蹈芭蕾")){
            tx.setTextColor(Color.parseColor("#fe94d2"));
        }else if(type.equals("戏曲综艺")){
            tx.setTextColor(Color.parseColor("#acdb47"));
        }else if(type.equals("儿童亲子")){
            tx.setTextColor(Color.parseColor("#58bb92"));
        }
    }
}
