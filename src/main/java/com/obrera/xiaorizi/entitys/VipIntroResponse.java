/*
 * Response data for the VIP card introduction: a picture, the tickets to buy it with, a page of
 * shops, and lists of hot and new shops. The shop types extend one another, so each later one
 * carries the fields of the ones before it.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * The VIP card: its picture and price, and the shops it gives discounts at.
 */
public class VipIntroResponse extends BaseEntity {

    private String img;
    private List<TicketsBean> tickets;
    private ShopsBean shops;
    private List<HotShopBean> hot_shop;
    private List<NewShopDataBean> new_shop_data;

    public String getImg() {
        return img;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    public ShopsBean getShops() {
        return shops;
    }

    public List<HotShopBean> getHot_shop() {
        return hot_shop;
    }

    public List<NewShopDataBean> getNew_shop_data() {
        return new_shop_data;
    }

    /**
     * Adds only a public address field; NewShopDataBean and the paged shop items inherit it.
     */
    public static class HotShopBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
        public String address;
    }

    public static class NewShopDataBean extends HotShopBean {
    }

    public static class ShopsBean extends PageBean<ShopsBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean extends HotShopBean {
            /**
             * Only the paged shop items carry this, and it has a getter only.
             */
            private String for_vip;

            public String getFor_vip() {
                return for_vip;
            }
        }
    }
}
