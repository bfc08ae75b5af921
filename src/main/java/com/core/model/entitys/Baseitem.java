/*
 * Base serializable DBFlow model carrying the string cacheid that the table adapters use as
 * primary key.
 */
package com.core.model.entitys;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Baseitem  extends BaseModel implements Serializable {


    public String cacheid;

    public String getCacheid() {
        return cacheid;
    }

    public void setCacheid(String cacheid) {
        this.cacheid = cacheid;
    }
}
