/*
 * A show row for a list. Every field is private. Most fields have both a getter and a setter, so a
 * row can be filled either by the parser or by code. Text values, including price and date, stay
 * strings.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.core.model.entitys.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A live house show; the columns are kept by the favourites table.
 */
public class LiveHouseBean extends ListItem {
    private String content;
    private int id;
    private String type;
    private String position;
    private String room;
    /**
     * price is text rather than a number, so it must be parsed before any arithmetic.
     */
    private String price;
    /**
     * date is a single string, while dates is a separate list of strings. Both are kept exactly as
     * sent.
     */
    private String date;
    private String city;
    private int classify_type;
    private String title;
    private String share_url;
    private List<String> dates;
    private List<NamesBean> names;

    /**
     * dates and names have getters but no setters, so outside code can read them but not replace
     * them.
     */
    public List<String> getDates() {
        return dates;
    }

    public List<NamesBean> getNames() {
        return names;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getClassify_type() {
        return classify_type;
    }

    public void setClassify_type(int classify_type) {
        this.classify_type = classify_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Wraps one private name string. It is Serializable so the names list can be serialized along
     * with the row.
     */
    public static class NamesBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
