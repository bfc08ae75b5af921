/*
 * An ArticleBean list used as the list items, plus a headBean that reuses
 * FindStoreFragmentResponse.ThemesBean.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class TopicsFragmentResponse extends BaseResponse {

    public List<ArticleBean> list;
    public FindStoreFragmentResponse.ThemesBean headBean;

    @Override
    public List<ArticleBean> getListItems() {
        return list;
    }
}
