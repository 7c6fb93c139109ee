package com.lljjcoder.city_20170724.bean;

// Stand-in for the city picker's province entry: its name as in the picker's region list.
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
