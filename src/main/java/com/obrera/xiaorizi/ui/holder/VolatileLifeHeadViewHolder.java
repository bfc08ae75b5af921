/*
 * Fills a daily header from a VolatileLifeResponse: the day-of-month, an English month
 * abbreviation, the day's title, and an optional counter read from stored preferences. Views are
 * looked up only for type 0, and fillData acts only for type 0, so other types leave the header
 * blank. The date block carries the day object as its tag and sends its clicks to the listener
 * supplied by the caller.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileLifeResponse;
import com.obrera.xiaorizi.utils.PerfHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VolatileLifeHeadViewHolder extends VolatileLifeItemViewHolder {

    /**
     * sdf parses the stored yyyy-MM-dd date, sdf_mm gives the two-digit month, sdf_2 the day of
     * month and sdf_1 the English short month name.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
    static SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
    static SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);

    RelativeLayout item_dates;
    TextView listitem_home_date;
    TextView listitem_home_month;
    TextView listitem_home_text;
    TextView text_num;

    /**
     * Supplied by the caller and attached to the date block in fillData.
     */
    View.OnClickListener clickListener;

    public VolatileLifeHeadViewHolder(View view, boolean isItem, int type, View.OnClickListener clickListener) {
        super(view, isItem, type);
        mContext = view.getContext();
        this.clickListener = clickListener;
        if (type == 0) {
            findView(view);
        }


    }


    @Override
    public void findView(View view) {
        item_dates = (RelativeLayout) view.findViewById(R.id.lifeitem_dates);
        listitem_home_date = (TextView) view.findViewById(R.id.lifelistitem_home_date);
        listitem_home_month = (TextView) view.findViewById(R.id.lifelistitem_home_month);
        listitem_home_text = (TextView) view.findViewById(R.id.lifelistitem_home_text);
        text_num = (TextView) view.findViewById(R.id.lifetext_num);
    }

    @Override
    public void fillData(BaseResponse baseResponse) {
        if (type == 0 && baseResponse instanceof VolatileLifeResponse) {
            VolatileLifeResponse response = (VolatileLifeResponse) baseResponse;

            // A parse failure prints the stack trace and leaves the date and month views
            // unchanged; the steps after the catch still run.
            try {
                Date date = sdf.parse(response.getDay().getDate());
                listitem_home_date.setText(sdf_2.format(date));
                // September is special-cased to "Sept."; other months show the short name padded
                // with spaces and a dot, so March gives " Mar. ".
                if (sdf_mm.format(date).equals("09")) {
                    listitem_home_month.setText("Sept.");
                } else {
                    listitem_home_month.setText(" "+sdf_1.format(date) + ". ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The counter shows only when the stored dayNumShow value equals "1", and its text
            // comes from the stored dayNum value.
            if(PerfHelper.getStringData("dayNumShow").equals("1")){
                text_num.setVisibility(View.VISIBLE);
                text_num.setText(PerfHelper.getStringData("dayNum"));
            }else{
                text_num.setVisibility(View.GONE);
            }

            listitem_home_text.setText(response.getDay().getTitle());

            // Tagging the date block with the day object lets clickListener know which day was
            // tapped.
            item_dates.setTag(response.getDay());
            item_dates.setOnClickListener(clickListener);
        }
    }
}
