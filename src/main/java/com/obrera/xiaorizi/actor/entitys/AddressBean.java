package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A delivery address of the signed-in user, stored in the AddressBean table keyed by id.
 */
public class AddressBean extends BaseModel implements Serializable {
    public int user_id;
    public String name;
    public int defaultX;
    public String phone;
    public String address_name;
    public int id;
}
