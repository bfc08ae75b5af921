/*
 * Carries a topic reply: the topic's id, title and picture sit in a nested serializable bean, and
 * the share link is a public field beside it.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * The topic the moments are posted under.
 */
public class MomentsTopicResponse extends BaseEntity {

    private TopicdataBean topicdata;
    public String shareurl;

    public TopicdataBean getTopicdata() {
        return topicdata;
    }

    public static class TopicdataBean implements Serializable {
        private int id;
        private String title;
        public String img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
