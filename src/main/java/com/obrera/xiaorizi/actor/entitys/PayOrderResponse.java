/*
 * A payment result: a status code and an order that reuses OrdersFragmentResponse.ListBean, so it
 * matches an order-list row.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class PayOrderResponse extends BaseResponse {

    public int code;
    private OrdersFragmentResponse.ListBean data;

    public int getCode() {
        return code;
    }

    public OrdersFragmentResponse.ListBean getData() {
        return data;
    }
}
