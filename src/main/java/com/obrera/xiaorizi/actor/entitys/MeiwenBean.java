/*
 * A list row with source, image, title, link, like and look counts, and type and root_type codes.
 * type and root_type are public fields with no getters.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.ListItem;

/**
 * An essay of the essay list.
 */
public class MeiwenBean extends ListItem {
    public String from;
    public String img;
    public int like;
    public int type;
    public int look;
    public int root_type;
    public int id;
    public String title;
    public String url;

    public String getFrom() {
        return from;
    }

    public String getImg() {
        return img;
    }

    public int getLike() {
        return like;
    }

    public int getLook() {
        return look;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
