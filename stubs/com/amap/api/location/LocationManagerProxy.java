// Stand-in for AMap's old LocationManagerProxy (gone from the served location 4.7.0): fixes come from the device's android.location.LocationManager ("lbs" is its network provider) as AMapLocation, with the city and address AMap's web reverse geocoding gives for them.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LocationManagerProxy {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String REGEO = "http://restapi.amap.com/v3/geocode/regeo";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        // In this stub each call makes a new proxy with its own listener map, so removeUpdates or
        // destroy on one instance does not stop updates asked through another; the AMap class
        // hands back one shared instance.
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locate(new AMapLocation(location), listener, this);
            }
        };
        listeners.put(listener, l);
        manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
                minTime, minDistance, l, Looper.getMainLooper());
    }

    /** Asks the city and address of the fix, then answers the listener on the main looper if it still listens. */
    private void locate(final AMapLocation fix, final AMapLocationListener listener, final LocationListener by) {
        HttpUrl url = HttpUrl.get(REGEO).newBuilder().addQueryParameter("location", fix.getLongitude() + "," + fix.getLatitude()).build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(fix, listener, by);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject r = new JSONObject(response.body().string()).getJSONObject("regeocode");
                    fix.setAddress(r.optString("formatted_address"));
                    fix.setCity(r.getJSONObject("addressComponent").optString("city"));
                } catch (Exception e) {
                    // no address for this fix
                }
                deliver(fix, listener, by);
            }
        });
    }

    private void deliver(final AMapLocation fix, final AMapLocationListener listener, final LocationListener by) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.get(listener) == by) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener l = listeners.remove(listener);
        if (l != null) {
            manager.removeUpdates(l);
        }
    }

    public void destory() {
        for (LocationListener l : listeners.values()) {
            manager.removeUpdates(l);
        }
        listeners.clear();
    }

    public void destroy() {
        destory();
    }
}
