/*
 * A response that carries only a status code, read through getCode.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class CustomResponse extends BaseResponse {

    public int code;

    public int getCode() {
        return code;
    }
}
