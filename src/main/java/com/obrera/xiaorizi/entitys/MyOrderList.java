/*
 * Models a paged order reply: a code and a message beside a list of orders, each order carrying
 * its payment, buyer and status fields plus the items bought, and each item pointing to the ware
 * it came from. Most fields are public, some with getters as well; item_cnt, item_name and root_id
 * are private and can only be read through getters. Only status, user name and user phone have
 * setters, which change those values on the held object.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's orders, read field by field from the reply.
 */
public class MyOrderList implements Serializable {

    /**
     * Status of the reply as a whole, separate from the status of each order.
     */
    public int code;
    public String msg;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public int id;
        /**
         * Order state as a raw int; setStatus only assigns this field and checks no range.
         */
        public int status;
        public int pay_type;
        public String pay_params;
        public String serial_no;
        public String create_time;
        public String expire_time;
        public String user_name;
        public String user_phone;
        public String user_address;
        public String user_msg;
        public String captcha;
        /**
         * Order total as a double, separate from each item's item_price; nothing here checks that
         * the two agree.
         */
        public double price;
        /**
         * Plain strings, one per entry; this class gives them no structure.
         */
        public List<String> staff;
        public List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public double getPrice() {
            return price;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
            /**
             * item_price is public while item_cnt and item_name are private, so only the price can
             * be written from outside.
             */
            public double item_price;
            private int item_cnt;
            private String item_name;
            public WareBean ware;

            public double getItem_price() {
                return item_price;
            }

            public int getItem_cnt() {
                return item_cnt;
            }

            public String getItem_name() {
                return item_name;
            }

            public WareBean getWare() {
                return ware;
            }

            /**
             * What was bought; category_name tells a stay, a wish, a deposit or a VIP card apart.
             */
            public static class WareBean implements Serializable {
                private int root_id;
                public String title;
                public String tags;
                public String img;
                /**
                 * Both img and image are kept; this class does not choose between them.
                 */
                public String image;
                /**
                 * Kept as free text; no constants for its values are defined here.
                 */
                public String category_name;

                public int getRoot_id() {
                    return root_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getTags() {
                    return tags;
                }
            }
        }
    }
}
