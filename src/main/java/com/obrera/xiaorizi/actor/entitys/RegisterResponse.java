/*
 * The registration result, holding a status code and a message. The nested UserBean is a DBFlow
 * BaseModel that is also Serializable.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class RegisterResponse extends BaseResponse {
    public int code;
    public String msg;

    /**
     * The registered user, stored in the UserBean table keyed by user_id.
     */
    public static class UserBean extends BaseModel implements Serializable {
        /**
         * UserBean has the same profile fields as DataBean except livehouse. It has no getters, so
         * its fields are read directly.
         */
        public int user_id;
        public String open_id;
        public String name;
        public String phone;
        public String email;
        public String head_photo;
        public String background_url;
        public String sign;
        public String detail;
        public String province;
        public String city;
        public String livehouse_date;
        public int sex;
        public int level;
        public int identity;
    }
}
