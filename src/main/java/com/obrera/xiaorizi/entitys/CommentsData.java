/*
 * Wraps one page of shop comments in commentdata, a PageBean typed with the comment entry below.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * A page of comments on a shop, each with the reply it got.
 */
public class CommentsData extends BaseEntity {

    private CommentdataBean commentdata;

    public CommentdataBean getCommentdata() {
        return commentdata;
    }

    public static class CommentdataBean extends PageBean<CommentdataBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean implements Serializable {
            /**
             * The entry's own id is named id here, but id_for_thumbup in CommentData.
             */
            private int id;
            private String name;
            private String avatar;
            private String content;
            private String date;
            /**
             * reply is public with no getter, so it is read as a field; being one String, a
             * comment holds at most one reply.
             */
            public String reply;
            private int thumbupnum;
            public boolean has_thunmbuped;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            public int getThumbupnum() {
                return thumbupnum;
            }

            /**
             * Only the count has a setter; has_thunmbuped is a public field, so a thumb-up that
             * updates both does so through two separate writes.
             */
            public void setThumbupnum(int thumbupnum) {
                this.thumbupnum = thumbupnum;
            }
        }
    }
}
