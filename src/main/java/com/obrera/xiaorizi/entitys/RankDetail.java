/*
 * Holds an album: a data bean with its shops and share link, and a top-level has_liked flag. Each
 * shop reuses the hot-shop list item of HotShopInfo and adds only a recommendation reason.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The shops of an album.
 */
public class RankDetail extends BaseEntity {

    private DataBean data;
    public boolean has_liked;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ShopdataBean> shopdata;
        public String shareurl;

        public List<ShopdataBean> getShopdata() {
            return shopdata;
        }

        public static class ShopdataBean extends HotShopInfo.ShopdataBean.CurrentObjectsBean {
            private String recommend_reason;

            public String getRecommend_reason() {
                return recommend_reason;
            }
        }
    }
}
