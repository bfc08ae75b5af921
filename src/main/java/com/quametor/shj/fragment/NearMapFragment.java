/*
 * Shows a 2D AMap map of nearby shops, with a numbered marker for each shop and a horizontal
 * Gallery of matching cards; markers and cards are kept in step by list index. A place search goes
 * through search and asynchronous geocoding to onGeocodeSearched, which centers the map and starts
 * LoadData to fetch shops around the found point. The parsed list then reaches setAdapter, which
 * rebuilds the markers and the Gallery adapter. Location updates flow through activate and
 * onLocationChanged, which place geoMarker, record the city that search needs, and stop after the
 * first fix. geoMarker's position is the origin for the distance shown on each card.
 */
package com.quametor.shj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.LocationActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.utils.AMapUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the geocode listener, the marker click listener, the map's location source
 * and the AMap location listener; its platform LocationListener callbacks are all empty.
 */
public class NearMapFragment extends Fragment implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, LocationSource, AMapLocationListener, android.location.LocationListener
{

	private MapView mMapView = null;
	public double lon=109.49506999999994, la=18.25984;
	public View mMain_layout;
	public LinearLayout mContainers;
	private GeocodeSearch geocoderSearch;
	private Marker geoMarker;
	/**
	 * Initial camera target, applied once at zoom 15 when the map is first set up.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);

	/**
	 * Stores items without touching the map; they are drawn only when setAdapter runs, for example
	 * from the first location fix.
	 */
	public void initData(ArrayList<Listitem> items)
	{
		this.items = items;
	}

