/*
 * Covers two map screens. In the first, a shop's address row opens MapActivity, which must mark
 * and select the shop's position and send a geo ACTION_VIEW intent when the right button is
 * tapped. In the second, MapAddressActivity geocodes a typed address and finishes with city,
 * latitude, longitude and city name extras only when the address is found. An empty or unknown
 * address leaves the screen open.
 */
package com.obrera.xiaorizi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.obrera.xiaorizi.activity.MapActivity;
import com.obrera.xiaorizi.activity.MapAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends ServerTestBase {

    @Test
    public void shopOnTheMapIsMarkedAndNavigable() throws Exception {
        // the shop page's address row sends the shop's position
        android.app.Activity shop = ShopDetailTest.openShop("1");
        shop.findViewById(R.id.event_address).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(map).contains("位置")));
        // The fragment is found by its tag. The map arrives through a callback, so a one-element
        // array holds it, because a lambda cannot assign a captured local.
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentByTag("com.mapbox.map");
        final MapboxMap[] shown = new MapboxMap[1];
        fragment.getMapAsync(m -> shown[0] = m);
        assertTrue(waitFor(() -> shown[0] != null));
        // The first marker must carry the shop's address as its snippet and its latitude within
        // 1e-6. It must also be the marker that is selected.
        Marker marker = shown[0].getMarkers().get(0);
        assertEquals("北京三里屯7号", marker.getSnippet());
        assertEquals(39.936, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(marker, shown[0].getSelectedMarkers().get(0));

        ((TextView) map.findViewById(R.id.btn_right_1)).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The geo URI must begin with the marker's latitude, 39.936.
        assertTrue(nav.getDataString().startsWith("geo:39.936"));
    }

    @Test
    public void pickedAddressGoesBackWithTheGeocodedPosition() throws Exception {
        // the intent the shop recommendation form sends for its address row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAddressActivity.class).putExtra("position", "");
        MapAddressActivity pick = Robolectric.buildActivity(MapAddressActivity.class, intent).setup().get();
        pick.findViewById(R.id.btn_right_1).performClick();
        // With an empty address the toast is checked right after the click, with no wait, so it
        // appears without any lookup.
        assertEquals("请输入小店地址", ShadowToast.getTextOfLatestToast());

        ((EditText) pick.findViewById(R.id.et_address)).setText("上海南京路1号");
        pick.findViewById(R.id.btn_right_1).performClick();
        assertTrue(waitFor(() -> "未找到该地址".equals(ShadowToast.getTextOfLatestToast())));
        // After an address the geocoder cannot resolve, the screen must stay open.
        assertFalse(pick.isFinishing());

        ((EditText) pick.findViewById(R.id.et_address)).setText("成都玉林路8号");
        pick.findViewById(R.id.btn_right_1).performClick();
        assertTrue(waitFor(pick::isFinishing));
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("成都玉林路8号", result.getStringExtra("setCity"));
        // Latitude and longitude are joined with a comma so one assertion covers both: "30.66" +
        // "," + "104.07".
        assertEquals("30.66,104.07", result.getStringExtra("setlat") + "," + result.getStringExtra("setlon"));
        assertEquals("成都", result.getStringExtra("setCityName"));
    }
}
