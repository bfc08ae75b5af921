package com.obrera.xiaorizi.utils;

import com.obrera.xiaorizi.view.City;

import java.util.Comparator;

/**
 * Orders cities by their full pinyin, e.g. "BEIJING" before "CHONGQING".
 */
public class PinyinComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        return o1.getAllPY().compareTo(o2.getAllPY());
    }
}
