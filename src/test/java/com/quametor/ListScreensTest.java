/*
 * Robolectric tests open the list screens of com.quametor.shj.ui, wait for their rows from the
 * test server, tap a row and check the intent started for the detail screen. Each test runs with
 * city 101, named 北京, stored in PerfHelper, and dropLikes empties the listitemfa table afterwards
 * so that a like saved by signInWithALike does not carry over to later tests. withText finds a
 * visible TextView by its exact text, tapRow climbs from it to its ListView row and clicks the
 * item, and opened and nid check and read the started intent.
 */
package com.quametor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.core.utils.DBHelper;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.quametor.shj.ui.FrameActivity;
import com.quametor.shj.ui.JiangRenActivity;
import com.quametor.shj.ui.MoreInfoActivity;
import com.quametor.shj.ui.MylikeActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.OldDataActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.quametor.shj.ui.SortContentActivity;
import com.quametor.shj.ui.TodayActivity;
import com.quametor.shj.ui.UserCenterActivity;
import com.quametor.shj.ui.ZhoumoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServerTestBase {

    @Before
    public void city() {
        PerfHelper.setInfo("param_city_id", "101");
        PerfHelper.setInfo("param_city_name", "北京");
    }

    @After
    public void dropLikes() {
        DBHelper.getDBHelper().delete("listitemfa", null, null);
    }

    /** Signs in as the seeded user and saves a liked shop the way the article screen's like button does. */
    private static void signInWithALike() {
        PerfHelper.setInfo("login_user_id_key", "1");
        PerfHelper.setInfo("login_user_name_key", "小日子");
        PerfHelper.setInfo("login_user_sign_key", "过好每一个小日子");
        Listitem item = new Listitem();
        item.nid = "1";
        item.title = "藏在胡同里的手冲咖啡";
        item.other = "北京三里屯7号";
        item.icon = "http://pic.app.example/shop/1.jpg";
        item.des = "{\"shop_id\":1}";
        item.show_type = "0";
        item.getMark();
        // The liked item goes into listitemfa, the table the likes screens read in these tests and
        // dropLikes clears.
        DBHelper.getDBHelper().insertObject(item, "listitemfa");
    }

    private static View withText(View view, String text) {
        // Views that are not visible are skipped with their whole subtree, so text in hidden tabs
        // or views never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Children are searched before the view itself, so the first match in child order, at any
        // depth, is returned.
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    private static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String nid(Intent next) {
        return ((Listitem) next.getSerializableExtra("item")).nid;
    }

    /** Taps the list row showing the text. */
    private static void tapRow(Activity screen, String text) {
        View v = withText(screen.getWindow().getDecorView(), text);
        // The text must sit inside a ListView; the climb stops at the ListView's direct child,
        // which is the row view.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        int pos = list.getPositionForView(v);
        // performItemClick sends the row's position and id to the list's item click listener, as a
        // real tap would.
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    @Test
    public void todayShowsTheDaysArticlesAndOpensOne() throws Exception {
        TodayActivity today = Robolectric.buildActivity(TodayActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(today).containsAll(Arrays.asList("2024年05月15日", "胡同里的慢生活", "北京人的早餐", "文·小日子"))));
        tapRow(today, "2024年05月15日");
        Intent next = opened(today, ShowNewsWebInfo.class);
        // The row opens a web page whose title extra is the section's name, not the row's text.
        assertEquals("http://m.app.example/article/92", next.getStringExtra("url"));
        assertEquals("美天", next.getStringExtra("title"));
    }

    @Test
    public void weekendListsTheCitysEventsAndOpensOne() throws Exception {
        ZhoumoActivity weekend = Robolectric.buildActivity(ZhoumoActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(weekend).containsAll(Arrays.asList("胡同里的摄影展", "展览"))));
        // An event from another city is left out of the list for city 101.
        assertFalse(texts(weekend).contains("玉林街头画展"));
        tapRow(weekend, "胡同里的摄影展");
        Intent next = opened(weekend, NewArticleEventActivity.class);
        assertEquals("41", nid(next));
        // mPartType carries the event's date as a string.
        assertEquals("2024-06-01", next.getStringExtra("mPartType"));
    }

    @Test
    public void craftsmenListOpensTheirStory() throws Exception {
        JiangRenActivity craftsmen = Robolectric.buildActivity(JiangRenActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(craftsmen).containsAll(Arrays.asList("老周", "做木器的老周"))));
        tapRow(craftsmen, "做木器的老周");
        Intent next = opened(craftsmen, ShowNewsWebInfo.class);
        assertEquals("http://m.app.example/craftsman/201", next.getStringExtra("url"));
        assertEquals("匠人·志", next.getStringExtra("title"));
    }

    @Test
    public void aTagListsTheCitysShopsOfIt() throws Exception {
        // The tag is passed as a key and a name; the name is shown on screen, and only this city's
        // shops with the tag are listed.
        Intent open = new Intent(RuntimeEnvironment.application, SortContentActivity.class).putExtra("key", "7278").putExtra("name", "咖啡");
        SortContentActivity sort = Robolectric.buildActivity(SortContentActivity.class, open).setup().get();
        assertTrue(waitFor(() -> texts(sort).containsAll(Arrays.asList("咖啡", "藏在胡同里的手冲咖啡", "清早出炉的酸面包"))));
        assertFalse(texts(sort).contains("玉林路尽头的咖啡馆"));
        tapRow(sort, "清早出炉的酸面包");
        assertEquals("4", nid(opened(sort, NewArticleActivity.class)));
    }

    @Test
    public void searchFindsShopsByKeyword() throws Exception {
        OldDataActivity search = Robolectric.buildActivity(OldDataActivity.class).setup().get();
        assertTrue(texts(search).containsAll(Arrays.asList("大家都在搜", "社交", "手作")));
        TextView box = (TextView) search.findViewById(R.id.find_text);
        // Focus and text are set before onEditorAction with IME_ACTION_SEARCH, which runs the
        // search the way the keyboard's search key would.
        box.requestFocus();
        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> texts(search).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "玉林路尽头的咖啡馆"))));
        // A shop whose text lacks the keyword is not listed.
        assertFalse(texts(search).contains("能坐一下午的二手书店"));
        tapRow(search, "玉林路尽头的咖啡馆");
        assertEquals("5", nid(opened(search, NewArticleActivity.class)));
    }

    @Test
    public void userCentreShowsTheUserAndOpensTheirLikes() throws Exception {
        UserCenterActivity signedOut = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        signedOut.findViewById(R.id.like).performClick();
        // With no user stored, the like button leads to LoginActivity instead of the likes.
        opened(signedOut, LoginActivity.class);

        signInWithALike();
        // A new UserCenterActivity is built after signing in, so it reads the user, the sign line
        // and the saved like when it is created.
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(texts(centre).containsAll(Arrays.asList("小日子", "过好每一个小日子", "藏在胡同里的手冲咖啡")));
        centre.findViewById(R.id.like).performClick();
        assertEquals("fav", opened(centre, MylikeActivity.class).getStringExtra("type"));
    }

    @Test
    public void likesListTheSavedShopAndAnEmptyTabLeadsHome() throws Exception {
        signInWithALike();
        Intent open = new Intent(RuntimeEnvironment.application, MylikeActivity.class).putExtra("type", "fav");
        MylikeActivity likes = Robolectric.buildActivity(MylikeActivity.class, open).setup().get();
        // Besides the saved shop, an empty tab shows a placeholder whose 去喜欢 link opens
        // FrameActivity with int set to fav.
        assertTrue(waitFor(() -> texts(likes).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "这里好空耶~", "去喜欢"))));
        withText(likes.getWindow().getDecorView(), "去喜欢").performClick();
        assertEquals("fav", opened(likes, FrameActivity.class).getStringExtra("int"));
        tapRow(likes, "藏在胡同里的手冲咖啡");
        assertEquals("1", nid(opened(likes, NewArticleActivity.class)));
    }

    @Test
    public void moreInfoPagesTheEventDetails() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.application, MoreInfoActivity.class).putExtra("data", "[{\"title\":\"须知\",\"des\":\"<p>带上相机</p>\"},{\"title\":\"交通\",\"des\":\"地铁5号线\"}]");
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, open).setup().get();
        // The HTML description is shown as text ending in two line breaks from its paragraph,
        // while the plain description stays as it is.
        assertTrue(texts(more).containsAll(Arrays.asList("须知", "交通", "带上相机\n\n", "地铁5号线")));
    }
}
