/*
 * Covers the order life cycle through the UI. In the first test, a space is bought, the first
 * payment fails, the order is listed as unpaid, and it is then paid from MineOrderActivity. In the
 * second test, an order is placed straight through the API, paid from OrderDetailActivity with a
 * new contact, reopened, and cancelled through the confirm dialog. Contact picking is simulated by
 * feeding results back with receiveResult, and each payment outcome is chosen with
 * APayUtil.setNextResult before the pay tap.
 */
package com.obrera.xiaorizi;

import android.content.Intent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.apay.APayUtil;
import com.obrera.xiaorizi.activity.MineOrderActivity;
import com.obrera.xiaorizi.activity.OrderCreatSuccActivity;
import com.obrera.xiaorizi.activity.OrderCreateActivity;
import com.obrera.xiaorizi.activity.OrderDetailActivity;
import com.obrera.xiaorizi.activity.SpaceDetailActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTestBase {

    /**
     * Stores a logged-in user with a name and phone before each test.
     */
    @Before
    public void signIn() {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
    }

    @Test
    public void buyingASpaceCreatesAnUnpaidOrderThatIsPaidFromTheList() throws Exception {
        // Replaces the @Before user with one whose name is empty. The first pay click below must
        // then show the empty-contact toast.
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"\",\"phone\":\"13800000000\"}");
        SpaceDetailActivity space = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent().putExtra("rood_id", 61)).setup().get();
        assertTrue(waitFor(() -> texts(space).contains("屋顶上的共享书房")));
        space.findViewById(R.id.article_option_buy).performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), next.getComponent().getClassName());

        OrderCreateActivity create = Robolectric.buildActivity(OrderCreateActivity.class, next).setup().get();
        create.findViewById(R.id.order_option_pay).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.order_consignee).performClick();
        // The consignee click starts a picker. Its intent is answered with RESULT_OK, a name, a
        // phone and empty address and city_id extras.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "小日子").putExtra("phone", "13800000000").putExtra("address", "").putExtra("city_id", ""));
        assertTrue(texts(create).containsAll(Arrays.asList("屋顶上的共享书房", "小日子  13800000000", "¥50")));
        create.findViewById(R.id.price_num_hight).performClick();
        // One tap on price_num_hight raises the shown total from ¥50 to ¥100.
        assertTrue(texts(create).contains("¥100"));
        create.findViewById(R.id.order_option_pay).performClick();
        // Alipay answers unpaid: the order stays open for paying later
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The screen finishes even though payment failed, leaving the order open.
        assertTrue(create.isFinishing());
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        // A fresh order list must show that order with the ¥100 total and the unpaid status.
        assertTrue(waitFor(() -> texts(orders).containsAll(Arrays.asList("屋顶上的共享书房", "¥100", "待支付"))));
        APayUtil.setNextResult("9000");
        ((RecyclerView) orders.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.order_option_pay).performClick();
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent result = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderCreatSuccActivity.class.getName(), result.getComponent().getClassName());
        OrderCreatSuccActivity success = Robolectric.buildActivity(OrderCreatSuccActivity.class, result).setup().get();
        // The success screen shows the paid total as 100.0.
        assertTrue(texts(success).contains("支付金额：100.0元"));
    }

    @Test
    public void anOrderIsPaidAgainWithANewContactThenCancelled() throws Exception {
        final boolean[] placed = {false};
        // Places the order straight through the API instead of the UI. Only onSuccess is
        // overridden; it flips the one-element flag, which the lambda below can read.
        AppContext.getApi().CreateOrder("0", "40.0", "", "", "小日子", "13800000000", "", "620,1", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                placed[0] = true;
            }
        });
        assertTrue(waitFor(() -> placed[0]));
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(orders).contains("胡同里的画室")));
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Tapping the row itself, not its pay button, opens the order detail.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        assertTrue(texts(detail).containsAll(Arrays.asList("胡同里的画室", "待支付", "小日子  13800000000")));
        detail.findViewById(R.id.order_consignee).performClick();
        Intent contact = shadowOf(detail).getNextStartedActivity();
        // This result carries only a name and a phone, unlike the create flow, which also sent
        // address and city_id.
        shadowOf(detail).receiveResult(contact, Activity.RESULT_OK, new Intent().putExtra("name", "小王").putExtra("phone", "13900000000"));
        assertTrue(texts(detail).contains("小王  13900000000"));
        APayUtil.setNextResult("9000");
        detail.findViewById(R.id.order_option_pay).performClick();
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());

        // A new list and detail are built so that the new contact must come from the saved order,
        // not from the first detail screen.
        MineOrderActivity again = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(again).contains("胡同里的画室")));
        ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        OrderDetailActivity second = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(texts(second).contains("小王  13900000000"));
        second.findViewById(R.id.order_option_cancle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> texts(second).contains("已取消")));
    }
}
