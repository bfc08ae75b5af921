/*
 * List row keyed by cacheid whose section label defaults to "#" until it is set.
 */
package com.core.model.entitys;

public class ListItem extends Baseitem{


    public String section = "#";


    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
