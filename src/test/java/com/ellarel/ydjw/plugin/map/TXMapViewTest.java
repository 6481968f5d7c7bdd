/*
 * Checks a TXMapView made through the platform view factory. Each view gets its own channel named
 * with the view id, and calls on that channel change the view's TencentMap, which the tests read
 * back directly.
 */
package com.ellarel.ydjw.plugin.map;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A TXMapView created through the registered factory, driven over its own channel. */
@RunWith(RobolectricTestRunner.class)
public class TXMapViewTest {
    private DartSide dart;
    private String channel;
    private TencentMap map;

    @Before
    public void createView() throws Exception {
        dart = DartSide.launch();
        // createView returns the platform view id, which both names the channel and finds the
        // MapView in the engine's controller.
        int id = dart.createView("TXMapView", null);
        channel = "hnck_ydjw/TXMapView_" + id;
        map = ((MapView) dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(id)).getMap();
    }

    private static int icon(Marker marker) {
        return marker.getIcon().getResourceId();
    }

    @Test
    public void markersAreKeptOneOfEachKindAndReplaced() {
        assertEquals("success", dart.call(channel, "addMaker", args("lat", "28.1", "lon", "112.9", "title", "A")).value);
        assertEquals("success", dart.call(channel, "addMaker", args("lat", "28.2", "lon", "112.9", "title", "B")).value);
        // A second addMaker replaces the first, so one plain marker stays, with the map_assemble
        // icon.
        assertEquals(1, map.getMarkers().size());
        assertEquals(R.mipmap.map_assemble, icon(map.getMarkers().get(0)));
        // A latitude that does not parse as a number replies "failure".
        assertEquals("failure", dart.call(channel, "addMaker", args("lat", "北纬28", "lon", "112.9")).value);

        dart.call(channel, "addCustomMaker", args("lat", "28.3", "lon", "113.0", "image", "most_location"));
        dart.call(channel, "moveCustomMarker", args("lat", "28.4", "lon", "113.0"));
        // moveCustomMarker moves the existing custom marker instead of adding one, which leaves
        // the plain marker plus the custom one.
        assertEquals(2, map.getMarkers().size());
        Marker custom = map.getMarkers().get(1);
        assertEquals(28.4, custom.getPosition().latitude, 0);
        // The custom marker gets map_locate even though "most_location" was asked for.
        assertEquals(R.mipmap.map_locate, icon(custom));
        // Removing with 0, 0 still drops the custom marker at 28.4, 113.0.
        assertEquals("success", dart.call(channel, "removeCustomMaker", args("lat", "0", "lon", "0")).value);
        assertEquals(1, map.getMarkers().size());

        dart.call(channel, "addMultiMaker", args("lat", new ArrayList<>(Arrays.asList("28.5", "28.6")),
                "lon", new ArrayList<>(Arrays.asList("113.1", "113.2")), "title", new ArrayList<>(Arrays.asList("C", "D")),
                "image", new ArrayList<>(Arrays.asList("assemble", ""))));
        dart.call(channel, "addMultiMaker", args("lat", new ArrayList<>(Arrays.asList("28.7")),
                "lon", new ArrayList<>(Arrays.asList("113.3")), "title", new ArrayList<>(Arrays.asList("E")),
                "image", new ArrayList<>(Arrays.asList("most_location"))));
        // The second multi call replaces both markers of the first, leaving the plain marker and
        // one multi marker.
        assertEquals(2, map.getMarkers().size());
        assertEquals(R.mipmap.most_location, icon(map.getMarkers().get(1)));
        dart.call(channel, "addMultiMaker", args("lat", new ArrayList<>(Arrays.asList("28.8")),
                "lon", new ArrayList<>(Arrays.asList("113.4")), "title", new ArrayList<>(Arrays.asList("F")),
                "image", new ArrayList<>(Arrays.asList("police"))));
        // The image "police" gets the map_locate icon.
        assertEquals(R.mipmap.map_locate, icon(map.getMarkers().get(1)));
    }

