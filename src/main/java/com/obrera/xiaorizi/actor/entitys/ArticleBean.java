/*
 * Plain data holder for one shop or article. Public fields hold the values, some with getters, and
 * three static nested types hold the space, the recommending user and the tips. Only id has a
 * setter; fields without getters, such as like, look or signin, are read directly.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A shop (article) of a list or detail; the columns are kept by the favourites table.
 */
public class ArticleBean extends ListItem {
    public int classify_type;
    public int shop_id;
    public String img;
    public int like;
    public String recommend;
    public int look;
    public String address;
    public String position;
    public int id;
    public String name;
    public String phone;
    public String tag;
    public String city;
    /**
     * shareURL and share_url are separate fields with separate getters; neither getter falls back
     * to the other.
     */
    public String shareURL;
    public String content;
    public String shop_time;
    public int per;
    public String location;
    public int root_type;
    public String open_time;
    public String share_url;
    public String detail;
    public int signin;
    public String title;
    public String url;
    /**
     * The getters return these nested objects and the tips list as stored, without copying.
     */
    public SpaceBean space;
    public RecommendUserBean recommend_user;
    public List<TipsBean> tips;

    /**
     * The only field with both a getter and a setter.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getShop_time() {
        return shop_time;
    }

    public int getPer() {
        return per;
    }

    public String getLocation() {
        return location;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public SpaceBean getSpace() {
        return space;
    }

    public RecommendUserBean getRecommend_user() {
        return recommend_user;
    }

    public List<TipsBean> getTips() {
        return tips;
    }

    /**
     * Static, so an instance needs no enclosing ArticleBean, and Serializable on its own.
     */
    public static class SpaceBean implements Serializable {
        public String name;
        public String icon_map;

        public String getName() {
            return name;
        }

        public String getIcon_map() {
            return icon_map;
        }
    }

    public String getShareURL() {
        return shareURL;
    }

    /**
     * Static and Serializable like SpaceBean; holds the recommending user's name, photo and
     * section as plain strings.
     */
    public static class RecommendUserBean implements Serializable {
        public String name;
        public String head_photo;
        public String section;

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

    /**
     * One entry of the tips list, a name and an image string; static and Serializable like the
     * other nested types.
     */
    public static class TipsBean implements Serializable {
        public String name;
        public String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
