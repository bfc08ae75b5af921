/*
 * Models a ranking reply: a local and a country ranking, each a RankBean with a title, two
 * pictures and a shop list, plus per-category shop lists and a share link. RankBean's type
 * parameter fixes the shop type of each ranking; the country shop only renames the local one,
 * which extends RankDetail's album shop and adds is_ad. Category entries extend the shared tag
 * type with their own shop list.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The top shops of the city and of the country, and the top shops of each category.
 */
public class TopResponse extends BaseEntity {

    private LocaldataBean localdata;
    private CountrydataBean countrydata;
    private List<SortedtagBean> sortedtag;
    public String shareurl;

    public LocaldataBean getLocaldata() {
        return localdata;
    }

    public CountrydataBean getCountrydata() {
        return countrydata;
    }

    public List<SortedtagBean> getSortedtag() {
        return sortedtag;
    }

    /**
     * A ranking: its title, pictures and shops.
     */
    public static class RankBean<S> implements Serializable {
        private String title;
        private String img_url;
        private String inner_img_url;
        private List<S> shop;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getInner_img_url() {
            return inner_img_url;
        }

        public List<S> getShop() {
            return shop;
        }
    }

    /**
     * Binding S to ShopBeanX gives getShop() that element type without a cast.
     */
    public static class LocaldataBean extends RankBean<LocaldataBean.ShopBeanX> {

        /**
         * A ranked shop; is_ad 1 marks a paid place.
         */
        public static class ShopBeanX extends RankDetail.DataBean.ShopdataBean {
            /**
             * An int, not a boolean, so values other than 0 and 1 are kept exactly as they come.
             */
            private int is_ad;

            public int getIs_ad() {
                return is_ad;
            }
        }
    }

    public static class CountrydataBean extends RankBean<CountrydataBean.ShopBean> {

        public static class ShopBean extends LocaldataBean.ShopBeanX {
        }
    }

    public static class SortedtagBean extends InvestIndexResponse.TagDataBean {
        private List<SortedshopBean> sortedshop;

        public List<SortedshopBean> getSortedshop() {
            return sortedshop;
        }

        public static class SortedshopBean extends ShopResponse.ShopdataBean.CurrentObjectsBean {
        }
    }
}
