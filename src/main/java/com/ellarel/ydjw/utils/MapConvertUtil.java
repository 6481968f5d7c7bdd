/*
 * Converts coordinates between WGS-84 and GCJ-02. Both public methods first return the point
 * unchanged when it lies outside a fixed latitude/longitude rectangle. Otherwise they use offset,
 * which builds a raw shift from two polynomial-plus-sine series centred on 105°E, 35°N and scales
 * it from length to degrees on the ellipsoid. The forward conversion adds the shift once. The
 * reverse conversion recovers the input by fixed-point iteration. Each result is a new two-element
 * array ordered {lat, lon}.
 */
package com.ellarel.ydjw.utils;

/**
 * WGS-84 与 GCJ-02（国测局坐标）互转，基于克拉索夫斯基椭球；中国境外的点不偏移
 */
public class MapConvertUtil {
    private static final double PI = Math.PI;
    //克拉索夫斯基椭球长半轴
    private static final double A = 6378245.0;
    //克拉索夫斯基椭球偏心率平方
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 转 GCJ-02
     * @return {lat, lon}
     */
    public static double[] gps84ToGcj02(double lat, double lon) {
        // Example: lat 48.86, lon 2.35 has lon below 72.004, so it comes back as given.
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double[] offset = offset(lat, lon);
        return new double[]{lat + offset[0], lon + offset[1]};
    }

    /**
     * GCJ-02 转 WGS-84
     * @return {lat, lon}
     */
    public static double[] gcj02ToGps84(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        //偏移量随位置缓慢变化，迭代几次即可逼近原坐标
        double[] wgs = {lat, lon};
        // Each pass evaluates the shift at the current estimate W and subtracts it from the given
        // point, aiming at W + offset(W) = input. The pass count is fixed at three, with no
        // tolerance test.
        for (int i = 0; i < 3; i++) {
            double[] offset = offset(wgs[0], wgs[1]);
            wgs = new double[]{lat - offset[0], lon - offset[1]};
        }
        return wgs;
    }

    /**
     * x and y are degrees east of 105 and north of 35; for example, lat 39.9, lon 116.4 gives x =
     * 11.4, y = 4.9. The raw shifts are then divided by π/180 times the meridian radius
     * A(1−EE)/(1−EE·sin²φ)^1.5 (for latitude) or the parallel radius A·cosφ/√(1−EE·sin²φ) (for
     * longitude), which turns a length into degrees.
     */
    private static double[] offset(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static boolean outOfChina(double lat, double lon) {
        // A plain rectangle test, not a border shape. A point exactly on an edge counts as inside
        // and gets shifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Latitude series in x = lon − 105 and y = lat − 35. Math.abs keeps the square root defined
     * for points west of 105°E.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude series with the same structure as transformLat but driven mainly by x, so its last
     * two lines depend only on x.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
