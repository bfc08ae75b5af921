/*
 * Holds traveldata, a PageBean of trip entries, and ad_data, a separate list of ads. A trip entry
 * can also stand for an ad through its public fields, and AdDataBean carries the same three pieces
 * (name, picture, url), so an ad can be placed among trips by copying them onto a new entry with
 * isAds set.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of guided trips, with the ads shown among them.
 */
public class GudieList extends BaseEntity {

    private TraveldataBean traveldata;
    private List<AdDataBean> ad_data;

    public TraveldataBean getTraveldata() {
        return traveldata;
    }

    public List<AdDataBean> getAd_data() {
        return ad_data;
    }

    public static class TraveldataBean extends PageBean<TraveldataBean.CurrentObjectsBean> {

        /**
         * A trip, or an ad placed in the list (isAds, with url, adsimg and name).
         */
        public static class CurrentObjectsBean implements Serializable {
            private int id;
            private String title;
            private String tag;
            private String img;
            /**
             * price is a double, so a value such as 0.1 is held only approximately; total_time is
             * a string, not a number.
             */
            private double price;
            private String total_time;
            /**
             * lat and lng default to 0 when never set, so a position of 0,0 cannot be told apart
             * from a missing one.
             */
            private double lat;
            private double lng;
            /**
             * getUserinfo returns the stored list itself, so edits through it change the entry.
             */
            private List<UserinfoBean> userinfo;
            /**
             * The four public fields are the only ones code can write; on an entry built with new,
             * the private trip fields stay at their defaults, null for objects and 0 for numbers.
             */
            public boolean isAds;
            public String url;
            public String adsimg;
            public String name;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public String getImg() {
                return img;
            }

            public double getPrice() {
                return price;
            }

            public String getTotal_time() {
                return total_time;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public List<UserinfoBean> getUserinfo() {
                return userinfo;
            }

            /**
             * The local guide of a trip.
             */
            public static class UserinfoBean implements Serializable {
                private String name;
                private String job;
                private String head_photo;

                public String getName() {
                    return name;
                }

                public String getJob() {
                    return job;
                }

                public String getHead_photo() {
                    return head_photo;
                }
            }
        }
    }

    /**
     * Its fields are private with getters only, unlike the public ad fields of the trip entry.
     */
    public static class AdDataBean implements Serializable {
        private String name;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
