/*
 * Collects booking details for one travel line (date, departure time, ticket count, contact name
 * and phone), then opens PayGudieActivity with them. The line arrives in the "info" extra and must
 * be present, since onCreate reads it at once. Picking a date in DateSelectActivity sets
 * selectTicket, whose stock caps the count. The plus and minus handlers and a text watcher on the
 * count keep the button images and clickability in step. The departure time is held twice: shown
 * as HH:mm in selectTime and kept as hyphenated hour and minute text in curTime for the payment
 * screen.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.LineGuideResponse;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.view.LineGuideReserveUI;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 预定
 */

public class LineGuideReserveActivity extends BaseBackActivity<LineGuideReserveUI>
        implements View.OnClickListener {

    TextView selectDate;//日期
    TextView selectTime;
    ImageView ivAdd;//加号
    ImageView ivMinus;//减号
    TextView tvNum;//数量
    EditText etname;
    EditText etPhone;
    ImageView ivpic;

    /**
     * Used only for the initial selectTime text; later times come straight from the picker.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Hour and minute joined by a hyphen without padding, e.g. 9:05 becomes "9-5"; it is sent as
     * the selecttime extra.
     */
    String curTime = "";

    private LineGuideResponse.TraveldataBean detail;
    /**
     * Ticket matching the chosen date; null until a date comes back from DateSelectActivity, and
     * its stock bounds the count.
     */
    LineGuideResponse.TraveldataBean.TicketsinfoBean selectTicket;
    private TextView tvTitle;
    private TextView tvtag;

    /**
     * Total price, computed on the next-step tap and passed to the payment screen.
     */
    double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectDate = (TextView) mViewDelegate.get(R.id.select_date);
        selectTime = (TextView) mViewDelegate.get(R.id.select_time);
        ivAdd = (ImageView) mViewDelegate.get(R.id.iv_add);
        ivMinus = (ImageView) mViewDelegate.get(R.id.iv_minus);
        etname = (EditText) mViewDelegate.get(R.id.etname);
        etPhone = (EditText) mViewDelegate.get(R.id.et_phone);
        tvNum = (TextView) mViewDelegate.get(R.id.select_num);
        ivpic = (ImageView) mViewDelegate.get(R.id.iv_pic);
        tvTitle = (TextView) mViewDelegate.get(R.id.title);
        tvtag = (TextView) mViewDelegate.get(R.id.tv_tag);

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        selectDate.setHint("选择日期");
        // Starts as the current time, so a booking without a picked time still carries one.
        curTime = currentHour + "-" + currentMinute;
        selectTime.setText(sdf.format(Calendar.getInstance().getTime()));

        detail = (LineGuideResponse.TraveldataBean) getIntent().getSerializableExtra("info");
        tvTitle.setText(detail.getTitle());
        tvtag.setText(detail.getTag());
        // The image area height is 0.625 of the screen width, truncated to int, e.g. 1080 px wide
        // gives 675 px; the frame and the image both get this height.
        mViewDelegate.get(R.id.rl).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth((Activity) mContext) * 0.625)));
        ivpic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenWidth((Activity) mContext) * 0.625)));
        mViewDelegate.loadImage(LineGuideReserveActivity.this, ivpic, detail.getImg());
        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count text must be a whole number here; every setText on tvNum in this class
                // writes one.
                int curnum = Integer.valueOf(s.toString());
                if (curnum == 1) { //设置减号
                    ivMinus.setImageResource(R.mipmap.reserve_reduce_disable);
                } else
                    ivMinus.setImageResource(R.mipmap.reserve_reduce_normal);
                // This only re-enables the add button when the count is below stock; disabling
                // happens in the add click, not here.
                if (curnum < selectTicket.getStock()) {
                    ivAdd.setClickable(true);
                    ivAdd.setImageResource(R.mipmap.reserve_add_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        // The back button and the seven booking views all report to onClick.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("预定信息");
        mViewDelegate.setOnClickListener(this, R.id.select_date, R.id.select_time, R.id.iv_add, R.id.iv_minus,
                R.id.tv_reserve, R.id.tv_unsubscribe, R.id.option_next);
    }

    @Override
    protected Class<LineGuideReserveUI> getDelegateClass() {
        return LineGuideReserveUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date: {
                //日期
                if (detail.getTicketsinfo().size() > 0) {
                    Intent i = new Intent(this, DateSelectActivity.class);
                    // The whole line object is passed, and the chosen date returns under request
                    // code 200 in onActivityResult.
                    i.putExtra("date", detail);
                    startAnimationActivityForResult(i, 200);
                } else
                    ToastUtil.showTextToast("暂无可选日期");
            }
            break;
            case R.id.option_next:
                //下一步
                if (TextUtil.isEmpty(selectDate.getText().toString())) {
                    ToastUtil.showTextToast("请选择时间");
                    return;
                }
                String name = etname.getText().toString();
                String phone = etPhone.getText().toString();
                if (TextUtil.isEmpty(name)) {
                    ToastUtil.showTextToast("请输入联系人姓名");
                    return;
                }
                if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showTextToast("请输入联系人电话");
                    return;
                }
                if (!RegularUtils.checkPhone(phone)) {
                    ToastUtil.showTextToast("请输入正确的联系人电话");
                    return;
                }
                // The total is unit price times count, e.g. 199.0 with a count of 3 gives 597.0.
                double selectnum = Double.valueOf(tvNum.getText().toString());
                money = detail.getPrice() * selectnum;
                {
                    Intent pay = new Intent(this, PayGudieActivity.class);
                    pay.putExtra("date", selectDate.getText().toString());
                    // The time extra is always "12-0", while the picked departure goes in
                    // selecttime.
                    pay.putExtra("time", "12-0");
                    pay.putExtra("selecttime", curTime);
                    pay.putExtra("num", tvNum.getText().toString());
                    pay.putExtra("name", name);
                    pay.putExtra("phone", phone);
                    pay.putExtra("money", money);
                    pay.putExtra("ticketid", selectTicket.getId());
                    pay.putExtra("title", detail.getTitle());
                    pay.putExtra("img", detail.getImg());
                    pay.putExtra("tag", detail.getTag());
                    startAnimationActivity(pay);
                }
                // Logged with the line title after the payment screen is started.
                UmengUtils.onEvent(this, "travel_line_create_order","旅行线路下单："+detail.getTitle());
                break;
            case R.id.select_time:
                //时间
                TimePicker();
                break;
            case R.id.iv_minus: {
                //减
                int curnum = Integer.valueOf(tvNum.getText().toString());
                // The count never goes below 1.
                if (curnum != 1) {
                    curnum--;
                    tvNum.setText(curnum + "");
                }
            }
            break;
            case R.id.iv_add: {
                //加
                if (selectTicket == null) {
                    ToastUtil.showTextToast("请先选择日期");
                    return;
                }
                int num = Integer.valueOf(tvNum.getText().toString()) + 1;
                // The count only grows while it stays within stock, and the button is disabled
                // once it reaches stock, e.g. stock 3 and count 2 give 3 and disable add; a
                // further tap computes 4, leaves the text at 3 and keeps add disabled.
                if (num <= selectTicket.getStock())
                    tvNum.setText(num + "");
                if (num >= selectTicket.getStock()) { //不能再加了
                    ivAdd.setClickable(false);
                    ivAdd.setImageResource(R.mipmap.reserve_add_normal_disable);
                }
            }
            break;
            case R.id.tv_reserve: {
                //预订须知
                Intent intent = new Intent(this, AboutUsActivity.class);
                intent.putExtra("action", AboutUsActivity.BOOKING_AGREEMENT);
                startAnimationActivity(intent);
            }
            break;
            case R.id.tv_unsubscribe: {
                //取消政策
                Intent intent = new Intent(this, AboutUsActivity.class);
                intent.putExtra("action", AboutUsActivity.TO_UNSUBSCRIBE);
                startAnimationActivity(intent);
            }
            break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Builds and shows the departure-time wheel; a picked value updates both selectTime and
     * curTime.
     */
    public void TimePicker() {
        TimePicker picker = new TimePicker(this, 3);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        // The whole day is allowed, and the wheel starts at the current time.
        picker.setRangeStart(0, 0);//00:00
        picker.setRangeEnd(23, 59);//23:59
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        picker.setSelectedItem(currentHour, currentMinute);
        picker.setTopLineColor(getResources().getColor(R.color.tv_black));
        picker.setTopLineHeight(1);
        picker.setTitleText("出发时间");
        picker.setTitleTextColor(getResources().getColor(R.color.tv_black));
        picker.setTitleTextSize(16);
        picker.setCancelTextColor(getResources().getColor(R.color.tv_black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(getResources().getColor(R.color.tv_black));
        picker.setSubmitTextSize(14);
        picker.setTextColor(getResources().getColor(R.color.tv_black), 0xFF999999);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(getResources().getColor(R.color.tv_black));
        config.setAlpha(140);
        config.setRatio((1.0f / 8.0f));
        picker.setDividerConfig(config);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                selectTime.setText(hour + ":" + minute);
                // The minute is turned into an int, so curTime drops its leading zero, e.g. "05"
                // gives 5, matching the unpadded form set in onCreate.
                int s = Integer.valueOf(minute);
                curTime = hour + "-" + s;
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves the date, ticket and count unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200: {
                    String date = data.getStringExtra("date");
                    // An empty date keeps the previous text.
                    if (!TextUtil.isEmpty(date)) {
                        selectDate.setText(date);
                    }
                    // The first ticket whose time string equals the returned date wins; if none
                    // matches, selectTicket keeps its earlier value.
                    for (LineGuideResponse.TraveldataBean.TicketsinfoBean info : detail.getTicketsinfo())
                        if (info.getTime().equals(date)) {
                            selectTicket = info;
                            break;
                        }
                    // A count above the new stock is lowered to that stock but never below 1, e.g.
                    // count 5 with stock 3 becomes 3, and with stock 0 becomes 1.
                    int curnum = Integer.valueOf(tvNum.getText().toString());
                    if (curnum > selectTicket.getStock())
                        tvNum.setText(Math.max(selectTicket.getStock(), 1) + "");
                    // The add button is enabled only when more than one ticket is in stock.
                    if (selectTicket.getStock() > 1) { //库存大于1 显示加按钮
                        ivAdd.setClickable(true);
                        ivAdd.setImageResource(R.mipmap.reserve_add_normal);
                    }
                }
                break;
            }
        }
    }


}
