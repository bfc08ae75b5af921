package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class AlbumList extends BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An album; it opens the album page as the theme it is.
     */
    public static class ListBean extends ThemeResponse.ThemedataBean.CurrentObjectsBean {
        private String inner_img_url;

        public String getInner_img_url() {
            return inner_img_url;
        }
    }
}
