// Stand-in for the AMap search SDK (served, but it forces HTTPS to its own hosts and cannot run under Robolectric): asks AMap's web geocoding service over plain HTTP and answers the listener on the main looper (1000 = success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String URL = "http://restapi.amap.com/v3/geocode/";
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /**
     * The context is ignored in this stub, unlike the AMap SDK, which uses it.
     */
    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        ask(HttpUrl.get(URL + "regeo").newBuilder().addQueryParameter("location", p.getLongitude() + "," + p.getLatitude()).build(), false);
    }

    public final void getFromLocationNameAsyn(GeocodeQuery query) {
        HttpUrl.Builder url = HttpUrl.get(URL + "geo").newBuilder().addQueryParameter("address", query.getLocationName());
        ask(query.getCity() == null ? url.build() : url.addQueryParameter("city", query.getCity()).build(), true);
    }

    private void ask(HttpUrl url, final boolean geo) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(geo, null, null, 1806);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject o = new JSONObject(response.body().string());
                    if (!"1".equals(o.optString("status"))) {
                        deliver(geo, null, null, 1203);
                    } else if (geo) {
                        List<GeocodeAddress> list = new ArrayList<>();
                        JSONArray a = o.optJSONArray("geocodes");
                        for (int i = 0; a != null && i < a.length(); i++) {
                            String[] at = a.getJSONObject(i).getString("location").split(",");
                            list.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(at[1]), Double.parseDouble(at[0])), a.getJSONObject(i).optString("city")));
                        }
                        deliver(true, new GeocodeResult(list), null, 1000);
                    } else {
                        String city = o.getJSONObject("regeocode").getJSONObject("addressComponent").optString("city");
                        deliver(false, null, new RegeocodeResult(new RegeocodeAddress(city)), 1000);
                    }
                } catch (Exception e) {
                    deliver(geo, null, null, 1801);
                }
            }
        });
    }

    private void deliver(final boolean geo, final GeocodeResult g, final RegeocodeResult r, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (geo) {
                    listener.onGeocodeSearched(g, code);
                } else {
                    listener.onRegeocodeSearched(r, code);
                }
            }
        });
    }
}
