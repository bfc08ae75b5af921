package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.ChString;
import com.obrera.xiaorizi.view.MapUI;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.io.UnsupportedEncodingException;

/**
 * 地图
 *
 */
public class MapActivity extends BaseBackActivity<MapUI> {

    private String location;

    LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox access token is configured here. This needs to be called either in your application
        // object or in the same activity which contains the mapview.
        Mapbox.getInstance(this, getString(R.string.access_token));

        SupportMapFragment mapFragment;

        location = getIntent().getStringExtra("location");
        String wj = getIntent().getStringExtra("wj");
        ChString.address = getIntent().getStringExtra("address");

        // wj holds "longitude,latitude": "116.40,39.90" gives LatLng(39.90, 116.40). With any
        // other part count, latLng stays null and location keeps the intent's value.
        String[] pos = wj.split(",");
        if (pos.length == 2) {
            latLng = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
            // The navigation link carries the point and the address, with full-width
            // characters turned half-width by SBCchange.
            location = "geo:" + convertToLatLonPoint(latLng) + "?q=" + SBCchange(ChString.address);
        }

        if (savedInstanceState == null) {

            // Create fragment
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Create map options to configure how the Map appears.
            MapboxMapOptions options = new MapboxMapOptions();
            options.styleUrl("mapbox://styles/mapbox/dark-v9");
            options.camera(new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(13).build());

            // Create map fragment
            mapFragment = SupportMapFragment.newInstance(options);

            // Add map fragment to parent container
            transaction.add(R.id.content_frame, mapFragment, "com.mapbox.map");
            transaction.commit();
        } else {
            // On recreation the fragment is looked up by the tag it was added with, so the two
            // tags must match.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("com.mapbox.map");
        }

        final Icon icon = IconFactory.getInstance(this).fromResource(R.mipmap.text_collectionplace);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // Any failure here, such as a null position or a missing label layer, ends in the
                // invalid-address toast instead of a crash.
                try {
                    Marker marker = mapboxMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title("地点")
                            .snippet(ChString.address)
                            .icon(icon));

                    mapboxMap.selectMarker(marker);

                    // Country labels are switched to the name_cn field of the style's data.
                    Layer mapText = mapboxMap.getLayer("country-label-lg");
                    mapText.setProperties(
                            PropertyFactory.textField("{name_cn}")
                    );
                } catch (Exception e) {
                    ToastUtil.showTextToast("抱歉，该地址无效不能加载");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("位置");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });

        getBaseTitleBar().setRight1Button("导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                // Starting fails when no installed app handles the URI; that case is reported as
                // no map app.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showTextToast("您未安装地图应用");
                }
            }
        });
    }


    /**
     * Converts full-width forms to half-width one char at a time. After the two-byte mark, b[2] is
     * read as the high byte and b[3] as the low byte. A high byte of 0xFF marks a full-width form:
     * adding 0x20 to the low byte and zeroing the high byte maps U+FF21 to U+0041 'A'. Other chars
     * are copied unchanged; an empty string gives "".
     */
    public String SBCchange(String QJstr) {
        String outStr = "";
        String Tstr = "";
        byte[] b = null;
        for (int i = 0; i < QJstr.length(); i++) {
            try {
                Tstr = QJstr.substring(i, i + 1);
                b = Tstr.getBytes("unicode");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (b[2] == -1) { //全角转半角
                b[3] = (byte) (b[3] + 32);
                b[2] = 0;
                try {
                    outStr = outStr + new String(b, "unicode");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                outStr = outStr + Tstr;
            }
        }

        return outStr;
    }

    @Override
    protected Class<MapUI> getDelegateClass() {
        return MapUI.class;
    }

    //地图类型转换
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.getLatitude(), latlon.getLongitude());
    }
}
