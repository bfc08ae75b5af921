/*
 * Serializable ad entry with a position, title, image, link and the image's width and height; it
 * has getters only, so its fields are set by reflection-based deserialization.
 */
package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

public class ADBean implements Serializable {

    private int position;
    private String title;
    private String img;
    private String url;
    private int width;
    private int height;

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
