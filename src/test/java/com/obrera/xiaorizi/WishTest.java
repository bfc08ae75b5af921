/*
 * One test walks through making a wish. Submitting the empty form is refused with a toast and
 * starts nothing, and the filled form goes to PayActivity. There a queued APayUtil result makes
 * the payment succeed and open the order confirmation screen with its message.
 */
package com.obrera.xiaorizi;

import android.content.Intent;
import android.widget.EditText;

import com.apay.APayUtil;
import com.obrera.xiaorizi.activity.MakeWishActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishTest extends ServerTestBase {

    @Test
    public void aWishIsRefusedEmptyThenPaidAndConfirmed() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        MakeWishActivity wish = Robolectric.buildActivity(MakeWishActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(wish).contains("20.0元许下愿望")));
        // With every field empty, the first complaint is about the recipient, and assertNull
        // confirms that nothing was started.
        wish.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写您要许愿的人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wish).getNextStartedActivity());

        ((EditText) wish.findViewById(R.id.et_to)).setText("妈妈");
        ((EditText) wish.findViewById(R.id.et_content)).setText("新年快乐");
        ((EditText) wish.findViewById(R.id.et_from)).setText("小日子");
        ((EditText) wish.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) wish.findViewById(R.id.et_weixin)).setText("xrz");
        // The intent is read right after the click without waitFor, so a filled form starts
        // PayActivity without waiting on the server.
        wish.findViewById(R.id.btn_commit).performClick();
        Intent next = shadowOf(wish).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertTrue(texts(pay).containsAll(Arrays.asList("新年许愿祝福", "20.0元")));
        pay.findViewById(R.id.iv_alipay).performClick();
        // The result has to be queued before the pay click; the code queued here leads to the
        // success toast asserted below.
        APayUtil.setNextResult("9000");
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderCreatSuccActivity.class.getName(), done.getComponent().getClassName());
        OrderCreatSuccActivity success = Robolectric.buildActivity(OrderCreatSuccActivity.class, done).setup().get();
        // The confirmation text is matched exactly, including its two line breaks.
        assertTrue(texts(success).contains("您的许愿将在3个工作日内\n通过微信传送许愿视频给您，请留意\n并保持手机畅通"));
    }
}
