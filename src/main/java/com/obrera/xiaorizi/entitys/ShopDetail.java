/*
 * Models one shop's detail reply. The shop itself sits in ShopInfo, whose space is a category tag
 * from InvestIndexResponse and whose recommend_user and shop_owner share PersonBean. The like and
 * comment counts, the avatars of users who want to go, and groups of recommended shops sit beside
 * it at the top level. Only likenum has a setter at this level, so a like can adjust the shown
 * count on the held object, and UseravatarBean adds setters for the package-private fields it
 * inherits from UserItemBean.
 */
package com.obrera.xiaorizi.entitys;

import com.google.gson.annotations.SerializedName;
import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A shop with its like and comment counts, the users who want to go there and the shops
 * recommended beside it.
 */
public class ShopDetail extends BaseEntity {

    private ShopInfo data;
    /**
     * setLikenum replaces this value with no bound, so repeated decrements can drive it below
     * zero.
     */
    private int likenum;
    /**
     * Read-only here; there is no setter to change it after a comment.
     */
    private int commentnum;
    /**
     * Users who want to go, typed as UseravatarBean so each entry can also be written through its
     * setters.
     */
    private List<UseravatarBean> useravatar;
    /**
     * A list of groups, not of shops; each group holds its own shop list.
     */
    private List<RecommendshopBeanX> recommendshop;

    public ShopInfo getData() {
        return data;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public List<UseravatarBean> getUseravatar() {
        return useravatar;
    }

    public List<RecommendshopBeanX> getRecommendshop() {
        return recommendshop;
    }

    public static class ShopInfo implements Serializable {
        private int id;
        private String title;
        private String name;
        private String img;
        private String content;
        private String city;
        private String address;
        /**
         * Kept as a single string; nothing here splits it into coordinates.
         */
        private String location;
        private String phone;
        private String shop_time;
        /**
         * An int, so a fractional value cannot be stored.
         */
        private int per;
        private String share_url;
        /**
         * Has a getter but no setter, so it keeps the value it was filled with, or false if it was
         * never set.
         */
        private boolean showImg;
        /**
         * has_liked and shop_keeper_wx are public and can be changed directly, unlike the private
         * fields around them.
         */
        public boolean has_liked;
        public String shop_keeper_wx;
        /**
         * Same InvestIndexResponse.TagDataBean type that the shop list items of ShopResponse use
         * for space_tag.
         */
        private InvestIndexResponse.TagDataBean space;
        /**
         * Same FormatedVipBean type as the list items of ShopResponse and the recommended shops
         * below.
         */
        private FormatedVipBean formated_vip;
        /**
         * Both people share PersonBean; each stays null unless it is filled in.
         */
        private PersonBean recommend_user;
        private PersonBean shop_owner;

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

        public String getContent() {
            return content;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public String getPhone() {
            return phone;
        }

        public String getShop_time() {
            return shop_time;
        }

        public int getPer() {
            return per;
        }

        public String getShare_url() {
            return share_url;
        }

        public boolean isShowImg() {
            return showImg;
        }

        public InvestIndexResponse.TagDataBean getSpace() {
            return space;
        }

        public FormatedVipBean getFormated_vip() {
            return formated_vip;
        }

        public PersonBean getRecommend_user() {
            return recommend_user;
        }

        public PersonBean getShop_owner() {
            return shop_owner;
        }

        /**
         * The user who recommended the shop, or its owner.
         */
        public static class PersonBean implements Serializable {
            private int id;
            private String name;
            private String head_photo;
            /**
             * A plain string shown with the person; this class gives it no format.
             */
            private String section;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHead_photo() {
                return head_photo;
            }

            public String getSection() {
                return section;
            }
        }
    }

    /**
     * Writes straight into UserItemBean's package-private fields, which the shared package allows;
     * user__sign is private there, so it gets no setter here.
     */
    public static class UseravatarBean extends UserItemBean {
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser__username(String user__username) {
            this.user__username = user__username;
        }

        public void setUser__avatar(String user__avatar) {
            this.user__avatar = user__avatar;
        }
    }

    /**
     * A titled group of recommended shops; the outer list may hold several groups, each with its
     * own list of shops.
     */
    public static class RecommendshopBeanX implements Serializable {
        private String title;
        private List<RecommendshopBean> recommendshop;

        public String getTitle() {
            return title;
        }

        public List<RecommendshopBean> getRecommendshop() {
            return recommendshop;
        }

        public static class RecommendshopBean implements Serializable {
            private int id;
            private String title;
            private String name;
            private String address;
            private String img;
            /**
             * The JSON key "likenum" is read into likenumX.
             */
            @SerializedName("likenum")
            private int likenumX;
            private FormatedVipBean formated_vip;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getImg() {
                return img;
            }

            /**
             * Returns the count read from the "likenum" key.
             */
            public int getLikenumX() {
                return likenumX;
            }

            public FormatedVipBean getFormated_vip() {
                return formated_vip;
            }
        }
    }
}
