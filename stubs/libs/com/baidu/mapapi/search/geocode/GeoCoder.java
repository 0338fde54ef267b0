/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the geocoding service. There is no address
 * data, so a reverse geocode answers with the point's coordinates as the address text
 * ("纬度 39.91500, 经度 116.40400"), or with error RESULT_NOT_FOUND when there is no point. The
 * answer is posted to the main Looper, as the real service answers asynchronously. Written for
 * this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; the listener hears the result later on the main thread. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option == null ? null : option.location;
        final ReverseGeoCodeResult result;
        if (point == null) {
            result = new ReverseGeoCodeResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new ReverseGeoCodeResult(String.format(Locale.US, "纬度 %.5f, 经度 %.5f",
                    point.latitude, point.longitude));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
