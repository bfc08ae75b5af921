/*
 * Holds the list of wished-for shops; each entry gives root_id, text, picture and date as
 * read-only values.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The shops a user wants to go to, with when the wish was made.
 */
public class UserWannaGoList extends BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int root_id;
        private String content;
        private String img;
        /**
         * Held as the raw reply string, so it has to be parsed before sorting or comparing by
         * time.
         */
        private String date;

        public int getRoot_id() {
            return root_id;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getDate() {
            return date;
        }
    }
}
