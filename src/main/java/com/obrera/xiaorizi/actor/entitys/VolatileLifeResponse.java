/*
 * A status code, a DayBean, tags and a list of rows. TagsBean and ListBean are empty subclasses,
 * so each tag is an id and a name, and each row carries the TodayReadResponse.ListBean fields.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class VolatileLifeResponse extends BaseResponse {

    public int code;
    private DayBean day;
    private List<TagsBean> tags;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    public DayBean getDay() {
        return day;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    public static class TagsBean extends VolatileShopResponse.CategoriesBean {
    }

    public static class ListBean extends TodayReadResponse.ListBean {
    }
}
