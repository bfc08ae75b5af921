/*
 * Wraps data, which holds init_data: a list with one entry per splash, each with id, root_type,
 * city, title, picture and url.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The splash shown at start, per city.
 */
public class InitResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<InitDataBean> init_data;

        public List<InitDataBean> getInit_data() {
            return init_data;
        }

        /**
         * A splash picture of a city; root_type tells what a tap on it opens.
         */
        public static class InitDataBean implements Serializable {
            private int id;
            /**
             * root_type is a plain int with no values defined here, so the code that opens a
             * splash decides what each one means.
             */
            private int root_type;
            /**
             * Each entry names its city as text, so one list can hold entries for many cities.
             */
            private String city;
            private String title;
            private String img;
            private String url;

            public int getId() {
                return id;
            }

            public int getRoot_type() {
                return root_type;
            }

            public String getCity() {
                return city;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
