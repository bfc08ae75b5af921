package com.obrera.xiaorizi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.obrera.xiaorizi.activity.MapActivity;
import com.obrera.xiaorizi.activity.MapAddressActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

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
        // the intent a shop's address row sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("city", "北京").putExtra("address", "北京三里屯7号").putExtra("wj", "116.455,39.936");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(map).contains("位置")));
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentByTag("com.mapbox.map");
        final MapboxMap[] shown = new MapboxMap[1];
        fragment.getMapAsync(m -> shown[0] = m);
        assertTrue(waitFor(() -> shown[0] != null));
        Marker marker = shown[0].getMarkers().get(0);
        assertEquals("北京三里屯7号", marker.getSnippet());
        assertEquals(39.936, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(marker, shown[0].getSelectedMarkers().get(0));

        ((TextView) map.findViewById(R.id.btn_right_1)).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertTrue(nav.getDataString().startsWith("geo:39.936"));
    }

    @Test
    public void pickedAddressGoesBackWithTheStoredPosition() throws Exception {
        SharePrefrenUtil.setLat("39.936");
        SharePrefrenUtil.setLon("116.455");
        // the intent the shop recommendation form sends for its address row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAddressActivity.class).putExtra("position", "");
        MapAddressActivity pick = Robolectric.buildActivity(MapAddressActivity.class, intent).setup().get();
        pick.findViewById(R.id.btn_right_1).performClick();
        assertEquals("请输入小店地址", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        ((EditText) pick.findViewById(R.id.et_address)).setText("北京三里屯7号");
        pick.findViewById(R.id.btn_right_1).performClick();
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("北京三里屯7号", result.getStringExtra("setCity"));
        assertEquals("39.936,116.455", result.getStringExtra("setlat") + "," + result.getStringExtra("setlon"));
    }
}
