package com.obrera.xiaorizi.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: its objects and the number of the page that follows.
 */
public class PageBean<T> implements Serializable {

    public int nextpage;
    private List<T> current_objects;

    public int getNextpage() {
        return nextpage;
    }

    public List<T> getCurrent_objects() {
        return current_objects;
    }
}
