/*
 * Four unpaged lists: hot, near and latest shops share the ShopResponse shop entry, while
 * tagshop_data uses the InvestIndexResponse category entry.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class DiscoveryList extends BaseEntity {

    private List<HotshopDataBean> hotshop_data;
    private List<NearshopDataBean> nearshop_data;
    private List<LatestshopDataBean> latestshop_data;
    private List<TagshopDataBean> tagshop_data;

    public List<HotshopDataBean> getHotshop_data() {
        return hotshop_data;
    }

    public List<NearshopDataBean> getNearshop_data() {
        return nearshop_data;
    }

    public List<LatestshopDataBean> getLatestshop_data() {
        return latestshop_data;
    }

    public List<TagshopDataBean> getTagshop_data() {
        return tagshop_data;
    }

    /**
     * The three shop subclasses are empty, so all three lists hold the same fields and differ only
     * in type.
     */
    public static class HotshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    public static class NearshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    public static class LatestshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    /**
     * Same parent as DiscoverInfo.TagDataBean but a different class, so a list of one cannot be
     * assigned to a list of the other.
     */
    public static class TagshopDataBean extends InvestIndexResponse.TagDataBean {
    }
}
