/*
 * Shows an existing order received as the "item" extra and offers four actions. The user can edit
 * the contact, pay again through updateOrder, open the ordered item's own screen by category, or
 * cancel or request a refund through cancelOrder. Contact fields start from the order and are
 * replaced by ContactInfoActivity results under request code 10002. Payment follows the order's
 * stored pay_type: 0 goes to APayUtil and anything else to the WeChat branch. Every category
 * decision reads only the first entry of getItems().
 */
package com.obrera.xiaorizi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CreateOrderResponse;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.obrera.xiaorizi.util.APayUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.util.WXPayUtil;
import com.obrera.xiaorizi.view.OrderDetailUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseBackActivity<OrderDetailUI> {
    /**
     * The order being shown; its first item's ware.category_name decides visibility and
     * navigation, so the list must not be empty.
     */
    private MyOrderList.ListBean datas;
    private AlertDialog dialog;
    Gson gson = new Gson();
    /**
     * Contact values sent by updateOrder; they are seeded from datas in initData and replaced in
     * onActivityResult.
     */
    String contact_phone = "";
    String contact_name = "";
    String contact_address = "";
    String city_id = "";
    @Override
    protected void initData() {
        datas = (MyOrderList.ListBean) getIntent().getSerializableExtra("item");
        mViewDelegate.fillData(this,datas);
        // sub_view is only wired when fillData has produced it.
        if(mViewDelegate.sub_view!=null){

            mViewDelegate.sub_view.setOnClickListener(this);
        }
        contact_name = datas.getUser_name() ;
        contact_phone= datas.getUser_phone();
        contact_address= datas.getUser_address();
        // The consignee row is hidden for the "会员卡", "诚意金" and "新年愿望" categories, and "诚意金" also
        // shows the server warning.
        if(datas.getItems().get(0).getWare().category_name.equals("会员卡")||
                datas.getItems().get(0).getWare().category_name.equals("诚意金")||
                datas.getItems().get(0).getWare().category_name.equals("新年愿望")){
            mViewDelegate.order_consignee.setVisibility(View.GONE);
        }
        if(datas.getItems().get(0).getWare().category_name.equals("诚意金")){
            mViewDelegate.order_server_warn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindEventListener() {
        // The cancel and pay buttons and the consignee row route to onClick here; sub_view is
        // wired separately in initData.
        mViewDelegate.order_consignee.setOnClickListener(this);
        mViewDelegate.order_option_cancle.setOnClickListener(this);

        mViewDelegate.order_option_pay.setOnClickListener(this);

            getBaseTitleBar().setCenterTitle("订单详情");
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected Class<OrderDetailUI> getDelegateClass() {
        return OrderDetailUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.order_consignee:
                Intent i = new Intent(this, ContactInfoActivity.class);
                i.putExtra("name", contact_name);
                i.putExtra("phone", contact_phone);

                startAnimationActivityForResult(i,10002);
                break;

            case R.id.order_option_pay:
                // For pay_type 1 a fresh WXPayUtil (mode 0, first item's title) is stored in the
                // field so the callback can reach it. If WeChat is missing, it returns before the
                // progress dialog is shown.
                if(datas.pay_type ==1){
                    wxPayUtil = new WXPayUtil(this, 0, datas.getItems().get(0).ware.title);
                    if (!wxPayUtil.isAppInstalled()) {
                        ToastUtil.showTextToast("您的手机未安装微信！");
                        return;
                    }
                }
                Utils.showProcessDialog(this, "正在更新订单...");
                if(datas.pay_type ==0){
                    // The order id is sent as a string, together with the current contact values
                    // and the message text.
                    AppContext.getApi().updateOrder(""+datas.id, contact_name,contact_phone,contact_address,mViewDelegate.order_user_msg.getText().toString(),
                            new JsonCallback(CreateOrderResponse.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            final CreateOrderResponse info = (CreateOrderResponse) o;
                            // On any code other than 1 only the dialog is closed; no toast is
                            // shown.
                            if (info.getCode()==1) {
                                final CreateOrderResponse.DataBean dataBean = info.data;
                                // The APayUtil is created and used on a new thread; this screen is
                                // not finished afterwards.
                                new Thread() {
                                    @Override
                                    public void run() {

                                        APayUtil aPayUtil = new APayUtil(OrderDetailActivity.this, 0);
                                        aPayUtil.pay(dataBean.pay_params, info.data, null);
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Utils.dismissProcessDialog();
                        }
                    });
                }else {
                    AppContext.getApi().updateOrder(""+datas.id, contact_name,contact_phone,contact_address,mViewDelegate.order_user_msg.getText().toString(),
                            new JsonCallback(CreateOrderWXResponse.class) {
                                @Override
                                public void onSuccess(Object o, Call call, Response response) {
                                    Utils.dismissProcessDialog();
                                    CreateOrderWXResponse info = (CreateOrderWXResponse) o;
                                    // The WeChat branch calls pay directly in the callback, using
                                    // the helper stored before the request.
                                    if (info.getCode()==1) {
                                        CreateOrderWXResponse.DataBean dataBean = info.data;
                                        wxPayUtil.pay(dataBean.pay_params, dataBean, null);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    Utils.dismissProcessDialog();
                                }
                            });
                }
               break;
            // Opens the ordered item's screen based on the first item's category name. Stays,
            // wishes and routes pass the ware's root id, and the VIP screen gets no extras.
            case R.id.create_order_sub_item:
                Intent intent =new Intent();

                switch (datas.getItems().get(0).getWare().category_name){

                    case "民宿":
                        intent.putExtra("stay_id",datas.getItems().get(0).getWare().getRoot_id());
                        intent.putExtra("stay_title",datas.getItems().get(0).getWare().getTitle());
                        intent.setClass(this, StayDetailActivity.class);
                        startAnimationActivity(intent);
                        break;
                    case "心愿单":
                        intent.putExtra("rood_id",datas.getItems().get(0).getWare().getRoot_id());
                        intent.setClass(this, WishDetailActivity.class);
                        startAnimationActivity(intent);
                        break;
                    case "会员卡":
                        intent.setClass(this, VIPActivity.class);
                        startAnimationActivity(intent);
                        break;
                    case "路线":
                        intent.putExtra("id",datas.getItems().get(0).getWare().getRoot_id());
                        intent.setClass(this, LineGuideDetailActivity.class);
                        startAnimationActivity(intent);
                        break;
                    // Any other category opens a screen only when the item name is "空间使用费";
                    // otherwise the tap does nothing.
                    default:
                        if(datas.getItems().get(0).getItem_name().equals("空间使用费")) {
                            intent.putExtra("rood_id",datas.getItems().get(0).getWare().getRoot_id());
                            intent.setClass(this, SpaceDetailActivity.class);
                            startAnimationActivity(intent);
                        }
                        break;
                }

                break;
            // The same button serves both actions, and its current text picks the prompt: "取消订单"
            // asks to cancel, any other text asks for a refund.
            case R.id.order_option_cancle:
                TextView tv = (TextView) v;
                String tipmesg= "您确定要取消订单";
                final String s = tv.getText().toString();
                if(!("取消订单").equals(s)){
                    tipmesg= "您确定要申请退款";
                }
                dialog=new AlertDialog.Builder(mContext).setMessage(tipmesg).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read again when confirmed; status 6 is sent for a
                                // cancel and 3 for a refund request.
                                TextView tv = (TextView) v;
                                final String s = tv.getText().toString();
                                String status =String.valueOf(3);
                                if(("取消订单").equals(s)){
                                    status=String.valueOf(6);
                                }


                                AppContext.getApi().cancelOrder(""+datas.id,status,new JsonCallback(BaseEntity.class) {
                                    @Override
                                    public void onSuccess(Object o, Call call, Response response) {
                                        // On success the sent status is set locally and the screen
                                        // is redrawn from datas.
                                        if (((BaseEntity)o).getCode() == 1) {
                                            ToastUtil.showTextToast(("取消订单").equals(s) ? "取消成功" : "申请成功");
                                            // The local status mirrors the value just sent, so
                                            // fillData can redraw the buttons without a reload.
                                            datas.setStatus(("取消订单").equals(s) ? 6 : 3);

                                            mViewDelegate.fillData(OrderDetailActivity.this,datas);
                                        }
                                    }

                                });
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // This closes the AlertDialog stored in the field; the listener's
                                // parameter has a different name, so dialog here is the field.
                                dialog.dismiss();
                            }
                        }
                ).show();
                break;
        }
    }
    /**
     * Assigned only in the pay_type 1 path of onClick and read by the WeChat update callback.
     */
    private WXPayUtil wxPayUtil;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Name and phone are written back into datas and shown on the consignee line. The address
        // is held only in contact_address for the next updateOrder call.
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            contact_name = data.getStringExtra("name");
            contact_phone = data.getStringExtra("phone");
            contact_address = data.getStringExtra("address");
            city_id = data.getStringExtra("city_id");
            mViewDelegate.order_consignee_info.setText(contact_name+"  "+contact_phone);
            datas.setUser_name(contact_name);
            datas.setUser_phone(contact_phone);

        }
    }
}
