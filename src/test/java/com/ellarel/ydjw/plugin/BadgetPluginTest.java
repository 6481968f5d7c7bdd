/*
 * Checks that the badge call asks the app's manufacturer check first and only then talks to the
 * launcher's content provider. A stub provider registered under the launcher authority records the
 * extras of the "change_badge" call. The test then asserts that the count is capped and that the
 * package and launch activity are named.
 */
package com.ellarel.ydjw.plugin;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BadgetPluginTest {

    /** The Huawei launcher's badge provider, as far as the badge call goes. */
    public static class HuaweiLauncher extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance created by Robolectric received.
         */
        static Bundle badge;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every other method name is ignored, and every call returns null.
            if ("change_badge".equals(method)) {
                badge = extras;
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets setupContentProvider attach the provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void setBadgetGivesTheCappedCountToHuaweisLauncherOnly() throws Exception {
        DartSide dart = DartSide.launch();
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        // With a manufacturer the plugin does not handle, the reply is the "phone not supported"
        // text and no provider is touched.
        assertEquals("不支持该手机", dart.call("hnck_ydjw/badgetPlugin", "setBadget", args("data", "5")).value);

        ShadowBuild.setManufacturer("HUAWEI");
        // The provider must be registered under this authority before the call; otherwise badge
        // would stay null.
        Robolectric.setupContentProvider(HuaweiLauncher.class, "com.huawei.android.launcher.settings");
        // The count travels as a string.
        assertEquals("success", dart.call("hnck_ydjw/badgetPlugin", "setBadget", args("data", "150")).value);
        // 150 is above the cap, so the launcher receives 99.
        assertEquals(99, HuaweiLauncher.badge.getInt("badgenumber"));
        assertEquals("com.ellarel.ydjw", HuaweiLauncher.badge.getString("package"));
        assertEquals(MainActivity.class.getName(), HuaweiLauncher.badge.getString("class"));
    }
}
