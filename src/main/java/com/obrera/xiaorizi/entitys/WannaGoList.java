/*
 * Response data for the user's want-to-go list: shop items that add a position string and a space
 * tag to the common shop fields.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * The shops the signed-in user wants to go to.
 */
public class WannaGoList extends BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
        private String position;
        /**
         * Reuses the tag type of the investment index response.
         */
        private InvestIndexResponse.TagDataBean space;

        public String getPosition() {
            return position;
        }

        public InvestIndexResponse.TagDataBean getSpace() {
            return space;
        }
    }
}
