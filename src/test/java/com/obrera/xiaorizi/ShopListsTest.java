/*
 * Covers the list screens that lead to shops, districts, trips, tags, guides and the two lead
 * forms. Before each test signIn stores a signed-in user and Beijing as the current city in
 * preferences. Each test builds the intent a calling screen would send and opens the screen
 * through open. It clicks a row with ListKindsTest.click, which returns the intent that click
 * started, and then checks the target class and extras. List content comes from the stub server,
 * which all tests in the class share.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.CategoryActivity;
import com.obrera.xiaorizi.activity.CbdsListActivity;
import com.obrera.xiaorizi.activity.FragmentsActivity;
import com.obrera.xiaorizi.activity.GuideZoneActivity;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.LocalShopListActivity;
import com.obrera.xiaorizi.activity.NearShopActivity;
import com.obrera.xiaorizi.activity.NewOpenShopActivity;
import com.obrera.xiaorizi.activity.PayActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.SubscribeActivity;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.entitys.InvestIndexResponse;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

import static com.obrera.xiaorizi.ListKindsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListsTest extends ServerTestBase {

    @Before
    public void signIn() {
        // Runs before every test because Robolectric resets the app and its preferences between
        // tests.
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\"}");
        // The current city has id 101; screens that load by city read it from here.
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
    }

    @Test
    public void categoryTileOpensTheTagsShopsAndAShop() throws Exception {
        // the tag list as HomeInvestFragment passes it from the invest index
        ArrayList<InvestIndexResponse.TagDataBean> tags = new Gson().fromJson("[{\"id\":1,\"name\":\"咖啡\",\"shopcnt\":3},{\"id\":2,\"name\":\"书店\",\"shopcnt\":2}]",
                new TypeToken<ArrayList<InvestIndexResponse.TagDataBean>>() { }.getType());
        // With isCategory true the screen lists the tags and their shop counts, so shopcnt 3 is
        // shown as "3家".
        Activity category = open(CategoryActivity.class, new Intent().putExtra("category", (Serializable) tags).putExtra("isCategory", true));
        assertTrue(texts(category).containsAll(java.util.Arrays.asList("分类", "咖啡", "书店", "3家")));
        // Clicking the second tag starts HotShopListActivity with the tag's id 2 as a string
        // extra.
        Intent hot = click(category, "书店");
        assertEquals(HotShopListActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("2", hot.getStringExtra("id"));

        // The hot list for tag 2 shows the book shop but not the coffee shop of tag 1, so the
        // server filters by the passed id.
        Activity books = open(HotShopListActivity.class, hot);
        Intent shop = click(books, "能坐一下午的二手书店");
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id travels as the string "2", not as an int.
        assertEquals("2", shop.getStringExtra("shop_id"));
        assertTrue(!texts(books).contains("藏在胡同里的手冲咖啡"));

        // without isCategory the screen lists the districts HomeFragment passes
        ArrayList<ShopResponse.CbddataBean> cbds = new Gson().fromJson("[{\"id\":11,\"name\":\"三里屯\",\"intro\":\"使馆区旁的街区\"},{\"id\":12,\"name\":\"五道营\",\"intro\":\"\"}]",
                new TypeToken<ArrayList<ShopResponse.CbddataBean>>() { }.getType());
        // The same screen, given a cbd list and no isCategory flag, lists districts with their
        // intros instead.
        Activity districts = open(CategoryActivity.class, new Intent().putExtra("cbd", (Serializable) cbds));
        assertTrue(texts(districts).containsAll(java.util.Arrays.asList("热门商圈", "三里屯", "使馆区旁的街区", "五道营")));
        Intent near = click(districts, "五道营");
        assertEquals(NearShopActivity.class.getName(), near.getComponent().getClassName());
        // The district id goes out as an int extra, 12 for the clicked district.
        assertEquals(12, near.getIntExtra("cbd_id", 0));
    }

    @Test
    public void districtListsItsShops() throws Exception {
        // The district bean is built from JSON with only id and name.
        FindStoreFragmentResponse.CbdsBean district = new Gson().fromJson("{\"id\":12,\"name\":\"五道营\"}", FindStoreFragmentResponse.CbdsBean.class);
        Activity cbd = open(CbdsListActivity.class, new Intent().putExtra("item", district));
        assertTrue(waitFor(() -> texts(cbd).contains("能坐一下午的二手书店")));
        assertTrue(!texts(cbd).contains("藏在胡同里的手冲咖啡"));
        // A row in a district's list opens ArticleActivity rather than the shop detail.
        Intent next = click(cbd, "清早出炉的酸面包");
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());

        // District 99 has no shops on the stub server.
        Activity none = open(CbdsListActivity.class, new Intent().putExtra("item", new Gson().fromJson("{\"id\":99,\"name\":\"望京\"}", FindStoreFragmentResponse.CbdsBean.class)));
        // a district without shops shows the list's empty state
        assertTrue(waitFor(() -> texts(none).containsAll(java.util.Arrays.asList("望京", "暂无数据"))));
    }

    @Test
    public void aRowsLikeIsKeptByTheServerAndShownOnTheShop() throws Exception {
        FindStoreFragmentResponse.CbdsBean district = new Gson().fromJson("{\"id\":12,\"name\":\"五道营\"}", FindStoreFragmentResponse.CbdsBean.class);
        Activity cbd = open(CbdsListActivity.class, new Intent().putExtra("item", district));
        assertTrue(waitFor(() -> texts(cbd).contains("能坐一下午的二手书店")));
        // Takes the like button inside the book shop's row, not the first one on the screen.
        View like = ShopDetailTest.row(cbd.getWindow().getDecorView(), "能坐一下午的二手书店").findViewById(R.id.shop_like);
        DataBean user = new DataBean();
        user.user_id = 1;
        // The row's like click is made with user id 1 in RuntimeContext. The finally block signs
        // that user out even when an assertion fails, so it does not carry into later tests.
        RuntimeContext.setLoginData(user);
        try {
            like.performClick();
            // The row shows the selection at once, before the server has answered.
            assertTrue(like.isSelected());
            // Each poll opens a fresh detail screen for shop 2 until the like stored by the server
            // shows there.
            assertTrue(waitFor(() -> ShopDetailTest.openShop("2").findViewById(R.id.nlike).isSelected()));
            like.performClick();
            // The second click unlikes and polls until the server reflects it, leaving shop 2 as
            // it was for the other tests.
            assertTrue(waitFor(() -> !ShopDetailTest.openShop("2").findViewById(R.id.nlike).isSelected()));
        } finally {
            RuntimeContext.loginOut();
        }
    }

    @Test
    public void localListOpensATrip() throws Exception {
        Activity local = open(LocalShopListActivity.class, new Intent());
        Intent next = click(local, "玉林美食线");
        assertEquals(LineGuideDetailActivity.class.getName(), next.getComponent().getClassName());
        // The trip id goes out as the int 303.
        assertEquals(303, next.getIntExtra("id", 0));
    }

    @Test
    public void tagsOpenTheTagsList() throws Exception {
        // FragmentsActivity chooses its content from the UI extra.
        Activity tags = open(FragmentsActivity.class, new Intent().putExtra("UI", "TagsActivityUI"));
        assertTrue(waitFor(() -> texts(tags).containsAll(java.util.Arrays.asList("咖啡", "书店", "餐厅"))));
        GridView grid = (GridView) ListKindsTest.find(tags.getWindow().getDecorView(), GridView.class);
        // Clicks the grid's second cell, position 1; the list that opens shows it is the book tag.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = shadowOf(tags).getNextStartedActivity();
        // The tag's list is shown by the same host screen under another UI name, so the intent is
        // opened again as FragmentsActivity.
        assertEquals("TagListActivityUI", next.getStringExtra("UI"));

        Activity books = open(FragmentsActivity.class, next);
        assertTrue(waitFor(() -> texts(books).containsAll(java.util.Arrays.asList("书店", "能坐一下午的二手书店"))));
        // Only the chosen tag's shops are listed.
        assertTrue(!texts(books).contains("藏在胡同里的手冲咖啡"));
    }

    @Test
    public void guidesTypeOpensTheGuidesZone() throws Exception {
        Activity trip = open(LineGuideDetailActivity.class, new Intent().putExtra("id", 301).putExtra("lat", 39.93).putExtra("lng", 116.45));
        View type = trip.findViewById(R.id.tv_type);
        // The click is repeated on each poll until a start is recorded. peekNextStartedActivity
        // leaves the intent queued so getNextStartedActivity can take it afterwards.
        assertTrue(waitFor(() -> {
            type.performClick();
            return shadowOf(trip).peekNextStartedActivity() != null;
        }));
        Intent zone = shadowOf(trip).getNextStartedActivity();
        assertEquals(GuideZoneActivity.class.getName(), zone.getComponent().getClassName());
        Activity guide = open(GuideZoneActivity.class, zone);
        // Passing the texts as the failure message shows what the guide screen did show when the
        // check fails.
        assertTrue(texts(guide).toString(), texts(guide).containsAll(java.util.Arrays.asList("摄影师", "北京", "在北京住了十年，带你走胡同骑行半日。")));
    }

    @Test
    public void subscribeChecksTheFormAndSendsIt() throws Exception {
        // as InvestmentActivity sends it for project 81
        Activity form = open(SubscribeActivity.class, new Intent().putExtra("id", 81).putExtra("type", 30));
        // An empty form is rejected before anything is sent, and the name is the first field
        // checked.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("小日子");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_city)).setText("北京");
        ((EditText) form.findViewById(R.id.et_money)).setText("50000");
        form.findViewById(R.id.btn_commit).performClick();
        // With all four fields filled, the form goes to the server, and a success toast and
        // finishing follow its answer.
        assertTrue(waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isFinishing());
    }

    @Test
    public void openShopFormChecksAndGoesToPay() throws Exception {
        Activity form = open(NewOpenShopActivity.class, new Intent());
        // The deposit amount comes from the server and is shown as a formatted double, "5000.0".
        assertTrue(waitFor(() -> texts(form).contains("5000.0元诚意咨询金")));
        form.findViewById(R.id.btn_to_order).performClick();
        // Empty fields are caught locally, starting with the name.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("小日子");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_wx)).setText("xrz");
        ((EditText) form.findViewById(R.id.et_adress)).setText("北京三里屯7号");
        form.findViewById(R.id.btn_to_order).performClick();
        // The pay screen is started only after the server's answer, so the test polls for it.
        assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // isOpen 2 tells PayActivity which kind of order it pays for.
        assertEquals(2, pay.getIntExtra("isOpen", 0));
    }
}
