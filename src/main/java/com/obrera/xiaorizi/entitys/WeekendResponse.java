/*
 * Response data holding a list of events, with EventInfo.DataBean as the item type.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class WeekendResponse extends BaseEntity {

    private List<EventInfo.DataBean> list;

    public List<EventInfo.DataBean> getList() {
        return list;
    }
}
