/*
 * Shows a map, takes one location fix, asks the nearby-places endpoint for results around it, and
 * then shows each result as a map marker and as a card in a Gallery. After a fix,
 * onLocationChanged runs the request, and dataCallBack passes a successful response to setPic.
 * setPic builds one marker icon per item through Glide and stores each one in Maps with its list
 * index. When Maps reaches the item count, handler message 2 calls setAdapter, which places the
 * markers and sends message 1 to fill the Gallery. Selecting a Gallery card shows that card's
 * marker and stores the route and share fields that the gohere and mapshare buttons read.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.utils.HttpUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.NearMapResponse;
import com.obrera.xiaorizi.ui.fragment.NearMapFragmentUI;
import com.obrera.xiaorizi.utils.AMapUtil;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.ThirdShareUtils;
import com.obrera.xiaorizi.utils.Utils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近地点的地图，定位后搜索附近地点并在地图上标记
 */
public class NearMapFragment extends BaseFragment implements
        AMap.OnMarkerClickListener, LocationSource,
        AMapLocationListener, android.location.LocationListener, AMap.InfoWindowAdapter {
    /**
     * Request for nearby places, configured in createActors; onLocationChanged adds lat and lon to
     * it and executes it.
     */
    CustomActor dataactor;
    private AMap aMap;
    private MapView mMapView = null;
    /**
     * Filled from the location fix; search(String) only checks whether it is still null.
     */
    String city_Location;//当前定位的城市
    public View mMain_layout;
    public double lon = 109.49506999999994, la = 18.25984;
    /**
     * Share fields, copied from the selected Gallery item and read by the mapshare button.
     */
    String sharepic, sharetitle, shareurl;
    /**
     * url_ holds the short link fetched by getWeiboUrl, or an empty string until that link
     * arrives.
     */
    public String sharename, url_;
    /**
     * goaddresspoi is the selected item's "longitude,latitude" text and goaddress its address; the
     * gohere button uses both.
     */
    String location, goaddresspoi, goaddress;
    public LinearLayout mContainers;
    /**
     * Camera target used by init before any location fix arrives.
     */
    private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
    Gallery map_pager;
    WeiXinShareUtil wx;
    LinearLayout gohere, mapshare, content2;
    /**
     * Handles the two action buttons under the Gallery using the fields set when a card is
     * selected.
     */
    View.OnClickListener mapButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.gohere:
                    // With no selected position there is nothing to route to, so the click is
                    // ignored.
                    if (goaddresspoi != null && !goaddresspoi.equals("")) {
                        String add = "";
                        // Positions are stored as "longitude,latitude", so pos[1] is the latitude
                        // and pos[0] the longitude given to LatLng.
                        String[] pos = goaddresspoi.split(",");
                        if (pos.length == 2) {
                            LatLng at = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
                            add = "geo:" + AMapUtil.convertToLatLonPoint(at) + "?q=" + AMapUtil.SBCchange(goaddress);
                        }
                        // A geo: URI lets any installed map app that handles VIEW open the
                        // destination.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(add));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mContentUi.showToast("您未安装地图应用");
                        }
                    }
                    break;
                case R.id.mapshare:

                    // url_ may still be empty if the short link has not arrived yet.
                    new ThirdShareUtils(mContext).fenxiang(sharetitle, sharepic, url_, sharename, shareurl, wx);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public NearMapFragmentUI createUI() {
        return new NearMapFragmentUI(this);
    }

    public NearMapResponse items;

    /**
     * Sets the response without drawing it; onLocationChanged draws these items if they are
     * present when the first fix arrives.
     */
    public void initData(NearMapResponse items) {
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout and its MapView are kept across view recreation, so MapView.onCreate
        // and init run only the first time.
        if (mMain_layout == null) {
            mContainers = new LinearLayout(inflater.getContext());
            mMain_layout = inflater.inflate(R.layout.activity_overlay, null);
            mContainers.addView(mMain_layout);
            mMapView = (MapView) mMain_layout.findViewById(R.id.bmapView);
            mMapView.setBackgroundColor(Color.parseColor("#00000000"));
            mMapView.onCreate(savedInstanceState);
            map_pager = (Gallery) mMain_layout
                    .findViewById(R.id.map_pager);
            init();
        } else {
            // A View can have only one parent, so the cached layout is detached from the old
            // container before it is added to a new one.
            mContainers.removeAllViews();
            mContainers = new LinearLayout(getActivity());
            mContainers.addView(mMain_layout);
        }
        wx = new WeiXinShareUtil(getActivity());
        gohere = (LinearLayout) mMain_layout.findViewById(R.id.gohere);
        mapshare = (LinearLayout) mMain_layout
                .findViewById(R.id.mapshare);
        content2 = (LinearLayout) mMain_layout.findViewById(R.id.content2);
        gohere.setOnClickListener(mapButtonClickListener);
        mapshare.setOnClickListener(mapButtonClickListener);
        // Resets the default coordinates every time the view is created.
        lon = 109.495069;
        la = 18.259840;


        return mContainers;
    }

    /**
     * Only reports a failed city fix; no search is started here.
     */
    public void search(String place) {
        if (city_Location == null) {
            mContentUi.showToast("城市定位失败");
        }
    }

    /**
     * Stores the city first so the one-argument overload sees it as set.
     */
    public void search(String place, String city) {
        city_Location = city;
        search(place);
    }


    /**
     * Rebuilt by each setAdapter call; index i matches list position i and Gallery position i.
     */
    public List<Marker> markers;

    /**
     * Called from handler message 2 once every icon is ready; aMap must already exist, which init
     * guarantees.
     */
    public void setAdapter(NearMapResponse items) {
        this.items = items;
        markers = new ArrayList<Marker>();
        if (items != null) {
            // An empty list adds no markers and sends no message 1, so the Gallery is left
            // unchanged.
            int count = items.getList().size();
            for (int i = 0; i < count; i++) {
                NearMapResponse.ListBean item = items.getList().get(i);
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f));
                // The list index is stored on the marker so getInfoWindow can map a tapped marker
                // back to its Gallery card.
                marker.setObject(i);
                marker.setTitle(item.getName());
                // An item whose position is not exactly two comma-separated parts keeps a marker
                // with no position set.
                String[] pos = item.getPosition().split(",");
                if (pos.length == 2) {
                    LatLng at = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
                    marker.setPosition(at);
                }
                // Maps must already hold one descriptor per item, and setPic sends message 2 only
                // once Maps reaches the item count. Descriptors are appended as loads complete and
                // carry their list index, so the icon is looked up by that index.
                BitmapDescriptor mapbit = iconFor(i);
                marker.setIcon(mapbit);
                markers.add(marker);
                // True only on the last loop pass, so message 1 is sent once, after all markers
                // have been added.
                if (markers.size() == count) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Scans Maps from the end, so the most recently added descriptor for an index wins; returns
     * null when there is none.
     */
    private BitmapDescriptor iconFor(int index) {
        for (int j = Maps.size() - 1; j >= 0; j--) {
            if (Integer.valueOf(index).equals(Maps.get(j).get("index"))) {
                return (BitmapDescriptor) Maps.get(j).get("map");
            }
        }
        return null;
    }

    /**
     * Gallery cards showing each item's title, address, image and distance from the location
     * marker.
     */
    public class ListAdapter extends BaseAdapter {
        Gallery.LayoutParams itemParam;
        NearMapResponse items;
        LinearLayout.LayoutParams iconParam;

        /**
         * Cards fill the Gallery's width. Icons are sized from screen width, so a 1080 px screen
         * gives 1080*180/640 = 303 by 1080*125/640 = 210 px.
         */
        @SuppressWarnings("deprecation")
        public ListAdapter(NearMapResponse items) {
            this.items = items;
            Resources res = mMain_layout.getContext().getResources();
            int i = (int) (res.getDisplayMetrics().widthPixels - res.getDimension(R.dimen.layout_dip_20) * 2);
            itemParam = new Gallery.LayoutParams(-1, -2);

            int w1 = res.getDisplayMetrics().widthPixels * 180 / 640;
            int h1 = res.getDisplayMetrics().widthPixels * 125 / 640;
            iconParam = new LinearLayout.LayoutParams(w1, h1);
        }

        @Override
        public int getCount() {
            return items.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return items.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Null observers are ignored instead of being passed to BaseAdapter.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Reuses convertView when given one. The distance shown is measured from geoMarker, which
         * is the last location fix.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mMain_layout.getContext())
                        .inflate(R.layout.map_item, null);
            }
            NearMapResponse.ListBean item = items.getList().get(position);
            TextView map_item_text = (TextView) convertView.findViewById(R.id.map_item_title), map_item_add = (TextView) convertView
                    .findViewById(R.id.map_item_add), map_item_length = (TextView) convertView
                    .findViewById(R.id.map_item_length);
            map_item_text.setText(item.getTitle());
            map_item_add.setText(item.getAddress());
            ImageView icon = (ImageView) convertView.findViewById(R
                    .id.map_item_icon);
            mContentUi
                    .loadImage(icon, item.getImg());
            icon.setLayoutParams(iconParam);
            convertView.setLayoutParams(itemParam);
            LatLng ll = geoMarker.getPosition();
            // Positions are in "longitude,latitude" order; any other shape leaves the distance
            // text empty.
            String[] pos = item.getPosition().split(",");
            if (pos.length == 2) {
                LatLng at = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
                String text = LantitudeLongitudeDist(ll.longitude,
                        ll.latitude, at.longitude, at.latitude);
                map_item_length.setText(text);
            } else {
                map_item_length.setText("");
            }

            return convertView;
        }

    }

    /**
     * Returning null here lets getInfoWindow supply the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds a window with only the marker's title. It also moves the Gallery to the marker's
     * index, sets the marker's icon again and zooms the camera to 15 on it.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View view = LayoutInflater.from(mContainers.getContext()).inflate(
                R.layout.poikeywordsearch_uri, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(marker.getTitle());
        try {
            String position = marker.getObject().toString();
            // The marker object is the index set in setAdapter. Any failure here is printed, and
            // the title-only view is still returned.
            map_pager.setSelection(Integer.parseInt(position));

            BitmapDescriptor mapbit =
                    iconFor(Integer.parseInt(position));
            marker.setIcon(mapbit);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker
                    .getPosition(), 15));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Opening the info window calls getInfoWindow, which syncs the Gallery. Returning false lets
     * the map also run its default click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    /**
     * Runs the request on a new thread because network calls cannot run on the main thread; url_
     * is written from that thread.
     */
    public void getWeiboUrl(final String url) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String json = HttpUtils
                            .getInstance()
                            .get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_APP_KEY&url_long="
                                    + URLEncoder.encode(url, "UTF-8"));
                    JSONArray ja = new JSONArray(json);
                    // If the response array holds several objects, the last url_short is the one
                    // kept.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject js = (JSONObject) ja.get(i);
                        url_ = js.getString("url_short");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();

    }

    /**
     * deactivate drops the listener and location proxy on every pause. A later fix needs activate
     * or the dingwei button to create a new proxy.
     */
    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
        deactivate();
    }

    /**
     * 转换字符串，全角转化为半角
     */
    public static final String SBCchange(String QJstr) {
        // Works one character at a time. A null argument throws at length() and an empty one
        // returns "".
        String outStr = "";
        String Tstr = "";
        byte[] b = null;
        for (int i = 0; i < QJstr.length(); i++) {
            try {
                Tstr = QJstr.substring(i, i + 1);
                // Each character is encoded with the "unicode" charset. The check below reads
                // bytes 2 and 3 of that encoding.
                b = Tstr.getBytes("unicode");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // When byte 3 is -1 (0xFF), byte 2 is raised by 32 and byte 3 is cleared before
            // decoding. Any other character is copied unchanged.
            if (b[3] == -1) {
                b[2] = (byte) (b[2] + 32);
                b[3] = 0;
                try {
                    outStr = outStr + new String(b, "unicode");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                outStr = outStr + Tstr;
        }

        return outStr;
    }

    /**
     * The MapView needs each lifecycle call forwarded, just as onResume, onPause and
     * onSaveInstanceState do.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

    }

    /**
     * 初始化AMap对象
     */

    private void init() {
        // Runs once per map instance. Setting this fragment as location source and enabling
        // my-location makes the map call activate.
        if (aMap == null) {
            dingwei = (ImageView) mMain_layout.findViewById(R.id.dingwei);
            aMap = mMapView.getMap();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    AMapUtil.convertToLatLng(latLonPoint), 15));
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setLocationSource(this);

            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);

            // Marker that shows the user's position; onLocationChanged moves it, and ListAdapter
            // measures distances from it.
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.didian)));

            // Starts a new location request with isneedLoad set, so the next fix runs the search
            // again.
            dingwei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mAMapLocationManager == null) {
                        mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
                    }
                    isneedLoad = true;
                    mAMapLocationManager.requestLocationUpdates(
                            "lbs", 60000, 60000, NearMapFragment.this);
                }
            });
            // The button is hidden right after its listener is set, so it has no effect until
            // something makes it visible.
            dingwei.setVisibility(View.GONE);
        }
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // With mListener null, onLocationChanged ignores any fix that still arrives.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * Callback the map passes to activate; a fix is forwarded to it so the map draws its own
     * location dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private Marker geoMarker;//定位图标

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public AMapLocation aMapLocation;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while activate's listener is set.
        if (mListener != null && amapLocation != null) {
            // isneedLoad limits the search to one per request; it starts true, is cleared below
            // and is set again by the dingwei button.
            if (isneedLoad) {
                aMapLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);
                LatLng la = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());// 更新地图上的定位图标
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(la, 15));
                geoMarker.setPosition(la);
                city_Location = amapLocation.getCity();
                // These are sent along with the fixed distance parameter added in createActors.
                dataactor.addParam("lat", amapLocation.getLatitude() + "");
                dataactor.addParam("lon", amapLocation.getLongitude() + "");
                Utils.showProcessDialog(mContext, "正在搜索...");
                dataactor.execute();
                // Any items already held, such as from initData, are drawn at once while the new
                // request runs.
                if (items != null && items.getList().size() > 0) {
                    setAdapter(items);
                }
                isneedLoad = false;
            }
            // Updates are removed after every delivered fix, so each request yields at most one
            // fix.
            mAMapLocationManager.removeUpdates(this);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map once setMyLocationEnabled(true) is set; the proxy is created on
        // demand.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
        }
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 60000, 60000, this);
    }

    /**
     * df uses US symbols so its text always has a '.' decimal point. dfm uses the default locale,
     * which does not matter for whole metres.
     */
    static DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
    static DecimalFormat dfm = new DecimalFormat("#");
    /**
     * Sphere radius in metres used for both the chord and the arc.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Degrees to radians: 180 gives π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离
     */
    public static String LantitudeLongitudeDist(double lon1, double lat1,
                                                double lon2, double lat2) {
        // The arguments are (lon1, lat1, lon2, lat2), which is the order ListAdapter passes them.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double radlon1 = rad(lon1);
        double radlon2 = rad(lon2);
        // A non-zero latitude becomes an angle from the north pole: 18.26° north (0.3187 rad)
        // becomes π/2 − 0.3187 ≈ 1.252.
        if (radLat1 < 0) {
            radLat1 = Math.PI / 2 + Math.abs(radLat1);// south
        }
        else if (radLat1 > 0) {
            radLat1 = Math.PI / 2 - Math.abs(radLat1);// north
        }
        // A western longitude is moved into 0 to 2π, so −30° becomes 330°.
        if (radlon1 < 0) {
            radlon1 = Math.PI * 2 - Math.abs(radlon1);// west
        }
        if (radLat2 < 0) {
            radLat2 = Math.PI / 2 + Math.abs(radLat2);// south
        }
        else if (radLat2 > 0) {
            radLat2 = Math.PI / 2 - Math.abs(radLat2);// north
        }
        if (radlon2 < 0) {
            radlon2 = Math.PI * 2 - Math.abs(radlon2);// west
        }
        // Both points are placed on a sphere of radius EARTH_RADIUS so their straight-line chord d
        // can be measured.
        double x1 = EARTH_RADIUS * Math.cos(radlon1) * Math.sin(radLat1);
        double y1 = EARTH_RADIUS * Math.sin(radlon1) * Math.sin(radLat1);
        double z1 = EARTH_RADIUS * Math.cos(radLat1);
        double x2 = EARTH_RADIUS * Math.cos(radlon2) * Math.sin(radLat2);
        double y2 = EARTH_RADIUS * Math.sin(radlon2) * Math.sin(radLat2);
        double z2 = EARTH_RADIUS * Math.cos(radLat2);
        // With two sides equal to R and the chord d between them, cos θ = (2R² − d²)/(2R²). The
        // arc θ·R is the distance along the surface.
        double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
                + (z1 - z2) * (z1 - z2));
        // 余弦定理求夹角
        double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS
                * EARTH_RADIUS - d * d)
                / (2 * EARTH_RADIUS * EARTH_RADIUS));
        // For nearby points the arc and chord are almost equal: a 1000 m chord gives θ ≈
        // 1000/6378137 rad, or about 1000 m.
        double dist = theta * EARTH_RADIUS;
        BigDecimal b = new BigDecimal(dist);
        // Above 1000 m the result is kilometres with one decimal. 1113 m gives "1.1km"; 2000 m
        // formats as "2" and ".0" is appended to give "2.0km". A rounded value above 10 km, such
        // as 12345 m → "12.3", returns the fixed text 超过100. df formats with US symbols, so the
        // text parses even under a locale that uses a decimal comma.
        if (dist > 1000) {
            try {
                if (Double.parseDouble(df.format(dist / 1000)) > 10) {
                    return "超过100";
                }
                if (("" + df.format(dist / 1000)).contains(".")) {
                    return df.format(dist / 1000) + "km";
                } else {
                    return df.format(dist / 1000) + ".0km";
                }
            } catch (Exception e) {
            }
        }

        // Distances up to 1000 m, or any case where the km branch throws, come back as whole
        // metres: 999.6 gives "1000m".
        return dfm.format(dist) + "m";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Receives the nearby-places response; the progress dialog opened in onLocationChanged is
     * closed on success and on error.
     */
    public ActorCallBack<NearMapResponse> dataCallBack = new ActorCallBack<NearMapResponse>() {

        @Override
        public void beginNetLoad() {

        }

        @Override
        public void resultFromNet(NearMapResponse baseResponse) {
            Utils.dismissProcessDialog();
            // Only code 1 is treated as a result. Any other code closes the dialog silently and
            // keeps the previous items.
            if (baseResponse.getCode() == 1) {
                items = baseResponse;
                setPic(baseResponse);
            }
        }

        @Override
        public boolean resultFromDb(NearMapResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(NearMapResponse baseResponse) {
            Utils.dismissProcessDialog();
            // Known transport and cache failures map to string resources; any other code shows the
            // server's errorMsg.
            switch (baseResponse.responseCode) {
                case BaseActor.DATA_GET_DB_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_DB_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_ERROR);
                    break;
                case BaseActor.DATA_NOT_CONNECT_ERROR:
                    mContentUi.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
                    break;
                case BaseActor.DATA_GET_NET_DATA_ERROR:
                    mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
                    break;
                default:
                    mContentUi.showToast(baseResponse.errorMsg);
                    break;
            }
        }
    };
    /**
     * Last descriptor built in setPic; it is shared by every Glide callback and copied into Maps
     * at once.
     */
    BitmapDescriptor bitMapDes; //  地图的图标
    Bitmap src;

    /**
     * Builds one marker icon per item. Glide results can finish in any order, so each descriptor
     * is stored with its index.
     */
    public void setPic(final NearMapResponse items) {
        // getResources needs the fragment to be attached, and the response may arrive after it has
        // been detached.
        if (!isAdded()) return;
        // The mapicon bitmap is decoded once and sets the icon size: a 60 px src with 35 dp = 70
        // px gives a 130 by 130 thumbnail.
        if (src == null) {
            src = BitmapFactory.decodeResource(getResources(), R.drawable.mapicon);
        }
        final int count = items.getList().size();
        for (int i = 0; i < count; i++) {
            final View mapview_ = LayoutInflater.from(
                    mMain_layout.getContext()).inflate(R.layout.map_icon_new, null);
            final NearMapResponse.ListBean item = items.getList().get(i);
            final int index = i;
            // Glide delivers each result to this target on the main thread, so Maps and the
            // handler are only touched from that thread.
            Glide.with(mContext).load(item.getSpace().getIcon_map()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                    Bitmap mapbit;
                    // extractThumbnail centre-crops to the size given. An item with no icon URL
                    // uses the default mapicon image instead.
                    if (item.getSpace().getIcon_map() != null && !item.getSpace().getIcon_map().equals(""))
                        mapbit = ThumbnailUtils.extractThumbnail(loadedImage, src.getWidth() + DensityUtil.dp2px(mContext, 35), src.getHeight() + DensityUtil.dp2px(mContext, 35));
                    else {
                        mapbit = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.mapicon), src.getWidth() + DensityUtil.dp2px(mContext, 35), src.getHeight() + DensityUtil.dp2px(mContext, 35));
                    }
                    mapview_.setBackgroundDrawable(new BitmapDrawable(mapbit));
                    // The icon is built from the inflated map_icon_new view with the thumbnail as
                    // its background.
                    bitMapDes = BitmapDescriptorFactory.fromView(mapview_);
                    // If the view cannot be turned into a descriptor, a plain default icon is
                    // used, 6 dp smaller than src on each side (60 − 12 = 48 px at density 2).
                    if (bitMapDes == null) {
                        Bitmap defultmapbit = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.mapicon),
                                src.getWidth() - DensityUtil.dp2px(mContext, 6), src.getHeight() - DensityUtil.dp2px(mContext, 6));
                        bitMapDes = BitmapDescriptorFactory.fromBitmap(defultmapbit);
                    }
                    // Each entry keeps "map" (the descriptor) and "index" (the list position);
                    // iconFor matches on "index".
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("map", bitMapDes);
                    map.put("index", index);
                    Maps.add(map);
                    if (Maps.size() == count) {
                        handler.sendEmptyMessage(2);
                    }
                }

                // A failed load goes down the same path with src as the image, so every item still
                // adds one entry to Maps.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    onResourceReady(src, null);
                }
            });
        }
    }

    /**
     * Icon entries from setPic, read by iconFor; entries are only added, never removed.
     */
    List<Map<String, Object>> Maps = new ArrayList<Map<String, Object>>();
    /**
     * Created as a field on the main thread, so messages run there. Message 2 (icons ready) calls
     * setAdapter, which sends message 1 to build the Gallery.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Click and selection listeners are attached only while adapter is null. A later
            // response just replaces the adapter.
            if (msg.what == 1) {
                if (map_pager == null)
                    map_pager = (Gallery) mMain_layout
                            .findViewById(R.id.map_pager);
                if (adapter == null) {
                    map_pager
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    NearMapResponse.ListBean item = items.getList().get(
                                            position);
                                    // Tapping a card opens the article screen with only the item's
                                    // id in the bean.
                                    Intent intent = new Intent(mContext, ArticleActivity.class);
                                    ArticleBean bean = new ArticleBean();
                                    bean.setId(item.getId());
                                    intent.putExtra("item", bean);
                                    intent.putExtra("article_flag", "article_flag");
                                    getAppNav().startActivity(intent);

                                }
                            });

                    map_pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Selecting a card shows its marker's info window. This calls
                            // getInfoWindow, which moves the camera to that marker.
                            if (markers != null)
                                onMarkerClick(markers.get(position));
                            NearMapResponse.ListBean item = items.getList().get(
                                    position);
                            try {
                                goaddresspoi = item.getPosition();
                                shareurl = item.getShare_url();
                                // url_ is cleared first, so until this item's short link arrives
                                // sharing falls back to shareurl. An exception stops the remaining
                                // assignments and is swallowed.
                                url_ = "";
                                if (!item.getShare_url().equals(""))
                                    getWeiboUrl(item.getShareURL());
                                goaddress = item.getAddress();
                                sharepic = item.getImg();
                                sharetitle = item.getTitle();
                                sharename = item.getName();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                // A new adapter is built on every message 1, and content2 is shown once cards
                // exist.
                map_pager.setAdapter(adapter = new ListAdapter(items));
                content2.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                // Icons for every item are ready, so markers can be placed using iconFor.
                setAdapter(items);
            }
        }
    };

    ListAdapter adapter;
    /**
     * Starts true so the first fix delivered through activate runs the search.
     */
    boolean isneedLoad = true;

    /**
     * Sets up the nearby-places request with database cache and paging from page 1. The distance
     * parameter of 5000 goes with every request.
     */
    @Override
    public void createActors() {
        super.createActors();
        String path = "http://api.example/shop/near/";
        dataactor = new CustomActor<NearMapResponse>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true).setPageStart(1));
        dataactor.setmActorCall(dataCallBack);
        dataactor.addParam("distance", "5000");
    }

    boolean isdestroy;
    /**
     * Location button from init; it is hidden there.
     */
    ImageView dingwei;
}
