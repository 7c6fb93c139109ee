package com.lljjcoder.city_20170724.bean;

// Stand-in for the city picker's city entry: its name as in the picker's region list.
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
