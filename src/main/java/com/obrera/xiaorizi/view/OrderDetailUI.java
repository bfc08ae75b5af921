/*
 * Shows one existing order. After initWidget binds the layout, fillData takes a
 * MyOrderList.ListBean and writes the contact details, the buyer's message, one inflated row per
 * item, the payment method, serial number, state text and creation time, up to two staff contacts
 * and a captcha block. The order's status decides what the user may do: only status 0 leaves the
 * message editable, and statuses 0, 1 and 7 show the option buttons. Each option button is tagged
 * with the order for click handlers. The consignee view is disabled on bind and enabled again only
 * for statuses 0 and 7.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.MyOrderAdapter;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.mvp.view.AppDelegate;

import java.text.DecimalFormat;
import java.util.HashMap;

public class OrderDetailUI extends AppDelegate {
    public TextView order_consignee_tips, order_consignee_info;
    /**
     * Set by fillData and read by ItemView.fillData for Glide, so rows must be filled only after
     * it is assigned.
     */
    Context mcontext;
    /**
     * Two-decimal pattern without trailing zeros: 37.5 prints "37.5" and 40.0 prints "40".
     */
    public DecimalFormat df = new DecimalFormat("#.##");
    public LinearLayout order_commodity_content;
    /**
     * Shared by all item icons and created once from screen width on the first findView.
     */
    public RelativeLayout.LayoutParams icon_layout_param;
    public TextView order_number, order_state, order_create_time;
    public TextView order_server_qq, order_option_pay, order_option_cancle, order_pay_method, order_server_phone, order_server_warn;
    public EditText order_user_msg;
    public View bottom_bar, order_options, order_consignee;
    /**
     * After fillData, refers to the last row it inflated.
     */
    public View sub_view;
    public RelativeLayout captcha_content;
    public TextView captcha_txt;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_order_article;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        order_commodity_content = (LinearLayout) get(R.id.order_commodity_content);
        order_consignee_tips = (TextView) get(R.id.order_consignee_tips);
        order_consignee_info = (TextView) get(R.id.order_consignee_info);
        order_user_msg = (EditText) get(R.id.order_user_msg);
        order_number = (TextView) get(R.id.order_number);
        order_state = (TextView) get(R.id.order_state);
        order_create_time = (TextView) get(R.id.order_create_time);
        order_server_qq = (TextView) get(R.id.order_server_qq);
        order_server_phone = (TextView) get(R.id.order_server_phone);
        order_option_cancle = (TextView) get(R.id.order_option_cancle);
        order_option_pay = (TextView) get(R.id.order_option_pay);
        order_pay_method = (TextView) get(R.id.order_pay_method);
        order_options = get(R.id.order_options);
        order_consignee = get(R.id.order_consignee);
        // Starts disabled; fillData may enable it depending on the order status.
        order_consignee.setEnabled(false);
        bottom_bar = get(R.id.bottom_bar);
        order_server_warn = (TextView) get(R.id.order_server_warn);
        captcha_content = (RelativeLayout) get(R.id.captcha_content);
        captcha_txt = (TextView) get(R.id.captcha_txt);

    }


    /**
     * Row for one order item; findView must run before fillData, which writes into the views it
     * finds.
     */
    public class ItemView {
        public ImageView order_item_icon;
        public TextView order_item_title;
        public TextView order_item_tags;
        public TextView order_item_price;
        public TextView order_item_total_number, order_item_total_price;

        public void findView(View view) {
            if (icon_layout_param == null) {
                // Same 285:175 sizing against a 750-unit width: a 720-pixel screen gives
                // 720*285/750 = 273 by 720*175/750 = 168.
                int h1 = view.getResources().getDisplayMetrics().widthPixels * 285 / 750;
                int h2 = view.getResources().getDisplayMetrics().widthPixels * 175 / 750;
                icon_layout_param = new RelativeLayout.LayoutParams(h1, h2);
            }
            order_item_icon = (ImageView) view.findViewById(R.id.order_item_icon);
            order_item_icon.setLayoutParams(icon_layout_param);
            order_item_title = (TextView) view.findViewById(R.id.order_item_title);
            order_item_tags = (TextView) view.findViewById(R.id.order_item_tags);
            order_item_price = (TextView) view.findViewById(R.id.order_item_price);
            order_item_total_number = (TextView) view.findViewById(R.id.order_item_total_number);
            order_item_total_price = (TextView) view.findViewById(R.id.order_item_total_price);

        }

        public void fillData(MyOrderList.ListBean.ItemsBean mdata) {
            String img;
            // Uses the ware's image field and falls back to img when image is empty.
            if (!TextUtil.isEmpty(mdata.getWare().image))
                img = mdata.getWare().image;
            else
                img = mdata.getWare().img;
            Glide.with(mcontext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(order_item_icon);
            order_item_title.setText(mdata.ware.title);
            order_item_tags.setText(mdata.ware.tags);
            order_item_price.setText("¥" + df.format(mdata.item_price));
            // Html.fromHtml draws the item count bold in black inside the surrounding "items in
            // total" text.
            order_item_total_number.setText(Html.fromHtml("共 <font color='#000000'><b>" + mdata.getItem_cnt() + "</b></font> 件商品"));
            // The line total is unit price times count, so 12.5 and 3 give "¥37.5".
            order_item_total_price.setText("¥" + df.format(mdata.item_price * mdata.getItem_cnt()));

        }
    }

    /**
     * Maps the order's pay_type code to the label shown. Codes 0, 1 and 2 are filled in the static
     * block, and any other code maps to null.
     */
    public static HashMap<Integer, String> PAYTYPE = new HashMap<>();
    static {
        PAYTYPE.put(0, "支付宝");
        PAYTYPE.put(1, "微信");
        PAYTYPE.put(2, "ApplePay");

    }

    public void fillData(Context onClickActivity, MyOrderList.ListBean mdata) {
        mcontext = onClickActivity;
        order_user_msg.setText(mdata.getUser_msg());
        order_consignee_info.setText(mdata.getUser_name() + "  " + mdata.getUser_phone());
        order_consignee_tips.setText("联系人：");

        int size = mdata.getItems().size();
        // Cleared first so a second fillData call replaces the item rows instead of adding to
        // them.
        order_commodity_content.removeAllViews();
        for (int i = 0; i < size; i++) {
            MyOrderList.ListBean.ItemsBean item = mdata.getItems().get(i);
            sub_view = LayoutInflater.from(onClickActivity).inflate(R.layout.activity_order_sub_item, null);
            ItemView itemView = new ItemView();
            itemView.findView(sub_view);
            itemView.fillData(item);
            // Each row carries its item as tag for any handler attached to the row.
            sub_view.setTag(item);
            order_commodity_content.addView(sub_view);
        }
        order_pay_method.setText(PAYTYPE.get(mdata.pay_type));
        order_number.setText("订单编号：" + mdata.serial_no);
        // The state label comes from MyOrderAdapter's state_types map, keyed by status.
        order_state.setText(MyOrderAdapter.state_types.get(mdata.status));
        order_create_time.setText("下单时间：" + mdata.create_time);
        // The first staff entry goes to order_server_qq and the second, if present, to
        // order_server_phone; both are hidden when the list is null or empty.
        if (mdata.staff != null && mdata.staff.size() > 0) {
            order_server_qq.setText(mdata.staff.get(0));
            order_server_qq.setVisibility(View.VISIBLE);
            if (mdata.staff.size() > 1) {
                order_server_phone.setText(mdata.staff.get(1));
                order_server_phone.setVisibility(View.VISIBLE);
            } else {
                order_server_phone.setVisibility(View.GONE);
            }
        } else {
            order_server_qq.setVisibility(View.GONE);
            order_server_phone.setVisibility(View.GONE);
        }
        // Only status 0 lets the buyer edit the message.
        if (mdata.status  == 0) {
            order_user_msg.setEnabled(true);
        } else {
            order_user_msg.setEnabled(false);
        }
        // Reset to disabled on every call, so an earlier bind with another status doesn't leave it
        // enabled.
        order_consignee.setEnabled(false);
        // options are shown only for order states 0, 1 and 7
        if (mdata.status  == 0 || 1 == mdata.status
                || 7 == mdata.status) {
            order_options.setVisibility(View.VISIBLE);
            bottom_bar.setVisibility(View.VISIBLE);
            // Status 1 offers only a refund request in the cancel button's place; statuses 0 and 7
            // offer paying and cancelling and allow editing the consignee.
            if(1 == mdata.status) {
                order_option_pay.setVisibility(View.GONE);
                order_option_cancle.setText("申请退款");
            }else{
                order_option_pay.setVisibility(View.VISIBLE);
                order_option_cancle.setText("取消订单");
                order_consignee.setEnabled(true);
            }
            // Both buttons carry the whole order so their click handlers can read it.
            order_option_pay.setTag(mdata);
            order_option_cancle.setTag(mdata);
        } else {
            order_options.setVisibility(View.GONE);
            bottom_bar.setVisibility(View.GONE);
        }
        // The captcha shows only when it is non-empty and the first item's category is neither of
        // the two listed names. Item 0 is read, so the order needs at least one item, and captcha
        // must not be null.
        if(!mdata.captcha.equals("")&&(!mdata.getItems().get(0).getWare().category_name.equals("诚意金") && !mdata.getItems().get(0).getWare().category_name.equals("新年愿望"))) {
            captcha_content.setVisibility(View.VISIBLE);
            captcha_txt.setText(mdata.captcha);
        }else{
            captcha_content.setVisibility(View.GONE);
        }
    }
}
