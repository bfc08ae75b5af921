/*
 * The response for one event's detail, wrapping a single EventArticleBean that getData returns.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class EventArticleActivityResponse extends BaseResponse {

    private EventArticleBean data;

    public EventArticleBean getData() {
        return data;
    }
}
