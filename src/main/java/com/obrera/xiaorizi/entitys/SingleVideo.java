/*
 * Wraps one video: wish_data holds only a videoinfo, typed as InvestSchoolResponse's nested
 * VideoinfoBean rather than a type of its own.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * The video introducing wishes.
 */
public class SingleVideo extends BaseEntity {

    private WishDataBean wish_data;

    public WishDataBean getWish_data() {
        return wish_data;
    }

    public static class WishDataBean implements Serializable {
        private InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean videoinfo;

        public InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean getVideoinfo() {
            return videoinfo;
        }
    }
}
