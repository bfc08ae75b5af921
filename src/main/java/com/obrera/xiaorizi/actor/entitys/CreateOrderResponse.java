/*
 * The result of creating an order: a status code, a message and, in data, a pay type with the
 * payment parameters as one string.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;

public class CreateOrderResponse extends BaseResponse {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int pay_type;
        public String pay_params;
    }
}
