/*
 * Declares no members of its own; everything comes from BaseEntity.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

public class RegisterResponse extends BaseEntity {
}
