/*
 * Wraps a list of ArticleBean rows and returns it as the response's list items.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class CbdsListResponse extends BaseResponse {

    public List<ArticleBean> list;

    @Override
    public List<ArticleBean> getListItems() {
        return list;
    }
}
