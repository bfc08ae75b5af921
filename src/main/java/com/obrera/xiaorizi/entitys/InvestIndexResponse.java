/*
 * Six parts: banners, categories, events, two shop lists (ordered and random) and one
 * investshopdata item. Most parts reuse beans from other responses through empty or small
 * subclasses, so both shop lists carry the ShopResponse shop entry's fields and events those of
 * the CityWalkResponse list entry. TagDataBean is also the parent of the tag beans in DiscoverInfo
 * and DiscoveryList, so changing it changes those as well.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of the shop-opening section of a city.
 */
public class InvestIndexResponse extends BaseEntity {

    private List<BannerdataBean> bannerdata;
    private List<TagDataBean> tag_data;
    private List<EventDataBean> event_data;
    private List<OrderedShopDataBean> ordered_shop_data;
    private List<RandomShopDataBean> random_shop_data;
    private InvestshopdataBean investshopdata;

    public List<BannerdataBean> getBannerdata() {
        return bannerdata;
    }

    public List<TagDataBean> getTag_data() {
        return tag_data;
    }

    public List<EventDataBean> getEvent_data() {
        return event_data;
    }

    public List<OrderedShopDataBean> getOrdered_shop_data() {
        return ordered_shop_data;
    }

    public List<RandomShopDataBean> getRandom_shop_data() {
        return random_shop_data;
    }

    public InvestshopdataBean getInvestshopdata() {
        return investshopdata;
    }

    /**
     * A banner; a trip banner carries the trip's coordinates.
     */
    public static class BannerdataBean extends ShopResponse.BannerdataBean {
        /**
         * lat and lng default to 0 when a banner carries no coordinates, as for a banner that is
         * not a trip.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * A shop category; shopcnt is the number of its shops.
     */
    public static class TagDataBean implements Serializable {
        private int id;
        private String name;
        private String icon;
        private String icon_map;
        /**
         * shopcnt is a plain int count; nothing here leaves out categories whose count is 0.
         */
        private int shopcnt;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_map() {
            return icon_map;
        }

        public int getShopcnt() {
            return shopcnt;
        }
    }

    /**
     * Adds nothing to the CityWalkResponse entry.
     */
    public static class EventDataBean extends CityWalkResponse.ListBean.CurrentObjectsBean {
    }

    public static class OrderedShopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    public static class RandomShopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    /**
     * A single item, not a list, with only id, title and content.
     */
    public static class InvestshopdataBean implements Serializable {
        private int id;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
