/*
 * Two unpaged lists of shop entries, recommended and nearby.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class HuntingInfo extends BaseEntity {

    private List<RecommendshopDataBean> recommendshop_data;
    private List<NearbyshopDataBean> nearbyshop_data;

    public List<RecommendshopDataBean> getRecommendshop_data() {
        return recommendshop_data;
    }

    public List<NearbyshopDataBean> getNearbyshop_data() {
        return nearbyshop_data;
    }

    /**
     * Both subclasses are empty, so the two lists share every field of the ShopResponse shop
     * entry.
     */
    public static class RecommendshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }

    public static class NearbyshopDataBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
    }
}
