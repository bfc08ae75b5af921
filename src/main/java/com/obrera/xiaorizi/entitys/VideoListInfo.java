/*
 * Holds a page of wish videos: wish_data extends PageBean typed to an item that pairs a videoinfo,
 * borrowed from InvestSchoolResponse, with a wishinfo naming sender, receiver and message. All
 * fields are private with getters only, so the page is read-only once filled.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * A page of wish videos, each with the wish it carries.
 */
public class VideoListInfo extends BaseEntity {

    private WishDataBean wish_data;

    public WishDataBean getWish_data() {
        return wish_data;
    }

    /**
     * Binding the PageBean type here makes current_objects a list of these paired items.
     */
    public static class WishDataBean extends PageBean<WishDataBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean implements Serializable {
            private InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean videoinfo;
            private WishinfoBean wishinfo;

            public InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean getVideoinfo() {
                return videoinfo;
            }

            public WishinfoBean getWishinfo() {
                return wishinfo;
            }

            public static class WishinfoBean implements Serializable {
                private String sender;
                private String receiver;
                private String message;

                public String getSender() {
                    return sender;
                }

                public String getReceiver() {
                    return receiver;
                }

                public String getMessage() {
                    return message;
                }
            }
        }
    }
}
