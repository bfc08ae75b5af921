/*
 * Holds one craftsman's details in craftmandata, with the like count, comment count and has_liked
 * flag beside it at the top level.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

public class CraftmanInfo extends BaseEntity {

    private CraftmandataBean craftmandata;
    private int likenum;
    private int commentnum;
    public boolean has_liked;

    public CraftmandataBean getCraftmandata() {
        return craftmandata;
    }

    public int getLikenum() {
        return likenum;
    }

    /**
     * likenum has a setter and has_liked is public, so a like can update both on the loaded
     * object; commentnum has no setter.
     */
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public static class CraftmandataBean implements Serializable {
        private int id;
        private String name;
        private String title;
        private String img;
        private String content;
        /**
         * share_url is public and read directly; the other fields have getters only.
         */
        public String share_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }
    }
}
