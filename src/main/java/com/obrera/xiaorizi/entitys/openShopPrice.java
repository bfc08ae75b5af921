package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The price of a paid service (a shop-opening deposit, a wish).
 */
public class openShopPrice extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TicketsBean> tickets;

        public List<TicketsBean> getTickets() {
            return tickets;
        }
    }
}
