/*
 * Models a city's shop page: a paged shop list plus banners, business districts and category tags.
 * The shop page extends PageBean, so its items and next page number come from there, and its
 * CurrentObjectsBean is extended by list items elsewhere in this package. TagdataBean only gives
 * InvestIndexResponse.TagDataBean a local name.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The shops of a city: a page of shops with the banners, business districts and categories shown
 * above them.
 */
public class ShopResponse extends BaseEntity {

    private ShopdataBean shopdata;
    private List<BannerdataBean> bannerdata;
    private List<CbddataBean> cbddata;
    private List<TagdataBean> tagdata;

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public List<BannerdataBean> getBannerdata() {
        return bannerdata;
    }

    public List<CbddataBean> getCbddata() {
        return cbddata;
    }

    public List<TagdataBean> getTagdata() {
        return tagdata;
    }

    /**
     * Binding the type parameter in this subclass fixes the element type of current_objects to
     * CurrentObjectsBean.
     */
    public static class ShopdataBean extends PageBean<ShopdataBean.CurrentObjectsBean> {

        /**
         * A shop in a list; space_tag is its category.
         */
        public static class CurrentObjectsBean implements Serializable {
            private int id;
            private String title;
            private String name;
            private String img;
            private String area;
            /**
             * An int, so a fractional cost cannot be stored.
             */
            private int avg_cost;
            /**
             * likenum has a setter so a like can change it on the held item, and has_liked is
             * public and can be flipped directly; nothing keeps the two in step.
             */
            private int likenum;
            public boolean has_liked;
            /**
             * Category of the shop, the same tag type that TagdataBean extends.
             */
            private InvestIndexResponse.TagDataBean space_tag;
            /**
             * Public and also exposed through a getter, so it can be read or replaced either way.
             */
            public FormatedVipBean formated_vip;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getArea() {
                return area;
            }

            public int getAvg_cost() {
                return avg_cost;
            }

            public int getLikenum() {
                return likenum;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public InvestIndexResponse.TagDataBean getSpace_tag() {
                return space_tag;
            }

            public FormatedVipBean getFormated_vip() {
                return formated_vip;
            }
        }
    }

    /**
     * A banner; root_type tells what it opens.
     */
    public static class BannerdataBean implements Serializable {
        private int id;
        /**
         * Kept as a raw int; no constants for its values are defined here.
         */
        private int root_type;
        private String title;
        private String img;
        /**
         * Link carried with the banner; this class does not check or parse it.
         */
        private String url;
        public boolean has_liked;

        public int getId() {
            return id;
        }

        public int getRoot_type() {
            return root_type;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A business district.
     */
    public static class CbddataBean implements Serializable {
        private int id;
        private String name;
        private String img;
        /**
         * Public with no getter, unlike the private fields beside it.
         */
        public String intro;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * Adds nothing to InvestIndexResponse.TagDataBean; it only gives the category a name local to
     * this reply.
     */
    public static class TagdataBean extends InvestIndexResponse.TagDataBean {
    }
}
