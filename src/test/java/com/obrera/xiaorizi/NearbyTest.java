/*
 * Starts from MainActivity with location permission, a login and a city, opens NearActivity
 * through the left image button, and feeds it one network fix. The main looper is run task by task
 * until the photo pager gets an adapter. The test then checks the markers the map fragment holds
 * against the pager count, that a pager tap opens the first article, and that the right button
 * shows a shop title.
 */
package com.obrera.xiaorizi;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Gallery;

import com.amap.api.maps2d.model.Marker;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.activity.NearActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends ServerTestBase {

    @Test
    public void nearbyMapMarksTheShopsNearestTheFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the screen's location request would not receive the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_img_left_1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearActivity.class.getName(), next.getComponent().getClassName());

        NearActivity near = Robolectric.buildActivity(NearActivity.class, next).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.936);
        fix.setLongitude(116.455);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow LocationManager delivers this fix to the listeners the screen has registered.
        shadowOf(lm).simulateLocation(fix);
        final Gallery pager = near.findViewById(R.id.map_pager);
        // the map view keeps posting its own work, so the looper never idles: run it task by task
        Looper looper = Looper.getMainLooper();
        // At most 2000 rounds. When the looper is idle the loop sleeps 10 ms; otherwise it runs a
        // single task. It stops as soon as the pager has an adapter, so the worst case is 2000
        // sleeps, about 20 s, plus task time.
        for (int i = 0; i < 2000 && pager.getAdapter() == null; i++) {
            if (shadowOf(looper).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(looper).runOneTask();
            }
        }
        List<Marker> markers = near.mapFragment.markers;
        // Nine markers, the same count the pager must report, and the first one sits at the fix
        // latitude.
        assertEquals(9, markers.size());
        assertEquals("一杯咖啡", markers.get(0).getTitle());
        assertEquals(39.936, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(9, pager.getAdapter().getCount());

        // A null view with position 0 and id 0 is enough to fire the pager's item listener for the
        // first entry.
        pager.performItemClick(null, 0, 0);
        Intent shop = shadowOf(near).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), shop.getComponent().getClassName());
        // The article is passed as a Serializable under "item", and its id must be 1.
        assertEquals(1, ((ArticleBean) shop.getSerializableExtra("item")).getId());

        near.findViewById(R.id.btn_img_right_2).performClick();
        assertTrue(waitFor(() -> texts(near).contains("藏在胡同里的手冲咖啡")));
    }
}
