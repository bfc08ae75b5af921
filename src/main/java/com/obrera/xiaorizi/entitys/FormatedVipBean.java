package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * The VIP discount of a shop, as a short and a full text.
 */
public class FormatedVipBean implements Serializable {

    private String for_vip_short;
    private String for_vip_full;

    public String getFor_vip_short() {
        return for_vip_short;
    }

    public String getFor_vip_full() {
        return for_vip_full;
    }
}
