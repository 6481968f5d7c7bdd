/*
 * Checks the mapTencentLocation channel with either the tencent or the gps service. startLocation
 * runs that service in the foreground, and getLocation replies the latest fix as GCJ-02 JSON.
 * stopUploadLocation takes the service out of the foreground and unbinds it, after which new fixes
 * no longer change the reply. isOpenGps reports whether the GPS provider is on, and openGps opens
 * the location settings.
 */
package com.ellarel.ydjw.plugin.map;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.service.GpsService;
import com.ellarel.ydjw.service.LocationService;
import com.ellarel.ydjw.utils.NotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class MapLocationPluginTest {
    private static final String CHANNEL = "hnck_ydjw/mapTencentLocation";
    /** The reply for a fix at 28.1941, 113.0125, in GCJ-02, whichever service gave it. */
    private static final String GCJ02_FIX = "{\"name\":\"\",\"address\":\"\",\"city\":\"\",\"lat\":\"28.190786496795827\",\"lon\":\"113.01818806850736\"}";

    /** The service runs in the foreground under NotifyManager's notification on the online channel. */
    private static void assertOnlineNotification(ShadowService service) {
        // The service shadow records the notification passed to startForeground, together with its
        // id.
        Notification online = service.getLastForegroundNotification();
        assertEquals(NotifyManager.NOTIFY_ONLINE_ID, service.getLastForegroundNotificationId());
        assertEquals(NotifyManager.NOTIFY_ONLINE_CHANNEL_ID, online.getChannelId());
        assertEquals("通讯正常", online.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tencentLocationGivesEachFixInGcj02UntilStopped() throws Exception {
        DartSide dart = DartSide.launch();
        // Before startLocation there is no fix, so getLocation replies "failure", and stopping
        // replies "failture".
        assertEquals("failure", dart.call(CHANNEL, "getLocation", null).value);
        assertEquals("failture", dart.call(CHANNEL, "stopUploadLocation", null).value);
        assertEquals("success", dart.call(CHANNEL, "startLocation", args("name", "tencent")).value);
        assertOnlineNotification(shadowOf(dart.services.get(LocationService.class)));
        dart.fix(28.2282, 112.9388);
        dart.waitFor(3500);
        // The reply matches only this second fix, so getLocation gives the latest fix rather than
        // the first.
        dart.fix(28.1941, 113.0125);
        assertEquals(GCJ02_FIX, dart.call(CHANNEL, "getLocation", null).value);

        assertEquals("success", dart.call(CHANNEL, "stopUploadLocation", null).value);
        assertTrue(shadowOf(dart.services.get(LocationService.class)).isForegroundStopped());
        dart.fix(28.2, 113.1);
        // After the stop, the fix at 28.2, 113.1 is not taken up, and the last fix before the stop
        // is still replied.
        assertEquals(GCJ02_FIX, dart.call(CHANNEL, "getLocation", null).value);
        // The binding is released, and the service, now unbound, is destroyed.
        assertEquals(1, shadowOf(dart.activity.getApplication()).getUnboundServiceConnections().size());
        dart.services.get(LocationService.class).onDestroy();
    }

    @Test
    public void gpsLocationGivesTheFixInGcj02() throws Exception {
        DartSide dart = DartSide.launch();
        assertEquals("success", dart.call(CHANNEL, "startLocation", args("name", "gps")).value);
        // The gps service runs under the same online notification as the tencent one.
        assertOnlineNotification(shadowOf(dart.services.get(GpsService.class)));
        dart.fix(28.1941, 113.0125);
        // The gps path also converts to GCJ-02, which gives the same JSON as the tencent path for
        // this point.
        assertEquals(GCJ02_FIX, dart.call(CHANNEL, "getLocation", null).value);
    }

    @Test
    public void gpsSwitchIsReportedAndOpenGpsOpensTheSettings() throws Exception {
        DartSide dart = DartSide.launch();
        LocationManager manager = (LocationManager) dart.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A disabled GPS provider is reported as the string "false".
        assertEquals("false", dart.call(CHANNEL, "isOpenGps", null).value);
        assertEquals("success", dart.call(CHANNEL, "openGps", null).value);
        // openGps starts the location source settings screen from the activity itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dart.activity).getNextStartedActivity().getAction());
    }
}
