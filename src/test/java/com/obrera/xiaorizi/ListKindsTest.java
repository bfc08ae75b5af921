/*
 * Drives ListActivity under Robolectric for each list kind, chosen by the "action" extra, and
 * checks which screen a tapped row starts and with which extras. Before every test a signed-in
 * user and a current city are stored, so each list opens with the same login state. The static
 * helpers build on one another: list makes the intent, find and recycler locate the RecyclerView
 * in the window, row matches a laid-out child by its texts, click scrolls until that row appears
 * and taps it, and openAndClick builds the activity and then clicks. Row lookup sees only the
 * children the RecyclerView has currently laid out, which is why click scrolls.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.activity.ArtisanActivity;
import com.obrera.xiaorizi.activity.InvestmentActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.StayDetailActivity;
import com.obrera.xiaorizi.activity.VideoPlayActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListKindsTest extends ServerTestBase {

    /**
     * Runs before each test and writes the login flag, the user JSON and the city JSON through
     * SharePrefrenUtil, so every test starts from the same stored state.
     */
    @Before
    public void signIn() {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\"}");
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
    }

    /**
     * The intent is bound to the Robolectric application. Because putExtra returns the same
     * intent, callers can chain more extras, such as "city" or "shop_id", onto the result.
     */
    static Intent list(String action) {
        return new Intent(RuntimeEnvironment.application, ListActivity.class).putExtra("action", action);
    }

    static RecyclerView recycler(View view) {
        // The cast holds because find returns only a view that passed type.isInstance, or null. A
        // null result makes the caller's first use of the RecyclerView throw.
        return (RecyclerView) find(view, RecyclerView.class);
    }

    /**
     * Depth-first pre-order search. The view itself wins if it matches; otherwise the first match
     * among its children, in child order, is returned. It returns null when nothing in the tree
     * matches.
     */
    static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks only the children currently attached to the RecyclerView, not every adapter item. A
     * row that has not been laid out yet gives null, and so does a text that matches no row.
     */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the list down until a row shows the text, clicks it and returns the next screen. */
    static Intent click(Activity screen, String text) throws Exception {
        RecyclerView rv = recycler(screen.getWindow().getDecorView());
        // Each poll scrolls 300 px when the row is missing and then checks again, so repeated
        // polls keep walking down the list. The assertion message is the text itself, so a failure
        // names the row that never appeared.
        assertTrue(text, waitFor(() -> {
            if (row(rv, text) == null) {
                rv.scrollBy(0, 300);
            }
            return row(rv, text) != null;
        }));
        // The row is looked up again here because the view found inside the lambda is not kept.
        row(rv, text).performClick();
        // getNextStartedActivity removes the intent it returns. If the click started nothing, it
        // returns null, and the caller's getComponent call fails.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent openAndClick(Intent intent, String text) throws Exception {
        // setup drives the new activity through its lifecycle up to visible before the list is
        // searched.
        return click(Robolectric.buildActivity(ListActivity.class, intent).setup().get(), text);
    }

    @Test
    public void shopKindsListTheCitysShopsAndOpenTheShop() throws Exception {
        // Every one of these seven actions must list the same shop row and open ShopDetailActivity
        // with shop_id "1". Each action opens a fresh ListActivity.
        String[] actions = {"goodshop", "recommendshop", "nearshop", "lastest_shop", "good_shop", "discounts_shop", "today_recommend"};
        for (String action : actions) {
            Intent next = openAndClick(list(action).putExtra("city", "北京"), "藏在胡同里的手冲咖啡");
            assertEquals(action, ShopDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("shop_id"));
        }
    }

    @Test
    public void contentKindsOpenTheItemsDetail() throws Exception {
        // Each entry holds an action, the text of a row to tap, and the screen that row must
        // start. The action is also used as the assertion message.
        Object[][] kinds = {
                {"to_topic", "北京咖啡地图", AlbumDetailActivity.class},
                {"to_craftsman", "做木器的老周", ArtisanActivity.class},
                {"to_guide", "胡同骑行半日", LineGuideDetailActivity.class},
                {"home_stay", "四合院民宿", StayDetailActivity.class},
                {"to_activity_shop", "成都茶馆半日游", ActivityDetailActivity.class},
                {"invest_list", "胡同咖啡馆众筹", InvestmentActivity.class},
                {"invest_school", "开店第一课", VideoPlayActivity.class}};
        for (Object[] kind : kinds) {
            Intent next = openAndClick(list((String) kind[0]), (String) kind[1]);
            assertEquals((String) kind[0], ((Class) kind[2]).getName(), next.getComponent().getClassName());
        }
        // The video list is checked only by its visible titles, with no click.
        Activity videos = Robolectric.buildActivity(ListActivity.class, list("video_list")).setup().get();
        assertTrue(waitFor(() -> texts(videos).containsAll(java.util.Arrays.asList("许愿视频", "店主的一天", "咖啡怎么做"))));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        Activity stays = Robolectric.buildActivity(ListActivity.class, list("home_stay")).setup().get();
        final RecyclerView rv = recycler(stays.getWindow().getDecorView());
        final BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // The first page must load at least 10 items before the scroll to the last position asks
        // for more.
        assertTrue(waitFor(() -> adapter.getData().size() >= 10));
        rv.scrollToPosition(adapter.getItemCount() - 1);
        // Exactly 11 items after loading more: the 10 from the first page plus 1 from the next.
        assertTrue(waitFor(() -> adapter.getData().size() == 11));
        // The first item is still the first page's first stay, so the next page was appended and
        // did not replace the data.
        assertEquals("四合院民宿", ((com.obrera.xiaorizi.entitys.HomeStayList.ListBean.CurrentObjectsBean) adapter.getData().get(0)).getTitle());
        rv.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(waitFor(() -> texts(stays).contains("九眼桥的江景房")));
        // A second scroll to the end must show both the last stay and the footer text for the end
        // of the data.
        assertTrue(texts(stays).contains("没有更多数据了"));
    }

    @Test
    public void usersAndMessagesShowTheEmptyStateOrTheirRows() throws Exception {
        // nobody wants to go to shop 2 yet; no official message was received
        Activity users = Robolectric.buildActivity(ListActivity.class, list("all_user").putExtra("shop_id", "2")).setup().get();
        // Shop "2" has no users, so the list must show its empty-state text.
        assertTrue(waitFor(() -> texts(users).contains("暂无数据")));
        Activity messages = Robolectric.buildActivity(ListActivity.class, list("offical_msg")).setup().get();
        assertTrue(waitFor(() -> texts(messages).containsAll(java.util.Arrays.asList("官方消息", "暂无数据"))));

        // received messages are listed and the newest is marked read
        push("新店上线", null);
        push("周末市集", null);
        Activity received = Robolectric.buildActivity(ListActivity.class, list("offical_msg")).setup().get();
        assertTrue(waitFor(() -> texts(received).containsAll(java.util.Arrays.asList("新店上线", "周末市集"))));
        assertTrue(!texts(received).contains("暂无数据"));
        // Index 1 of the stored official messages must carry isRead after the list screen has
        // opened.
        assertTrue(SharePrefrenUtil.getOfficalMsg().get(1).isRead);
    }
}
