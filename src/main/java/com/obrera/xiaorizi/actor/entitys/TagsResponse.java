/*
 * A status code and a list of tags, each with an id, a name and an image, read through getList
 * because this class does not override getListItems.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TagsResponse extends BaseResponse {

    public int code;
    private List<Tag> list;

    public int getCode() {
        return code;
    }

    public List<Tag> getList() {
        return list;
    }

    public static class Tag implements Serializable {
        public int id;
        public String name;
        public String img;
    }
}
