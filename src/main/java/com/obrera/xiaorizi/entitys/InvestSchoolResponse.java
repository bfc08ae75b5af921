/*
 * Wraps a page of lessons in data, a PageBean whose entries each have a title and a videoinfo with
 * the video, its picture and its length.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * A page of the video lessons on opening a shop.
 */
public class InvestSchoolResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageBean<DataBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean implements Serializable {
            private String title;
            /**
             * videoinfo stays null until set, so an entry without it has no video to play.
             */
            private VideoinfoBean videoinfo;

            public String getTitle() {
                return title;
            }

            public VideoinfoBean getVideoinfo() {
                return videoinfo;
            }

            public static class VideoinfoBean implements Serializable {
                private String video;
                private String img;
                /**
                 * video_length is a string, so a duration inside it is text and must be parsed
                 * before lengths are added or compared.
                 */
                private String video_length;

                public String getVideo() {
                    return video;
                }

                public String getImg() {
                    return img;
                }

                public String getVideo_length() {
                    return video_length;
                }
            }
        }
    }
}
