/*
 * data holds the order's id and price beside the payment parameters.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * An order created for WeChat pay, with the parameters of its payment request.
 */
public class CreateOrderWXResponse extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        private int id;
        /**
         * price is a float, so a value such as 0.1 is stored only approximately.
         */
        private float price;
        public PayParamsBean pay_params;

        public int getId() {
            return id;
        }

        public float getPrice() {
            return price;
        }

        /**
         * Adds nothing: it reuses the parameter fields of the actor package's bean under this
         * package's name.
         */
        public static class PayParamsBean extends com.obrera.xiaorizi.actor.entitys.CreateOrderWXResponse.DataBean.PayParamsBean {
        }
    }
}
