/*
 * A response with no fields of its own; all of its data is inherited from BaseResponse.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.BaseResponse;

public class SendCodeResponse extends BaseResponse {
}
