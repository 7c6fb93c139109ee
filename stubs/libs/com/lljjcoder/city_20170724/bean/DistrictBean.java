package com.lljjcoder.city_20170724.bean;

// Stand-in for the city picker's district entry: its name as in the picker's region list.
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
