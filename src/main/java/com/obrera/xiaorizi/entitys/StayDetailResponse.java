/*
 * Models a stay's detail reply as one bean holding text facts, pictures, string lists and ticket
 * choices. Pictures carry a mutable showBadge flag, while every other field is read-only; tickets
 * reuse the shared TicketsBean that OrderEntity also holds.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A stay (a guest house).
 */
public class StayDetailResponse extends BaseEntity {

    /**
     * Holds a single ListBean, not a collection.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String tag;
        private String content;
        private String city;
        private String address;
        private String position;
        /**
         * A string rather than a number, so it must be parsed before any comparison or arithmetic.
         */
        private String minprice;
        private List<ImgsBean> imgs;
        private List<String> recommand;
        private List<String> mating;
        /**
         * Each inner list is one group of entries; no width is enforced, so inner lists may differ
         * in length.
         */
        private List<List<String>> hotel_desc;
        private List<TicketsBean> tickets;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getPosition() {
            return position;
        }

        public String getMinprice() {
            return minprice;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<String> getRecommand() {
            return recommand;
        }

        public List<String> getMating() {
            return mating;
        }

        public List<List<String>> getHotel_desc() {
            return hotel_desc;
        }

        public List<TicketsBean> getTickets() {
            return tickets;
        }

        /**
         * A picture of a room; showBadge marks the one shown large.
         */
        public static class ImgsBean implements Serializable {
            private String name;
            private String url;
            /**
             * The only field here with a setter; setting it on one picture does not clear it on
             * the others.
             */
            private boolean showBadge;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public boolean isShowBadge() {
                return showBadge;
            }

            public void setShowBadge(boolean showBadge) {
                this.showBadge = showBadge;
            }
        }
    }
}
