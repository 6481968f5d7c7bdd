/*
 * Contract the location service's binder offers clients: start and stop tracking, and read the
 * latest fix.
 */
package com.ellarel.ydjw.service;

import android.location.Location;

import com.ellarel.ydjw.model.LocationDetailBean;

public interface LocationBinder {
    LocationDetailBean getLocation();
    Location getCurrentLocaiton();
    //开始定位
    void startLocation();
    //停止定位
    boolean stopUploadLocation();
}
