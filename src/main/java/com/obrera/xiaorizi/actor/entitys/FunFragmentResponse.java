/*
 * A status code, header entries and a list of events. getList and getListItems return the same
 * list object.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FunFragmentResponse extends BaseResponse {

    public int code;
    public List<HeadBean> head;
    public List<EventArticleBean> list;

    public int getCode() {
        return code;
    }

    public List<EventArticleBean> getList() {
        return list;
    }

    @Override
    public List<EventArticleBean> getListItems() {
        return list;
    }

    /**
     * A header entry with id, root_type, title, image and link. Only id and url have getters; the
     * rest are public fields.
     */
    public static class HeadBean implements Serializable {
        public int id;
        public int root_type;
        public String title;
        public String img;
        public String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
