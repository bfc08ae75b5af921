/*
 * Response model holding a status code that starts at -1 until it is set, a message, and a single
 * ArticleBean payload behind a getter and setter.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class ArticleActivityResponse extends BaseResponse {

    public int code = -1;
    public String msg;
    private ArticleBean data;

    public ArticleBean getData() {
        return data;

    }

    public void setData(ArticleBean data) {
        this.data = data;
    }

}
