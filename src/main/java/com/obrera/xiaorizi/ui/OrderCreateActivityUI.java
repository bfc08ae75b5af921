/*
 * Builds the order creation screen for one event. fillData adds one selectable ticket row per
 * price to price_content and tracks the lowest and highest price, then adds a single summary row
 * showing that price or price range. The first ticket that is not sold out is checked and sets the
 * starting total through changeOrderTotal. The zfb box is the default pay type. Buttons, pay
 * boxes, ticket boxes and the summary row all use the presenter's shared click listener, and each
 * ticket box carries its PriceBean as its tag. The current pay and ticket check boxes are public
 * fields.
 */
package com.obrera.xiaorizi.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.PriceBean;
import com.obrera.xiaorizi.view.CActionBar;

import java.text.DecimalFormat;
import java.util.List;

public class OrderCreateActivityUI extends BaseUI<ClickPresenter> {
    CActionBar cActionBar;
    /**
     * At most two decimals with trailing zeros dropped: 50.0 shows as "50" and 49.95 as "49.95".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    TextView order_consignee_tips;
    TextView order_consignee_info;
    LinearLayout order_commodity_content;
    LinearLayout price_content;
    /**
     * Set to the zfb box in findViews, so a pay type is selected before any click.
     */
    public CheckBox order_current_check_pay_type;
    /**
     * Set by the first PirceView bound in fillData that is not sold out. It is null until such a
     * ticket is bound.
     */
    public CheckBox order_current_check_price;
    CheckBox listitem_pay_select_btn_wx;
    CheckBox listitem_pay_select_btn_zfb;
    TextView order_option_pay;
    TextView order_total;
    public TextView order_user_msg;
    TextView price_num;
    public TextView price_num_low;
    public TextView price_num_hight;
    public View bottom_bar;
    public ScrollView scroll;
    public OrderCreateActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    /**
     * item_type codes for a ticket, compared in PirceView.filldata: 0 can be sold, 1 leaves the
     * row unchanged, 2 is sold out.
     */
    public static int ITEM_STATUS_UP = 0;
    public static int ITEM_STATUS_DOWN = 1;
    public static int ITEM_STATUS_OVER = 2;
    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_create_order, null);
    }

    @Override
    public void findViews() {
        scroll=findViewById(R.id.scroll);
        cActionBar = findViewById(R.id.layout_action_bar);
        cActionBar.setCenterTitle(mContext.getString(R.string.title_create_order_lable));
        cActionBar.setLeftBackButton("", mPresenter.getClickListener());
        order_consignee_tips = findViewById(R.id.order_consignee_tips);
        order_consignee_info = findViewById(R.id.order_consignee_info);
        order_commodity_content = findViewById(R.id.order_commodity_content);
        price_content = findViewById(R.id.price_content);
        // A chained assignment: the zfb box is stored both as itself and as the current pay type.
        order_current_check_pay_type = listitem_pay_select_btn_zfb = findViewById(R.id.listitem_pay_select_btn_zfb);
        listitem_pay_select_btn_wx = findViewById(R.id.listitem_pay_select_btn_wx);
        listitem_pay_select_btn_zfb.setOnClickListener(mPresenter.getClickListener());
        listitem_pay_select_btn_wx.setOnClickListener(mPresenter.getClickListener());
        order_option_pay = findViewById(R.id.order_option_pay);
        order_total = findViewById(R.id.order_total);
        order_user_msg = findViewById(R.id.order_user_msg);
        order_option_pay.setOnClickListener(mPresenter.getClickListener());
        price_num = findViewById(R.id.price_num);
        bottom_bar=findViewById(R.id.bottom_bar);
        price_num_low=findViewById(R.id.price_num_low);
        price_num_hight=findViewById(R.id.price_num_hight);

    }

    @Override
    public void addListeners() {
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    EventArticleBean mItem;

    @Override
    public void fillData(BaseResponse data) {
    }

    /**
     * min and max are fields that are reset at the start of each fillData call. With no tickets
     * they stay at Float.MAX_VALUE and 0.
     */
    float min= Float.MAX_VALUE;
    float max=0;
 /**
  * Expects non-null tickets and a non-empty image list. Price rows come first so that min and max
  * are known before the summary row is built.
  */
 public void    fillData(EventArticleBean mItem) {
     List<PriceBean> priceBeans = mItem.tickets;
     int count = priceBeans.size();
     min = Float.MAX_VALUE;
     max = 0;
     // Cleared so the first row of this call that is not sold out becomes the selection, rather
     // than a box from an earlier call.
     order_current_check_price = null;
     price_content.removeAllViews();
     for (int i = 0; i < count; i++) {
         PriceBean priceBean=priceBeans.get(i);
         PirceView itemPriceView=new PirceView();
         if(priceBean.price<min){
             min=priceBean.price;
         }
         if(priceBean.price>max){
             max=priceBean.price;
         }
         itemPriceView.findView();
         itemPriceView.filldata(priceBean,i);
         price_content.addView(itemPriceView.itemView);
         // The bottom bar is shown only when there is at least one ticket; with none, its
         // visibility is left as it was.
         bottom_bar.setVisibility(View.VISIBLE);
     }
     order_commodity_content.removeAllViews();
     View sub_view = LayoutInflater.from(mContext).inflate(R.layout.activity_create_order_sub_item, null);
     ItemView itemView = new ItemView();
     itemView.findView(sub_view);
     // Tickets priced 50, 80 and 50 give min 50 and max 80, so the row shows "¥50 ~ ¥80". If every
     // ticket is 50, it shows "¥50".
     itemView.fillData(mItem, min==max?"¥"+df.format(min):"¥"+df.format(min)+" ~ "+"¥"+df.format(max));
     // The listener gets the whole event from this tag when the summary row is tapped.
     sub_view.setTag(mItem);
     sub_view.setOnClickListener(mPresenter.getClickListener());
     order_commodity_content.addView(sub_view);
    }

    /**
     * Made once by the first ItemView.findView call and reused afterwards.
     */
    public RelativeLayout.LayoutParams icon_layout_param;

    public class ItemView {
        ImageView order_item_icon;
        TextView order_item_title;
        TextView order_item_tags;
        TextView order_item_price;

        public void findView(View view) {
            if (icon_layout_param == null) {
                // Scaled from a 750-wide design: a 1080 px screen gives 410 by 252.
                int w = view.getResources().getDisplayMetrics().widthPixels * 285 / 750;
                int h = view.getResources().getDisplayMetrics().widthPixels * 175 / 750;
                icon_layout_param = new RelativeLayout.LayoutParams(w, h);
            }
            order_item_icon = view.findViewById(R.id.order_item_icon);
            order_item_icon.setLayoutParams(icon_layout_param);
            order_item_title = view.findViewById(R.id.order_item_title);
            order_item_tags = view.findViewById(R.id.order_item_tags);
            order_item_price = view.findViewById(R.id.order_item_price);
        }

        public void fillData(EventArticleBean itemsBean,String prices) {
            // Only the first image is shown, so the list must have at least one entry.
            loadImage(order_item_icon, itemsBean.getImgs().get(0));
            order_item_title.setText(itemsBean.title);
            order_item_tags.setText(itemsBean.tag);
            order_item_price.setText(prices);
        }
    }
    /**
     * One ticket row. Its layout is inflated when the object is created, so findView can run
     * straight after new, and filldata must come after findView.
     */
    public class PirceView{
        TextView price_symbol;
        TextView listitem_price_new ;
        TextView price_type;
        TextView price_old;
        TextView price_pre;
        TextView listitem_price_no_enable;
        TextView listitem_price_del_lable;
        CheckBox cb;
        View itemView=LayoutInflater.from(mContext).inflate(R.layout.listitem_order_price, null);
        public    void findView(){
            price_symbol=itemView.findViewById(R.id.listitem_price_symbol);
            listitem_price_no_enable=itemView.findViewById(R.id.listitem_price_no_enable);
            listitem_price_new=itemView.findViewById(R.id.listitem_price_new);
            price_type=itemView.findViewById(R.id.listitem_price_type);
            price_old=itemView.findViewById(R.id.listitem_price_del);
            price_pre=itemView.findViewById(R.id.listitem_price_properties);
            listitem_price_del_lable=itemView.findViewById(R.id.listitem_price_del_lable);
            cb=itemView.findViewById(R.id.listitem_price_select_btn);
            // Every ticket box goes to the shared listener, which tells them apart by the
            // PriceBean tag set in filldata.
            cb.setOnClickListener(mPresenter.getClickListener());
        }
        public void filldata(PriceBean priceBean,int pos){
            listitem_price_new.setText(df.format(priceBean.price));
            price_pre.setText("("+priceBean.name+")");
            // For a ticket that can be sold, a discount of exactly 1 hides the old price. Any
            // other discount shows origin_price with its label.
            if(ITEM_STATUS_UP==priceBean.item_type){

                if(priceBean.discount == 1 ){
                    price_old.setVisibility(View.GONE);
                }else{
                    price_old.setText(df.format(priceBean.origin_price));
                    listitem_price_del_lable.setText("原价");
                    listitem_price_del_lable.setVisibility(View.VISIBLE);
                }
            } else if(ITEM_STATUS_DOWN == priceBean.item_type){

            }else if(ITEM_STATUS_OVER == priceBean.item_type){
                // A sold-out ticket loses its check box and shows the sold-out text, so it can
                // never be picked.
                cb.setVisibility(View.GONE);
                listitem_price_no_enable.setText("已售完");
                cb.setVisibility(View.GONE);
            }
            cb.setTag(priceBean);
            // The first row that is not sold out becomes the checked selection. The total
            // starts at one unit of its price.
            if(order_current_check_price==null && ITEM_STATUS_OVER != priceBean.item_type){
                order_current_check_price=cb;
                order_current_check_price.setChecked(true);
                changeOrderTotal(1,priceBean.price);
            }
        }
    }
    /**
     * Shows the name and then the phone, separated by two spaces, and sets the label in front of
     * them.
     */
    public void setContactInfo(String phone, String name, String address) {
        order_consignee_info.setText(name + "  " + phone);
        order_consignee_tips.setText("联系人：");
    }

    /**
     * The total is the count times the unit price: 3 and 25.5 show "¥76.5" and "3".
     */
    public void changeOrderTotal(int number,float price) {
        order_total.setText("¥" + df.format(number * price));
        price_num.setText(String.valueOf(number));
    }

}
