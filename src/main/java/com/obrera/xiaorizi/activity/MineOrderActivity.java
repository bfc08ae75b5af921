/*
 * Shows a paged list of orders, parsed by hand from the getOrder JSON into MyOrderList.ListBean
 * rows kept in mdata and shown by MyOrderAdapter. mpage picks the page: onRefresh sets it to 1 and
 * onLoadMoreRequested increments it before calling initData, which replaces mdata on page 1 and
 * appends otherwise. Row buttons reach onClick, which either starts payment through WXPayUtil or
 * APayUtil or confirms a cancel or refund in a dialog and reloads from page 1 on success. A
 * receiver registered in onCreate and unregistered in onDestroy reloads page 1 whenever a "sucpay"
 * broadcast arrives.
 */
package com.obrera.xiaorizi.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.MyOrderAdapter;
import com.obrera.xiaorizi.entitys.CreateOrderWXResponse;
import com.obrera.xiaorizi.entitys.MyOrderList;
import com.obrera.xiaorizi.util.APayUtil;
import com.obrera.xiaorizi.util.WXPayUtil;
import com.obrera.xiaorizi.view.MineOrderActivityUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**

 * 我的订单列表

 */

public class MineOrderActivity extends BaseBackActivity<MineOrderActivityUI> implements
        PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Page number sent to getOrder; 1 means the response replaces mdata instead of being appended
     * to it.
     */
    public int mpage = 1;
    /**
     * Shared by reference with the adapter, so it is cleared and filled in place, never
     * reassigned.
     */
    List<MyOrderList.ListBean> mdata = new ArrayList<>();
    public Gson gson = new Gson();
    String payinfo="";
    /**
     * Payment category passed to the pay utilities, chosen in onClick from the first item's
     * category name; if no name matches, the value from an earlier click (initially 1) is kept.
     */
    int type =1;
    private WXPayUtil wxPayUtil;
    public MyOrderAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; while registered, every "sucpay" broadcast
        // resets the list and fetches page 1.
        sucPayReceiver=new SucPayReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("sucpay");
        registerReceiver(sucPayReceiver,intentFilter);
    }
    SucPayReceiver sucPayReceiver;
    @Override
    protected void bindEventListener() {


        getBaseTitleBar().setCenterTitle("我的订单");
        getBaseTitleBar().setLeftBackButton("", this);

        mViewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDelegate.sw.setOnRefreshListener(this);
        // The spinner stays on until onAfter turns it off once a request finishes.
        mViewDelegate.sw.setRefreshing(true);



    }


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected Class<MineOrderActivityUI> getDelegateClass() {
        return MineOrderActivityUI.class;
    }

    @Override
    protected void initData() {
        // The page goes out as a string, e.g. mpage 2 sends "2".
        AppContext.getApi().getOrder("" + mpage, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response httpResponse) {
                // getInt and getString throw JSONException on a missing key, which abandons the
                // whole page; pay_params is the only optional field.
                MyOrderList response=new MyOrderList();
                JSONObject object;
                try {
                    object = new JSONObject(body);
                    response.code = object.getInt("code");
                    response.msg = object.getString("msg");

                    List<MyOrderList.ListBean>listBeen=new ArrayList<>();

                    int l = object.getJSONArray("list").length();

                    for (int m = 0; m < l; m++) {
                        JSONObject jsonObject = object.getJSONArray("list").getJSONObject
                                (m);
                        MyOrderList.ListBean listBean=new MyOrderList.ListBean();
                        listBean.pay_type=jsonObject.getInt("pay_type");
                        listBean.create_time=jsonObject.getString("create_time");
                        listBean.user_phone=jsonObject.getString("user_phone");
                        listBean.user_name=jsonObject.getString("user_name");
                        listBean.captcha=jsonObject.getString("captcha");
                        listBean.user_msg=jsonObject.getString("user_msg");
                        listBean.user_address=jsonObject.getString("user_address");
                        if(jsonObject.has("pay_params"))
                            listBean.pay_params=jsonObject.getString("pay_params");
                        listBean.id=jsonObject.getInt("id");
                        listBean.status=jsonObject.getInt("status");
                        listBean.serial_no=jsonObject.getString("serial_no");
                        listBean.expire_time=jsonObject.getString("expire_time");
                        listBean.price=jsonObject.getDouble("price");
                        // Decoded into a raw List, so its elements are Gson's default untyped
                        // values rather than a bean type.
                        listBean.staff=gson.fromJson(jsonObject.getString("staff"),List.class);


                        listBean.items=new ArrayList<>();

                        int p=jsonObject.getJSONArray("items").length();
                        for(int k=0;k<p;k++){
                            // Each item object is re-serialized and mapped onto ItemsBean by Gson.
                            listBean.items.add(gson.fromJson(jsonObject.getJSONArray
                                    ("items").getJSONObject(k).toString(),
                                    MyOrderList.ListBean.ItemsBean.class));
                        }

                        listBeen.add(listBean);


                    }

                    response.list=listBeen;

                    // Any code other than 1 leaves the current list and views unchanged.
                    if (response.getCode() == 1) {
                        // An empty first page swaps the list for the empty-state text; an empty
                        // later page falls through, appends nothing and turns load-more off.
                        if (response.getList().size() == 0 && mpage==1) {
                            mViewDelegate.tv.setVisibility(View.VISIBLE);
                            mViewDelegate.sw.setVisibility(View.GONE);
                        } else {
                            // Page 1 replaces old rows; later pages append to them.
                            if(mpage==1&&mdata!=null&&mdata.size()>0){
                                mdata.clear();
                            }
                            mdata.addAll(response.getList());
                            // The adapter is built on the first non-empty page and registers this
                            // activity for load-more and item clicks.
                            if (null == adapter) {
                                adapter = new MyOrderAdapter(MineOrderActivity.this, mdata, MineOrderActivity
                                        .this);
                                adapter.setOnLoadMoreListener(MineOrderActivity.this);
                                adapter.setOnItemClickListener(MineOrderActivity.this);
                                mViewDelegate.recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // More than 6 rows means another page may exist: 10 rows enables
                            // load-more, 5 rows disables it.
                            if (response.getList().size() > 6) {
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.setEnableLoadMore(false);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMoreRequested so the same page is asked for
                    // again: a failed page 3 sets mpage back to 2, and the next load-more requests
                    // 3.
                    if (mpage > 1) {
                        mpage--;
                    }

                }


            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                // Runs once the request finishes, ending both the load-more footer and the
                // pull-to-refresh spinner.
                if (adapter != null)
                    adapter.loadMoreComplete();
                mViewDelegate.sw.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.order_option_pay:
              // The button's tag carries the order row it belongs to.
              final   MyOrderList.ListBean  item = (MyOrderList.ListBean) v.getTag();
                // Type and title come from the first item, so an order without items cannot be
                // paid.
                if (item.getItems().size() == 0) {
                    ToastUtil.showTextToast("该订单错误，无法支付");
                    break;
                }
                if(item.getItems().get(0).getWare().category_name.equals("诚意金"))
                      type=4;//诚意金
                else  if(item.getItems().get(0).getWare().category_name.equals("新年愿望"))
                      type=5;//新年愿望
                else  if(item.getItems().get(0).getWare().category_name.equals("会员卡"))
                      type=3;//会员卡

                // pay_type 1 parses pay_params with Gson into PayParamsBean for WXPayUtil; any
                // other value passes the raw string to APayUtil.
                if (item.pay_type == 1) {//微信
                    wxPayUtil = new WXPayUtil(MineOrderActivity.this, type,item.items.get(0).ware.title);
                    wxPayUtil.isList=true;
                    wxPayUtil.pay(gson.fromJson(item.pay_params, CreateOrderWXResponse.DataBean.PayParamsBean.class), null, item);
                } else {
                    // APayUtil.pay runs off the UI thread here, on a new thread per click.
                    new Thread() {
                        @Override
                        public void run() {
                            APayUtil aPayUtil = new APayUtil(MineOrderActivity.this,type);
                            aPayUtil.isList=true;
                            aPayUtil.pay(item.pay_params, null, item);
                        }
                    }.start();

                }

                break;
            case R.id.order_option_cancle:
                TextView textView = (TextView) v;
                String text = textView.getText().toString();
                String tips;
                // The button's own text decides the action: the cancel-order label means cancel,
                // any other label means refund.
                if ("取消订单".equals(text)) {
                    tips = "您确定要取消订单";
                } else {
                    tips = "您确定要申请退款";
                }
                dialog = new AlertDialog.Builder(mContext).setMessage(tips)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) v;
                                String text = textView.getText().toString();
                                final MyOrderList.ListBean data = (MyOrderList.ListBean) v.getTag();
                                String status;
                                // Status sent to cancelOrder: 6 for cancel, 3 for refund; the
                                // label is read again when the user confirms.
                                if ("取消订单".equals(text)) {
                                    status = String.valueOf(6);
                                } else {
                                    status = String.valueOf(3);
                                }
                                AppContext.getApi().cancelOrder("" + data.id, status, new
                                        JsonCallback<BaseEntity>(BaseEntity.class) {
                                            @Override
                                            public void onSuccess(BaseEntity result, okhttp3.Call
                                                    call, okhttp3.Response
                                                                          response) {
                                                // Only code 1 resets mpage, clears the rows and
                                                // reloads; other codes show nothing.
                                                if (result.getCode() == 1) {
                                                    ToastUtil.showTextToast("取消成功");
                                                    mpage=1;
                                                    mdata.clear();
                                                    if (adapter != null)
                                                        adapter.notifyDataSetChanged();
                                                    onRefresh();
                                                }
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Dismisses through the dialog field, not the callback's
                                // parameter.
                                dialog.dismiss();
                            }
                        }).show();


                break;

            default:
                // Any other view, including the title-bar back button registered in
                // bindEventListener, closes the activity.
                finishAnimationActivity();
                break;
        }


    }

    private AlertDialog dialog;

    @Override
    public void onRefresh() {
        mpage = 1;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the fetch; initData rolls it back if parsing fails.
        mpage++;
        initData();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without items cannot open details; otherwise the whole row goes to
        // OrderDetailActivity under "item".
        if (mdata.get(position).getItems().size() > 0) {
            Intent i = new Intent(this, OrderDetailActivity.class);
            i.putExtra("item", mdata.get(position));
            startAnimationActivity(i);
        } else {
            ToastUtil.showTextToast("该订单错误，无法查看");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sucPayReceiver);
    }

    /**
     * Performs the same reset as a successful cancel: page 1, empty list, then a fresh fetch.
     */
    class SucPayReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            mpage=1;
            mdata.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            initData();
        }
    }
}
