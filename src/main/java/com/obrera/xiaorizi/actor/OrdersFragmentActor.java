/*
 * Replaces default response parsing for order lists with hand-written org.json parsing into
 * OrdersFragmentResponse. Each order's scalar fields are read directly. The staff value and each
 * entry of items go through the inherited gson instance. Any missing required key or wrong type
 * throws JSONException, and then the whole parse returns null instead of a partial model.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.OrdersFragmentResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersFragmentActor extends CustomActor<OrdersFragmentResponse> {

    public OrdersFragmentActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

    /**
     * Requires top-level code, msg and a list array. An empty list produces a model holding an
     * empty list.
     */
    @Override
    public OrdersFragmentResponse parseJson(String jsonStr) {
        OrdersFragmentResponse model = new OrdersFragmentResponse();
        try {
            JSONObject json = new JSONObject(jsonStr);
            model.code = json.getInt("code");
            model.msg = json.getString("msg");
            List<OrdersFragmentResponse.ListBean> listBeen = new ArrayList<>();
            int length = json.getJSONArray("list").length();
            for (int i = 0; i < length; i++) {
                JSONObject result = json.getJSONArray("list").getJSONObject(i);
                OrdersFragmentResponse.ListBean listBean = new OrdersFragmentResponse.ListBean();
                listBean.pay_type = result.getInt("pay_type");
                listBean.create_time = result.getString("create_time");
                listBean.user_phone = result.getString("user_phone");
                listBean.user_name = result.getString("user_name");
                listBean.captcha = result.getString("captcha");
                listBean.user_msg = result.getString("user_msg");
                listBean.user_address = result.getString("user_address");
                // pay_params is the only optional key per order. When it is absent, pay_info keeps
                // its default value.
                if (result.has("pay_params")) {
                    listBean.pay_info = result.getString("pay_params");
                }
                listBean.id = result.getInt("id");
                listBean.status = result.getInt("status");
                listBean.serial_no = result.getString("serial_no");
                listBean.expire_time = result.getString("expire_time");
                listBean.price = result.getDouble("price");
                // staff is taken as text and handed to gson as a raw List, so its element types
                // are whatever gson picks for untyped JSON.
                listBean.staff = gson.fromJson(result.getString("staff"), List.class);
                listBean.items = new ArrayList<>();
                // Each entry of items is turned back into text and mapped by gson onto ItemsBean.
                int items = result.getJSONArray("items").length();
                for (int j = 0; j < items; j++) {
                    listBean.items.add(gson.fromJson(result.getJSONArray("items").getJSONObject(j).toString(), OrdersFragmentResponse.ListBean.ItemsBean.class));
                }
                listBeen.add(listBean);
            }
            model.list = listBeen;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return model;
    }
}
