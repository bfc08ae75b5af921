/*
 * A status code and a list of id and name entries that reuse VolatileShopResponse.CategoriesBean,
 * read through getList.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.util.List;

public class LhCityResponse extends BaseResponse {

    public int code;
    private List<VolatileShopResponse.CategoriesBean> list;

    public int getCode() {
        return code;
    }

    public List<VolatileShopResponse.CategoriesBean> getList() {
        return list;
    }
}
