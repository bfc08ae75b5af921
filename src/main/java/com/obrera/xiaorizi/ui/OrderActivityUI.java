/*
 * Builds the order detail screen for one existing order. findViews binds the layout's views and
 * sets up the action bar. fillData then fills them from a single order: one inflated row per
 * purchased item, the pay method, serial number, status text and staff contacts, plus the options
 * bar, message box and captcha block chosen by status. Item rows and the two option buttons all
 * report to the presenter's shared click listener, which receives the bound bean through each
 * view's tag. The icon size is worked out once and shared by every item row.
 */
package com.obrera.xiaorizi.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;
import com.obrera.xiaorizi.presenter.OrderActivityPresenter;
import com.obrera.xiaorizi.ui.holder.OrdersListItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

import java.text.DecimalFormat;
import java.util.HashMap;

public class OrderActivityUI extends BaseUI<OrderActivityPresenter> {
    CActionBar cActionBar;
    TextView order_number;
    TextView order_state;
    TextView order_create_time;
    TextView order_server_qq;
    TextView order_server_phone;
    TextView order_option_cancle;
    TextView order_option_pay;
    TextView order_pay_method;
    public EditText order_user_msg;
    TextView order_consignee_tips;
    TextView order_consignee_info;
    View order_consignee;
    View order_options;
    View bottom_bar;
    RelativeLayout captcha_content;
    TextView captcha_txt;
    // Pay type code -> display name
    public static HashMap<Integer, String> PAYTYPE = new HashMap<>();

    static {
        // Keys are the pay_type codes looked up in fillData; any other code gives null from get.
        PAYTYPE.put(0, "支付宝");
        PAYTYPE.put(1, "微信");
        PAYTYPE.put(2, "ApplePay");
    }

    public OrderActivityUI(OrderActivityPresenter mContext) {
        super(mContext);
    }

