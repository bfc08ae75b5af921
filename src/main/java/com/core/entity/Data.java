package com.core.entity;

import java.util.List;

public class Data extends Entity {
    public List list;
    public String date;
    public int headtype;
    public Object obj;
}
