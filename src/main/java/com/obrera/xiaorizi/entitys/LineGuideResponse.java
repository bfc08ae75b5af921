/*
 * Wraps one trip in traveldata: title, tag, picture, price, total time, text, the dates it runs
 * with their stock, and its guides. Unlike the trip entry in GudieList, this is not a page, and it
 * carries ticketsinfo and the guides' full profiles.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A guided trip line.
 */
public class LineGuideResponse extends BaseEntity {
    private TraveldataBean traveldata;

    public TraveldataBean getTraveldata() {
        return traveldata;
    }

    public static class TraveldataBean implements Serializable {
        private String title;
        private String tag;
        private String img;
        /**
         * price is held once per trip, not per date; the entries in ticketsinfo carry no price of
         * their own.
         */
        private double price;
        private List<TicketsinfoBean> ticketsinfo;
        /**
         * total_time is a string, not a number.
         */
        private String total_time;
        private String content;
        private List<UserinfoBean> userinfo;

        public String getTotal_time() {
            return total_time;
        }

        public String getContent() {
            return content;
        }

        public List<UserinfoBean> getUserinfo() {
            return userinfo;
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

        public List<TicketsinfoBean> getTicketsinfo() {
            return ticketsinfo;
        }

        /**
         * A date the trip runs on (time, "yyyy-MM-dd") and its places left.
         */
        public static class TicketsinfoBean implements Serializable {
            private int id;
            /**
             * In that fixed-width form, two dates compare in time order by plain string
             * comparison, since year, month and day each have a fixed width.
             */
            private String time;
            /**
             * stock is an int with no setter; 0 means no places left on that date, and nothing
             * here rejects a negative value.
             */
            private int stock;

            public int getId() {
                return id;
            }

            public String getTime() {
                return time;
            }

            public int getStock() {
                return stock;
            }
        }

        /**
         * The guide of the trip.
         */
        public static class UserinfoBean implements Serializable {
            /**
             * Holds more than the GudieList guide: id, avatar, introduction, city and credit
             * besides name and job; the picture field here is avatar, not head_photo.
             */
            private int id;
            private String name;
            private String avatar;
            private String introduction;
            private String city;
            private String job;
            /**
             * credit is a plain int; no range is checked here.
             */
            private int credit;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getCity() {
                return city;
            }

            public String getJob() {
                return job;
            }

            public int getCredit() {
                return credit;
            }
        }
    }
}
