// Stand-in for Tencent's search service (a server): suggestions come from places.json beside this
// file, those in the region (their city) whose title holds the keyword, at most pageSize, answered
// on the main thread as the service's reply would be.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TencentSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<SuggestionResultObject> listener) {
        SuggestionResultObject places;
        try (Reader reader = new InputStreamReader(
                TencentSearch.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, SuggestionResultObject.class);
        } catch (Exception e) {
            handler.post(() -> listener.onFailure(500, e.toString(), e));
            return;
        }
        SuggestionResultObject result = new SuggestionResultObject();
        result.data = new ArrayList<>();
        for (SuggestionResultObject.SuggestionData place : places.data) {
            if (result.data.size() < param.pageSize && place.city.contains(param.region)
                    && place.title.contains(param.keyword)) {
                result.data.add(place);
            }
        }
        handler.post(() -> listener.onSuccess(200, result));
    }
}
