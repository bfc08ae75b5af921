package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class NearMapResponse extends BaseResponse {

    public int code;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    /**
     * A shop near the user; its row is liked and saved as the article it is.
     */
    public static class ListBean extends ArticleBean {
    }
}
