/*
 * Data holder for one map place: id, address, name, distance, region, a selection flag, and
 * latitude and longitude as strings.
 */
package com.ellarel.ydjw.model;

public class MapSendItemBean {
    String id;
    String address;
    String name;
    String distance;
    String region;
    boolean isSelect;
    String lat;
    String lon;

    /**
     * Parameters begin with address, not id, unlike the field order.
     */
    public MapSendItemBean(String address, String id, String name, String distance, String region, boolean isSelect, String lat, String lon) {
        this.address = address;
        this.id = id;
        this.name = name;
        this.distance = distance;
        this.region = region;
        this.isSelect = isSelect;
        this.lat = lat;
        this.lon = lon;
    }
}
