/*
 * A status code, categories, and a list of EventArticleBean events returned as the list items.
 * CategoriesBean is an empty subclass of VolatileShopResponse.CategoriesBean, so each category is
 * just an id and a name.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class VolatileWeekendResponse extends BaseResponse {

    public int code;
    private List<CategoriesBean> categories;
    public List<EventArticleBean> list;

    public int getCode() {
        return code;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    @Override
    public List<EventArticleBean> getListItems() {
        return list;
    }

    public static class CategoriesBean extends VolatileShopResponse.CategoriesBean {
    }
}
