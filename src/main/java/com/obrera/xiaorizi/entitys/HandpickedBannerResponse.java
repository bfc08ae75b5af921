/*
 * Wraps one activity in data: id, title, picture, city text, a video_info with the video and
 * video_img, and the tickets list.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The handpicked activity shown as a video banner.
 */
public class HandpickedBannerResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String img;
        private String city_string;
        /**
         * video_info is a separate object and stays null when not set, so it must be checked
         * before video or video_img is read.
         */
        private VideoInfoBean video_info;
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

        public String getCity_string() {
            return city_string;
        }

        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        public List<TicketsBean> getTickets() {
            return tickets;
        }
    }

    /**
     * Declared beside DataBean, not inside it; both are Serializable, so the whole data graph can
     * be serialized.
     */
    public static class VideoInfoBean implements Serializable {
        private String video;
        private String video_img;

        public String getVideo() {
            return video;
        }

        public String getVideo_img() {
            return video_img;
        }
    }
}
