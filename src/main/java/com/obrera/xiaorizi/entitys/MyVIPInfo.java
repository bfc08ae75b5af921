package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * The VIP state of the signed-in user; list holds the card.
 */
public class MyVIPInfo extends BaseEntity {

    private DataBean.VipInfoBean list;
    private boolean invest_school_paid_flag;

    public DataBean.VipInfoBean getList() {
        return list;
    }

    public boolean isInvest_school_paid_flag() {
        return invest_school_paid_flag;
    }
}
