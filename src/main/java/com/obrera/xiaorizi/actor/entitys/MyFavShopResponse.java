/*
 * A list of favourites, where each ListBean has a root_id, text, an image and a link. The list is
 * returned as the response's list items.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.ListItem;

import java.util.List;

public class MyFavShopResponse extends BaseResponse {

    public List<ListBean> list;

    @Override
    public List<ListBean> getListItems() {
        return list;
    }

    /**
     * Fields are private with getters only, so a row is read-only once parsed.
     */
    public static class ListBean extends ListItem {
        private int root_id;
        private String content;
        private String img;
        private String url;

        public int getRoot_id() {
            return root_id;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
