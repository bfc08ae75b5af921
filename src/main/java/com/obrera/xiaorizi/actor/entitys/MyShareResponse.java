/*
 * A status code and a list of shared posts. Each post holds the poster's name and photo in a
 * nested UserBean, an address and its images.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.List;

public class MyShareResponse extends BaseResponse {

    public int code;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    public static class ListBean extends ListItem {
        /**
         * user stays null if the response does not set it, so check it before reading the name or
         * photo.
         */
        private UserBean user;
        private String address;
        /**
         * imgs is one string rather than the list of strings that EventArticleBean.imgs is.
         */
        private String imgs;

        public UserBean getUser() {
            return user;
        }

        public String getAddress() {
            return address;
        }

        public String getImgs() {
            return imgs;
        }

        public static class UserBean implements Serializable {
            private String name;
            private String head_photo;

            public String getName() {
                return name;
            }

            public String getHead_photo() {
                return head_photo;
            }
        }
    }
}
