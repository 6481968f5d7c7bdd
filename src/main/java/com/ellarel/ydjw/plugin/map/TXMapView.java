/*
 * Embeds an interactive map as a Flutter platform view and lets Dart drive it through a per-view
 * method channel, while camera movements flow back through a shared event channel. The constructor
 * reads the creation arguments, builds the map, configures the location layer and UI, then
 * registers both channels. Order matters here: showLocate must be read before initLocation uses
 * it, and viewId must be set by initView before the method channel name is built. The view is also
 * the map's location source: activate starts a Timer whose ticks are forwarded through handler,
 * which pushes the service's current location to the map. Once Dart calls
 * setOnCameraChangeListener, finished camera moves are streamed to whichever sink onListen last
 * stored.
 */
package com.ellarel.ydjw.plugin.map;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.ellarel.ydjw.R;
import com.ellarel.ydjw.config.Constants;
import com.ellarel.ydjw.model.LocationDetailBean;
import com.ellarel.ydjw.model.MapSearchResult;
import com.ellarel.ydjw.model.MapSendItemBean;
import com.ellarel.ydjw.plugin.EventChannelConfig;
import com.ellarel.ydjw.plugin.PluginConfig;
import com.ellarel.ydjw.utils.GsonGlobal;
import com.ellarel.ydjw.utils.ServiceManager;
import com.ellarel.ydjw.utils.StringUtils;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance exists per platform view id. Its fields hold the map state that is shared by the
 * channel callbacks, the timer-driven handler and the camera listener.
 */
public class TXMapView implements PlatformView, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, LocationSource, TencentMap.OnCameraChangeListener {

    final String TAG = "XKMAPVIEW";

    /**
     * Used only to get the messenger for the camera event channel.
     */
    private final FlutterPlugin.FlutterPluginBinding binding;

    protected TencentMap tencentMap;
    /**
     * Owns tencentMap. dispose destroys it and sets it to null, so no map call can follow
     * disposal.
     */
    private MapView mapView;

    UiSettings mapUiSettings;
    TencentMapOptions mapOptions;
    TextureRegistry.SurfaceTextureEntry surfaceTexture;
    SurfaceTexture surface;
    Surface sur;
    int viewId;

    private Context context;
    private ViewGroup view;

    /**
     * currentLat and currentLon both at 0 mean no location is known yet. onLocate tests this case
     * and fills both fields from the location service.
     */
    private double currentLat, currentLon, lon = 0, lat = 0;
    private String locationName;
    /**
     * Defaults to true and is overridden by the "showLocate" creation argument before initLocation
     * reads it.
     */
    private boolean showLocate = true;
    private boolean fistMaker = true;
    /**
     * Non-null only between onListen and onCancel or dispose. Camera events are dropped while it
     * is null.
     */
    private EventChannel.EventSink eventSink;
    private Location currentLocation;
    private String city = "";
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    /**
     * Supplied by the map in activate and then called by handler on each timer tick.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MyLocationStyle locationStyle;
    /**
     * marker belongs to addMaker. customMarker is shared by addCustomMaker, moveCustomMarker and
     * removeCustomMaker. customMarkersArr belongs to addMultiMaker. Each one is passed back into
     * MapUtil and replaced by what MapUtil returns.
     */
    private Marker marker;
    private Marker customMarker;
    private Marker[] customMarkersArr;
    /**
     * name is filled by onLocate. Both fields are placed in the JSON reply that onLocate sends.
     */
    String name, address;
    /**
     * Created in activate and cancelled and cleared in deactivate.
     */
    private Timer timer;
    private MethodChannel methodChannel;
    float currentX = 0, currentY = 0;

