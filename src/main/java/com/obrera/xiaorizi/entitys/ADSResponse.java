/*
 * Response whose data is one page of ADBean entries, read through getData.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

public class ADSResponse extends BaseEntity {

    private PageBean<ADBean> data;

    public PageBean<ADBean> getData() {
        return data;
    }
}
