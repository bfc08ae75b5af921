/*
 * Holds the user's id, contact and profile fields, two IM fields, a paid flag and VIP info.
 * Setters exist for the fields that change in place; user_id and livehouse have getters only,
 * while name and phone have setters and are also public, and imid and imsecrest are public fields
 * only.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * The signed-in user, kept as JSON in the preferences.
 */
public class DataBean implements Serializable {

    private int user_id;
    public String name;
    public String phone;
    private String email;
    private String head_photo;
    private String sign;
    private int livehouse;
    public String imid;
    public String imsecrest;
    /**
     * Has a setter, so the paid state can be changed on the stored object without fetching the
     * user again.
     */
    private boolean invest_school_paid;
    /**
     * VipInfoBean must stay Serializable too: serializing a DataBean serializes vip_info with it,
     * and that would fail on a non-serializable object.
     */
    private VipInfoBean vip_info;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLivehouse() {
        return livehouse;
    }

    public boolean isInvest_school_paid() {
        return invest_school_paid;
    }

    public void setInvest_school_paid(boolean invest_school_paid) {
        this.invest_school_paid = invest_school_paid;
    }

    public VipInfoBean getVip_info() {
        return vip_info;
    }

    public void setVip_info(VipInfoBean vip_info) {
        this.vip_info = vip_info;
    }

    /**
     * All three VIP fields have setters, so the VIP state can be changed in place along with the
     * rest of the user.
     */
    public static class VipInfoBean implements Serializable {
        private boolean is_vip;
        private String card_id;
        /**
         * end_time is kept as text and never parsed here, so its format is whatever the source
         * gave.
         */
        private String end_time;

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
