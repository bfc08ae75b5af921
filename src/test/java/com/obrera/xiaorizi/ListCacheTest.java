/*
 * Loads the main feed while the server runs, then destroys that screen and stops the server. A new
 * main screen must still show a shop article from the earlier load. The finally block calls
 * startServer so the server runs again even when the assertion fails.
 */
package com.obrera.xiaorizi;

import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListCacheTest extends ServerTestBase {

    @Test
    public void cachedShopListShowsWhenTheServerIsUnreachable() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> texts(first.get()).containsAll(java.util.Arrays.asList("藏在胡同里的手冲咖啡", "胡同里的摄影展", "在北京的一天"))));
        // Takes the first screen through pause, stop and destroy, so only what a newly built
        // screen loads is checked.
        first.pause().stop().destroy();

        server.stop();
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> texts(again).contains("藏在胡同里的手冲咖啡")));
        } finally {
            startServer();
        }
    }
}
