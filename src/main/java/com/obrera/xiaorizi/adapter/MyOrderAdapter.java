/*
 * Shows an order list where each row is summarised by its first line item: that item's picture,
 * title, tags, count and subtotal, plus the order's serial number, total price and status label. A
 * static table maps each status code to a label. Only unpaid (0), paid (1) and payment-failed (7)
 * orders show the action bar. Its pay and cancel/refund buttons carry the order as a tag and send
 * clicks to the caller's listener. The icon size is computed once from screen width and cached in
 * a static field shared by all instances.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderList.ListBean, BaseViewHolder> {

    View.OnClickListener clickListener;
    Context mcontext;
    /**
     * Prints at most two decimals with trailing zeros dropped, e.g. 12.5 as "12.5" and 12.0 as
     * "12".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Maps status code to label; a code outside 0 to 7 returns null from get.
     */
    public static HashMap<Integer, String> state_types = new HashMap<>();
    public static RelativeLayout.LayoutParams icon_layout_param;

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

    public MyOrderAdapter(Context context, List<MyOrderList.ListBean> data, View.OnClickListener clickListener) {
        super(R.layout.listitem_order, data);
        this.mcontext = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderList.ListBean item, int position) {
        // The empty picture URL and zero count stay in place when the order has no items.
        String img = "";
        int item_cnt = 0;
        MyOrderList.ListBean.ItemsBean itemsBean = null;
        if (item.getItems().size() > 0) {
            itemsBean = item.getItems().get(0);
            if (itemsBean != null) {
                // Prefers the ware's image field and falls back to img when image is empty.
                if(!TextUtil.isEmpty(itemsBean.getWare().image)){
                    img = itemsBean.getWare().image;
                }else{
                    img = itemsBean.getWare().img;
                }
                item_cnt = itemsBean.getItem_cnt();
            }
        }
        // The subtotal is the first item's unit price times its count, e.g. 19.9 * 3 formats as
        // "59.7"; the total price comes from the order itself.
        helper.setText(R.id.order_number, "订单号: " + item.getSerial_no())
                .setText(R.id.order_item_title, itemsBean != null ? itemsBean.getWare().getTitle() : "")
                .setText(R.id.order_item_tags, itemsBean != null ? itemsBean.getWare().getTags() : "")
                .setText(R.id.order_item_price, "¥" + df.format(item.getPrice()))
                .setText(R.id.order_item_total_number, Html.fromHtml("共有 <font color='#000000'><b>" + item_cnt + "</b></font> 件商品"))
                .setText(R.id.order_item_total_price, itemsBean != null ? ("¥" + df.format(itemsBean.getItem_price() * item_cnt)) : "")
                .setText(R.id.order_state, state_types.get(item.getStatus()))
                .setUrlImageView(R.id.order_item_icon, img, R.drawable.placeholder);
        // Statuses 2 to 6 (completed, refunding, refunded, expired, cancelled) hide both the
        // divider and the action bar.
        if (item.getStatus() != 0 && 1 != item.getStatus() && 7 != item.getStatus()) {
            helper.getView(R.id.order_item_bottom_line).setVisibility(View.GONE);
            helper.getView(R.id.order_options).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.order_options).setVisibility(View.VISIBLE);
            // A paid order can no longer be paid, so pay is hidden and the second button becomes a
            // refund request; statuses 0 and 7 show pay and a cancel button.
            if (1 == item.getStatus()) {
                helper.getView(R.id.order_option_pay).setVisibility(View.GONE);
                helper.setText(R.id.order_option_cancle, "申请退款");
            } else {
                helper.getView(R.id.order_option_pay).setVisibility(View.VISIBLE);
                helper.setText(R.id.order_option_cancle, "取消订单");
            }
            if (item.getItems().size() > 0) {
                helper.getView(R.id.order_item_bottom_line).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.order_item_bottom_line).setVisibility(View.GONE);
            }

            // Both buttons share one listener, which receives the clicked view and can read the
            // order back from its tag.
            helper.getView(R.id.order_option_pay).setTag(item);
            helper.getView(R.id.order_option_cancle).setTag(item);
            helper.getView(R.id.order_option_pay).setOnClickListener(clickListener);
            helper.getView(R.id.order_option_cancle).setOnClickListener(clickListener);
        }
        // The size is computed on the first bind and kept in a static field, so every later row
        // and every adapter instance reuses it. The width is 285/750 of screen width and the
        // height 175/750, i.e. 285 x 175 on a 750-pixel screen.
        if (icon_layout_param == null) {
            int w = mcontext.getResources().getDisplayMetrics().widthPixels * 285 / 750;
            int h = mcontext.getResources().getDisplayMetrics().widthPixels * 175 / 750;
            icon_layout_param = new RelativeLayout.LayoutParams(w, h);
        }
        helper.getView(R.id.order_item_icon).setLayoutParams(icon_layout_param);
    }
}
