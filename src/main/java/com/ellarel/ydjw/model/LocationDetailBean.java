/*
 * Holds one place's name, address, city and coordinates, all set once through the constructor.
 * Only name, latitude and longitude can be read back, and the coordinates stay strings exactly as
 * passed.
 */
package com.ellarel.ydjw.model;

public class LocationDetailBean {
    String name;
    String address;
    String city;
    String lat;
    String lon;

    public LocationDetailBean(String name, String address, String city, String lat, String lon) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.lat = lat;
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
