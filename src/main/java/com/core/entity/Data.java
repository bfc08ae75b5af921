/*
 * A loaded page: its rows in list, and the header's source in obj and headtype.
 */
package com.core.entity;

import java.util.ArrayList;
import java.util.List;

public class Data extends Entity {
    public List list = new ArrayList();
    public String date;
    public int headtype;
    public Object obj;
}
