/*
 * Response holding one page of liked objects under likedata. Each object has private fields read
 * through getters, plus a has_liked flag. Artisansponse reuses this shape.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

public class Articlesponse extends BaseEntity {

    private LikedataBean likedata;

    public LikedataBean getLikedata() {
        return likedata;
    }

    /**
     * The page type is PageBean parameterized by its own inner class.
     */
    public static class LikedataBean extends PageBean<LikedataBean.CurrentObjectsBean> {

        /**
         * A liked object: root_id is the liked item, content its text.
         */
        public static class CurrentObjectsBean implements Serializable {
            private int root_id;
            private String content;
            private String img;
            private String url;
            /**
             * Public with no accessor, unlike the private fields, so code reads and writes it
             * directly.
             */
            public boolean has_liked;

            public int getRoot_id() {
                return root_id;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
