/*
 * Response carrying the list of CityBean entries, read through getList.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class CityResponse extends BaseEntity {

    private List<CityBean> list;

    public List<CityBean> getList() {
        return list;
    }
}
