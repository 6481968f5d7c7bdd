/*
 * Static helpers for a Tencent map view: they place and replace markers, move the camera, draw a
 * polygon and center on its averaged vertices, and run keyword suggestion searches whose results
 * go to a SearchResultCallback. Other helpers test a point against a polygon given as "x,y"
 * strings, scale a resource image, parse string lists into doubles, measure distances, and open
 * the external map app for route planning or its download page. No state is kept between calls;
 * the marker helpers instead take the caller's previous marker, remove it and return the new one
 * for the caller to hold.
 */
package com.ellarel.ydjw.plugin.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ellarel.ydjw.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;

public class MapUtil {
    private static final String TAG = "MapUtil";

    /**
     * Replaces a single marker: the old one (may be null) is removed, a flat, non-draggable marker
     * with the map_assemble icon is added at lat/lng, and the title is used both as info-window
     * text and as the marker tag; callers must keep the returned marker to pass in next time.
     */
    public static Marker addMaker(Marker marker, double lat,
                                 double lng,
                                 String title,
                                 TencentMap aMap) {

        // Removing first keeps at most one marker per caller reference on the map.
        if (marker != null) {
            marker.remove();
        }
        LatLng latLng = new LatLng(lat, lng);
        Log.i(TAG, "addMaker: " + latLng.toString());

        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromResource(
                        R.mipmap.map_assemble);
        Marker newMarker = aMap.addMarker(new MarkerOptions(latLng)//标注的位置
                .icon(bitmapDescriptor)
                .alpha(0.9f)//设置透明度
                .flat(true)//设置marker平贴地图效果
                .clockwise(true)
                .rotation(0f)
                .title(title)//标注的标题
                .tag(title)
                .draggable(false)//设置是否可拖动
                .visible(true));//标注是否可见
        // Opens the info window at once so the title shows without a tap.
        newMarker.showInfoWindow();
        return newMarker;
    }

    /**
     * Same flow as addMaker, but the icon comes from the caller's drawable or mipmap resource id.
     */
    public static Marker addCustomMaker(Marker marker, double lat,
                                        double lng,
                                        String title,
                                        int markerId,
                                        TencentMap aMap) {

        if (marker != null) {
            marker.remove();
        }
        LatLng latLng = new LatLng(lat, lng);
        Log.i(TAG, "addCustomMaker: " + latLng.toString());

        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromResource(
                        markerId);
        Marker newMarker = aMap.addMarker(new MarkerOptions(latLng)//标注的位置
                .icon(bitmapDescriptor)
                .alpha(0.9f)//设置透明度
                .flat(true)//设置marker平贴地图效果
                .clockwise(true)
                .rotation(0f)
                .title(title)//标注的标题
                .tag(title)
                .draggable(false)//设置是否可拖动
                .visible(true));//标注是否可见
        newMarker.showInfoWindow();
        return newMarker;
    }

    /**
     * Replaces a whole set of markers: every non-null entry of the old array is removed, then one
     * marker is added per latitude, with the longitude, title and icon taken from the same index.
     */
    public static Marker[] addMultiMaker(Marker[] marker, double[] lat,
                                       double[] lng,
                                       ArrayList<String> title,
                                         int[] markerId,
                                       TencentMap aMap) {
        // The result length follows lat, so lng, title and markerId need at least as many entries
        // or indexing throws.
        Marker[] markers = new Marker[lat.length];
        if (marker != null) {
            for (Marker m:marker) {
                if (m != null) {
                    m.remove();
                }
            }
        }
        // If lat is empty, the old markers are still removed and an empty array is returned.
        for (int i=0;i<lat.length;i++){
            LatLng latLng = new LatLng(lat[i], lng[i]);
            Log.i(TAG, "addCustomMaker: " + latLng.toString());

            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromResource(
                            markerId[i]);
            Marker newMarker = aMap.addMarker(new MarkerOptions(latLng)//标注的位置
                    .icon(bitmapDescriptor)
                    .alpha(0.9f)//设置透明度
                    .flat(true)//设置marker平贴地图效果
                    .clockwise(true)
                    .rotation(0f)
                    .title(title.get(i))//标注的标题
                    .tag(title.get(i))
                    .draggable(false)//设置是否可拖动
                    .visible(true));//标注是否可见
            newMarker.showInfoWindow();
            markers[i] = newMarker;
        }
        return markers;

    }



