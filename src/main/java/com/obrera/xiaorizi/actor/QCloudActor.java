/*
 * An empty BaseResponse subclass, not an actor. It adds no fields or behavior of its own.
 */
package com.obrera.xiaorizi.actor;

import com.core.model.entitys.BaseResponse;

public class QCloudActor extends BaseResponse {
}
