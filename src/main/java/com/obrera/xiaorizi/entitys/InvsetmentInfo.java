/*
 * Wraps one project in data: text, pictures, url, ticket_rule, cities and hotel_desc.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An investment project.
 */
public class InvsetmentInfo extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Has no id field, unlike EventInfo.DataBean, so the project cannot be identified from this
     * object.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String tag;
        private String img;
        /**
         * img is one picture and imgs a list of them; both are kept.
         */
        private List<String> imgs;
        private String url;
        private String content;
        private String ticket_rule;
        private List<CityBean> city;
        /**
         * A list of lists: each inner list is one group of strings, so [["a","b"],["c"]] is two
         * groups, one of two strings and one of one.
         */
        private List<List<String>> hotel_desc;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getImg() {
            return img;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getTicket_rule() {
            return ticket_rule;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public List<List<String>> getHotel_desc() {
            return hotel_desc;
        }
    }
}
