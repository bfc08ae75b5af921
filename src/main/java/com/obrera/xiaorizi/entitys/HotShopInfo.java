/*
 * Wraps a page of shops in shopdata, with a public shareurl string beside it.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

public class HotShopInfo extends BaseEntity {

    private ShopdataBean shopdata;
    public String shareurl;

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public static class ShopdataBean extends PageBean<ShopdataBean.CurrentObjectsBean> {

        /**
         * Extends the ShopResponse shop entry with an address.
         */
        public static class CurrentObjectsBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
            private String address;

            public String getAddress() {
                return address;
            }
        }
    }
}