    // Pushes the service's current location to the map's location source on each timer tick
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Timer ticks run on the Timer thread. This Handler was built without a Looper
            // argument, so it uses the constructing thread's looper, and the listener is called on
            // that thread rather than on the Timer thread. Code 1 is the only message handled.
            if (msg.what == 1) {
                Location curLocation = ServiceManager.getServiceManager().getCurrentLocation();
                if (curLocation != null) {
                    locationChangedListener.onLocationChanged(curLocation);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * args may be null. "type" is only logged. A non-boolean "showLocate" value fails the cast
     * with ClassCastException, and a null value fails when it is unboxed.
     */
    TXMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> args, FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.context = context;
        this.binding = flutterPluginBinding;
        Log.i(TAG, "viewId:==" + id);

        if (args != null) {
            if (args.containsKey("type")) {
                Log.i(TAG, "当前地图的类型:" + (String) args.get("type"));
            }
            if (args.containsKey("showLocate")) {
                showLocate = (boolean) args.get("showLocate");
                Log.i(TAG, "当前地图的显示showlocate:" + showLocate);
            }
        }

        // initView must run first, because the later steps use tencentMap and viewId.
        initView(id);
        initLocation(context);
        initMethodChannel(messenger);
        initEventChannel();
    }

    private void initView(int id) {
        mapView = new MapView(context);
        tencentMap = mapView.getMap();
        viewId = id;
        // Tapping any marker recentres the map on that marker's position. Returning true reports
        // the click as handled.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MapUtil.locate(marker.getPosition().latitude, marker.getPosition().longitude, tencentMap);
                return true;
            }
        });
    }


    /**
     * Coordinates are requested in GCJ-02. The MAP_TIME request interval matches the timer period
     * in activate. setLocationSource(this) makes the map call activate and deactivate on this
     * object.
     */
    private void initLocation(Context context) {
        locationManager = TencentLocationManager.getInstance(context);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(Constants.MAP_TIME);
        tencentMap.setMyLocationEnabled(true);
        tencentMap.setLocationSource(this);
        locationStyle = MapUtil.setLocMarkerStyle(context);
        locationStyle = locationStyle.myLocationType(1);
        tencentMap.setMyLocationStyle(locationStyle);

        mapUiSettings = tencentMap.getUiSettings();
        mapUiSettings.setAllGesturesEnabled(true);
        // Only the location button and its click handler depend on showLocate. The location layer
        // and the location source are enabled in either case.
        if (showLocate) {
            mapUiSettings.setMyLocationButtonEnabled(true);
            tencentMap.setMyLocationClickListener(new TencentMap.OnMyLocationClickListener() {
                @Override
                public boolean onMyLocationClicked(LatLng latLng) {
                    Log.d(TAG, "onMyLocationClicked: ");
                    return true;
                }
            });
        }
        tencentMap.setBuildingEnable(true);
    }

    private void initMethodChannel(BinaryMessenger messenger) {
        // The config id and the view id are joined with "_", so view 3 listens on "<id>_3". Each
        // view therefore gets its own method channel.
        methodChannel = new MethodChannel(messenger, PluginConfig.Companion.getNativeTxMapViewId() + "_" + viewId);
        methodChannel.setMethodCallHandler(this);
    }

    private void initEventChannel() {
        // The name carries no view id, so every view registers on the same channel. Registering
        // again on that name replaces the previous view's stream handler.
        EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), EventChannelConfig.Companion.getChangeCameraEvent());
        eventChannel.setStreamHandler(this);
    }


    @Override
    public void onFlutterViewAttached(View flutterView) {
        // Attaching the view starts the map. The Dart "onStart" call resumes it.
        mapView.onStart();
    }

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Invalid input is reported as a successful "failure" string, never as a channel error. Every
     * branch except onLocate and onSearch replies before it returns. Those two reply later, from a
     * delayed runnable and a search callback.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        System.out.println("XKMapView MethodChannel call.method:" + call.method + "  call arguments:" + call.arguments);
        switch (call.method) {
            case "onStart":
                mapView.onResume();
                result.success("修改成功");
                break;
            case "addMaker":
                // When lat or lon is missing, nothing is added but the reply is still "success".
                // The number check afterwards catches empty or non-numeric strings.
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    String title = call.argument("title");
                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }
                    Log.d(TAG, "onMaker:" + latStr + "==" + lonStr);
                    // The previous marker goes in and the returned one is kept, so repeated calls
                    // keep working on the single marker that MapUtil hands back.
                    marker = MapUtil.addMaker(marker, Double.parseDouble(latStr), Double.parseDouble(lonStr), title, tencentMap);
                    marker.setClickable(true);
                }
                result.success("success");

                break;
            case "addCustomMaker":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    String title = call.argument("title");
                    String image = call.argument("image");
                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }

                    if (image != null) {
                        Log.d(TAG, "onCustomMaker:" + latStr + "==" + lonStr + ",image:" + image);
                    } else {
                        Log.d(TAG, "onCustomMaker:" + latStr + "==" + lonStr);
                    }
                    // The image name maps to an icon: "assemble" to map_assemble, "most_location"
                    // to most_location, and anything else, including null or empty, to map_locate.
                    int resId;
                    if (!TextUtils.isEmpty(image)) {
                        if (image.equals("assemble")) {
                            resId = R.mipmap.map_assemble;
                        } else if (image.equals("most_location")) {
                            resId = R.mipmap.most_location;
                        } else {
                            resId = R.mipmap.map_locate;
                        }
                    } else {
                        resId = R.mipmap.map_locate;
                    }

                    customMarker = MapUtil.addCustomMaker(customMarker, Double.parseDouble(latStr), Double.parseDouble(lonStr),
                            title, resId, tencentMap);
                    customMarker.setClickable(true);
                }
                result.success("success");
                break;
            case "addMultiMaker":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    // Here lat, lon, title and image are lists of strings. MapUtil receives them
                    // together with resId as parallel arrays, and resId has one entry per image
                    // element.
                    ArrayList<String> latStr = call.argument("lat");
                    ArrayList<String> lonStr = call.argument("lon");
                    double[] lats = MapUtil.toDoubleArr(latStr);
                    double[] lons = MapUtil.toDoubleArr(lonStr);
                    ArrayList<String> title = call.argument("title");
                    ArrayList<String> image = call.argument("image");
                    if (image != null) {
                        Log.d(TAG, "onCustomMaker:" + lat + "==" + lon + ",image:" + image);
                    } else {
                        Log.d(TAG, "onCustomMaker:" + lat + "==" + lon);
                    }
                    int[] resId = new int[image.size()];
                    for (int i = 0; i < image.size(); i++) {
                        // An empty or unknown image name at a position uses map_locate.
                        if (!TextUtils.isEmpty(image.get(i))) {
                            if (image.get(i).equals("assemble")) {
                                resId[i] = R.mipmap.map_assemble;
                            } else if (image.get(i).equals("most_location")) {
                                resId[i] = R.mipmap.most_location;
                            } else {
                                resId[i] = R.mipmap.map_locate;
                            }
                        } else {
                            resId[i] = R.mipmap.map_locate;
                        }
                    }
                    customMarkersArr = MapUtil.addMultiMaker(customMarkersArr, lats, lons,
                            title, resId, tencentMap);
                }
                result.success("success");
                break;

            case "removeCustomMaker":
                // The coordinates are validated but not used to pick a marker. The single
                // customMarker is removed and set to null, so a second call finds null and only
                // replies "success".
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }
                    if (customMarker != null) {
                        customMarker.remove();
                        customMarker = null;
                    }
                }
                result.success("success");
                break;
            // With no cached location, this waits MAP_TIME (one location interval) before reading
            // again. If the service already has a location, the delay is 0.
            case "onLocate":
                long time = 0;
                if (currentLat == 0 && currentLon == 0) {
                    LocationDetailBean bean = ServiceManager.getServiceManager().getLocation();
                    if (bean != null && !TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLon())) {
                        currentLat = Double.parseDouble(bean.getLat());
                        currentLon = Double.parseDouble(bean.getLon());
                        name = bean.getName();
                    } else {
                        time = Constants.MAP_TIME;
                    }
                }
                Log.d(TAG, "当前定位定时时间:" + time);
                // The runnable runs on handler's thread after the delay. It reads the service
                // again, so a fresh location replaces the cached one. The reply is "failure" only
                // if both coordinates are still 0. Otherwise the map is centred and the reply is
                // the JSON of a LocationDetailBean.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocationDetailBean bean = ServiceManager.getServiceManager().getLocation();
                        if (bean != null && !TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLon())) {
                            currentLat = Double.parseDouble(bean.getLat());
                            currentLon = Double.parseDouble(bean.getLon());
                            name = bean.getName();
                        }
                        if (currentLat == 0 && currentLon == 0) {
                            result.success("failure");
                        } else {
                            MapUtil.locate(currentLat, currentLon, tencentMap);
                            // city is the instance field, not the local variable in onSearch. The
                            // coordinates are built by string concatenation, so 28.2 becomes
                            // "28.2".
                            String locationStr = GsonGlobal.INSTANCE.getInstance().toJson(new LocationDetailBean(name, address,
                                    city, currentLat + "", currentLon + ""));
                            Log.d(TAG, "当前返回的定位信息:" + locationStr);
                            result.success(locationStr);
                        }
                    }
                }, time);


                break;
            case "onMoveCamera":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }
                    Log.d(TAG, "onMoveCamera接收到的经纬度:" + latStr + "==" + lonStr);
                    MapUtil.locate(Double.parseDouble(latStr), Double.parseDouble(lonStr), tencentMap);
                }
                result.success("success");
                break;
            // The icon is mapped as in addCustomMaker and replaces the same customMarker. This
            // branch does not call setClickable on the result.
            case "moveCustomMarker":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    String title = call.argument("title");
                    String image = call.argument("image");

                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }
                    if (image != null) {
                        Log.d(TAG, "onCustomMaker:" + latStr + "==" + lonStr + ",image:" + image);
                    } else {
                        Log.d(TAG, "onCustomMaker:" + latStr + "==" + lonStr);
                    }
                    int resId;
                    if (!TextUtils.isEmpty(image)) {
                        if (image.equals("assemble")) {
                            resId = R.mipmap.map_assemble;
                        } else if (image.equals("most_location")) {
                            resId = R.mipmap.most_location;
                        } else {
                            resId = R.mipmap.map_locate;
                        }
                    } else {
                        resId = R.mipmap.map_locate;
                    }
                    Log.d(TAG, "onDeleteMaker:" + latStr + "==" + lonStr);
                    customMarker = MapUtil.addCustomMaker(customMarker, Double.parseDouble(latStr), Double.parseDouble(lonStr),
                            title, resId, tencentMap);
                }
                result.success("success");
                break;
            // The destination is passed as "lat,lon" after a round trip through double. For
            // example, "28.20" and "112.90" become "28.2,112.9". The reply depends on whether
            // invokeNavi returns true; without lat or lon it is "failure".
            case "onNavigate":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    String latStr = call.argument("lat");
                    String lonStr = call.argument("lon");
                    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr) ||
                            !StringUtils.INSTANCE.isNumeric(latStr) || !StringUtils.INSTANCE.isNumeric(lonStr)) {
                        Log.d(TAG, "经纬度不是double或为空");
                        result.success("failure");
                        return;
                    }
                    // This local name hides the field of the same name. Only the Dart argument is
                    // passed to the navigation call.
                    String name = call.argument("name");
                    Log.d(TAG, "onNavigate接收到的经纬度:" + latStr + "==" + lonStr);
                    if (!MapUtil.invokeNavi(context, "drive", "", "",
                            name, Double.parseDouble(latStr) + "," + Double.parseDouble(lonStr), "1")) {
                        result.success("failture");
                        return;
                    }
                    result.success("success");
                } else {
                    result.success("failure");
                }
                break;
            case "onDrawPolygon":
                if (call.argument("lat") != null && call.argument("lon") != null) {
                    // Both arguments are comma-separated lists paired by index, so "1,2,3" and
                    // "4,5,6" give (1,4), (2,5) and (3,6). Extra lon values are ignored. A shorter
                    // lon list throws ArrayIndexOutOfBoundsException, and a non-numeric part
                    // throws NumberFormatException.
                    String[] latStr = ((String) call.argument("lat")).split(",");
                    String[] lonStr = ((String) call.argument("lon")).split(",");

                    LatLng[] latlngs = new LatLng[latStr.length];
                    for (int i = 0; i < latStr.length; i++) {
                        latlngs[i] = new LatLng(Double.parseDouble(latStr[i]), Double.parseDouble(lonStr[i]));
                    }

                    MapUtil.drawPolygon(tencentMap, latlngs);
                }
                result.success("success");
                break;
            case "onSearch":
                // A missing or empty keyWord or city replies with an empty string. The local city
                // hides the field used by onLocate.
                if (call.argument("keyWord") != null && call.argument("city") != null) {
                    String keyWord = call.argument("keyWord");
                    String city = call.argument("city");
                    Log.d(TAG, "onSearch:" + keyWord + "==" + city);
                    if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(city)) {
                        Log.d(TAG, "城市和搜索内容不能为空");
                        result.success("");
                        return;
                    }
                    MapUtil.search(tencentMap, context, keyWord, city, new SearchResultCallback() {
                        @Override
                        public void onResult(List<SuggestionResultObject.SuggestionData> data) {
                            // A null or empty suggestion list also replies with an empty string.
                            // Otherwise each suggestion becomes one MapSendItemBean whose
                            // coordinates are strings, and the list is wrapped in a
                            // MapSearchResult and sent as JSON.
                            if (data != null) {
                                Log.d(TAG, "搜索到的内容:" + data.size());
                                List<MapSendItemBean> list = new LinkedList<>();
                                if (data.size() == 0) {
                                    result.success("");
                                    return;
                                }
                                for (SuggestionResultObject.SuggestionData item : data) {
                                    MapSendItemBean itemBean = new MapSendItemBean(item.address, item.id, item.title,
                                            "", item.district, false, item.latLng.latitude + "", item.latLng.longitude + "");
                                    list.add(itemBean);
                                }
                                MapSearchResult searchResult = new MapSearchResult(list);
                                String str = GsonGlobal.INSTANCE.getInstance().toJson(searchResult);
                                Log.d(TAG, "搜索到的内容str:" + str);
                                result.success(str);
                            } else {
                                result.success("");
                            }
                        }
                    });
                } else {
                    result.success("");
                }
                break;
            case "setOnCameraChangeListener":
                // Camera events reach Dart only after this call. The view registers itself and
                // reports through onCameraChangeFinished.
                tencentMap.setOnCameraChangeListener(this);
                result.success("success");
                break;
            case "setTrafficEnabled":
                // Only the exact string "true" turns traffic on. "TRUE", "1", an empty string or a
                // missing argument all turn it off.
                boolean trafficEnabled = false;
                if (call.argument("data") != null) {
                    String v = call.argument("data");
                    if (!TextUtils.isEmpty(v) && Objects.equals(v, "true")) {
                        trafficEnabled = true;
                    }
                }
                tencentMap.setTrafficEnabled(trafficEnabled);
                result.success("success");
                break;
            default:
                // Lets Dart tell an unknown method name apart from a call that failed.
                result.notImplemented();
                break;
        }
    }

    /**
     * Ends the camera stream first, so Dart sees the stream close. It then detaches the method
     * handler so later calls are not delivered here, and destroys the map.
     */
    @Override
    public void dispose() {
        Log.i(TAG, "dispose:XKMAPVIEW" + viewId);
        if (eventSink != null) {
            eventSink.endOfStream();
            eventSink = null;
        }
        methodChannel.setMethodCallHandler(null);
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * The map calls this after setLocationSource(this). The timer fires at once and then every
     * MAP_TIME milliseconds, and each tick sends message 1 so handler can forward the location.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 0, Constants.MAP_TIME);
    }

    /**
     * Stops the ticks that activate started.
     */
    @Override
    public void deactivate() {
        Log.i(TAG, "deactivate:XKMAPVIEW" + viewId);
        timer.cancel();
        timer = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Positions with either coordinate exactly 0 are dropped. Others are sent as "lat__lon", so
     * 28.2 and 112.9 become "28.2__112.9".
     */
    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            if (cameraPosition.target.latitude == 0 || cameraPosition.target.longitude == 0) {
                return;
            }
            String location = cameraPosition.target.latitude + "__" + cameraPosition.target.longitude;
            Log.i(TAG, "当前地图移动:" + location);
            if (eventSink != null) {
                eventSink.success(location);
            }
        }
    }

    /**
     * arguments are only logged. A new subscription replaces the previous sink.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (arguments != null) {
            Log.d(TAG, "TXMapView onListen:" + arguments);
        }
        eventSink = events;
    }

    /**
     * Clearing the sink makes onCameraChangeFinished stop emitting until the next onListen.
     */
    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