    @Test
    public void cameraMovesAreSentOnceListenedFor() {
        List<Object> moves = dart.listen("hnck_ydjw/changeCameraEvent");
        dart.call(channel, "onMoveCamera", args("lat", "28.2", "lon", "112.9"));
        assertEquals(28.2, map.getCameraPosition().target.latitude, 0);
        // The camera moves, but no event is sent before setOnCameraChangeListener.
        assertTrue(moves.isEmpty());
        dart.call(channel, "setOnCameraChangeListener", null);
        dart.call(channel, "onMoveCamera", args("lat", "28.3", "lon", "112.8"));
        // Each event is the camera target as "lat__lon", here 28.3 and 112.8.
        assertEquals(Arrays.asList("28.3__112.8"), moves);
    }

    @Test
    public void onLocateRepliesAndMyLocationFollowsTheService() throws Exception {
        dart.call("hnck_ydjw/mapTencentLocation", "startLocation", args("name", "tencent"));
        dart.fix(28.1941, 113.0125);
        // The reply has name, city, lat and lon but no address, with the fix 28.1941, 113.0125
        // converted to GCJ-02.
        assertEquals("{\"name\":\"\",\"city\":\"\",\"lat\":\"28.190786496795827\",\"lon\":\"113.01818806850736\"}",
                dart.call(channel, "onLocate", null).value);
        assertEquals(28.190786496795827, map.getCameraPosition().target.latitude, 0);
        dart.waitFor(3500);
        // After the wait, the map's own location carries the same converted longitude.
        assertEquals(113.01818806850736, map.getMyLocation().getLongitude(), 0);
    }

    @Test
    public void polygonIsDrawnAndCentred() {
        // Latitudes and longitudes come as comma-separated strings paired by position, which gives
        // three vertices.
        dart.call(channel, "onDrawPolygon", args("lat", "28.0,28.2,28.2", "lon", "112.0,112.0,112.3"));
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        // The camera targets the vertex average at zoom 16: latitude (28.0 + 28.2 + 28.2) / 3 ≈
        // 28.1333 and longitude 336.3 / 3 = 112.1.
        assertEquals((28.0 + 28.2 + 28.2) / 3, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals((112.0 + 112.0 + 112.3) / 3, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void navigateStartsTheMapAppOrItsDownloadPage() {
        // Without the com.tencent.map package, the reply is "failture" and a download page opens
        // instead.
        assertEquals("failture", dart.call(channel, "onNavigate", args("lat", "28.20", "lon", "112.90", "name", "站")).value);
        Intent download = shadowOf(dart.activity.getApplication()).getNextStartedActivity();
        assertTrue(download.getDataString().startsWith("https://"));
        // The page is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((download.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PackageInfo qqMap = new PackageInfo();
        qqMap.packageName = "com.tencent.map";
        shadowOf(dart.activity.getPackageManager()).installPackage(qqMap);
        assertEquals("success", dart.call(channel, "onNavigate", args("lat", "28.20", "lon", "112.90", "name", "站")).value);
        String route = shadowOf(dart.activity.getApplication()).getNextStartedActivity().getDataString();
        // "28.20" and "112.90" come back as 28.2 and 112.9, so the coordinates pass through
        // numbers before the route URI is built.
        assertTrue(route, route.startsWith("qqmap://map/routeplan?") && route.endsWith("&type=drive&to=站&tocoord=28.2,112.9&policy=1"));
    }

    @Test
    public void trafficIsShownOnlyForTrue() {
        dart.call(channel, "setTrafficEnabled", args("data", "true"));
        assertTrue(map.isTrafficEnabled());
        dart.call(channel, "setTrafficEnabled", args("data", "yes"));
        // "yes" is not taken as true and turns traffic off again.
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void searchRepliesThePlacesFoundOrEmpty() {
        String found = (String) dart.call(channel, "onSearch", args("keyWord", "火车站", "city", "长沙")).value;
        // The reply is a JSON object whose data array starts with the matching place, with the
        // fields id, address and name in that order.
        assertTrue(found, found.startsWith("{\"data\":[{\"id\":\"1\",\"address\":\"湖南省长沙市芙蓉区车站北路\",\"name\":\"长沙火车站\""));
        assertEquals("", dart.call(channel, "onSearch", args("keyWord", "机场", "city", "长沙")).value);
        // A keyword with no match and an empty keyword both reply an empty string instead of JSON.
        assertEquals("", dart.call(channel, "onSearch", args("keyWord", "", "city", "长沙")).value);
    }
}
