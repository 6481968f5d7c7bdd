// Stand-in for Tencent's map SDK (a renderer): keeps the settings it is given.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean allGesturesEnabled;
    private boolean myLocationButtonEnabled;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
