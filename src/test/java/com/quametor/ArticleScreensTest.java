/*
 * Robolectric tests load the article and event screens of com.quametor.shj.ui, either from the
 * test server or from an item passed in the intent. One test follows an event through the pre-buy
 * screen to order submission. signIn stores a user id, name, phone and city id in PerfHelper
 * before each test. fromList builds the intent a list row would send, and the tests wait with
 * waitFor for text that appears only once the server's detail has been rendered.
 */
package com.quametor;

import android.content.Intent;

import com.core.entity.Listitem;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.quametor.shj.ui.ArticleEventActivity;
import com.quametor.shj.ui.MyAddressListActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.OrdersActivity;
import com.quametor.shj.ui.PreBuyActivity;
import com.quametor.shj.ui.PriceDesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest extends ServerTestBase {

    @Before
    public void signIn() {
        PerfHelper.setInfo("login_user_id_key", "1");
        PerfHelper.setInfo("login_user_name_key", "小日子");
        PerfHelper.setInfo("login_user_phone_key", "13800000000");
        PerfHelper.setInfo("param_city_id", "101");
    }

    /** A row of the other version's lists: "item" with the list's JSON, "article_flag" to load the detail. */
    private static Intent fromList(String id, String title) {
        Listitem item = new Listitem();
        item.nid = id;
        item.title = title;
        item.icon = "";
        // des is built by string concatenation, so an id or title containing a quote would break
        // the JSON.
        item.des = "{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}";
        // Like every Listitem built in these tests, this one calls getMark after its fields are
        // set.
        item.getMark();
        return new Intent().putExtra("item", item).putExtra("article_flag", "article");
    }

    @Test
    public void aShopArticleIsLoadedAndItsBodyBuilt() throws Exception {
        NewArticleActivity article = Robolectric.buildActivity(NewArticleActivity.class,
                fromList("1", "藏在胡同里的手冲咖啡")).setup().get();
        // The body text appears last, so the test waits for it and then checks the header and
        // contact fields at once.
        assertTrue(waitFor(() -> texts(article).contains("店主自己布置的小空间。")));
        assertTrue(texts(article).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "咖啡", "营业时间", "10:00-22:00")));
        assertTrue(texts(article).containsAll(Arrays.asList("010-60000001", "北京三里屯7号")));
    }

    @Test
    public void aShopArticleListsItsEventsAfterTheBody() {
        // without article_flag the detail comes in the item itself
        Listitem item = new Listitem();
        item.nid = "1";
        item.title = "藏在胡同里的手冲咖啡";
        item.getMark();
        // Here des carries the full detail, HTML content plus an events array whose titles are
        // listed after the body, so no server call is awaited.
        item.des = "{\"img\":\"\",\"title\":\"藏在胡同里的手冲咖啡\",\"tag\":\"咖啡\","
                + "\"content\":\"<div><p>店主自己布置的小空间。</p></div>\",\"events\":[{\"title\":\"周末手冲课\"}]}";
        NewArticleActivity article = Robolectric.buildActivity(NewArticleActivity.class, new Intent().putExtra("item", item)).setup().get();
        assertTrue(texts(article).containsAll(Arrays.asList("店主自己布置的小空间。", "周末手冲课")));
    }

    @Test
    public void anEventIsBoughtThroughThePreBuyScreen() throws Exception {
        NewArticleEventActivity event = Robolectric.buildActivity(NewArticleEventActivity.class,
                fromList("41", "胡同里的摄影展")).setup().get();
        // The address shows up only after the server reply, so the other texts are checked after
        // it.
        assertTrue(waitFor(() -> texts(event).contains("北京东城区41号")));
        assertTrue(texts(event).containsAll(Arrays.asList("胡同里的摄影展", "展览", "30-30元", "胡同里的摄影展，每个周末都开放。")));
        event.findViewById(R.id.to_go).performClick();
        Intent next = shadowOf(event).getNextStartedActivity();
        assertEquals(PreBuyActivity.class.getName(), next.getComponent().getClassName());

        PreBuyActivity buy = Robolectric.buildActivity(PreBuyActivity.class, next).setup().get();
        assertTrue(texts(buy).containsAll(Arrays.asList("胡同里的摄影展", "门票", "总价:¥30")));
        // The total starts at one ticket of ¥30, and tapping price_hight adds a second, giving 2 ×
        // 30 = ¥60.
        buy.findViewById(R.id.price_hight).performClick();
        assertTrue(texts(buy).contains("总价:¥60"));
        buy.findViewById(R.id.new_changuser1).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        assertEquals(MyAddressListActivity.class.getName(), pick.getComponent().getClassName());
        // The address picker's answer is simulated with result code 10001 and a choise extra
        // holding the address JSON, which the screen shows as the name, two spaces and the phone,
        // then the address on a new line.
        shadowOf(buy).receiveResult(pick, 10001, new Intent().putExtra("choise",
                "{\"id\":\"1\",\"name\":\"小日子\",\"phone\":\"13800000000\",\"address_name\":\"北京三里屯7号\",\"default\":\"1\"}"));
        assertTrue(texts(buy).contains("小日子  13800000000\n北京三里屯7号"));
        buy.findViewById(R.id.pay_btn).performClick();
        // Submitting waits for the server, then opens OrdersActivity with type order and finishes
        // the pre-buy screen.
        assertTrue(waitFor(() -> "订单已提交".equals(ShadowToast.getTextOfLatestToast())));
        Intent orders = shadowOf(buy).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("order", orders.getStringExtra("type"));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void anEventArticleIsLoadedAndItsBuyButtonOpensPreBuy() throws Exception {
        ArticleEventActivity event = Robolectric.buildActivity(ArticleEventActivity.class,
                fromList("42", "周末创意市集")).setup().get();
        assertTrue(waitFor(() -> texts(event).contains("周末创意市集，每个周末都开放。")));
        assertTrue(texts(event).containsAll(Arrays.asList("周末创意市集", "市集", "北京东城区42号")));
        event.findViewById(R.id.to_buy).performClick();
        Intent next = shadowOf(event).getNextStartedActivity();
        assertEquals(PreBuyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePriceNoteIsShownFromItsMarkup() {
        // The param extra is HTML, and its heading and paragraph are shown as separate texts.
        PriceDesActivity des = Robolectric.buildActivity(PriceDesActivity.class, new Intent().putExtra("param",
                "<div><h2>退票说明</h2><p>活动前一天可退</p></div>")).setup().get();
        assertTrue(texts(des).containsAll(Arrays.asList("退票说明", "活动前一天可退")));
    }
}
