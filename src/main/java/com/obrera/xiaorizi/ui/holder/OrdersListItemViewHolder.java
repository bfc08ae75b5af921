/*
 * Binds one row of an orders list: the order number, a status label looked up in a static
 * code-to-text table, one inflated sub-row per ordered ware, and an action bar whose buttons
 * depend on the status. The constructor that takes a click listener looks up views when isItem is
 * true, and fillData then rebuilds the sub-rows on every bind. The action buttons carry the order
 * as their tag and use the listener passed in, so that listener decides what pay and cancel do.
 */
package com.obrera.xiaorizi.ui.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;

import java.text.DecimalFormat;
import java.util.HashMap;

public class OrdersListItemViewHolder extends BaseViewHolder<OrdersFragmentResponse.ListBean> {

    /**
     * Prints at most two decimals and drops trailing zeros: 12.0 shows as "12" and 12.5 as "12.5".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    TextView order_number;
    TextView order_state;
    /**
     * Shared by every row: built once from the first sub-row's screen width, then reused.
     */
    public static RelativeLayout.LayoutParams icon_layout_param;
    /**
     * Maps each status code from 0 to 7 to its label; a code outside that range gets null from the
     * map.
     */
    public static HashMap<Integer, String> state_types = new HashMap<>();
    View.OnClickListener clickListener;

    LinearLayout order_item_content;
    TextView order_option_cancle;
    TextView order_option_pay;
    LinearLayout order_options;

    public OrdersListItemViewHolder(View view, boolean isItem, View.OnClickListener clickListener) {
        super(view, isItem);
        if (isItem) {
            findView(view);
        }
        this.clickListener = clickListener;
    }

    public OrdersListItemViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);
    }

    static {
        state_types.put(0, "待支付");
        state_types.put(1, "已支付");
        state_types.put(2, "已完成");
        state_types.put(3, "退款中");
        state_types.put(4, "已退款");
        state_types.put(5, "已过期");
        state_types.put(6, "已取消");
        state_types.put(7, "支付失败");
    }

    public void findView(View view) {
        order_number = (TextView) view.findViewById(R.id.order_number);
        order_state = (TextView) view.findViewById(R.id.order_state);
        order_item_content = (LinearLayout) view.findViewById(R.id.order_item_content);
        order_option_cancle = (TextView) view.findViewById(R.id.order_option_cancle);
        order_option_pay = (TextView) view.findViewById(R.id.order_option_pay);
        order_options = (LinearLayout) view.findViewById(R.id.order_options);
    }

    @Override
    public void fillData(OrdersFragmentResponse.ListBean item, int postion) {
        if (isItem) {
            order_number.setText("订单编号：" + item.serial_no);
            order_state.setText(state_types.get(item.getStatus()));

            // Clearing first keeps a reused holder from stacking sub-rows left over from an
            // earlier order.
            int count = item.getItems().size();
            order_item_content.removeAllViews();
            View lastLine = null;
            for (int i = 0; i < count; i++) {
                // itemView here is still the holder's own view; the local ItemView declared on the
                // next line shadows it only from there to the end of the loop.
                View sub_view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.listitem_order_sub_item, null);
                ItemView itemView = new ItemView();
                itemView.findView(sub_view);
                itemView.fillData(item.getItems().get(i));
                order_item_content.addView(sub_view);
                // Only the last sub-row's bottom line is kept, since it sits above the action bar;
                // it stays null when the order has no items.
                lastLine = itemView.order_item_bottom_line;
            }

            // The row view carries the order, so it can be read back from the row.
            itemView.setTag(item);

            // Only pending, paid and failed orders can still be paid, cancelled or refunded
            if (item.status == 0 || 1 == item.status || 7 == item.status) {

                order_options.setVisibility(View.VISIBLE);

                // A paid order (status 1) gets only the cancel button, with a different label;
                // statuses 0 and 7 show both buttons.
                if (1 == item.status) {
                    order_option_pay.setVisibility(View.GONE);
                    order_option_cancle.setText("申请退款");
                } else {
                    order_option_pay.setVisibility(View.VISIBLE);
                    order_option_cancle.setText("取消订单");
                }

                if (lastLine != null)
                    lastLine.setVisibility(View.VISIBLE);
                // Both buttons carry the same order and the same listener, so the listener tells
                // them apart by the clicked view and reads the order from its tag.
                order_option_pay.setTag(item);
                order_option_cancle.setTag(item);
                order_option_cancle.setOnClickListener(clickListener);
                order_option_pay.setOnClickListener(clickListener);
            } else {
                if (lastLine != null)
                    lastLine.setVisibility(View.GONE);
                order_options.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of one ware sub-row; fillData needs findView to have run first on that
     * sub-row.
     */
    public class ItemView {
        ImageView order_item_icon;
        TextView order_item_title;
        TextView order_item_tags;
        TextView order_item_price;
        TextView order_item_total_number;
        TextView order_item_total_price;
        View order_item_bottom_line;

        public void findView(View view) {
            if (icon_layout_param == null) {
                // On a 1080 px screen the icon is 1080 * 285 / 750 = 410 by 1080 * 175 / 750 = 252
                // px.
                int w = view.getResources().getDisplayMetrics().widthPixels * 285 / 750;
                int h = view.getResources().getDisplayMetrics().widthPixels * 175 / 750;
                icon_layout_param = new RelativeLayout.LayoutParams(w, h);
            }
            order_item_icon = (ImageView) view.findViewById(R.id.order_item_icon);
            order_item_icon.setLayoutParams(icon_layout_param);
            order_item_title = (TextView) view.findViewById(R.id.order_item_title);
            order_item_tags = (TextView) view.findViewById(R.id.order_item_tags);
            order_item_price = (TextView) view.findViewById(R.id.order_item_price);
            order_item_total_number = (TextView) view.findViewById(R.id.order_item_total_number);
            order_item_total_price = (TextView) view.findViewById(R.id.order_item_total_price);
            order_item_bottom_line = view.findViewById(R.id.order_item_bottom_line);
        }

        public void fillData(OrdersFragmentResponse.ListBean.ItemsBean itemsBean) {
            loadImage(order_item_icon, itemsBean.ware.img);
            order_item_title.setText(itemsBean.ware.title);
            order_item_tags.setText(itemsBean.ware.tags);
            order_item_price.setText("¥" + df.format(itemsBean.item_price));
            // Html.fromHtml renders the item count in bold black inside the surrounding text.
            order_item_total_number.setText(Html.fromHtml("共有 <font color='#000000'><b>" + itemsBean.getItem_cnt() + "</b></font> 件商品"));
            // The line total is unit price times count, formatted the same way: 19.9 * 3 shows as
            // "¥59.7".
            order_item_total_price.setText("¥" + df.format(itemsBean.item_price * itemsBean.getItem_cnt()));
        }
    }

}
