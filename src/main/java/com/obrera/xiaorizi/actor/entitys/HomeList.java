/*
 * One page's data: an ArticleBean list used as the list items, header banners, a DayBean and an
 * essay block. EssayBean reuses other beans by subclassing them. Its selected rows are
 * TodayReadResponse.ListBean and its categories are VolatileShopResponse.CategoriesBean, so
 * changing those classes changes what is parsed here.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeList extends BaseResponse {

    public List<ArticleBean> list;
    public List<HeadBean> head;
    public DayBean day;
    private EssayBean article;

    @Override
    public List<ArticleBean> getListItems() {
        return list;
    }

    public EssayBean getArticle() {
        return article;
    }

    public static class HeadBean implements Serializable {
        private int id;
        private String title;
        public String img;
        private String url;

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
    }

    public static class EssayBean implements Serializable {
        private List<SelectedBean> selected;
        private List<CategoriesBean> categories;

        public List<SelectedBean> getSelected() {
            return selected;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        /**
         * An empty subclass that inherits id, title, img, url, tags and look from
         * TodayReadResponse.ListBean.
         */
        public static class SelectedBean extends TodayReadResponse.ListBean {
        }

        /**
         * An empty subclass that inherits only id and name from
         * VolatileShopResponse.CategoriesBean.
         */
        public static class CategoriesBean extends VolatileShopResponse.CategoriesBean {
        }
    }
}
