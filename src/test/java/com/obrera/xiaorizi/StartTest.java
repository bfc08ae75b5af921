package com.obrera.xiaorizi;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.WelcomeActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    private Intent startFromInit() throws Exception {
        final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // the city list arrives, location is refused without permissions, then the 4 s timer runs
        assertTrue(waitFor(() -> SharePrefrenUtil.getCityList() != null));
        runFor(5000);
        assertTrue(init.isFinishing());
        return shadowOf(init).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensWelcome() throws Exception {
        Intent next = startFromInit();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInOpensMainWithTheCitysTabs() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        Intent next = startFromInit();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // each tab lists the default city's (北京) items from the stub server
        assertTrue(waitFor(() -> texts(main.get()).containsAll(java.util.Arrays.asList("藏在胡同里的手冲咖啡", "胡同里的摄影展", "在北京的一天"))));
    }
}
