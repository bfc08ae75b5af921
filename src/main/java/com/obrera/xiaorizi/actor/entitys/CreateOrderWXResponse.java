/*
 * The result of creating an order, with a status code, a message and data holding the order id,
 * the pay type and the payment parameters as separate fields rather than one string.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateOrderWXResponse extends BaseResponse {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        private int id;
        public int pay_type;
        public PayParamsBean pay_params;

        public int getId() {
            return id;
        }

        public static class PayParamsBean implements Serializable {
            @SerializedName("package")
            public String packageX;
            public String noncestr;
            public String partnerid;
            public String prepayid;
            public String sign;
            public String timestamp;
        }
    }
}
