package com.core.entity;

import java.util.ArrayList;

public class Data extends Entity {
    public ArrayList list;
    public String date;
    public int headtype;
    public Object obj;
}
