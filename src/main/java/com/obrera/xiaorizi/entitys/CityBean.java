/*
 * City entry with id, name, pinyin and a showBadge flag, each readable and writable. name and
 * pinyin are also public fields, so they can be set without the setters.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

public class CityBean implements Serializable {

    private int id;
    public String name;
    public String pinyin;
    private boolean showBadge;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
