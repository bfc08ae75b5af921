/*
 * A status code, header entries, categories, and an ArticleBean list that serves as the list
 * items. Its CategoriesBean, which is just an id and a name, is reused by HomeList,
 * LhCityResponse, VolatileLifeResponse and VolatileWeekendResponse, so any change to it affects
 * all of them.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class VolatileShopResponse extends BaseResponse {

    public int code;
    private List<HeadBean> head;
    private List<CategoriesBean> categories;
    public List<ArticleBean> list;

    public int getCode() {
        return code;
    }

    public List<HeadBean> getHead() {
        return head;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    @Override
    public List<ArticleBean> getListItems() {
        return list;
    }

    /**
     * The same keys as FunFragmentResponse.HeadBean (id, root_type, title, img, url), but here
     * every field is private and read through a getter.
     */
    public static class HeadBean implements Serializable {
        private int id;
        private int root_type;
        private String title;
        private String img;
        private String url;

        public int getId() {
            return id;
        }

        public int getRoot_type() {
            return root_type;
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
    }

    public static class CategoriesBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