	public ArrayList<Listitem> items;
	/**
	 * City used to scope geocoding; it stays null until a location fix or the two-argument search
	 * supplies it.
	 */
	String city_Location;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// The inflated layout and MapView are created once and kept when the view is re-created,
		// so MapView.onCreate and init run only the first time.
		if (mMain_layout == null)
		{
			mContainers = new LinearLayout(inflater.getContext());
			mMain_layout = inflater.inflate(R.layout.activity_overlay, null);
			mContainers.addView(mMain_layout);
			mMapView = (MapView) mMain_layout.findViewById(R.id.bmapView);
			mMapView.setBackgroundColor(Color.parseColor("#00000000"));
			mMapView.onCreate(savedInstanceState);
			map_pager = (Gallery) mMain_layout.findViewById(R.id.map_pager);
			init();
		}
		else
		{
			// The kept layout must be detached from the old wrapper before it is added to a new
			// one, because an Android view can have only one parent.
			mContainers.removeAllViews();
			mContainers = new LinearLayout(getActivity());
			mContainers.addView(mMain_layout);
		}
		lon=109.495069;
		la=18.25984;
		return mContainers;
	}

	/**
	 * 响应地理编码
	 */
	public void search(String name)
	{
		// Without a city from a location fix or from the caller, no geocode request is sent and
		// only a toast is shown.
		if (city_Location == null)
		{
			Utils.showToast("城市定位失败");

		}
		else
		{
			// Results arrive later in this fragment's onGeocodeSearched.
			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);

			GeocodeQuery query = new GeocodeQuery(name, city_Location);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，

			geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		}
	}

	public void search(String name, String city)
	{
		city_Location = city;

		search(name);
	}

	public void setAdapter(ArrayList<Listitem> items)
	{
		this.items = items;
		// Old markers are removed from the map first so that repeated calls do not stack duplicate
		// markers.
		if (markers != null)
		{
			for (Marker m : markers)
			{
				m.remove();
			}
		}
		markers = new ArrayList<Marker>();
		if (items != null)
		{
			for (int i = 0, count = items.size(); i < count; i++)
			{
				Listitem item = items.get(i);
				View view = LayoutInflater.from(mMain_layout.getContext()).inflate(R.layout.map_icon, null);
				TextView map_index = (TextView) view.findViewById(R.id.map_index);
				map_index.setTypeface(tf);
				// Labels are 1-based, so item 0 shows "1", matching the card titles built in
				// ListAdapter.
				map_index.setText(i + 1 + "");
				// The first item starts highlighted and is recorded as oldmarker so that
				// onMarkerClick can reset it later.
				if(i==0)
				{
					view.setBackgroundResource(R.drawable.map_location_n);
				}
				Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromView(view)));
				if(i==0)
				{
					oldmarker=marker;
				}
				// other1 holds "longitude,latitude", so "109.5,18.26" becomes LatLng(18.26,
				// 109.5). Any other shape leaves the marker without an explicit position.
				String[] pos = item.other1.split(",");
				if (pos.length == 2)
				{
					LatLng lng = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
					marker.setPosition(lng);
				}
				marker.setTitle(item.other2);
				marker.setSnippet("");
				// onMarkerClick uses this stored index to map a marker back to its Gallery
				// position; markers without it, such as geoMarker, are ignored there.
				marker.setObject(i + "");
				markers.add(marker);
			}
		}
		
		// Listeners are attached only once; they read the markers field and the current adapter
		// when an event fires, so they stay valid after later rebuilds.
		if(adapter ==null)
		{
			map_pager.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> p, View v, int position, long id)
				{
					try
					{
						Listitem item = (Listitem) p.getItemAtPosition(position);
						Intent in = new Intent();
						// des holds the raw shop JSON from parseJson. An eventtype of "1", or no
						// eventtype, opens NewArticleActivity; "2" opens NewArticleEventActivity;
						// "3" opens ShowNewsWebInfo with shareURL; any other value opens nothing.
						// Parse and cast failures are swallowed.
						JSONObject js = new JSONObject(item.des);
						if (js.has("eventtype"))
						{
							if (js.getString("eventtype").equals("1"))
							{
								in.setClass(mMain_layout.getContext(), NewArticleActivity.class);
								in.putExtra("item", item);
								startActivity(in);
								((Activity) mMain_layout.getContext()).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
							}
							else if (js.getString("eventtype").equals("2"))
							{
								in.setClass(mMain_layout.getContext(), NewArticleEventActivity.class);
								in.putExtra("item", item);
								startActivity(in);
								((Activity) mMain_layout.getContext()).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
							}
							else if (js.getString("eventtype").equals("3"))
							{
								in.setClass(mMain_layout.getContext(), ShowNewsWebInfo.class);
								in.putExtra("url", js.getString("shareURL"));
								startActivity(in);
								((Activity) mMain_layout.getContext()).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
							}
						}
						else
						{
							in.setClass(mMain_layout.getContext(), NewArticleActivity.class);
							in.putExtra("item", item);
							startActivity(in);
							((Activity) mMain_layout.getContext()).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
						}
					}
					catch (Exception e)
					{

					}

				}
			});
			map_pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if(markers!=null)
					{
						// Gallery positions and markers come from the same list in the same order,
						// so selecting a card highlights its marker and centers the map on it.
						onMarkerClick(markers.get(position));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}

			});
		}
		
		// A new adapter is built on every call; a null items list gives an empty Gallery.
		map_pager.setAdapter(adapter = new ListAdapter(items));
	}

	ListAdapter adapter;

	private static final double EARTH_RADIUS = 6378137.0;// 米

	private static double rad(double d)
	{
		return d * Math.PI / 180.0;
	}

	static DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
	static DecimalFormat dfm = new DecimalFormat("#");

	/**
	 * Returns the great-circle distance between two lon/lat points as display text. Positive and
	 * negative latitudes are turned into angles from the north pole, and negative longitudes are
	 * shifted into 0 to 2π. The points then become Cartesian coordinates on a sphere of
	 * EARTH_RADIUS. The straight chord d between them is turned back into the central angle with
	 * the law of cosines, theta = acos((2R² − d²)/(2R²)), and the arc length is theta × R.
	 */
	public static String LantitudeLongitudeDist(double lon1, double lat1, double lon2, double lat2)
	{
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);

		double radlon1 = rad(lon1);
		double radlon2 = rad(lon2);

		if (radLat1 < 0)
			radLat1 = Math.PI / 2 + Math.abs(radLat1);// south
		else if (radLat1 > 0)
			radLat1 = Math.PI / 2 - Math.abs(radLat1);// north
		if (radlon1 < 0)
			radlon1 = Math.PI * 2 - Math.abs(radlon1);// west
		if (radLat2 < 0)
			radLat2 = Math.PI / 2 + Math.abs(radLat2);// south
		else if (radLat2 > 0)
			radLat2 = Math.PI / 2 - Math.abs(radLat2);// north
		if (radlon2 < 0)
			radlon2 = Math.PI * 2 - Math.abs(radlon2);// west

		double x1 = EARTH_RADIUS * Math.cos(radlon1) * Math.sin(radLat1);
		double y1 = EARTH_RADIUS * Math.sin(radlon1) * Math.sin(radLat1);

		double z1 = EARTH_RADIUS * Math.cos(radLat1);

		double x2 = EARTH_RADIUS * Math.cos(radlon2) * Math.sin(radLat2);
		double y2 = EARTH_RADIUS * Math.sin(radlon2) * Math.sin(radLat2);
		double z2 = EARTH_RADIUS * Math.cos(radLat2);

		double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));

		double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS * EARTH_RADIUS - d * d) / (2 * EARTH_RADIUS * EARTH_RADIUS));
		double dist = theta * EARTH_RADIUS;

		BigDecimal b = new BigDecimal(dist);

		// Above 1000 m the value is shown in km with one decimal: 2500 m gives "2.5km", and 3000 m
		// formats as "3", so ".0" is appended to give "3.0km". A rounded value above 10 km yields
		// a fixed text instead of a number. Up to 1000 m the value is in whole meters, so 850.4 m
		// gives "850m".
		if (dist > 1000)
		{
			try
			{
				// df uses US symbols, so the formatted value has a '.' decimal point that
				// Double.parseDouble can read in any device locale. If anything here throws, the
				// meter format below is used instead.
				if (Double.parseDouble(df.format(dist / 1000)) > 10)
				{
					return "超过100";
				}
				else if (("" + df.format(dist / 1000)).contains("."))
				{
					return df.format(dist / 1000) + "km";
				}
				else
				{
					return df.format(dist / 1000) + ".0km";
				}
			}
			catch (Exception e)
			{

			}
		}

		return dfm.format(dist) + "m";
	}

	private AMap aMap;
	ImageView dingwei;

	/**
	 * 初始化AMap对象
	 */
	private void init()
	{
		// Runs only once per fragment instance because aMap is kept; it depends on mMapView having
		// been created in onCreateView.
		if (aMap == null)
		{
			dingwei = (ImageView) mMain_layout.findViewById(R.id.dingwei);
			aMap = mMapView.getMap();

			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15F));

			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setScaleControlsEnabled(false);
			aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
			// Setting the location source and enabling my-location makes the map call activate,
			// which starts the location requests.
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);
			// geoMarker marks the user's or the searched position and carries no object, so
			// onMarkerClick returns early for it.
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.didian)));
			dingwei.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					System.out.println("============");
					if (mAMapLocationManager == null)
					{
						mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
					}
					mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10,NearMapFragment.this);
				}
			});
			// The button is wired but hidden, so its handler runs only if something makes it
			// visible.
			dingwei.setVisibility(View.GONE);
		}
	}

	Typeface tf = InitActivity.getTypeFace();
	/**
	 * Rounds to the nearest pixel: 10 dp at density 3.0 gives 30 + 0.5 = 30.5, which truncates to
	 * 30.
	 */
	public int Dp2Px(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause()
	{
		if(mMapView!=null)
			mMapView.onPause();
		super.onPause();
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
		// Stops location updates and destroys the proxy; the map calls activate again when
		// location is next needed.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume()
	{
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
		// mMapView must exist at this point, so onCreateView has to have run before resume.
		mMapView.onResume();
		super.onResume();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy()
	{

		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	Marker oldmarker;

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		if (marker.getObject() == null)
		{
			return false;
		}
		final String position = marker.getObject().toString();
		// Clicking the marker that is already highlighted changes nothing. Otherwise the previous
		// marker is redrawn with the plain icon and its own number, the clicked marker gets the
		// highlighted background, and the camera moves to it.
		if (marker != oldmarker)
		{
			try
			{
				// Keeps the Gallery on the card with the same index as the clicked marker.
				map_pager.setSelection(Integer.parseInt(position));

				View view = LayoutInflater.from(mMain_layout.getContext()).inflate(R.layout.map_icon, null);
				TextView map_index = (TextView) view.findViewById(R.id.map_index);
				map_index.setTypeface(tf);
				if (oldmarker != null)
				{
					String pos = oldmarker.getObject().toString();
					map_index.setText(Integer.parseInt(pos) + 1 +"");
					oldmarker.setIcon(BitmapDescriptorFactory.fromView(view));
				}

				view = LayoutInflater.from(mMain_layout.getContext()).inflate(R.layout.map_icon, null);
				map_index = (TextView) view.findViewById(R.id.map_index);
				map_index.setTypeface(tf);
				view.setBackgroundResource(R.drawable.map_location_n);
				map_index.setText(Integer.parseInt(position) + 1 +"");
				marker.setIcon(BitmapDescriptorFactory.fromView(view));
				oldmarker = marker;
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15F));
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

		// Returning false leaves the map's own marker click handling in place.
		return false;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
		// Skips results that arrive after the view is gone.
		if (mMain_layout != null && mMain_layout.getContext() != null)
		{
			// An rCode of 1000 is success, and only the first address returned is used.
			if (rCode == 1000)
			{
				if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0)
				{
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15F));

					// geoMarker moves only if it has no position yet, so after a location fix it
					// stays at the user's position and card distances are still measured from
					// there.
					if (geoMarker.getPosition() == null)
					{
						geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
					}
					
					// The shop query is centered on the found address, latitude first and
					// longitude second, matching the parameter order of getDataFromNet.
					new LoadData().execute(address.getLatLonPoint().getLatitude()+"",address.getLatLonPoint().getLongitude()+"");

				}
				else
				{
					Utils.showToast("未找到搜索地点！请重试");
					// This cast requires the hosting activity to be a LocationActivity.
					LocationActivity lo = (LocationActivity) getActivity();
					lo.clean();
				}

			}
		}
	}

	/**
	 * Encodes each character with the charset named "unicode". When the fourth byte is -1, it adds
	 * 32 to the third byte, zeroes the fourth and decodes the bytes back; otherwise it keeps the
	 * character unchanged.
	 */
	public static final String SBCchange(String QJstr)
	{
		String outStr = "";
		String Tstr = "";
		byte[] b = null;
		for (int i = 0; i < QJstr.length(); i++)
		{
			try
			{
				Tstr = QJstr.substring(i, i + 1);
				b = Tstr.getBytes("unicode");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			if (b[3] == -1)
			{
				b[2] = (byte) (b[2] + 32);
				b[3] = 0;
				try
				{
					outStr = outStr + new String(b, "unicode");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
			else
				outStr = outStr + Tstr;
		}
		return outStr;
	}

	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;
	/**
	 * Called by the map once my-location is enabled. Requests go through the "lbs" provider at
	 * most every 2000 ms and 10 m.
	 */
	@Override
	public void activate(OnLocationChangedListener listener)
	{
		mListener = listener;
		if (mAMapLocationManager == null)
		{
			mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
		}
		mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void deactivate()
	{
		// Clearing mListener makes any late location callback do nothing.
		mListener = null;
		if (mAMapLocationManager != null)
		{
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location location)
	{

	}
	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
	@Override
	public void onLocationChanged(AMapLocation aLocation)
	{
		
		// Acts only between activate and deactivate.
		if (mListener != null && aLocation != null)
		{	
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			LatLng la = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(la, 15F));
			geoMarker.setPosition(la);
			// Records the city so that search can scope geocoding.
			city_Location = aLocation.getCity();
			// Draws whatever items were stored, for example through initData, now that geoMarker
			// has a position for the card distances.
			setAdapter(items);
			// Updates stop after the first fix, so the map follows the user only once per
			// activation.
			mAMapLocationManager.removeUpdates(this);

			
		}
	}
	public List<Marker> markers;
	Gallery map_pager;
	/**
	 * Fetches nearby shops off the UI thread for a given latitude and longitude, then rebinds the
	 * map and the Gallery.
	 */
	public class LoadData extends AsyncTask<String, String, Data>
	{
		public LoadData()
		{
			// The progress dialog appears as soon as the task is constructed, and onPostExecute
			// dismisses it.
			Utils.showProcessDialog(mContainers.getContext(), "正在搜索...");
		}

		@Override
		protected Data doInBackground(String... params)
		{
			Data parts = null;
			try
			{
				// Any network or parse failure gives a null result, which leaves the current
				// markers and cards unchanged.
				parts = getDataFromNet(params[0],params[1]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return parts;
		}

		@Override
		protected void onPostExecute(Data result)
		{
			Utils.dismissProcessDialog();
			if (result != null)
			{
				// parseJson builds an ArrayList, so the cast holds; a result whose list is null
				// clears the markers and empties the Gallery.
				setAdapter((ArrayList<Listitem>)result.list);
			}
			super.onPostExecute(result);
		}
	}

	public Data getDataFromNet(String latitude,String longitude) throws Exception
	{

		String type = "&offset=30&page=1";
		
		String s = "http://api.example/shop/near/?lat=%s&lon=%s&distance=5000";
		
		// Requests the first page of shops around the point, with distance=5000 and an offset of
		// 30.
		s = String.format(s, latitude,longitude);
		
		// Apostrophes in the response are replaced by another quote character before the JSON is
		// parsed.
		String result = MySSLSocketFactory.getinfo_Get(s + type).replaceAll("'", "‘");
		
		return parseJson(result, true);//存储json数据的类
	}

	public Data parseJson(String result, boolean ismore) throws Exception
	{
		Data parts = new Data();
		JSONObject jsonobj = new JSONObject(result);
	
		// A code of 0 means no data: a toast is shown and a Data with no list is returned.
		if (jsonobj.has("code"))
		{
			int code = jsonobj.getInt("code");
			if (code == 0)
			{
				Utils.showToast("没有相关活动信息");
				return parts;
			}
		}
		if (jsonobj.getJSONArray("list").toString().equals("[]"))
		{
			Utils.showToast("没有相关活动信息");
		}
		else
		{

			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length();
			List<Listitem> list = new ArrayList<Listitem>();

			for (int i = 0; i < count; i++)
			{
				Listitem p = new Listitem();
				JSONObject obj = jsonay.getJSONObject(i);
				// getString throws for a missing key, so a single incomplete shop makes the whole
				// parse fail and LoadData returns null.
				p.nid = obj.getString("shop_id");
				p.title = obj.getString("title");

				p.other2 = obj.getString("name");
				p.des = obj.toString();
				p.other = obj.getString("address");
				p.icon = obj.getString("img");
				// Stored as "longitude,latitude" and split by setAdapter and getView.
				p.other1 = obj.getString("position");
				p.getMark();
				list.add(p);
			}
			parts.list = list;

			// count is copied into date, or "0" when it is absent.
			if (ismore)
			{
				if (jsonobj.has("count"))
				{
					parts.date = jsonobj.getString("count");
				}
				else
				{
					parts.date = 0 + "";
				}

			}
		}
		return parts;
	}

	public class ListAdapter extends BaseAdapter
	{
		ArrayList<Listitem> items;
		Gallery.LayoutParams itemParam;

		LinearLayout.LayoutParams iconParam;

		public ListAdapter(ArrayList<Listitem> i)
		{
			Resources res = mMain_layout.getContext().getResources();
			items = i;
			// Each card spans the screen width minus twice the layout_dip_20 margin.
			int w = (int) (res.getDisplayMetrics().widthPixels - res.getDimension(R.dimen.layout_dip_20) * 2);

			itemParam = new Gallery.LayoutParams(w, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			// Icon size scales with screen width at a 180:130 ratio: a 1080 px screen gives
			// 1080×180/640 = 303 px and 1080×130/640 = 219 px after integer division.
			int w1 = (res.getDisplayMetrics().widthPixels * 180 / 640);
			int h1 = (res.getDisplayMetrics().widthPixels * 130 / 640);
			iconParam = new LinearLayout.LayoutParams(w1, h1);
		}

		@Override
		public int getCount()
		{
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(mMain_layout.getContext()).inflate(R.layout.map_item, null);

			Listitem item = items.get(position);
			TextView map_item_text = (TextView) convertView.findViewById(R.id.map_item_title);
			TextView map_item_add = (TextView) convertView.findViewById(R.id.map_item_add);
			TextView map_item_length = (TextView) convertView.findViewById(R.id.map_item_length);
			TextView map_item_info = (TextView) convertView.findViewById(R.id.map_item_info);
			map_item_info.setTypeface(tf);
			
			map_item_text.setText(position + 1  +"."+ item.title);
			map_item_text.setTypeface(tf);
			map_item_add.setText(item.other);
			map_item_add.setTypeface(tf);

			ImageView icon = (ImageView) convertView.findViewById(R.id.map_item_icon);

			FrameActivity.imageLoader(icon, item.icon);
			icon.setLayoutParams(iconParam);
			convertView.setLayoutParams(itemParam);
			// Distances are measured from geoMarker, so they reflect the last location fix or the
			// first geocoded point.
			LatLng ll = geoMarker.getPosition();

			String[] pos = item.other1.split(",");
			if (pos.length == 2)
			{
				LatLng lng = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
				map_item_length.setText(LantitudeLongitudeDist(ll.longitude, ll.latitude, lng.longitude, lng.latitude));
			}
			else
			{
				map_item_length.setText("");
			}

			map_item_length.setTypeface(tf);
			return convertView;
		}

	}

}
