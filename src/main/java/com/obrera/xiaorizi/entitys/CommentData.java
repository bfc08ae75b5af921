/*
 * Wraps one page of posts in commentdata, a PageBean typed with the post entry below.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of moments posted under a topic.
 */
public class CommentData extends BaseEntity {

    private CommentdataBean commentdata;

    public CommentdataBean getCommentdata() {
        return commentdata;
    }

    public static class CommentdataBean extends PageBean<CommentdataBean.CurrentObjectsBean> {

        /**
         * Each post is read-only apart from its thumb-up state: thumbupnum has a setter and
         * has_thunmbuped is public, so only those two can change after loading.
         */
        public static class CurrentObjectsBean implements Serializable {
            private int id_for_thumbup;
            private String name;
            private String head_photo;
            private String content;
            private String date;
            private List<String> img;
            private int thumbupnum;
            public boolean has_thunmbuped;

            public int getId_for_thumbup() {
                return id_for_thumbup;
            }

            public String getName() {
                return name;
            }

            public String getHead_photo() {
                return head_photo;
            }

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            /**
             * Returns the stored list itself, not a copy, so edits made through it change this
             * post.
             */
            public List<String> getImg() {
                return img;
            }

            public int getThumbupnum() {
                return thumbupnum;
            }

            /**
             * Stores the value as given with no check, so keeping the count in step with
             * has_thunmbuped is the caller's job.
             */
            public void setThumbupnum(int thumbupnum) {
                this.thumbupnum = thumbupnum;
            }
        }
    }
}
