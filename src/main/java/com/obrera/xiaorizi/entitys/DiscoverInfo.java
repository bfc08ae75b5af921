/*
 * Three lists for a discover page: two of shop entries and one of categories.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class DiscoverInfo extends BaseEntity {

    private List<FindshopDataBean> findshop_data;
    private List<GoodshopDataBean> goodshop_data;
    private List<TagDataBean> tag_data;

    public List<FindshopDataBean> getFindshop_data() {
        return findshop_data;
    }

    public List<GoodshopDataBean> getGoodshop_data() {
        return goodshop_data;
    }

    public List<TagDataBean> getTag_data() {
        return tag_data;
    }

    /**
     * FindshopDataBean and GoodshopDataBean add no fields; they are the ShopResponse shop entry
     * under their own names, so a change to that parent changes both.
     */
    public static class FindshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    public static class GoodshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    /**
     * Reuses the category bean of InvestIndexResponse, shopcnt included.
     */
    public static class TagDataBean extends InvestIndexResponse.TagDataBean {
    }
}
