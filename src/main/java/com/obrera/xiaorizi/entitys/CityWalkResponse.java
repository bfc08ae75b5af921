/*
 * Response with one page of entries under list. Each entry is a ShopResponse shop entry extended
 * with a tag, a minimum price as text and a date object of EventInfo's type.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

public class CityWalkResponse extends BaseEntity {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean extends PageBean<ListBean.CurrentObjectsBean> {

        /**
         * An activity; it is liked like a shop.
         */
        public static class CurrentObjectsBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
            private String tag;
            /**
             * A String, so nothing here converts it to a number.
             */
            private String minprice;
            /**
             * Reuses EventInfo's date type, so both read the same date shape.
             */
            private EventInfo.DataBean.DateBean date;

            public String getTag() {
                return tag;
            }

            public String getMinprice() {
                return minprice;
            }

            public EventInfo.DataBean.DateBean getDate() {
                return date;
            }
        }
    }
}
