/*
 * Response data for a wish's cities, wrapped in a data object with two lists. Wished cities extend
 * the plain city type. Both lists therefore share a name and a link, and only the wished ones add
 * people counts.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The cities of a wish: where people already wished it, with how many more are needed, and
 * where nobody did yet.
 */
public class WishActivityDetailBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<HasWishedCitiesBean> has_wished_cities;
        private List<EmptyCitiesBean> empty_cities;

        public List<HasWishedCitiesBean> getHas_wished_cities() {
            return has_wished_cities;
        }

        public List<EmptyCitiesBean> getEmpty_cities() {
            return empty_cities;
        }

        public static class EmptyCitiesBean implements Serializable {
            /**
             * HasWishedCitiesBean extends this type, so entries in both lists carry this name and
             * link.
             */
            private String city_name;
            private String city_url;

            public String getCity_name() {
                return city_name;
            }

            public String getCity_url() {
                return city_url;
            }
        }

        public static class HasWishedCitiesBean extends EmptyCitiesBean {
            private int wish_people_count;
            /**
             * Both counts come from the response as sent; nothing here works the remaining count
             * out from the wished count.
             */
            private int left_people_count;

            public int getWish_people_count() {
                return wish_people_count;
            }

            public int getLeft_people_count() {
                return left_people_count;
            }
        }
    }
}
