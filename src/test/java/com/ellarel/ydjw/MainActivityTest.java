/*
 * Launches the app once and sends one call to each plug-in's channel, checking only the reply
 * value or error code that comes back. The last steps create a map platform view and call the
 * per-view channel it opens, whose name ends with the id createView returned.
 */
package com.ellarel.ydjw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ellarel.ydjw.DartSide.args;

import com.ellarel.ydjw.utils.DesCoderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** MainActivity's engine answers on the channel of each of its twelve plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void everyPluginAnswersOnItsChannel() throws Exception {
        DartSide dart = DartSide.launch();
        // The version text follows the SDK level Robolectric emulates for this run.
        assertEquals("Android 15", dart.call("hnck_ydjw/install_plugin", "getPlatformVersion", null).value);
        // Only the error path is checked here: the reply carries the error code and no value.
        assertEquals("Unexpected error!", dart.call("hnck_ydjw/icr_plugin", "icr", "front").error);
        assertEquals("failure", dart.call("hnck_ydjw/record_plugin", "stopRecord", null).value);
        assertEquals("success", dart.call("hnck_ydjw/loop_message", "hiddenNotice", args("caseNo", "A1")).value);
        assertEquals("true", dart.call("hnck_ydjw/mapTencentLocation", "isOpenGps", null).value);
        assertEquals("0", dart.call("hnck_ydjw/googleLocation", "distanceBetween", args("aLatitude", "")).value);
        assertEquals("", dart.call("hnck_ydjw/desCoderPlugin", "encryptStr", args("data", "")).value);
        assertEquals(DesCoderUtil.encryptStr(""), dart.call("hnck_ydjw/recordNumber", "readNumbers", null).value);
        assertEquals("数据格式不对", dart.call("hnck_ydjw/badgetPlugin", "setBadget", args("data", "x")).value);
        assertEquals("", dart.call("hnck_ydjw/utilsPlugin", "getStringExtra", args("name", "caseNo")).value);
        // Besides the reply text, this call must move the activity's task to the back, which the
        // next assertion reads from the shadow.
        assertEquals("退出成功", dart.call("hnck_ydjw/appBackTop", "appBackTop", null).value);
        assertTrue(shadowOf(dart.activity).isTaskMovedToBack());

        // DartSide hands out view ids from 0 upward, so the channel name has to be built from the
        // returned id.
        int id = dart.createView("TXMapView", Collections.singletonMap("showLocate", false));
        assertEquals("修改成功", dart.call("hnck_ydjw/TXMapView_" + id, "onStart", null).value);
    }
}
