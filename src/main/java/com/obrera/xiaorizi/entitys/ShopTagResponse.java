package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * The shop categories near the user or in a business district.
 */
public class ShopTagResponse extends BaseEntity {

    private List<TagdataBean> tagdata;

    public List<TagdataBean> getTagdata() {
        return tagdata;
    }

    public static class TagdataBean extends InvestIndexResponse.TagDataBean {
    }
}
