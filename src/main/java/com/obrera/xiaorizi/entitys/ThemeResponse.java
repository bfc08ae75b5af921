/*
 * Holds a page of themes: themedata extends PageBean typed to its own item, so the next page
 * number and the items come from PageBean, each item carrying an id, title, picture, tag and freq.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

public class ThemeResponse extends BaseEntity {

    private ThemedataBean themedata;

    public ThemedataBean getThemedata() {
        return themedata;
    }

    public static class ThemedataBean extends PageBean<ThemedataBean.CurrentObjectsBean> {

        public static class CurrentObjectsBean implements Serializable {
            private int id;
            private String title;
            private String img;
            private String tag;
            private int freq;

            public int getId() {
                return id;
            }

            /**
             * id, title and img have setters while tag and freq do not, so only the first three
             * can be changed on an item.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTag() {
                return tag;
            }

            public int getFreq() {
                return freq;
            }
        }
    }
}
