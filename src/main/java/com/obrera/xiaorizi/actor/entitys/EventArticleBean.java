/*
 * An event or space as the server sends it, used both as a list row through ListItem and as a
 * detail record. Plain fields hold text, counts and codes. Nested beans hold the schedule
 * (DateBean with its TimeListBean spans), the category, the business and the prices. The nested
 * classes implement Serializable, so they can be written wherever the bean is serialized. Any
 * field the response does not set keeps Java's default of null or 0.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * An event (or space) of a list or detail; the columns are kept by the favourites table.
 */
public class EventArticleBean extends ListItem {
    public String ticket_rule;
    public int leo_id;
    public int look;
    public String content;
    public String poi;
    public String tag;
    public String position;
    public int id;
    public int like;
    public String url;
    public String title;
    public String city;
    public String address;
    public int admits;
    /**
     * imgs, recommand and mating stay null when the response does not set them, so check them
     * before iterating.
     */
    public List<String> imgs;
    public List<String> recommand;
    public List<String> mating;
    /**
     * tickets holds one PriceBean per ticket, while price is a single PriceBean for the event's
     * overall price table.
     */
    public List<PriceBean> tickets;
    public PriceBean price;
    public DateBean date;
    public CategoryBean category;
    public BusinessBean business;

    public int getId() {
        return id;
    }

    /**
     * id is the only field with a setter, so it can be changed after the bean is built.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getPoi() {
        return poi;
    }

    public String getTag() {
        return tag;
    }

    public String getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public int getAdmits() {
        return admits;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getRecommand() {
        return recommand;
    }

    public List<String> getMating() {
        return mating;
    }

    public List<PriceBean> getTickets() {
        return tickets;
    }

    public DateBean getDate() {
        return date;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    /**
     * When the event takes place: time_type 0 once, 1 and 2 a date range, 3 weekly, 4 a day.
     */
    public static class DateBean implements Serializable {
        public int time_type;
        public List<TimeListBean> time_list;

        public int getTime_type() {
            return time_type;
        }

        public List<TimeListBean> getTime_list() {
            return time_list;
        }

        /**
         * A single time span. Every value stays a string exactly as sent, so the caller must parse
         * dates and times before comparing them.
         */
        public static class TimeListBean implements Serializable {
            public String start_date;
            public String end_date;
            public String start_time;
            public String end_time;
            /**
             * weekdays is one string rather than a list, and its format is whatever the server
             * sends.
             */
            public String weekdays;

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

    /**
     * The event's category, held as a display name and a path string.
     */
    public static class CategoryBean implements Serializable {
        public String name;
        public String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Carries only the business's id.
     */
    public static class BusinessBean implements Serializable {
        public int id;

        public int getId() {
            return id;
        }
    }
}
