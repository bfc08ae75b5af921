/*
 * A list of orders with a status code and a message. Each ListBean holds the order's status, pay
 * type and pay info, serial number, creation and expiry times, and the buyer's name, phone,
 * address and note. It also holds a captcha, a price, staff names and the line items. Each
 * ItemsBean is one line of the order: a unit price, a count and the ware it refers to.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.List;

public class OrdersFragmentResponse extends BaseResponse {

    public int code;
    public String msg;
    public List<ListBean> list;

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    public static class ListBean extends ListItem {
        public int id;
        /**
         * status and pay_type are int codes whose values are set by the server.
         */
        public int status;
        public int pay_type;
        public String pay_info;
        public String serial_no;
        /**
         * Both times are strings as sent, so they must be parsed before they can be compared.
         */
        public String create_time;
        public String expire_time;
        public String user_name;
        public String user_phone;
        public String user_address;
        public String user_msg;
        public String captcha;
        public double price;
        public List<String> staff;
        public List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCaptcha() {
            return captcha;
        }

        public double getPrice() {
            return price;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
            /**
             * item_price is public with no getter, while item_cnt is private and read through
             * getItem_cnt.
             */
            public double item_price;
            private int item_cnt;
            public WareBean ware;

            public int getItem_cnt() {
                return item_cnt;
            }

            public WareBean getWare() {
                return ware;
            }

            /**
             * The ware an order line refers to: its root_id, title, image and tags, with the tags
             * as one string.
             */
            public static class WareBean implements Serializable {
                public int root_id;
                public String title;
                public String img;
                public String tags;

                public int getRoot_id() {
                    return root_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }

                public String getTags() {
                    return tags;
                }
            }
        }
    }
}
