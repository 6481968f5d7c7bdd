// Stand-in for Tencent's map SDK (a renderer).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
}
