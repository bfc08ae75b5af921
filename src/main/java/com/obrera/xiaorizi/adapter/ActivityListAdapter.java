/*
 * Binds activity listings into list rows: the title, a tag that is hidden when empty, the minimum
 * price, a header image sized to the screen width, a schedule line and a like button. The schedule
 * text comes from the first time_list entry. Its dates are parsed, the year is dropped when it is
 * the current one, and time_type picks the layout; any failure hides the line. The like button
 * carries the row's item as its tag, and its click listener either toggles the like through the
 * API or, for a logged-out user, opens login. weekedays turns day numbers into the Chinese weekday
 * text used by schedule type 3.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.entitys.CityWalkResponse;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityListAdapter extends BaseQuickAdapter<CityWalkResponse.ListBean.CurrentObjectsBean, BaseViewHolder> {
    /**
     * Cast to Activity when measuring the screen width and when starting the login screen, so it
     * must be an Activity.
     */
    private Context mContext;

    public ActivityListAdapter(Context context, List<CityWalkResponse.ListBean.CurrentObjectsBean> mDatas) {
        super(R.layout.list_item_activte, mDatas);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityWalkResponse.ListBean.CurrentObjectsBean item, int pos) {

        // The tag view is hidden when the tag is empty, but its text is still set below.
        if (TextUtil.isEmpty(item.getTag())) {
            helper.setVisible(R.id.item_tag, false);
        } else {
            helper.setVisible(R.id.item_tag, true);
        }

        // Prefixing with "" turns a null value into the text "null". The header height is 400/640
        // of the screen width; for example, a 1080-pixel-wide screen gives 1080*400/640 = 675.
        helper.setText(R.id.item_title, "" + item.getTitle())
                .setText(R.id.item_tag, "" + item.getTag())
                .setText(R.id.tv_price, "¥" + item.getMinprice())
                .setUrlImageView(R.id.header_img, "" + item.getImg(), R.drawable.placeholder)
                .setLayoutParams(R.id.header_img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.getScreenWidth((Activity) mContext) * 400 / 640))
                .setOnClickListener(R.id.shop_like, likeListener(helper));
        // Stores the row's item on the like button so the click listener can read it back when the
        // button is pressed.
        helper.getView(R.id.shop_like).setTag(item);


        // Only the first schedule entry is shown. A null or empty time_list hides the line, while
        // getDate() itself must not be null.
        if (item.getDate().getTime_list() != null && item.getDate().getTime_list().size() > 0) {
            helper.setVisible(R.id.item_time, true);
            // Input dates are read as yyyy-MM-dd and times as HH:mm. The output omits the year
            // when it matches the current one.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat time1 = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            int year = calendar.get(Calendar.YEAR);
            try {
                Date startDate = formatter.parse(item.getDate().getTime_list().get(0).getStart_date());
                Calendar startcalendar = Calendar.getInstance();
                startcalendar.setTime(startDate);
                int startYear = startcalendar.get(Calendar.YEAR);

                Date endDate = formatter.parse(item.getDate().getTime_list().get(0).getEnd_date());
                Calendar endcalendar = Calendar.getInstance();
                endcalendar.setTime(endDate);
                int endYear = endcalendar.get(Calendar.YEAR);
                String starDate;
                String enddate;
                // A start date in the current year renders as, for example, 03月05日; a date in any
                // other year gets its year prefixed in the form yyyy年MM月dd日. The end date is
                // handled the same way.
                if (startYear == year) {
                    starDate = formatter1.format(startDate);
                } else {
                    starDate = formatter2.format(startDate);
                }
                if (endYear == year) {
                    enddate = formatter1.format(endDate);
                } else {
                    enddate = formatter2.format(endDate);
                }


                // Parsing and then reformatting normalizes the time text. For example, "9:5"
                // becomes "09:05", and "09:30:00" becomes "09:30" because parse ignores the
                // trailing text.
                String starTime = time1.format(time1.parse(item.getDate().getTime_list().get(0).getStart_time()));
                String endTime = time1.format(time1.parse(item.getDate().getTime_list().get(0).getEnd_time()));
                // Layouts by type: 0 is a single day with a time span; 1 is a date range repeated
                // every day; 2 is one continuous span from the start date and time to the end date
                // and time; 3 is a date range on selected weekdays. Any other type joins two
                // same-time slots with 、.
                switch (item.getDate().getTime_type()) {
                    case 0:
                        helper.setText(R.id.item_time, starDate + " " + starTime + "-" + endTime);
                        break;
                    case 1:
                        helper.setText(R.id.item_time, starDate + "~" + enddate + " 每天 " + starTime + "-" + endTime);
                        break;
                    case 2:
                        helper.setText(R.id.item_time, starDate + starTime + "~" + enddate + endTime);
                        break;
                    case 3:
                        // A null weekdays value throws inside weekedays; the catch below handles
                        // it and the line is hidden.
                        helper.setText(R.id.item_time, starDate + "~" + enddate + " "
                                + weekedays(item.getDate().getTime_list().get(0).getWeekdays()) + starTime + "-" + endTime);
                        break;
                    default:
                        helper.setText(R.id.item_time, starDate + starTime + "-" + endTime + "、" + enddate + starTime + "-" + endTime);
                        break;
                }
            } catch (Exception e) {
                // Any exception while parsing or formatting hides the schedule line, so a bad
                // entry cannot break binding the row.
                helper.setVisible(R.id.item_time, false);
            }
        } else {
            helper.setVisible(R.id.item_time, false);
        }
    }

    /**
     * requestFocus runs when the listener is created during binding, not when the button is
     * clicked.
     */
    private View.OnClickListener likeListener(final BaseViewHolder holder) {
        holder.getView(R.id.shop_like).requestFocus();
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView view = holder.getView(R.id.shop_like);
                // For a logged-in user, the selected state flips at once. Then either deletLike or
                // addLike is called, depending on has_liked. On code 1, the flag and likenum are
                // updated by one and the whole list is refreshed; any other code only shows a
                // toast.
                if (SharePrefrenUtil.isLogin()) {
                    final ShopResponse.ShopdataBean.CurrentObjectsBean info = (ShopResponse.ShopdataBean.CurrentObjectsBean) view.getTag();
                    view.setSelected(!view.isSelected());
                    if (info.has_liked) {
                        AppContext.getApi().deletLike(info.getId() + "", "0",
                                new JsonCallback<BaseEntity>(BaseEntity.class) {
                                    @Override
                                    public void onSuccess(BaseEntity articlesponse, Call call, Response response) {
                                        if (articlesponse.getCode() == 1) {
                                            info.has_liked = false;
                                            int likes = info.getLikenum() - 1;
                                            info.setLikenum(likes);
                                            notifyDataSetChanged();
                                        } else
                                            ToastUtil.showTextToast("操作失败");
                                    }
                                });
                    } else {
                        AppContext.getApi().addLike(info.getId() + "", "0",
                                new JsonCallback<BaseEntity>(BaseEntity.class) {
                                    @Override
                                    public void onSuccess(BaseEntity articlesponse, Call call, Response response) {
                                        if (articlesponse.getCode() == 1) {
                                            info.has_liked = true;
                                            int likes = info.getLikenum() + 1;
                                            info.setLikenum(likes);
                                            notifyDataSetChanged();
                                        } else
                                            ToastUtil.showTextToast("操作失败");
                                    }
                                });
                    }
                } else {
                    // For a logged-out user, LoginActivity is started for result with request code
                    // 102, using a slide-in transition.
                    Intent i = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(i, 102);
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
                }
            }
        };
    }

    /**
     * Builds "每周" followed by weekday characters from day numbers 1 to 7, where 7 means Sunday.
     * For example, "1,3,7" gives "每周一、三、日" after the trailing 、 is removed, and "5" gives "每周五".
     * Numbers it does not recognize are skipped.
     */
    public String weekedays(String weekedays) {

        int flag;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("每周");
        if (weekedays.contains(",")) {
            String[] weeks = weekedays.split(",");
            for (int i = 0; i < weeks.length; i++) {
                switch (weeks[i]) {
                    case "1":
                        stringBuffer.append("一、");
                        break;
                    case "2":
                        stringBuffer.append("二、");
                        break;
                    case "3":
                        stringBuffer.append("三、");
                        break;
                    case "4":
                        stringBuffer.append("四、");
                        break;
                    case "5":
                        stringBuffer.append("五、");
                        break;
                    case "6":
                        stringBuffer.append("六、");
                        break;
                    case "7":
                        stringBuffer.append("日、");
                        break;
                }
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } else {
            // Without a comma, the value is first mapped to an index from 0 to 6 and then to its
            // character. An unknown value maps to -1 and appends nothing, leaving just "每周".
            switch (weekedays) {
                case "1":
                    flag = 0;
                    break;
                case "2":
                    flag = 1;
                    break;
                case "3":
                    flag = 2;
                    break;
                case "4":
                    flag = 3;
                    break;
                case "5":
                    flag = 4;
                    break;
                case "6":
                    flag = 5;
                    break;
                case "7":
                    flag = 6;
                    break;
                default:
                    flag = -1;
                    break;
            }
            switch (flag) {
                case 0:
                    stringBuffer.append("一");
                    break;
                case 1:
                    stringBuffer.append("二");
                    break;
                case 2:
                    stringBuffer.append("三");
                    break;
                case 3:
                    stringBuffer.append("四");
                    break;
                case 4:
                    stringBuffer.append("五");
                    break;
                case 5:
                    stringBuffer.append("六");
                    break;
                case 6:
                    stringBuffer.append("日");
                    break;
            }
        }

        return stringBuffer.toString();
    }
}
