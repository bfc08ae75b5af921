/*
 * The login result: a status code, a message and, in data, the user as a DataBean.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class LoginResponse extends BaseResponse {

    public int code;
    public String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }
}
