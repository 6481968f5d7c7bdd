/*
 * Delivers MapUtil.search suggestions: a list, empty on no match, null on failure.
 */
package com.ellarel.ydjw.plugin.map;

import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

interface SearchResultCallback {
    void onResult(List<SuggestionResultObject.SuggestionData> searchData);
}
