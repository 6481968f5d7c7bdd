/*
 * Checks that installApk, given a file path, replies "success" and asks the system to open that
 * file as an APK through a content URI from the app's file provider.
 */
package com.ellarel.ydjw.plugin.installplugin;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellarel.ydjw.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InstallPluginTest {

    @Test
    public void installApkStartsTheInstallerOnTheFileProviderUri() throws Exception {
        DartSide dart = DartSide.launch();
        File apk = new File(dart.activity.getCacheDir(), "update.apk");
        // update.apk under the cache directory appears in the URI as /cache/update.apk under the
        // provider authority.
        assertTrue(apk.createNewFile());
        assertEquals("success", dart.call("hnck_ydjw/install_plugin", "installApk", args("path", apk.getPath())).value);
        Intent installer = shadowOf(dart.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.ellarel.ydjw.fileProvider.install/cache/update.apk", installer.getData().toString());
        // Without the read-grant flag, the installer could not open the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
