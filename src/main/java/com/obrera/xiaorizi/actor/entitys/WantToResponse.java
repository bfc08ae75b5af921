/*
 * Server response with a status code and a list of entries, each with an id, a name and a head
 * photo string. The outer class has setters for nothing, so its fields are filled only by code
 * that writes them directly, such as a reflection-based JSON mapper.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class WantToResponse extends BaseResponse {

    public int code;
    /**
     * Private with only a getter, so it stays null unless the response is filled reflectively and
     * carries a list.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String head_photo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_photo() {
            return head_photo;
        }

        public void setHead_photo(String head_photo) {
            this.head_photo = head_photo;
        }
    }
}
