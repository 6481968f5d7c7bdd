/*
 * Holds a list of MapSendItemBean results, keeping the passed list reference.
 */
package com.ellarel.ydjw.model;

import java.util.List;

public class MapSearchResult {
    List<MapSendItemBean> data;

    public MapSearchResult(List<MapSendItemBean> list) {
        data = list;
    }
}
