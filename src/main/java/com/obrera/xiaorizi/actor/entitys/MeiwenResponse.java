/*
 * Holds a list of MeiwenBean rows and returns it as the response's list items.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class MeiwenResponse extends BaseResponse {

    public List<MeiwenBean> list;

    @Override
    public List<MeiwenBean> getListItems() {
        return list;
    }
}
