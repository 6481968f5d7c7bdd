// Stand-in for Tencent's map SDK (a renderer): draws nothing, keeps the map's state (markers,
// polygons, camera, traffic, my-location) and calls its listeners as the SDK would.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private boolean trafficEnabled;
    private boolean buildingEnabled;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private OnCameraChangeListener cameraChangeListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * This stub returns nothing, unlike the SDK, whose addPolygon returns a Polygon.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinished(cameraPosition);
        }
    }

    /**
     * Enabling here does not activate a source that is already set, and disabling does not
     * deactivate one; the SDK activates the source on enable, but in this stub only a later
     * setLocationSource activates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(location -> myLocation = location);
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    /**
     * The stub stores this listener but never calls it, because nothing is drawn or tapped; the
     * SDK calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setBuildingEnable(boolean enabled) {
        buildingEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolygonOptions> getPolygons() {
        return polygons;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClicked(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }
}
