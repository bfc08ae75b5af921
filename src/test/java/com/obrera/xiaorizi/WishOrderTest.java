/*
 * Robolectric tests cover the wish page against the test server. Its shop and sight links open
 * detail screens that load their own data, and its bottom bar leads to a wish order form that
 * checks the phone number before handing off to PayActivity, where Alipay fails. Each step builds
 * the next activity from the intent the previous screen started, so the clicks and the
 * getNextStartedActivity calls must stay in order, since each call consumes one intent.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.activity.PayActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.WishActivity;
import com.obrera.xiaorizi.activity.WishOrderActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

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
public class WishOrderTest extends ServerTestBase {

    @Test
    public void theWishPagesRowsOpenTheirShopAndSight() throws Exception {
        WishActivity page = Robolectric.buildActivity(WishActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("查看小店", "查看景点"))));
        // find searches the page's decor view for the label; the same page is used again for the
        // second link, after its first started intent has been consumed.
        ShopDetailTest.find(page.getWindow().getDecorView(), "查看小店").performClick();
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(shop).contains("山城坡上的许愿小店")));
        ShopDetailTest.find(page.getWindow().getDecorView(), "查看景点").performClick();
        Activity sight = Robolectric.buildActivity(ActivityDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(sight).contains("重庆·贰厂天台")));
    }

    @Test
    public void theWishPageTakesAWishOrderToPayment() throws Exception {
        // The user is signed in with a phone number before the page opens, as in the other
        // purchase tests.
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        WishActivity page = Robolectric.buildActivity(WishActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("¥20.0 许愿", "相关视频"))));
        page.findViewById(R.id.rl_bottom).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WishOrderActivity.class.getName(), next.getComponent().getClassName());

        WishOrderActivity order = Robolectric.buildActivity(WishOrderActivity.class, next).setup().get();
        assertTrue(waitFor(() -> texts(order).contains("¥20.0 立即支付")));
        ((EditText) order.findViewById(R.id.et_to)).setText("妈妈");
        ((EditText) order.findViewById(R.id.et_content)).setText("新年快乐");
        ((EditText) order.findViewById(R.id.et_from)).setText("小日子");
        ((EditText) order.findViewById(R.id.et_weixin)).setText("xrz");
        order.findViewById(R.id.btn_commit).performClick();
        // Every field except the phone is filled, so this toast comes from the phone check alone.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_phone)).setText("13800000000");
        order.findViewById(R.id.btn_commit).performClick();
        // The pay intent is started only after a server round trip, so peek polls without
        // consuming it, and getNextStartedActivity then takes it.
        assertTrue(waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("1", payIntent.getStringExtra("id"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.iv_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // No APayUtil result is queued, so the payment ends in the failure toast.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
