/*
 * Holds one pick-list entry as six strings that are set once in the constructor and only read
 * afterwards, with no null checks. The adapter in this package shows getCity, joins getNumber as
 * ids and compares getFirstPY between neighbouring rows to place letter headers.
 */
package com.obrera.xiaorizi.view;

/**
 * One entry of the pick list: names, its id ("number") and its pinyin keys.
 */
public class City {
    private String province;
    private String city;
    private String number;
    private String firstPY;
    private String allPY;
    private String allFristPY;

    /**
     * The arguments must come in field order; all six are Strings, so a swapped pair still
     * compiles.
     */
    public City(String province, String city, String number, String firstPY, String allPY, String allFristPY) {
        this.province = province;
        this.city = city;
        this.number = number;
        this.firstPY = firstPY;
        this.allPY = allPY;
        this.allFristPY = allFristPY;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getNumber() {
        return number;
    }

    public String getFirstPY() {
        return firstPY;
    }

    public String getAllPY() {
        return allPY;
    }

    public String getAllFristPY() {
        return allFristPY;
    }
}
