/*
 * Comments together with a status code. Each ListBean holds the commenter's name and photo, the
 * text and the date, all as strings.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetCommentResponse extends BaseResponse {

    public int code;
    /**
     * This list is private and read through getList, because this class does not override
     * getListItems.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Fields are private with getters only, so a comment cannot be changed once it is parsed.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String head_photo;
        private String content;
        private String date;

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
    }
}