    public static void deleteMaker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Jumps without animation to the point at zoom 16, with tilt 0 and bearing 0.
     */
    public static void locate(double lat,
                              double lng,
                              TencentMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat,lng), 16f, 0f, 0f)));
    }




    /**
     * 构造定位图标样式
     *
     * @param context 上下文
     * @return 默认定位样式
     */
    public static MyLocationStyle setLocMarkerStyle(Context context) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        return myLocationStyle;

    }


    /**
     * Runs an asynchronous keyword suggestion query, optionally limited to the area in areaflag,
     * and reports through the callback: the result list on success, an empty list when the
     * response is null or has no data, and null when the request fails.
     */
    public static void search(TencentMap aMap, Context context, String keyWord, String areaflag, SearchResultCallback callback) {
        TencentSearch tencentSearch = new TencentSearch(context);
        //参数对象
        SuggestionParam suggestionParam = new SuggestionParam(keyWord // 搜索的文本关键词
                , areaflag);//areaflag可选，用于指定搜索城市，

        // At most 10 suggestions are requested.
        suggestionParam.pageSize(10);
        // 异步请求
        tencentSearch.suggestion(suggestionParam, new HttpResponseListener<SuggestionResultObject>() {
            @Override
            public void onSuccess(int i, SuggestionResultObject suggestionResultObject) {
                if(null!=suggestionResultObject&&suggestionResultObject.data.size()!=0){
                    callback.onResult(suggestionResultObject.data);
                }
                else{
                    Log.e("test", "suggestion:"+ i);
                    // An empty list, not null, tells the callback the request worked but nothing
                    // matched.
                    callback.onResult(new ArrayList<>());
                }
            }

            // Null is sent before logging, so callers must handle a null list as the failure case.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                //请求失败
                callback.onResult(null);
                if(throwable!=null){
                    Log.e("search onFailure", throwable.toString());
                }
            }
        });
    }

    /**
     * Even-odd ray casting: each polygon edge that a horizontal ray from (x, y) toward larger x
     * crosses flips the result. For the square "0,0","2,0","2,2","0,2" and point (1,1), the edges
     * at x=0 and x=2 span y=1; only x=2 lies right of x=1, so the flag flips once and the result
     * is true.
     */
    public static boolean isInsidePolygon(Double x, Double y, String[] lngLatArr) {
        //每个顶点为"x,y"格式的字符串，如lngLatArr = ["x1,y1","x2,y2","x3,y3","x4,y4"]
        int size = lngLatArr.length;
        boolean inside = false;
        // j trails i, so each pass checks edge (j, i), and the first pass closes the ring with the
        // edge from the last vertex to the first.
        for (int i = 0, j = size - 1; i < size; j = i++) {
            Double xi = Double.parseDouble(lngLatArr[i].split(",")[0]), yi = Double.parseDouble(lngLatArr[i].split(",")[1]),
                    xj = Double.parseDouble(lngLatArr[j].split(",")[0]), yj = Double.parseDouble(lngLatArr[j].split(",")[1]);
            // The half-open test yi <= y < yj never holds when yi equals yj, so horizontal edges
            // are skipped before the division and never divide by zero; the right-hand part is the
            // edge's x at height y.
            boolean intersect = ((yi <= y && y < yj) || (yj <= y && y < yi)) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi);
            if (intersect) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Decodes a resource and scales it to 55 by 55 pixels, with width and height scaled on their
     * own, so the aspect ratio is not kept.
     */
    public static Bitmap getBitMap(int resId, Context context) {
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, resId);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float wh = 55;
        float hh = 55;
        Matrix matrix = new Matrix();
        // For a 110 by 220 image, ws is 0.5 and hs is 0.25.
        float ws = wh / w;
        float hs = hh / h;
        matrix.postScale(ws, hs);
        Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return newbmp;
    }

    /**
     * 唤起腾讯地图app
     * @param context 上下文
     * @param type 路线规划模式
     * @param from 起点名称
     * @param fromCoord 起点经纬度，格式为：39.98871,116.43234
     * @param to 终点名称
     * @param toCoord 终点经纬度，格式为：39.98871,116.43234
     * @param policy 路线策略
     * @return 返回是否能够唤起腾讯地图app
     */
    public static boolean invokeNavi(Context context, String type, String from, String fromCoord,String to, String toCoord, String policy) {
        //如果未安装app则跳转下载页
        if (!isInstallQQMap(context)) {
            // Without the app installed, the download page opens in a browser and false is
            // returned, so the caller knows no route was started.
            String url = "https://pr.map.qq.com/j/tmap/download?key=" + "YOUR_MAP_KEY";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // As below, for a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
        // Builds a qqmap route-plan URI; each later parameter is added only when its value is
        // non-null and non-empty.
        StringBuilder paramsBuilder = new StringBuilder("qqmap://map/").append("routeplan?").append("&referer=").append("YOUR_REFERER_KEY");
        if (!TextUtils.isEmpty(type))
            paramsBuilder.append("&type=").append(type);
        if (!TextUtils.isEmpty(from))
            paramsBuilder.append("&from=").append(from);
        if (!TextUtils.isEmpty(fromCoord))
            paramsBuilder.append("&fromcoord=").append(fromCoord);
        if (!TextUtils.isEmpty(to))
            paramsBuilder.append("&to=").append(to);
        if (!TextUtils.isEmpty(toCoord))
            paramsBuilder.append("&tocoord=").append(toCoord);
        if (!TextUtils.isEmpty(policy))
            paramsBuilder.append("&policy=").append(policy);
        Intent intent = new Intent();
        intent.setData(Uri.parse(paramsBuilder.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // True means the intent was sent, since the app was found installed.
        return true;
    }

    /**
     * Draws an unfilled polygon with an opaque blue 10-pixel outline, then moves the camera to the
     * averaged vertex position at zoom 16.
     */
    public static void drawPolygon(TencentMap aMap, LatLng[] polygonPoints){
        PolygonOptions polygonOptions = new PolygonOptions()
                .add(polygonPoints)
                .fillColor(Color.TRANSPARENT).strokeColor(0xFF1F52E5).strokeWidth(10);
        aMap.addPolygon(polygonOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(calcuPolygonCenter(polygonPoints), 16f));

    }

    /**
     * Averages vertex latitudes and longitudes: points (30,120) and (32,122) give (31,121).
     */
    public static LatLng calcuPolygonCenter(LatLng[] polygonPoints){
        double tl = 0;
        double to = 0;
        for(int i=0;i<polygonPoints.length;i++){
            // A vertex with a zero latitude or longitude adds nothing to the sums.
            if(polygonPoints[i].latitude!=0 && polygonPoints[i].longitude!=0){
                tl += polygonPoints[i].longitude;
                to += polygonPoints[i].latitude;
            }
        }
        // The sums are divided by the total vertex count, including skipped vertices.
        return new LatLng(to/polygonPoints.length,tl/polygonPoints.length);
    }
    /**
     * Arraylist<String> 转 double[]
     */
    public static double[] toDoubleArr(ArrayList<String> data) {
        // Each string is parsed with Double.parseDouble, so a non-numeric entry throws
        // NumberFormatException.
        double[] dArray = new double[data.size()];
        for (int i=0;i<data.size();i++) {
            dArray[i] = Double.parseDouble(data.get(i));
        }
        return dArray;
    }
    /**
     * 检查是否安装qq地图
     */
    public static boolean isInstallQQMap(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException means the map app's package is not installed, so false is
            // returned.
            packageInfo = packageManager.getPackageInfo("com.tencent.map", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 计算地理坐标点距离
     * 单位：米
     */
    public static String distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // The library's straight-line distance in meters, returned as its decimal string.
        return String.valueOf(TencentLocationUtils.distanceBetween(lat1,lng1,lat2,lng2));
    }

}
