/*
 * Cached JSON text entry keyed by the inherited cacheid and tagged with a part type.
 */
package com.core.model.entitys;

import com.raizlabs.android.dbflow.annotation.NotNull;

public class Jsonitem  extends Baseitem {

    public String jsoninfo;

    /**
     * This makes the table declare mPartType as TEXT NOT NULL, so inserting a row with it null
     * violates the constraint.
     */
    @NotNull
    public String mPartType;

    /**
     * 获取json信息
     */
    public String getJsoninfo() {
        return jsoninfo;
    }

    /**
     * 设置json信息
     */
    public void setJsoninfo(String jsoninfo) {
        this.jsoninfo = jsoninfo;
    }

    public String getmPartType() {
        return mPartType;
    }

    public void setmPartType(String mPartType) {
        this.mPartType = mPartType;
    }
}