    LinearLayout order_commodity_content;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_order_article, null);
    }

    @Override
    public void findViews() {
        cActionBar = findViewById(R.id.layout_action_bar);
        cActionBar.setCenterTitle(mContext.getString(R.string.title_detail_order_lable));
        // The back button has empty text, and its click goes to the same presenter listener as
        // every other click on this screen.
        cActionBar.setLeftBackButton("", mPresenter.getClickListener());
        order_commodity_content = findViewById(R.id.order_commodity_content);
        order_consignee_tips = findViewById(R.id.order_consignee_tips);
        order_consignee_info = findViewById(R.id.order_consignee_info);
        order_user_msg = findViewById(R.id.order_user_msg);
        order_number = findViewById(R.id.order_number);
        order_state = findViewById(R.id.order_state);
        order_create_time = findViewById(R.id.order_create_time);
        order_server_qq = findViewById(R.id.order_server_qq);
        order_server_phone = findViewById(R.id.order_server_phone);
        order_option_cancle = findViewById(R.id.order_option_cancle);
        order_option_pay = findViewById(R.id.order_option_pay);
        order_pay_method = findViewById(R.id.order_pay_method);
        order_options = findViewById(R.id.order_options);
        order_consignee = findViewById(R.id.order_consignee);
        // The consignee block starts disabled, and fillData enables it only for orders in status 0
        // or 7.
        order_consignee.setEnabled(false);
        bottom_bar=findViewById(R.id.bottom_bar);
        captcha_content=findViewById(R.id.captcha_content);
        captcha_txt=findViewById(R.id.captcha_txt);
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void fillData(BaseResponse data) {

    }
    /**
     * Shared by ItemView: at most two decimals with trailing zeros dropped, so 12.0 shows as "12",
     * 12.5 as "12.5" and 3.456 as "3.46".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Expects a non-null item list and a non-null captcha string; the staff list may be null or
     * empty.
     */
    public void fillData(OrdersFragmentResponse.ListBean item) {
        order_user_msg.setText(item.user_msg);
        int count = item.getItems().size();
        // Clearing first keeps a second call from stacking its rows under the old ones.
        order_commodity_content.removeAllViews();
        for (int i = 0; i < count; i++) {
            OrdersFragmentResponse.ListBean.ItemsBean itemsBean = item.getItems().get(i);
            View sub_view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_sub_item, null);
            ItemView itemView = new ItemView();
            itemView.findView(sub_view);
            itemView.fillData(itemsBean);
            // The click listener reads this tag to learn which item was tapped.
            sub_view.setTag(itemsBean);
            sub_view.setOnClickListener(mPresenter.getClickListener());
            order_commodity_content.addView(sub_view);
        }
        order_pay_method.setText(PAYTYPE.get(item.pay_type));
        order_number.setText("订单编号：" + item.serial_no);
        order_state.setText(OrdersListItemViewHolder.state_types.get(item.status));
        order_create_time.setText("下单时间：" + item.create_time);
        // Staff entry 0 goes to the QQ view and entry 1 to the phone view, so a one-entry list
        // shows only the first and hides the phone. Visibility is only ever set to GONE here, so a
        // view hidden by one call stays hidden on later calls.
        if (item.staff != null && item.staff.size() > 0) {
            order_server_qq.setText(item.staff.get(0));
            if (item.staff.size() > 1) {
                order_server_phone.setText(item.staff.get(1));
            } else {
                order_server_phone.setVisibility(View.GONE);
            }
        } else {
            order_server_qq.setVisibility(View.GONE);
            order_server_phone.setVisibility(View.GONE);
        }
        // The buyer's message can be edited only while the order is in status 0.
        if(item.status==0){
            order_user_msg.setEnabled(true);
        }else{
            order_user_msg.setEnabled(false);
        }
        // Status 1 shows only the cancel button, relabelled as a refund request. Statuses 0 and 7
        // show both buttons and let the consignee block be used.
        if (item.status == 0 || 1 == item.status || 7 == item.status) {
            order_options.setVisibility(View.VISIBLE);
            if (1 == item.status) {
                order_option_pay.setVisibility(View.GONE);
                order_option_cancle.setText("申请退款");
            } else {
                order_option_pay.setVisibility(View.VISIBLE);
                order_option_cancle.setText("取消订单");
                order_consignee.setEnabled(true);
            }
            // Both buttons carry the whole order, so the listener can act on it whichever one is
            // pressed.
            order_option_pay.setTag(item);
            order_option_cancle.setTag(item);
            order_option_cancle.setOnClickListener(mPresenter.getClickListener());
            order_option_pay.setOnClickListener(mPresenter.getClickListener());
        } else {
            // Any other status hides both the options row and the whole bottom bar.
            order_options.setVisibility(View.GONE);
            bottom_bar.setVisibility(View.GONE);
        }
        // A non-empty captcha is shown in its own block; an empty one hides that block.
        if(!item.captcha.equals("")){
            captcha_content.setVisibility(View.VISIBLE);
            captcha_txt.setText(item.captcha);
        }else{
            captcha_content.setVisibility(View.GONE);
        }
    }

    /**
     * Built by the first ItemView.findView call and then reused for every later row.
     */
    public RelativeLayout.LayoutParams icon_layout_param;

    /**
     * Holder for one item row: findView must run before fillData, because fillData writes into the
     * views that findView looks up.
     */
    public class ItemView {
        ImageView order_item_icon;
        TextView order_item_title;
        TextView order_item_tags;
        TextView order_item_price;
        TextView order_item_total_number;
        TextView order_item_total_price;

        public void findView(View view) {
            if (icon_layout_param == null) {
                // Both sides scale with screen width from a 750-wide design. On a 1080 px screen,
                // integer division gives 1080*285/750 = 410 and 1080*175/750 = 252.
                int w = view.getResources().getDisplayMetrics().widthPixels * 285 / 750;
                int h = view.getResources().getDisplayMetrics().widthPixels * 175 / 750;
                icon_layout_param = new RelativeLayout.LayoutParams(w, h);
            }
            order_item_icon = view.findViewById(R.id.order_item_icon);
            order_item_icon.setLayoutParams(icon_layout_param);
            order_item_title = view.findViewById(R.id.order_item_title);
            order_item_tags = view.findViewById(R.id.order_item_tags);
            order_item_price = view.findViewById(R.id.order_item_price);
            order_item_total_number = view.findViewById(R.id.order_item_total_number);
            order_item_total_price = view.findViewById(R.id.order_item_total_price);
        }

        public void fillData(OrdersFragmentResponse.ListBean.ItemsBean itemsBean) {
            // loadImage comes from BaseUI and takes the row icon and the ware's image value.
            loadImage(order_item_icon, itemsBean.ware.img);

            order_item_title.setText(itemsBean.ware.title);

            order_item_tags.setText(itemsBean.ware.tags);
            order_item_price.setText("¥" + df.format(itemsBean.item_price));
            // Only the count is bold and black inside the surrounding text, which is why the text
            // goes through Html.fromHtml.
            order_item_total_number.setText(Html.fromHtml("共 <font color='#000000'><b>"+itemsBean.getItem_cnt()+"</b></font> 件商品"));
            // The row total is unit price times count: 12.5 and 3 give "¥37.5".
            order_item_total_price.setText("¥" + df.format(itemsBean.item_price * itemsBean.getItem_cnt()));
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
}
