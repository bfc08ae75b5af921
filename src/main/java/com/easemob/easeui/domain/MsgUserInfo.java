package com.easemob.easeui.domain;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Chat contact kept in the local database: id, name and photo.
 */
public class MsgUserInfo extends BaseModel implements Serializable {
    public String head_photo;
    public String name;
    public String id;
}
