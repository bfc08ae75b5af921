/*
 * Bundles what a detail page hands to the order page: type, title, tag, pictures, cities and
 * ticket choices, each with a getter and a setter. It is Serializable, and serializing it works
 * only if the elements of its lists are serializable as well.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * What is being ordered, handed from a detail page to the order page. type: 0 space or stay, 1
 * wish (needs an address), 3 VIP card.
 */
public class OrderEntity implements Serializable {

    /**
     * The values follow the class note, but nothing here checks them, so any int is accepted.
     */
    private int type;
    private String title;
    private String tag;
    private List<String> imgs;
    private List<CityBean> city;
    private List<TicketsBean> tickets;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    public void setTickets(List<TicketsBean> tickets) {
        this.tickets = tickets;
    }
}
