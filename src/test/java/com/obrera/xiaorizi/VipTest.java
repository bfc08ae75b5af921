/*
 * Robolectric tests walk the VIP screens against the server ServerTestBase provides, polling
 * rendered text with its waitFor and texts helpers. The first test signs a user in through
 * SharePrefrenUtil and checks that the buy bar does nothing before the offer loads. It then
 * follows the offer to the card details and to payment, where an Alipay attempt ends in a failure
 * toast, and finally stores a card holder's info to check that the card replaces the offer. The
 * second test reaches the VIP screen from a shop page and opens the list for one shop type.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.PayActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.VipCardDetailActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends ServerTestBase {

    @Test
    public void vipScreenListsVipShopsAndBuyingTheCardStaysUnpaid() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        // a server that has not answered yet: the buy bar waits for the offer
        try (ServerSocket silent = new ServerSocket(0)) {
            // HTTP is routed to a bound socket that never answers, so the offer request stays
            // pending while this activity is checked.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            VIPActivity waiting = Robolectric.buildActivity(VIPActivity.class).setup().get();
            waiting.findViewById(R.id.rl_buy).performClick();
            assertNull(shadowOf(waiting).getNextStartedActivity());
        } finally {
            // Restoring the port in finally points later activities back at the test server, even
            // when the assertion above fails.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(vip).containsAll(Arrays.asList("199.0元立即开通", "一杯咖啡", "小酒馆", "甜品店"))));
        RecyclerView list = vip.findViewById(R.id.rv_vip);
        // The last row is only bound after scrolling and a layout pass, so the list is measured
        // and laid out at 1080x1920 before tv_more is searched for inside it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewById(R.id.tv_more).performClick();
        Intent cards = shadowOf(vip).getNextStartedActivity();
        VipCardDetailActivity detail = Robolectric.buildActivity(VipCardDetailActivity.class, cards).setup().get();
        assertTrue(waitFor(() -> texts(detail).containsAll(Arrays.asList("北京", "成都", "原价 ¥299.0/年", "¥ 199.0/年"))));
        // The buy bar of the activity whose offer has loaded now starts PayActivity, unlike the
        // one in the silent-server case above.
        vip.findViewById(R.id.rl_buy).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertTrue(texts(pay).containsAll(Arrays.asList("开通PASS卡", "年卡", "199.0元")));
        pay.findViewById(R.id.iv_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // No APayUtil result is queued here, unlike in WishTest, and the payment ends in the
        // failure toast while the screen stays open.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());

        // a card holder sees the card instead of the offer
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"vip_info\":{\"is_vip\":true,\"card_id\":\"1001\",\"end_time\":\"2027-12-31\"}}");
        VIPActivity holder = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The card number is shown with a NO. prefix and the end date after 有效期, both taken from
        // the vip_info stored just above.
        assertTrue(texts(holder).containsAll(Arrays.asList("NO.1001", "有效期：2027-12-31")));
    }

    @Test
    public void aShopTypeListsItsVipShops() throws Exception {
        // ShopDetailTest supplies the shop opener and the row finder; the intent started by
        // tv_to_vip is passed to the inherited open helper.
        Activity shop = ShopDetailTest.openShop("1");
        shop.findViewById(R.id.tv_to_vip).performClick();
        VIPActivity vip = open(VIPActivity.class, shadowOf(shop).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(vip).contains("咖啡店")));
        ShopDetailTest.row(vip.findViewById(R.id.rv_shopstype), "咖啡店").performClick();
        ListActivity list = open(ListActivity.class, shadowOf(vip).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(list).contains("藏在胡同里的手冲咖啡")));
        // Only shops of the tapped type are listed, so a shop of another type from the same data
        // must be absent.
        assertFalse(texts(list).contains("一家只做家常菜的小馆"));
    }
}
