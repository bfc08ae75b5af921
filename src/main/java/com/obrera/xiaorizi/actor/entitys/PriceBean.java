package com.obrera.xiaorizi.actor.entitys;

import com.obrera.xiaorizi.entitys.TicketsBean;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket of an event, which the order form takes as it is, or an event's price table (type,
 * pricelist, currencies).
 */
public class PriceBean extends TicketsBean {

    public int type;
    public String price_currency;
    public String currency_token;
    public List<ListPriceBean> pricelist;

    public static class ListPriceBean implements Serializable {
        public double money;
        public double sale;
        public double discount;
        public int number;
        public int price_type;
        public String property;
        public String start_date;
        public String end_date;

        public double getDiscount() {
            return discount;
        }
    }
}
