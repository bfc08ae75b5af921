/*
 * Holds a list of commented shops; each entry exposes its id, name and picture through getters,
 * while the reply text and update time are public fields read directly.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The shops the user commented on, each with the reply to the comment.
 */
public class MyCommentInfo extends BaseEntity {

    /**
     * Never assigned in this class, so it stays null until it is filled from outside.
     */
    private List<ShopdataBean> shopdata;

    public List<ShopdataBean> getShopdata() {
        return shopdata;
    }

    public static class ShopdataBean implements Serializable {
        private int id;
        private String name;
        private String img;
        public String reply;
        public String update_time;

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
}
