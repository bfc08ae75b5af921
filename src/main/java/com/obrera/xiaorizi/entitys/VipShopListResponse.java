package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * A page of the shops of the VIP card.
 */
public class VipShopListResponse extends BaseEntity {

    public static class ShopsBean extends PageBean<ShopsBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
        }
    }
}
