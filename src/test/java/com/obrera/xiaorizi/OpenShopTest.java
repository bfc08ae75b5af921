/*
 * Fills in the shop application form on NewOpenShopActivity, pays its deposit on PayActivity
 * through APayUtil, and checks the confirmation text on OrderCreatSuccActivity. The first submit
 * with empty fields must be rejected with the name toast. Each following screen is built from the
 * intent the previous one started.
 */
package com.obrera.xiaorizi;

import android.content.Intent;
import android.widget.EditText;

import com.apay.APayUtil;
import com.obrera.xiaorizi.activity.NewOpenShopActivity;
import com.obrera.xiaorizi.activity.OrderCreatSuccActivity;
import com.obrera.xiaorizi.activity.PayActivity;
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
public class OpenShopTest extends ServerTestBase {

    @Test
    public void aCrowdShopApplicationPaysItsDeposit() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        NewOpenShopActivity open = Robolectric.buildActivity(NewOpenShopActivity.class).setup().get();
        // The form must show the deposit amount before it is used.
        assertTrue(waitFor(() -> texts(open).contains("5000.0元诚意咨询金")));
        open.findViewById(R.id.btn_to_order).performClick();
        // This is checked with no wait, so the check on the empty name happens on the click
        // itself.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) open.findViewById(R.id.et_name)).setText("老周");
        ((EditText) open.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) open.findViewById(R.id.et_wx)).setText("zhou");
        ((EditText) open.findViewById(R.id.et_adress)).setText("北京东城区南锣鼓巷1号");
        open.findViewById(R.id.btn_to_order).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        assertTrue(waitFor(() -> shadowOf(open).peekNextStartedActivity() != null));
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertTrue(texts(pay).containsAll(Arrays.asList("实现理想生活", "5000.0元")));
        // Alipay is picked before paying. The result code must be set before the pay click, which
        // is when APayUtil answers.
        pay.findViewById(R.id.iv_alipay).performClick();
        APayUtil.setNextResult("9000");
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        OrderCreatSuccActivity done = Robolectric.buildActivity(OrderCreatSuccActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The confirmation is matched as one string, including its line breaks.
        assertTrue(waitFor(() -> texts(done).contains("我们已收到你的开间小店咨询诚意金\n小日子APP将会在3个工作日内与您取得联系\n请保持手机畅通")));
    }
}
