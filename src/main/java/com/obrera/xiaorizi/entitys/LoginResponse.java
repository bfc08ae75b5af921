/*
 * Holds the login reply's data object, readable only through its getter.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

public class LoginResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
