/*
 * Robolectric tests that browse the app from MainActivity: its tabs, the city picker, search,
 * discover, tag and topic pages and the separate list screens. Each test checks which items a
 * screen shows for the current city. openMain stores a logged-in flag and Beijing as the current
 * city, builds MainActivity and waits for the home tabs' first items; closeMain tears the activity
 * down after each test. A test follows navigation by taking the next started intent and building
 * the target activity from it. The rows, find and scrollTo helpers walk recycler lists position by
 * position, so only rows that are laid out contribute views.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.FindStoreMoreActivity;
import com.obrera.xiaorizi.activity.FragmentsActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.MeiwenActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.TodayReadActivity;
import com.obrera.xiaorizi.activity.TopsActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.activity.WeekendActivity;
import com.obrera.xiaorizi.activity.VolatileLifeTagListActivity;
import com.obrera.xiaorizi.activity.VolatileWeekendListActivity;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;
import com.obrera.xiaorizi.fragment.TopsListFragment;
import com.obrera.xiaorizi.fragment.VolatileLifeFragment;
import com.obrera.xiaorizi.fragment.VolatileShopFragment;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.SearchActivityUI;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.CEditActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTestBase {
    /**
     * Kept so closeMain can pause, stop and destroy the same activity that openMain built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        // Clears the static city field so a city left there by an earlier test, such as Chengdu
        // from choosingChengduReloadsTheTabs, is not carried over.
        RuntimeContext.mCurrentCityBean = null;
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits until three Beijing items are on screen, so every test starts from a loaded home
        // screen.
        assertTrue(waitFor(() -> texts(main).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "胡同里的摄影展", "在北京的一天"))));
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    private Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees the next navigation rather than the same one.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts of every row of the list, scrolling it through. */
    private static List<String> rows(UltimateRecyclerView list) {
        List<String> out = new ArrayList<>();
        // The adapter count is reread on each pass, so items appended during the scroll are
        // visited too. Every visible text is collected at each position, so rows repeat in the
        // result; callers only test membership.
        for (int i = 0; i < list.mRecyclerView.getAdapter().getItemCount(); i++) {
            list.mRecyclerView.scrollToPosition(i);
            // Gives the scroll time to lay out the row at position i before its texts are read.
            runFor(50);
            out.addAll(texts(list));
        }
        return out;
    }

    @Test
    public void tabsPullToRefreshAndLoadTheNextPage() throws Exception {
        // Index 2 of the fragment array is the life tab; its fragment is read from the array, and
        // the pager is switched to it so its list loads.
        VolatileLifeFragment life = (VolatileLifeFragment) main.mContentUi.mFragmentArray[2];
        main.mContentUi.mViewPager.setCurrentItem(2);
        // a full first page (15 reads) asks for the next one when the list reaches its end
        assertTrue(waitFor(() -> life.mContentUi.mAdapter.getAdapterItemCount() == 15));
        // rows scrolls to the last position, which is what asks for the next page; the test passes
        // once the new row shows or the count reaches 16.
        assertTrue(waitFor(() -> rows(life.mContentUi.mListview).contains("北京漫读10") || life.mContentUi.mAdapter.getAdapterItemCount() == 16));
        assertTrue(rows(life.mContentUi.mListview).containsAll(Arrays.asList("在北京的一天", "成都的茶馆", "北京漫读10")));
        // A refresh reloads only the first page, so the count drops back from 16 to 15.
        life.mContentUi.onRefresh();
        assertTrue(waitFor(() -> life.mContentUi.mAdapter.getAdapterItemCount() == 15));
        VolatileShopFragment shop = (VolatileShopFragment) main.mContentUi.mFragmentArray[0];
        // Index 0 is the shop tab, which is refreshed through the same content UI call.
        shop.mContentUi.onRefresh();
        assertTrue(waitFor(() -> rows(shop.mContentUi.mListview).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "清早出炉的酸面包"))));
    }

    @Test
    public void choosingChengduReloadsTheTabs() throws Exception {
        main.findViewById(R.id.btn_left_1).performClick();
        Intent pick = next(main);
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        assertTrue(waitFor(() -> texts(select).containsAll(Arrays.asList("北京", "成都"))));
        View chengdu = null;
        // Keeps the last touchable view whose tag is a CityBean named Chengdu; if none matches,
        // chengdu stays null and the click throws.
        for (View v : select.getWindow().getDecorView().getTouchables()) {
            if (v.getTag() instanceof CityBean && "成都".equals(((CityBean) v.getTag()).name)) {
                chengdu = v;
            }
        }
        chengdu.performClick();
        // Picking a city finishes the picker and stores the choice in RuntimeContext, where
        // Chengdu has id 102.
        assertTrue(select.isFinishing());
        assertEquals(102, RuntimeContext.getCurrentCity().id);
        // The picker ran under its own controller, so its result is delivered to MainActivity by
        // hand. MainActivity then shows Chengdu items and no longer shows the Beijing shop.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> texts(main).containsAll(Arrays.asList("玉林路尽头的咖啡馆", "玉林街头画展"))));
        assertFalse(texts(main).contains("藏在胡同里的手冲咖啡"));
    }

    @Test
    public void searchFindsShopsByKeyword() throws Exception {
        // FragmentsActivity hosts whichever UI the "UI" extra names, here the search screen.
        Activity search = Robolectric.buildActivity(FragmentsActivity.class,
                new Intent(main, FragmentsActivity.class).putExtra("UI", SearchActivityUI.TAG)).setup().get();
        EditText input = ((CEditActionBar) search.findViewById(R.id.layout_action_bar)).input;
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword shows the empty-search tip at once, without waiting.
        assertEquals(main.getString(R.string.search_empty_tips), ShadowToast.getTextOfLatestToast());
        input.setText("咖啡");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UltimateRecyclerView list = search.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(list).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "清早出炉的酸面包"))));
        // The search filters by keyword: both coffee shops appear while the bookshop does not.
        assertFalse(rows(list).contains("能坐一下午的二手书店"));
        input.setText("胡同");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> rows(list).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "一家只做家常菜的小馆", "胡同里的慢生活"))));
        // This search's results include the lifestyle tag text, but not the Beijing read series.
        assertTrue(rows(list).contains("生活方式"));
        assertFalse(rows(list).contains("北京漫读1"));
    }

    @Test
    public void theShopTabsBannerOpensItsPage() throws Exception {
        View banner = main.findViewById(R.id.home_fun_header_item);
        // The banner's tag is its HeadBean. With root_type 3, a click starts WebInfoActivity
        // carrying the bean's url and title as extras.
        assertEquals(3, ((VolatileShopResponse.HeadBean) banner.getTag()).getRoot_type());
        banner.performClick();
        Intent page = next(main);
        assertEquals(WebInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.app.example/article/91", page.getStringExtra("url"));
        assertEquals("在北京的一天", page.getStringExtra("title"));
    }

    @Test
    public void aSearchResultOpensItsShop() throws Exception {
        main.findViewById(R.id.btn_img_right_1).performClick();
        Activity discover = Robolectric.buildActivity(FragmentsActivity.class, next(main)).setup().get();
        UltimateRecyclerView list = discover.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(list).contains("咖啡")));
        // rows left the list at its last position, so it is scrolled back to 0 and laid out before
        // find_text is clicked.
        list.mRecyclerView.scrollToPosition(0);
        runFor(50);
        discover.findViewById(R.id.find_text).performClick();
        Activity search = Robolectric.buildActivity(FragmentsActivity.class, next(discover)).setup().get();
        EditText input = ((CEditActionBar) search.findViewById(R.id.layout_action_bar)).input;
        input.setText("书店");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UltimateRecyclerView results = search.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(results).contains("能坐一下午的二手书店")));
        // Clicking the result row starts ArticleActivity, and the built article screen must show
        // the shop's title.
        find(results, R.id.listitem_itemsimple, "能坐一下午的二手书店").performClick();
        Intent shop = next(search);
        assertEquals(ArticleActivity.class.getName(), shop.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(ArticleActivity.class, shop).setup().get();
        assertTrue(waitFor(() -> texts(article).contains("能坐一下午的二手书店")));
    }

    /** The first view under the root with the id whose tag (or text) matches. */
    private static View find(View root, int id, String text) {
        // A view matches when its id equals the target and any of these holds: no text is given,
        // its tag's string contains the text, it is a TextView with exactly that text, or the list
        // from texts under it contains the text. Children are searched depth-first in child order,
        // so the first match in layout order wins.
        if (root.getId() == id && (text == null || root.getTag() != null && root.getTag().toString().contains(text)
                || root instanceof TextView && ((TextView) root).getText().toString().equals(text)
                || texts(root).contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Returns null when nothing under root matches; callers click the result directly, so a
        // miss fails with a NullPointerException.
        return null;
    }

    @Test
    public void discoverLeadsToTagsAndTopics() throws Exception {
        main.findViewById(R.id.btn_img_right_1).performClick();
        Intent to = next(main);
        assertEquals("DiscoverActivityUI", to.getStringExtra("UI"));
        Activity discover = Robolectric.buildActivity(FragmentsActivity.class, to).setup().get();
        UltimateRecyclerView list = discover.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(list).containsAll(Arrays.asList("咖啡", "书店", "手作", "北京咖啡地图", "北京胡同小馆"))));
        list.mRecyclerView.scrollToPosition(0);
        runFor(50);
        // The coffee tag row opens the tag list UI, which shows only the Beijing shops with that
        // tag.
        find(list, R.id.findshop_tag_item, "咖啡").performClick();
        Intent toTag = next(discover);
        assertEquals("TagListActivityUI", toTag.getStringExtra("UI"));
        Activity tag = Robolectric.buildActivity(FragmentsActivity.class, toTag).setup().get();
        UltimateRecyclerView tagList = tag.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(tagList).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "清早出炉的酸面包"))));
        assertFalse(rows(tagList).contains("玉林路尽头的咖啡馆"));

        discover.findViewById(R.id.find_carttype1).performClick();
        Intent toTags = next(discover);
        assertEquals("TagsActivityUI", toTags.getStringExtra("UI"));
        Activity tags = Robolectric.buildActivity(FragmentsActivity.class, toTags).setup().get();
        GridView grid = tags.findViewById(R.id.find_tags_gridview);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7));
        // Position 2 and id 2 select the third tag, and the intent it starts carries that tag's
        // name.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("餐厅", next(tags).getStringExtra("tag_name"));

        // The discover activity is still alive, so its earlier list is searched again for the
        // topic row.
        find(list, R.id.listitem_findshopsec, "北京咖啡地图").performClick();
        Intent toTopic = next(discover);
        assertEquals("TopicsActivityUI", toTopic.getStringExtra("UI"));
        Activity topic = Robolectric.buildActivity(FragmentsActivity.class, toTopic).setup().get();
        UltimateRecyclerView topicList = topic.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(topicList).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "能坐一下午的二手书店"))));
        assertFalse(rows(topicList).contains("一家只做家常菜的小馆"));
    }

    /** Scrolls the list until a view with the id and text shows. */
    private static View scrollTo(UltimateRecyclerView list, int id, String text) {
        // Scrolls one position at a time like rows, but stops at the first position where find
        // sees the id and text; returns null if the end is reached without a match.
        for (int i = 0; i < list.mRecyclerView.getAdapter().getItemCount(); i++) {
            list.mRecyclerView.scrollToPosition(i);
            runFor(50);
            View v = find(list, id, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void tabCategoriesListTheirItems() throws Exception {
        main.mContentUi.mViewPager.setCurrentItem(2);
        VolatileLifeFragment life = (VolatileLifeFragment) main.mContentUi.mFragmentArray[2];
        assertTrue(waitFor(() -> life.mContentUi.mAdapter.getAdapterItemCount() == 15));
        // The row for the reads category opens the life tag list, and its intent carries tag_id 6.
        scrollTo(life.mContentUi.mListview, R.id.subscription_item, "读物").performClick();
        Intent toLife = next(main);
        assertEquals("6", toLife.getStringExtra("tag_id"));
        Activity lifeList = Robolectric.buildActivity(VolatileLifeTagListActivity.class, toLife).setup().get();
        UltimateRecyclerView reads = lifeList.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(reads).containsAll(Arrays.asList("在北京的一天", "北京人的早餐", "成都的茶馆"))));
        assertFalse(rows(reads).contains("胡同里的慢生活"));
        // the weekend tab's category intent (VolatileWeekendFragment, subscription_item)
        Intent toWeekend = new Intent(main, VolatileWeekendListActivity.class).putExtra("tag_id", "4").putExtra("tag_title", "展览");
        Activity weekend = Robolectric.buildActivity(VolatileWeekendListActivity.class, toWeekend).setup().get();
        UltimateRecyclerView events = weekend.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(events).contains("胡同里的摄影展")));
        assertFalse(rows(events).contains("周末创意市集"));
    }

    private List<String> listOf(Class<? extends Activity> type, Intent intent, String shows) throws Exception {
        // setClass points the given intent at type, so callers supply only extras. The list is
        // read once the expected item shows.
        Activity screen = Robolectric.buildActivity(type, intent.setClass(main, type)).setup().get();
        UltimateRecyclerView list = screen.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(list).contains(shows)));
        // rows is called again after the wait, so the returned texts come from a full scroll of
        // the loaded list.
        return rows(list);
    }

    @Test
    public void topsRankTheCitysShopsByLooks() throws Exception {
        FragmentActivity tops = Robolectric.buildActivity(TopsActivity.class, new Intent(main, TopsActivity.class)).setup().get();
        TopsListFragment fragment = (TopsListFragment) tops.getSupportFragmentManager().getFragments().get(0);
        // The tops list holds four shops. Their titles are read from the data list in adapter
        // order, which the assertion treats as the ranking.
        assertTrue(waitFor(() -> fragment.mContentUi.mAdapter.getAdapterItemCount() == 4));
        List<String> titles = new ArrayList<>();
        for (Object item : fragment.mContentUi.mData.getListItems()) {
            titles.add(((TodayReadResponse.ListBean) item).getTitle());
        }
        assertEquals(Arrays.asList("藏在胡同里的手冲咖啡", "能坐一下午的二手书店", "一家只做家常菜的小馆", "清早出炉的酸面包"), titles);
    }

    @Test
    public void todayReadsShowATabPerTag() throws Exception {
        // the intent of the home header's today-read entry (NewHomeHeaderViewHoder, read_click)
        List<String> reads = listOf(TodayReadActivity.class, new Intent().putExtra("ids", new String[]{"6", "7"}).putExtra("names", new String[]{"读物", "生活方式"}), "北京人的早餐");
        assertTrue(reads.containsAll(Arrays.asList("在北京的一天", "北京漫读10")));
        assertFalse(reads.contains("胡同里的慢生活"));
    }

    @Test
    public void weekendListsTheCitysEvents() throws Exception {
        List<String> events = listOf(WeekendActivity.class, new Intent(), "胡同里的摄影展");
        assertTrue(events.contains("周末创意市集"));
        // Only the current city's events are listed, so the Chengdu exhibition is absent.
        assertFalse(events.contains("玉林街头画展"));
    }

    @Test
    public void meiwenListsTheCitysReads() throws Exception {
        List<String> reads = listOf(MeiwenActivity.class, new Intent(), "在北京的一天");
        assertTrue(reads.containsAll(Arrays.asList("北京人的早餐", "北京漫读10")));
        // Reads from Chengdu are excluded because Beijing is the current city.
        assertFalse(reads.contains("成都的茶馆"));
    }

    @Test
    public void allThemesOfTheCity() throws Exception {
        // FindStoreFragmentUI's moreclick sends a plain intent
        List<String> themes = listOf(FindStoreMoreActivity.class, new Intent(), "北京咖啡地图");
        assertTrue(themes.contains("北京胡同小馆"));
        // Only the current city's themes are listed, so the Chengdu theme does not appear.
        assertFalse(themes.contains("成都夜生活"));
    }
}
