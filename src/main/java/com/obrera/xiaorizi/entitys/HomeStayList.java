/*
 * Wraps a page of stays in list, a PageBean whose entries each hold id, title, picture, city, a
 * lowest price, recommand strings and tickets.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HomeStayList extends BaseEntity {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean extends PageBean<ListBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean implements Serializable {
            private int id;
            private String title;
            private String img;
            private String city;
            /**
             * minprice is a string, not a number, so it must be parsed before arithmetic or
             * sorting by value; as text, "100" sorts before "20".
             */
            private String minprice;
            private List<String> recommand;
            /**
             * Uses the shared TicketsBean type, also used by EventInfo and
             * HandpickedBannerResponse.
             */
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

            public String getCity() {
                return city;
            }

            public String getMinprice() {
                return minprice;
            }

            public List<String> getRecommand() {
                return recommand;
            }

            public List<TicketsBean> getTickets() {
                return tickets;
            }
        }
    }
}
