/*
 * A status code and a list of reading rows, each with an id, title, image, link, tags and look
 * count behind getters. ListBean is the parent of HomeList.EssayBean.SelectedBean and
 * VolatileLifeResponse.ListBean, so its fields are shared by those lists.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;

import java.util.List;

public class TodayReadResponse extends BaseResponse {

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
        private int id;
        private String title;
        private String img;
        private String url;
        /**
         * tags is a single string rather than a list.
         */
        private String tags;
        private int look;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTags() {
            return tags;
        }

        public int getLook() {
            return look;
        }
    }
}
