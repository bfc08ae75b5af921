/*
 * Wraps a page of liked objects, as in Articlesponse, whose entries each add object_data carrying
 * a FormatedVipBean.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

public class CollectionShop extends BaseEntity {

    private LikedataBean likedata;

    public LikedataBean getLikedata() {
        return likedata;
    }

    public static class LikedataBean extends PageBean<LikedataBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean extends Articlesponse.LikedataBean.CurrentObjectsBean {
            /**
             * The only way from an entry to formated_vip; there is no setter.
             */
            private ObjectDataBean object_data;

            public ObjectDataBean getObject_data() {
                return object_data;
            }
        }
    }

    public static class ObjectDataBean implements Serializable {
        public FormatedVipBean formated_vip;
    }
}
