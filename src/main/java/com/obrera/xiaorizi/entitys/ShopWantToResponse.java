package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * The users who want to go to a shop.
 */
public class ShopWantToResponse extends BaseEntity {

    private List<UserItemBean> data;

    public List<UserItemBean> getData() {
        return data;
    }
}
