/*
 * Its only content is a list of LiveHouseBean shows, returned as the response's list items.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class LiveHouseFragmentResponse extends BaseResponse {

    public List<LiveHouseBean> list;

    @Override
    public List<LiveHouseBean> getListItems() {
        return list;
    }
}
