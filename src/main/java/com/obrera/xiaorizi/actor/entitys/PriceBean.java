package com.obrera.xiaorizi.actor.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket of an event, or an event's price table (type, pricelist, currencies).
 */
public class PriceBean implements Serializable {

    public String name;
    public float price;
    public float origin_price;
    public double discount;
    public int item_type;
    private String unit;
    public int type;
    public String price_currency;
    public String currency_token;
    public List<ListPriceBean> pricelist;

    public float getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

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
