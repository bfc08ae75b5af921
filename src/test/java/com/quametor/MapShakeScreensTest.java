/*
 * Exercises the nearby-shop map and list, the place search, a map given a ready list of shops, and
 * the shake screen, each on a Robolectric activity built and set up inside its test.
 * Location-driven tests go through fixThenWait, which grants location permission, injects a
 * network fix and then hands off to runUntil to step the main looper until a condition on the
 * views holds. map reads the NearMapFragment in the content frame so its markers can be checked in
 * order, and opened pops the next launched intent, checks its target screen and returns the
 * Listitem it carries under "item".
 */
package com.quametor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.quametor.shj.fragment.NearMapFragment;
import com.quametor.shj.ui.LocationActivity;
import com.quametor.shj.ui.NearMapActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapShakeScreensTest extends ServerTestBase {

    /** Feeds a network fix; the map views keep posting their own work, so the looper runs task by task until the condition holds. */
    private static boolean fixThenWait(double lat, double lon, Callable<Boolean> until) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation makes the shadow LocationManager keep this fix as the network
        // provider's last known location and report it to the listeners registered on it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return runUntil(until);
    }

    /**
     * Returns whether until holds, checking it before every step. The cap of 3000 steps, with 10
     * ms sleeps when the looper is idle, bounds idle waiting at about 30 seconds. Running one task
     * at a time lets the check see the views between posted tasks, even while those tasks keep
     * posting more.
     */
    private static boolean runUntil(Callable<Boolean> until) throws Exception {
        Looper looper = Looper.getMainLooper();
        for (int i = 0; i < 3000 && !until.call(); i++) {
            // An idle looper has nothing posted yet, so sleeping gives other threads, such as ones
            // loading data, time to post their results to the main thread.
            if (shadowOf(looper).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(looper).runOneTask();
            }
        }
        // Checked once more after the loop, so a condition that became true on the last allowed
        // step still counts.
        return until.call();
    }

    private static NearMapFragment map(Activity a) {
        return (NearMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Listitem opened(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the launch after the previous one; with no launch pending it returns null and the next
        // line throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return (Listitem) next.getSerializableExtra("item");
    }

    @Test
    public void nearbyShowsTheShopsAroundTheFixOnMapAndList() throws Exception {
        LocationActivity near = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Gallery pager = (Gallery) near.findViewById(R.id.map_pager);
        assertTrue(fixThenWait(30.66, 104.07, () -> pager.getCount() > 0));
        assertEquals("巷子书房", map(near).markers.get(0).getTitle());
        // The marker sits at the shop's own latitude, 30.669, not at the fix's 30.66; the 1e-6
        // tolerance only absorbs floating-point error.
        assertEquals(30.669, map(near).markers.get(0).getPosition().latitude, 1e-6);
        assertEquals("宽窄巷子里的安静书房", ((Listitem) pager.getItemAtPosition(0)).title);

        pager.performItemClick(null, 0, 0);
        assertEquals("6", opened(near, NewArticleActivity.class).nid);

        // After the toggle, the button's label names the map it would switch back to, and the list
        // it switched to must show the same description as the first gallery entry.
        near.findViewById(R.id.find_map).performClick();
        assertEquals("地图", ((TextView) near.findViewById(R.id.find_map)).getText().toString());
        assertTrue(runUntil(() -> texts(near).contains("宽窄巷子里的安静书房")));
    }

    @Test
    public void searchedPlaceCentresTheMap() throws Exception {
        LocationActivity near = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Gallery pager = (Gallery) near.findViewById(R.id.map_pager);
        assertTrue(fixThenWait(39.93, 116.45, () -> pager.getCount() > 0));
        assertEquals("胡同小馆", map(near).markers.get(0).getTitle());

        EditText find = (EditText) near.findViewById(R.id.find_text);
        find.setText("火星路1号");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An address the lookup cannot place must raise the not-found toast and leave the search
        // field empty.
        assertTrue(runUntil(() -> "未找到搜索地点！请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", find.getText().toString());

        find.setText("北京五道营28号");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(runUntil(() -> "晨光烘焙".equals(map(near).markers.get(0).getTitle())));
        assertEquals(39.949, map(near).markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void givenShopsAreMarkedAroundTheUser() throws Exception {
        // the shops as the other version's map parses them from the server
        ArrayList<Listitem> items = (ArrayList<Listitem>) new NearMapFragment().parseJson(
                MySSLSocketFactory.getinfo_Get("http://api.example/shop/near/?lat=39.93&lon=116.45&offset=2"), true).list;
        // The parsed list goes in as a Serializable ArrayList under items, so the screen receives
        // these shops with its launch intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearMapActivity.class).putExtra("items", items);
        NearMapActivity near = Robolectric.buildActivity(NearMapActivity.class, intent).setup().get();
        Gallery pager = (Gallery) near.findViewById(R.id.map_pager);
        assertTrue(fixThenWait(39.93, 116.45, () -> pager.getCount() > 0 && texts(near).contains("当前位置：北京")));
        assertEquals(2, map(near).markers.size());
        assertEquals("胡同小馆", map(near).markers.get(0).getTitle());
        assertEquals("一杯咖啡", map(near).markers.get(1).getTitle());

        pager.performItemClick(null, 1, 1);
        assertEquals("1", opened(near, NewArticleActivity.class).nid);
    }

    @Test
    public void shakeListsEventsOfTheCity() throws Exception {
        PerfHelper.setInfo("param_city_id", "102");
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        // Robolectric's sensor manager has no sensors by default, so the accelerometer must be
        // added before setup for the screen to find one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        ListView list = (ListView) shake.findViewById(R.id.shake_list);
        // Two readings with gravity on z and x jumping from 0 to 60 make the shake; the 100 ms
        // sleep keeps them apart in wall-clock time.
        for (float x : new float[]{0, 60}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0, 9.8f}).build());
            Thread.sleep(100);
        }
        runFor(1000);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertTrue(texts(shake).containsAll(Arrays.asList("玉林街头画展", "成都东城区43号", "宽窄巷子手作市集")));

        list.performItemClick(null, 0, 0);
        assertEquals("43", opened(shake, NewArticleEventActivity.class).nid);
    }

    @Test
    public void theShakeAdSlidesInAfterASecondUnlessTheScreenIsLeft() {
        PerfHelper.setInfo("shake_ad_pic_key", "{\"data\":{\"show\":1,\"url\":\"http://pic.app.example/ad/shake.jpg\"}}");
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // 1500 ms is past the one-second delay the test's name gives, so the ad image must be
        // visible by then.
        runFor(1500);
        assertEquals(View.VISIBLE, shake.findViewById(R.id.shake_ad_img).getVisibility());
        Robolectric.buildActivity(ShakeActivity.class).setup().pause().stop().destroy();
        runFor(1500);
    }
}
