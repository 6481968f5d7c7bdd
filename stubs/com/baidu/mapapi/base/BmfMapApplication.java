// Stand-in for the base Application of a Flutter map plug-in (not served by any registry): it
// keeps itself in mContext when created.
package com.baidu.mapapi.base;

import android.app.Application;
import android.content.Context;

public class BmfMapApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
