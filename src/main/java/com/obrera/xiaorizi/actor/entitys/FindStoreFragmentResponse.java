/*
 * A response holding a status code plus lists of tags, themes and business districts. getListItems
 * merges the themes and districts into one cached list of rows. Tags stay out of that list and are
 * read from the field.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindStoreFragmentResponse extends BaseResponse {

    public int code;
    public List<TagsBean> tags;
    public List<ThemesBean> themes;
    public List<CbdsBean> cbds;
    /**
     * A cache built from themes and cbds. Because it is transient, it is not written as a field
     * itself.
     */
    private transient List<ListItem> items;

    public int getCode() {
        return code;
    }

    /**
     * Themes, then business districts, each row carrying the section title the server gives it.
     */
    @Override
    public List<ListItem> getListItems() {
        // The list is built on the first call only, so later changes to themes or cbds do not show
        // up in it. A null input is skipped, and the result is never null. For example, 2 themes
        // and 3 districts give 5 rows, with the themes at indexes 0 and 1. Both row types extend
        // ListItem, so a row's class tells which section it came from.
        if (items == null) {
            items = new ArrayList<>();
            if (themes != null) items.addAll(themes);
            if (cbds != null) items.addAll(cbds);
        }
        return items;
    }

    public static class TagsBean implements Serializable {
        public int id;
        public String name;
        public String icon;
    }

    public static class ThemesBean extends ListItem {
        public int id;
        public String title;
        public String content;
        public String img;
        public int root_type;
    }

    public static class CbdsBean extends ListItem {
        public int id;
        public String name;
        public String img;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
