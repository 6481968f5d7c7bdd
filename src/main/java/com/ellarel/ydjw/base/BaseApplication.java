/*
 * Application class that takes its startup from BmfMapApplication and adds nothing.
 */
package com.ellarel.ydjw.base;

import com.baidu.mapapi.base.BmfMapApplication;

/**
 * description:基类Application
 */
public class BaseApplication extends BmfMapApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
