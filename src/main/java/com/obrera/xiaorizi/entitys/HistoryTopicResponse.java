/*
 * Wraps a page of past topics in topicdata, a PageBean typed with the topic entry.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

public class HistoryTopicResponse extends BaseEntity {

    private TopicdataBean topicdata;

    public TopicdataBean getTopicdata() {
        return topicdata;
    }

    public static class TopicdataBean extends PageBean<TopicdataBean.CurrentObjectsBean> {

        /**
         * A past topic, by its picture and its date.
         */
        public static class CurrentObjectsBean implements Serializable {
            /**
             * img is public and read directly; date has only a getter and is kept as a string.
             */
            public String img;
            private String date;

            public String getDate() {
                return date;
            }
        }
    }
}
