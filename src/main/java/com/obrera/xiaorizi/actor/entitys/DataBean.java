/*
 * A user profile record that extends DBFlow's BaseModel, so an instance can be saved and loaded
 * through DBFlow. It is also Serializable. Fields are public, and getters cover only part of them.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * The signed-in user, stored in the DataBean table keyed by user_id.
 */
public class DataBean extends BaseModel implements Serializable {
    public String background_url;
    public String sign;
    public int user_id;
    public int livehouse;
    public String detail;
    public String livehouse_date;
    public int sex;
    public String city;
    public String phone;
    public String province;
    public String email;
    public String head_photo;
    public String name;
    public String open_id;
    public int level;
    public int identity;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }

    public int getLivehouse() {
        return livehouse;
    }

    public String getHead_photo() {
        return head_photo;
    }

    /**
     * head_photo is the only field with a setter. A new photo set here reaches the stored row only
     * after the model is saved again.
     */
    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }
}
