/*
 * Builds the order-creation screen. After initWidget binds the layout, fillData takes one
 * OrderEntity, inflates a selectable price row (PirceView) per ticket into price_content and a
 * single summary row (ItemView) into order_commodity_content. While adding rows it tracks the
 * lowest and highest ticket price for the summary label. Each PirceView picks the default ticket
 * through the shared order_current_check_price field and calls changeOrderTotal to show a quantity
 * of 1 at that price. The caller supplies the checkbox click listener, and can call setContactInfo
 * and changeOrderTotal later to update the contact and total texts.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.mvp.view.AppDelegate;

import java.text.DecimalFormat;
import java.util.List;

public class OrderCreateUI extends AppDelegate {
    /**
     * Compared against TicketsBean.item_type in PirceView.filldata; OVER hides the row's checkbox
     * and marks the row sold out.
     */
    public static int ITEM_STATUS_UP = 0, ITEM_STATUS_DOWN = 1, ITEM_STATUS_OVER = 2;

    /**
     * Keeps at most two decimals and drops trailing zeros: 12.5 prints "12.5" and 30.0 prints
     * "30".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    Context mContext;
    /**
     * Running minimum and maximum of the ticket prices; fillData resets both before each pass so
     * values from an earlier call don't carry over.
     */
    float min = Float.MAX_VALUE;
    float max = 0.0f;
    /**
     * order_current_check_price is the price checkbox currently treated as selected, and its tag
     * is the TicketsBean it stands for.
     */
    public CheckBox order_current_check_price, order_current_check_pay_type, listitem_pay_select_btn_zfb, listitem_pay_select_btn_wx;
    /**
     * One LayoutParams instance shared by every summary icon, created on the first
     * ItemView.findView and reused afterwards.
     */
    public RelativeLayout.LayoutParams icon_layout_param;
    public TextView order_consignee_city, price_num_low, price_num_hight;
    public TextView order_option_pay, order_user_msg;
    public ScrollView scroll;
    TextView order_consignee_tips, order_consignee_info,  order_total, price_num;
    public View bottom_bar;
    LinearLayout order_commodity_content;
    LinearLayout price_content;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        order_consignee_tips = (TextView) get(R.id.order_consignee_tips);
        order_consignee_info = (TextView) get(R.id.order_consignee_info);
        order_commodity_content = (LinearLayout) get(R.id.order_commodity_content);
        price_content = (LinearLayout) get(R.id.price_content);
        // The listitem_pay_select_btn_zfb checkbox starts as the current payment choice, so both
        // fields refer to the same view.
        order_current_check_pay_type = listitem_pay_select_btn_zfb = (CheckBox) get(R.id.listitem_pay_select_btn_zfb);
        listitem_pay_select_btn_wx = (CheckBox) get(R.id.listitem_pay_select_btn_wx);
        order_option_pay = (TextView) get(R.id.order_option_pay);
        order_total = (TextView) get(R.id.order_total);
        order_user_msg = (TextView) get(R.id.order_user_msg);
        price_num = (TextView) get(R.id.price_num);
        bottom_bar = get(R.id.bottom_bar);
        price_num_low = (TextView) get(R.id.price_num_low);
        price_num_hight = (TextView) get(R.id.price_num_hight);
        order_consignee_city = (TextView) get(R.id.order_consignee_city);
        scroll = (ScrollView) get(R.id.scroll);
    }


    /**
     * Summary row for the whole entity; findView must run before fillData, which writes into the
     * views it finds.
     */
    public class ItemView {
        ImageView order_item_icon;
        TextView order_item_title;
        TextView order_item_tags;
        TextView order_item_price;

        public void findView(View view) {
            if (icon_layout_param == null) {
                // Sized from screen width at a 285:175 ratio of a 750-unit design width: a
                // 1080-pixel-wide screen gives 1080*285/750 = 410 by 1080*175/750 = 252 pixels,
                // with integer division.
                int h1 = view.getResources().getDisplayMetrics().widthPixels * 285 / 750;
                int h2 = view.getResources().getDisplayMetrics().widthPixels * 175 / 750;
                icon_layout_param = new RelativeLayout.LayoutParams(h1, h2);
            }
            order_item_icon = (ImageView) view.findViewById(R.id.order_item_icon);
            order_item_icon.setLayoutParams(icon_layout_param);
            order_item_title = (TextView) view.findViewById(R.id.order_item_title);
            order_item_tags = (TextView) view.findViewById(R.id.order_item_tags);
            order_item_price = (TextView) view.findViewById(R.id.order_item_price);
        }

        public void fillData(OrderEntity mdata, String price) {
            // Relies on mContext, which the outer fillData sets first, and on the entity having at
            // least one image, because index 0 is read.
            Glide.with(mContext).load(mdata.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(order_item_icon);
            order_item_title.setText(mdata.getTitle());
            order_item_tags.setText(mdata.getTag());
            // The first ticket's unit is appended when present, so "¥20" with unit "night" shows
            // "¥20/night". This reads ticket 0, so the entity needs at least one ticket.
            if (!TextUtil.isEmpty(mdata.getTickets().get(0).getUnit())) {
                order_item_price.setText(price+"/"+mdata.getTickets().get(0).getUnit());
            }else {
                order_item_price.setText(price);
            }
        }
    }

    public void setContactInfo(String phone, String name,String address,int flags) {
        order_consignee_info.setText(name + "  " + phone);
        // Only flags equal to 1 makes the city line visible. For other values its visibility stays
        // as the layout or an earlier call left it, but its text is still written.
        if(flags==1) {
            order_consignee_city.setVisibility(View.VISIBLE);
            order_consignee_city.setText(address);
        }
        order_consignee_city.setText(address);
        order_consignee_tips.setText("联系人：");
    }

    public void changeOrderTotal(int number, float price) {
        // The total is number times price, formatted with df: changeOrderTotal(3, 12.5f) shows
        // "¥37.5" and a quantity of "3".
        order_total.setText("¥" + df.format(number * price));
        price_num.setText(String.valueOf(number));
    }

    public void fillData(Context context, OrderEntity mdata, View.OnClickListener onClickListener) {
        // Must be stored first, because the PirceView constructor and ItemView.fillData both use
        // mContext to inflate or load images.
        this.mContext = context;
        List<TicketsBean> prices = mdata.getTickets();
        int size = prices.size();
        // Both containers are emptied, so a repeated call replaces the rows instead of appending
        // to them.
        price_content.removeAllViews();
        min = Float.MAX_VALUE;
        max = 0.0f;
        for (int i = 0; i < size; i++) {
            TicketsBean pirce = prices.get(i);
            PirceView pirceView = new PirceView(onClickListener);
            // Example: ticket prices 20, 35 and 20 leave min at 20 and max at 35.
            if (pirce.price < min) {
                min = pirce.price;
            }
            if (pirce.price > max) {
                max = pirce.price;
            }
            // findView must come before filldata, which writes into the looked-up views and may
            // read the tag of a checkbox chosen by an earlier row.
            pirceView.findView();
            pirceView.filldata(pirce, i);
            price_content.addView(pirceView.itemView);

            // The bottom bar becomes visible only when at least one ticket exists; with none, it
            // keeps its earlier visibility.
            bottom_bar.setVisibility(View.VISIBLE);
        }
        order_commodity_content.removeAllViews();

        View sub_view = LayoutInflater.from(mContext).inflate(R.layout.activity_create_order_sub_item, null);
        ItemView itemView = new ItemView();
        itemView.findView(sub_view);
        // Equal min and max give one price, such as "¥20"; otherwise the row shows a range such as
        // "¥20 ~ ¥35".
        itemView.fillData(mdata, min == max ? "¥" + df.format(min) : "¥" + df.format(min) + " ~ ¥" + df.format(max));
        // The entity is kept as the row's tag so a handler on the row can read it back.
        sub_view.setTag(mdata);
        order_commodity_content.addView(sub_view);
    }

    /**
     * Selectable price row for one ticket. It inflates its own layout when constructed and uses
     * the outer screen's df, mContext and shared selection field.
     */
    public class PirceView {
        TextView price_old, price_symbol, price_type, price_pre,tvDetail;
        TextView listitem_price_no_enable, listitem_price_new, listitem_price_del_lable;
        CheckBox cb;
        View.OnClickListener onClickListener;
        View itemView;

        public PirceView(View.OnClickListener onClickListener) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_price, null);
            this.onClickListener = onClickListener;
        }

        public void findView() {
            price_symbol = (TextView) itemView.findViewById(R.id.listitem_price_symbol);
            listitem_price_no_enable = (TextView) itemView.findViewById(R.id.listitem_price_no_enable);
            listitem_price_new = (TextView) itemView.findViewById(R.id.listitem_price_new);
            price_type = (TextView) itemView.findViewById(R.id.listitem_price_type);
            price_old = (TextView) itemView.findViewById(R.id.listitem_price_del);
            price_pre = (TextView) itemView.findViewById(R.id.listitem_price_properties);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            listitem_price_del_lable = (TextView) itemView.findViewById(R.id.listitem_price_del_lable);
            cb = (CheckBox) itemView.findViewById(R.id.listitem_price_select_btn);
            // Every row's checkbox gets the same caller-supplied listener, which can tell rows
            // apart by the TicketsBean stored in the checkbox tag.
            cb.setOnClickListener(onClickListener);
        }

        /**
         * pos is the ticket's index, and pos 0 marks the first row, which is always selected at
         * first.
         */
        public void filldata(TicketsBean price, int pos) {
            if (!TextUtil.isEmpty(price.getUnit())) {
                listitem_price_new.setText(df.format(price.price)+"/"+price.getUnit());
            }else {
                listitem_price_new.setText(df.format(price.price));
            }
            // The ticket name appears in full-width brackets next to the price.
            price_pre.setText("（" + price.name + "）");
            if (!TextUtil.isEmpty(price.getDetail())){
                tvDetail.setText(price.getDetail());
            }else {
                // An empty detail hides the text view instead of leaving a blank line.
                tvDetail.setVisibility(View.GONE);
            }
            // Only an UP ticket whose discount isn't 1 shows the crossed original price with its
            // label; a discount of 1 hides the old-price text.
            if (ITEM_STATUS_UP == price.item_type) {
                if (price.discount == 1) {
                    price_old.setVisibility(View.GONE);
                } else {
                    price_old.setText(df.format(price.origin_price));
                    listitem_price_del_lable.setText("原价");
                    listitem_price_del_lable.setVisibility(View.VISIBLE);
                }
            } else if (ITEM_STATUS_DOWN == price.item_type) {
            } else if (ITEM_STATUS_OVER == price.item_type) {
                cb.setVisibility(View.GONE);
                listitem_price_no_enable.setText("已售完");
                cb.setVisibility(View.GONE);
            }
            // The tag is set before the selection check, because later rows cast the current
            // checkbox's tag back to TicketsBean.
            cb.setTag(price);
            // The first price that is not sold out is selected by default; if all are sold out,
            // the first stays selected.
            if (pos == 0 || (ITEM_STATUS_OVER != price.item_type
                    && ITEM_STATUS_OVER == ((TicketsBean) order_current_check_price.getTag()).item_type)) {
                // Selecting a row resets the shown quantity to 1 at that ticket's price. Trace for
                // types OVER, UP, UP: row 0 is selected first, row 1 replaces it because row 0 is
                // sold out, and row 2 is skipped because row 1 is not.
                order_current_check_price = cb;
                order_current_check_price .setChecked(true);
                changeOrderTotal(1, price.price);
            }
        }

    }
}
