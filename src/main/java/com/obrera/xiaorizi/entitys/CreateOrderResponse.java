package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * An order created for Alipay: pay_params is the signed order string handed to the payment.
 */
public class CreateOrderResponse extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String pay_params;
    }
}
