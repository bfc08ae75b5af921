package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * A kind of shop the VIP card gives discounts at, shown with a local picture.
 */
public class VipShopTypes implements Serializable {

    private String name;
    private String content;
    private int resId;
    private int id;

    public VipShopTypes(String name, String content, int resId, int id) {
        this.name = name;
        this.content = content;
        this.resId = resId;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getResId() {
        return resId;
    }

    public int getId() {
        return id;
    }
}
