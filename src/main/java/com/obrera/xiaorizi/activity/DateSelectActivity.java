/*
 * Shows a month calendar in which only the days listed in the passed travel data's ticket entries
 * can be picked, and returns the chosen day as a yyyy-MM-dd string. onCreate reads the
 * TraveldataBean extra and limits the calendar to the whole months spanned by the first and last
 * ticket dates. A decorator disables the other days, and a month title and a count of bookable
 * days stay in step as the user pages between months. The selection listener stores the picked
 * date in selectDate, which the next button checks before returning it.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.LineGuideResponse;
import com.obrera.xiaorizi.view.DateSelectUI;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectActivity extends BaseBackActivity<DateSelectUI> {
    MaterialCalendarView mwidget;
    /**
     * Shared by the parsing of ticket times and the formatting of the selection, so ticket time
     * strings must follow this pattern; any entry that fails to parse is skipped wherever it is
     * read.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    String selectDate;
    public LineGuideResponse.TraveldataBean datelist;
    TextView tvLimite;
    TextView tvMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        tvLimite = mViewDelegate.get(R.id.tv_limit);
        tvMonth = mViewDelegate.get(R.id.tv_date);
        mwidget = mViewDelegate.get(R.id.calendarView);
        datelist = (LineGuideResponse.TraveldataBean) getIntent().getSerializableExtra("date");

        // With no ticket entries the calendar keeps its default range, and the decorator then
        // disables every day.
        if (datelist.getTicketsinfo().size() > 0) {
            String startDate = datelist.getTicketsinfo().get(0).getTime();
            Calendar startcalendar = Calendar.getInstance();
            Calendar endcalendar = Calendar.getInstance();
            try {
                CalendarDay calendarDay = CalendarDay.from(sdf.parse(startDate));
                int month = calendarDay.getMonth();
                int year = calendarDay.getYear();
                // The minimum is day 1 of the first ticket's month; months are zero-based here, as
                // the one-based labels below show, and they pass straight into Calendar.
                startcalendar.set(year, month, 1);
                String endDate = startDate;
                if (datelist.getTicketsinfo().size() > 1) {
                    endDate = datelist.getTicketsinfo().get(datelist.getTicketsinfo().size() - 1).getTime();
                }
                CalendarDay calendarDayEndDate = CalendarDay.from(sdf.parse(endDate));
                int endmonth = calendarDayEndDate.getMonth();
                int endyear = calendarDayEndDate.getYear();
                endcalendar = Calendar.getInstance();
                // The maximum is the last day of the last ticket's month, or of the first ticket's
                // month when there is only one ticket. For example, month index 3 (April) ends on
                // day 30.
                endcalendar.set(endyear, endmonth, getDaysByYearMonth(endyear, endmonth));

                mwidget.state().edit()
                        .setMinimumDate(startcalendar.getTime())
                        .setMaximumDate(endcalendar.getTime())
                        .commit();

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        mwidget.addDecorator(new PrimeDayDisableDecorator());

        mwidget.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                tvMonth.setText(date.getYear() + "年" + (date.getMonth() + 1) + "月");
                tvLimite.setText((date.getMonth() + 1) + "月您一共可以服务" + getEnableSelectCount(date) + "天");
            }
        });

        mwidget.setTopbarVisible(false);

        mwidget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only selections are recorded; deselecting a day leaves the previous selectDate
                // in place.
                if (selected)
                    selectDate = sdf.format(date.getDate());
            }
        });

        // The month listener fires only on changes, so the labels are filled here once for the
        // month shown first.
        CalendarDay calendarDay = mwidget.getCurrentDate();
        tvMonth.setText(calendarDay.getYear() + "年" + (calendarDay.getMonth() + 1) + "月");
        tvLimite.setText((calendarDay.getMonth() + 1) + "月您一共可以服务" + getEnableSelectCount(calendarDay) + "天");
    }

    /**
     * Counts the ticket entries whose parsed date falls in the same month and year as day; each
     * duplicate date is counted, and unparseable entries are left out. For example, tickets on the
     * 3rd and 10th of one month and the 2nd of the next give 2 for the first month.
     */
    public int getEnableSelectCount(CalendarDay day) {

        int selectcount = 0;
        for (int i = 0; i < datelist.getTicketsinfo().size(); i++) {
            try {
                Date dates = sdf.parse(datelist.getTicketsinfo().get(i).getTime());
                CalendarDay curday = CalendarDay.from(dates);
                if (curday.getMonth() == day.getMonth() && curday.getYear() == day.getYear()) {
                    selectcount++;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return selectcount;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("预定时间");
        mViewDelegate.setOnClickListener(this, R.id.btn_next);
    }

    @Override
    protected Class<DateSelectUI> getDelegateClass() {
        return DateSelectUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Without a chosen date, a toast asks for one and the screen stays open.
                if (!TextUtil.isEmpty(selectDate)) {
                    Intent i = new Intent();
                    i.putExtra("date", selectDate);
                    setResult(Activity.RESULT_OK, i);
                    finishAnimationActivity();
                } else {
                    ToastUtil.showTextToast("请选择出发日期");
                }
                break;
            default:
                // Any other click, such as the title bar back button, closes the screen without
                // setting a result.
                finishAnimationActivity();
                break;
        }
    }

    private class PrimeDayDisableDecorator implements DayViewDecorator {
        private boolean[] PRIME_TABLE = {
                false, false, true, true, false, true, false, true, false, false, false, true, false, true, false, false, false, true, false, true, false, false, false, true, false, false, false, false, false, true, false, true,

        };

        // Disables every day that has no matching ticket date
        @Override
        public boolean shouldDecorate(CalendarDay day) {


            for (int i = 0; i < datelist.getTicketsinfo().size(); i++) {

                try {
                    Date date = sdf.parse(datelist.getTicketsinfo().get(i).getTime());
                    // A day stays enabled as soon as any ticket's parsed date compares equal to
                    // the day's date.
                    if (date.compareTo(day.getDate()) == 0)
                        return false;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Sets the calendar to day 1 of the month, then rolls the day field back by one. Because roll
     * wraps within the month without changing the month or year, the result is the month's last
     * day; for example, month index 1 in a leap year gives 29.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }
}
