/*
 * Walks a guided trip from its detail screen through reservation to payment as a signed-in user
 * whose info includes a phone. Each step clicks a button, checks the class of the next started
 * intent and builds that screen from it. The date comes back to the reservation screen through
 * receiveResult after the date screen's own empty-choice check.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obrera.xiaorizi.activity.DateSelectActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.LineGuideReserveActivity;
import com.obrera.xiaorizi.activity.PayGudieActivity;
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
public class LineGuideReserveTest extends ServerTestBase {

    @Test
    public void aGuidedTripIsReservedForADateAndLeftUnpaid() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        LineGuideDetailActivity detail = Robolectric.buildActivity(LineGuideDetailActivity.class,
                new Intent().putExtra("id", 301)).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("胡同骑行半日")));
        detail.findViewById(R.id.rl_buy).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LineGuideReserveActivity.class.getName(), next.getComponent().getClassName());

        LineGuideReserveActivity reserve = Robolectric.buildActivity(LineGuideReserveActivity.class, next).setup().get();
        // Continuing before a date is chosen must only toast.
        reserve.findViewById(R.id.option_next).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        reserve.findViewById(R.id.select_date).performClick();
        Intent pick = shadowOf(reserve).getNextStartedActivity();
        DateSelectActivity dates = Robolectric.buildActivity(DateSelectActivity.class, pick).setup().get();
        // The date screen states how many service days are open in the month.
        assertTrue(texts(dates).contains("1月您一共可以服务2天"));
        dates.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());
        // Hands the reservation screen a date result as if DateSelectActivity had returned it with
        // RESULT_OK.
        shadowOf(reserve).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("date", "2027-01-16"));
        // One add click sets the count shown on the pay screen to 2, and the total 398.0 is 2 ×
        // 199.0, the guide's price.
        reserve.findViewById(R.id.iv_add).performClick();
        ((EditText) reserve.findViewById(R.id.etname)).setText("小日子");
        ((EditText) reserve.findViewById(R.id.et_phone)).setText("13800000000");
        reserve.findViewById(R.id.option_next).performClick();
        Intent payIntent = shadowOf(reserve).getNextStartedActivity();
        assertEquals(PayGudieActivity.class.getName(), payIntent.getComponent().getClassName());

        PayGudieActivity pay = Robolectric.buildActivity(PayGudieActivity.class, payIntent).setup().get();
        assertTrue(texts(pay).containsAll(Arrays.asList("胡同骑行半日", "2027-01-16", "2", "398.0")));
        pay.findViewById(R.id.listitem_pay_select_btn_zfb).performClick();
        pay.findViewById(R.id.option_next).performClick();
        // Paying with the selected option must end with the payment-failed toast.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
