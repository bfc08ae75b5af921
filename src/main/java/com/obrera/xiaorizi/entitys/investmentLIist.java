/*
 * Response data for a page of investment projects. The page type takes the project item as its
 * type argument, so the page's items are these projects.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * A page of investment projects.
 */
public class investmentLIist extends BaseEntity {

    private InvestprojectdataBean investprojectdata;

    public InvestprojectdataBean getInvestprojectdata() {
        return investprojectdata;
    }

    public static class InvestprojectdataBean extends PageBean<InvestprojectdataBean.CurrentObjectsBean> {

        /**
         * Each project has an int id, a title, a tag and an image link, all read-only.
         */
        public static class CurrentObjectsBean implements Serializable {
            private int id;
            private String title;
            private String tag;
            private String img;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
