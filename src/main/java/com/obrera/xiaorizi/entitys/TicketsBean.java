/*
 * Describes one ticket choice with its price, original price, discount, stock and unit; shared by
 * OrderEntity and StayDetailResponse.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

public class TicketsBean implements Serializable {

    public int id;
    public String name;
    /**
     * price and origin_price are floats while discount is a double; nothing here derives any one
     * of them from the others.
     */
    public float price;
    public float origin_price;
    public double discount;
    public int item_type;
    public int stock;
    private String unit;
    private String detail;
    private int min_shot;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getOrigin_price() {
        return origin_price;
    }

    public String getUnit() {
        return unit;
    }

    public String getDetail() {
        return detail;
    }

    public int getMin_shot() {
        return min_shot;
    }
}
