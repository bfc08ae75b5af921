package com.obrera.xiaorizi.actor.entitys;

import java.io.Serializable;

/**
 * A city with an int id, a name and a nested ParentBean that carries parent_id.
 */
public class CityBean implements Serializable {

    public int id;
    public String name;
    private ParentBean parent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ParentBean getParent() {
        return parent;
    }

    /**
     * ParentBean implements Serializable because serializing a CityBean also writes its parent
     * field, and Java serialization fails on a field whose class is not Serializable.
     */
    public static class ParentBean implements Serializable {
        public int parent_id;
    }
}
