/*
 * Response for one activity detail: DataBean holds the item's fields and ticket list, alongside a
 * share URL and a list of user avatars. Every getter returns the fields as deserialized. has_liked
 * is the one field that can change after loading, through setHas_liked.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ActivityShopResponse extends BaseEntity {

    private DataBean data;
    private String share_url;
    /**
     * Sits beside data, not inside it, so avatars are read from the response rather than from
     * DataBean.
     */
    private List<UserItemBean> useravatar;

    public DataBean getData() {
        return data;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<UserItemBean> getUseravatar() {
        return useravatar;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String img;
        /**
         * Several image strings, besides the single img.
         */
        private List<String> imgs;
        private String tag;
        private String content;
        private String address;
        private String city_string;
        private String position;
        /**
         * setHas_liked changes only this object; the server learns of a like only through a
         * separate request.
         */
        private boolean has_liked;
        private List<TicketsBean> tickets;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getCity_string() {
            return city_string;
        }

        public String getPosition() {
            return position;
        }

        public boolean isHas_liked() {
            return has_liked;
        }

        public void setHas_liked(boolean has_liked) {
            this.has_liked = has_liked;
        }

        public List<TicketsBean> getTickets() {
            return tickets;
        }
    }
}
