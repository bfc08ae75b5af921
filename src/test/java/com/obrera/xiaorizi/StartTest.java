/*
 * Covers the start screen. startFromInit builds InitActivity, waits until the city list from the
 * server is stored in preferences, then moves the clock past the start timer. It returns the
 * intent that InitActivity started. Without the signed-in flag the start leads to WelcomeActivity,
 * and with it to MainActivity with its tabs. The location test grants permissions and feeds
 * simulated fixes in Chengdu. It checks that the start stores that city and its coordinates, and
 * then follows Main to the nearby screen.
 */
package com.obrera.xiaorizi;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.TextView;

import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.NearActivity;
import com.obrera.xiaorizi.activity.WelcomeActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    private Intent startFromInit() throws Exception {
        final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // the city list arrives, location is refused without permissions, then the 4 s timer runs
        assertTrue(waitFor(() -> SharePrefrenUtil.getCityList() != null));
        // Five seconds passes the four-second start timer, which fires during this call.
        runFor(5000);
        assertTrue(init.isFinishing());
        // getNextStartedActivity takes the queued intent, so it can be read only once.
        return shadowOf(init).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensWelcome() throws Exception {
        // Robolectric gives each test fresh preferences, so no sign-in flag is set here.
        Intent next = startFromInit();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInOpensMainWithTheCitysTabs() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        Intent next = startFromInit();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so that the polling lambda below reads the same activity each
        // time.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        // The pager holds three tabs.
        assertEquals(3, pager.getAdapter().getCount());
        // each tab lists the default city's (北京) items from the stub server
        assertTrue(waitFor(() -> texts(main.get()).containsAll(java.util.Arrays.asList("藏在胡同里的手冲咖啡", "胡同里的摄影展", "在北京的一天"))));
        // the 好店 tab shows first, with the city button in the bar
        TextView city = main.get().findViewById(R.id.btn_left_1);
        // isShown requires the button and all its ancestors to be visible, which holds only while
        // the first tab is current.
        assertTrue(city.isShown());
        assertEquals("北京", city.getText().toString());
    }

    @Test
    public void aFixOnTheDeviceLocatesTheCityAtTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike startFromInit, the permissions are granted here so the location request is not
        // refused.
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION,
                permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE, permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        SharePrefrenUtil.setIsLogin(true);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // the device reports its fix in 成都, by GPS and by network, every half second
        Runnable reportFix = () -> {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(30.66);
                fix.setLongitude(104.07);
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(fix);
            }
        };
        // Each poll reports both fixes, moves the clock half a second and checks whether the
        // stored city has become Chengdu, for up to ten seconds in total.
        assertTrue(waitFor(() -> {
            reportFix.run();
            runFor(500);
            return "成都".equals(SharePrefrenUtil.getLocation());
        }));
        // The coordinates are stored as strings and compared within 0.01.
        assertEquals("chengdu", SharePrefrenUtil.getCityPinyin());
        assertEquals(30.66, Double.parseDouble(SharePrefrenUtil.getLat()), 0.01);
        assertEquals(104.07, Double.parseDouble(SharePrefrenUtil.getLon()), 0.01);
        // Moves past the start timer so that InitActivity starts MainActivity.
        runFor(5000);
        Intent next = shadowOf(init).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The left bar icon starts NearActivity, which is then built from the recorded intent.
        main.findViewById(R.id.btn_img_left_1).performClick();
        NearActivity near = Robolectric.buildActivity(NearActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The nearby screen asks for the location itself, so the fix is reported again.
        reportFix.run();
        Gallery cards = near.findViewById(R.id.map_pager);
        // the map view keeps posting its own work, so the looper never idles: run it task by task
        for (int i = 0; i < 2000 && cards.getAdapter() == null; i++) {
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
        // The right bar button is pressed before the nearest shop's row is checked.
        near.findViewById(R.id.btn_img_right_2).performClick();
        // the nearest shop's row, with its distance from the position the start saved
        assertTrue(waitFor(() -> texts(near).containsAll(Arrays.asList("宽窄巷子里的安静书房", "书店·2.1km·『巷子书房』"))));
    }
}
