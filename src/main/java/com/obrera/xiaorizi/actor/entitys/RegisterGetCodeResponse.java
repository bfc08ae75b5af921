/*
 * The result of asking for a code: a status code and a message.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class RegisterGetCodeResponse extends BaseResponse {
    public int code;
    public String msg;
}
