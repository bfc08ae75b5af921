/*
 * Wraps one list of ArticleBean items and hands it to BaseResponse code through the getListItems
 * override; ListBean adds nothing of its own.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class WannagoListResponse extends BaseResponse {

    public List<ListBean> list;

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    public static class ListBean extends ArticleBean {
    }
}
