/*
 * Response data for choosing a VIP city: a list of cities, each with districts in cbd and
 * categories in tags, both held as the same choice type. Only the chosen ids and each choice's
 * selected flag have setters. A screen changes those fields while the rest stay as received.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The cities of the VIP card, each with its business districts and categories; cbd_id and tag_id
 * hold the current choice.
 */
public class VipCityResponse extends BaseEntity {

    /**
     * getCitylist returns this list itself, so a caller that changes it changes the response.
     */
    private List<CitylistBean> citylist;

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public static class CitylistBean implements Serializable {
        private String name;
        private String pinyin;
        /**
         * Districts and categories share CbdBean, so a selected flag means the same in both lists.
         */
        private List<CbdBean> cbd;
        private List<CbdBean> tags;
        /**
         * The chosen district id is kept as a String while CbdBean ids are ints, so comparing them
         * needs a conversion.
         */
        private String cbd_id;
        private String tag_id;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<CbdBean> getCbd() {
            return cbd;
        }

        public List<CbdBean> getTags() {
            return tags;
        }

        public String getCbd_id() {
            return cbd_id;
        }

        public void setCbd_id(String cbd_id) {
            this.cbd_id = cbd_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        /**
         * A business district or a category to choose from.
         */
        public static class CbdBean implements Serializable {
            private int id;
            private String name;
            /**
             * Java starts this at false; setSelected is how a screen marks a choice.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
