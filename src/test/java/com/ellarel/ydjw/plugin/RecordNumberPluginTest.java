/*
 * Writes a minimal APK-shaped zip with an archive comment, points the app's sourceDir at it, and
 * expects readNumbers to reply with that comment passed through DesCoderUtil.encryptStr.
 */
package com.ellarel.ydjw.plugin;

import static org.junit.Assert.assertEquals;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.utils.DesCoderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RecordNumberPluginTest {

    @Test
    public void readNumbersRepliesTheInstalledApksNumbersEncrypted() throws Exception {
        DartSide dart = DartSide.launch();
        // The installed APK, kept apart from the build's compiled resources that Robolectric reads.
        File apk = new File(dart.activity.getCacheDir(), "base.apk");
        // sourceDir is changed before the file is written, and the plugin reads the path only when
        // the call arrives.
        dart.activity.getApplicationInfo().sourceDir = apk.getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // One empty entry so the archive is a valid zip with a central directory.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.closeEntry();
            // The comment is written into the end-of-central-directory record when the stream
            // closes at the end of the try block.
            zip.setComment("湘ICP备2021000001号");
        }
        assertEquals(DesCoderUtil.encryptStr("湘ICP备2021000001号"),
                dart.call("hnck_ydjw/recordNumber", "readNumbers", null).value);
    }
}
