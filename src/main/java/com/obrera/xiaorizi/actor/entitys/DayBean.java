package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.ListItem;

/**
 * The words of a day; the columns are kept by the favourites table.
 */
public class DayBean extends ListItem {
    public String date;
    public int like;
    public int id;
    public String title;

    public String getDate() {
        return date;
    }

    public int getLike() {
        return like;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
