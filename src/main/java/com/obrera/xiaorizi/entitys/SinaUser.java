/*
 * Holds a Weibo user's id, name, large avatar, gender and location, all read-only.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * A Weibo user; location is "city province".
 */
public class SinaUser extends BaseEntity {

    /**
     * Held as a long, so ids beyond the int range fit.
     */
    private long id;
    private String name;
    private String avatar_hd;
    private String gender;
    private String location;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }
}
