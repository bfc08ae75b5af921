/*
 * A plain list of craftsmen, unpaged, each with name, title, tag, detail and a public head_photo.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CraftsmanResponse extends BaseEntity {

    /**
     * Not a PageBean, so no page data comes with it; the field stays null until something fills
     * it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String title;
        private String tag;
        private String detail;
        public String head_photo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getDetail() {
            return detail;
        }
    }
}
