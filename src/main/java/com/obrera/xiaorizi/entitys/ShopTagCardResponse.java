package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * A page of the shops of one category.
 */
public class ShopTagCardResponse extends BaseEntity {

    private ShopdataBean shopdata;
    public String shareurl;

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public static class ShopdataBean extends PageBean<ShopdataBean.CurrentObjectsBean> {

        /**
         * A shop with its coordinates as text.
         */
        public static class CurrentObjectsBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
            public String lat;
            public String lng;
        }
    }
}
