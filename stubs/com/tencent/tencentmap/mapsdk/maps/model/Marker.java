// Stand-in for Tencent's map SDK (a renderer): a marker on its map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;
    private boolean clickable;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void remove() {
        map.remove(this);
    }

    /**
     * In this stub showInfoWindow only sets a flag and no window appears, unlike the SDK.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
