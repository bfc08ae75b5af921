/*
 * Wraps one event in data: its text, pictures, place, cities, category, tickets and a DateBean
 * with its schedule. DateBean pairs a time_type with a list of TimeListBean ranges, and time_type
 * decides how those ranges are read. has_gone is the only public field, so it alone can be changed
 * in place.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class EventInfo extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A space or a wish event.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String tag;
        private String img;
        private List<String> imgs;
        private String url;
        private String content;
        /**
         * position is held as one string rather than as numbers, so any coordinates have to be
         * parsed out of it.
         */
        private String poi;
        private String address;
        private String position;
        /**
         * The city comes twice: once as one string and once as a list of CityBean entries.
         */
        private String city_string;
        private List<CityBean> city;
        private int admits;
        private CategoryBean category;
        /**
         * recommand and mating are lists of strings, returned as the stored lists, not copies.
         */
        private List<String> recommand;
        private List<String> mating;
        private List<TicketsBean> tickets;
        private DateBean date;
        /**
         * has_gone is an int, not a boolean, so any int value can arrive here.
         */
        public int has_gone;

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

        public List<String> getImgs() {
            return imgs;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getPoi() {
            return poi;
        }

        public String getAddress() {
            return address;
        }

        public String getPosition() {
            return position;
        }

        public String getCity_string() {
            return city_string;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public int getAdmits() {
            return admits;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public List<String> getRecommand() {
            return recommand;
        }

        public List<String> getMating() {
            return mating;
        }

        public List<TicketsBean> getTickets() {
            return tickets;
        }

        public DateBean getDate() {
            return date;
        }

        public static class CategoryBean implements Serializable {
            private String name;
            private String path;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }
        }

        /**
         * When an event takes place: time_type 0 one day, 1 daily across the range, 2 without a
         * break from start to end, 3 on the given weekdays, other values two sessions.
         */
        public static class DateBean implements Serializable {
            private int time_type;
            /**
             * time_list is a list whatever time_type is; nothing here checks that its length fits
             * the type.
             */
            private List<TimeListBean> time_list;

            public int getTime_type() {
                return time_type;
            }

            public List<TimeListBean> getTime_list() {
                return time_list;
            }

            /**
             * One range: dates and times stay unparsed strings, so comparing them compares text
             * unless they are parsed first.
             */
            public static class TimeListBean implements Serializable {
                private String start_date;
                private String end_date;
                private String start_time;
                private String end_time;
                /**
                 * weekdays is one string, not a list, so the days it names must be split out of it
                 * by the reader.
                 */
                private String weekdays;

                public String getStart_date() {
                    return start_date;
                }

                public String getEnd_date() {
                    return end_date;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getWeekdays() {
                    return weekdays;
                }
            }
        }
    }
}
