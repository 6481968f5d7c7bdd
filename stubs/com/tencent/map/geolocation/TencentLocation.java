// Stand-in for Tencent's location SDK (a device and a server).
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getBearing();

    String getName();

    String getAddress();
}
