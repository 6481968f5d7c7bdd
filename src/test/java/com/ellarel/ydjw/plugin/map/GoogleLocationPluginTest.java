/*
 * Checks three calls of the googleLocation channel. getLocation replies the last device fix as
 * JSON in GCJ-02, distanceBetween replies metres as a string, and wgs2GCJ and gcj2WGS convert
 * string coordinates both ways.
 */
package com.ellarel.ydjw.plugin.map;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.ellarel.ydjw.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleLocationPluginTest {
    private static final String CHANNEL = "hnck_ydjw/googleLocation";

    @Test
    public void getLocationRepliesTheLastFixInGcj02() throws Exception {
        DartSide dart = DartSide.launch();
        // With no fix yet, the reply is "failure".
        assertEquals("failure", dart.call(CHANNEL, "getLocation", null).value);
        dart.fix(39.9087, 116.3975);
        String json = (String) dart.call(CHANNEL, "getLocation", null).value;
        // The WGS-84 fix 39.9087, 116.3975 comes back as about 39.91010, 116.40374, and the
        // pattern lets further digits follow.
        assertTrue(json, json.matches(".*\"lat\":\"39\\.91010\\d*\",\"lon\":\"116\\.40374\\d*\".*"));
    }

    @Test
    public void distanceBetweenIsInMetres() throws Exception {
        DartSide dart = DartSide.launch();
        String metres = (String) dart.call(CHANNEL, "distanceBetween", args("aLatitude", "28.19", "aLongitude", "112.97",
                "bLatitude", "28.29", "bLongitude", "112.97")).value;
        // The points differ by 0.1 degree of latitude, about 0.1 × 111.3 km ≈ 11132 m, which must
        // hold within 10 m.
        assertEquals(11132, Double.parseDouble(metres), 10);
    }

    @Test
    public void gcj2WgsUndoesWgs2Gcj() throws Exception {
        DartSide dart = DartSide.launch();
        double[] gcj = (double[]) dart.call(CHANNEL, "wgs2GCJ", args("latitude", "28.1941", "longitude", "113.0125")).value;
        // At 28.1941, 113.0125 the conversion lowers the latitude by about 0.0033 degree.
        assertEquals(-0.0033, gcj[0] - 28.1941, 0.0001);
        double[] wgs = (double[]) dart.call(CHANNEL, "gcj2WGS", args("latitude", "" + gcj[0], "longitude", "" + gcj[1])).value;
        float[] metres = new float[1];
        Location.distanceBetween(wgs[0], wgs[1], 28.1941, 113.0125, metres);
        assertTrue(metres[0] < 1);
        // An empty latitude, with no longitude given, replies "failure".
        assertEquals("failure", dart.call(CHANNEL, "wgs2GCJ", args("latitude", "")).value);
    }
}
