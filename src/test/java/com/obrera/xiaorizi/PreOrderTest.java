/*
 * Buys an event ticket as a signed-in user. The failed payment must leave exactly one unpaid order
 * in MineOrderActivity. The login is set both in RuntimeContext and in SharePrefrenUtil, and both
 * are cleared in finally. A second test checks that PreOrderActivity still shows its title and
 * price after the activity is recreated.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.MineOrderActivity;
import com.obrera.xiaorizi.activity.OrderCreateActivity;
import com.obrera.xiaorizi.activity.PreOrderActivity;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest extends ServerTestBase {

    @Test
    public void buyingAnEventPlacesAnUnpaidOrderForItsTicket() throws Exception {
        DataBean user = new DataBean();
        user.user_id = 1;
        user.phone = "13800000000";
        // as LoginActivity signs in
        RuntimeContext.setLoginData(user);
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo(new Gson().toJson(user));
        // RuntimeContext keeps its login in a static field, so the finally clears it even when an
        // assertion fails. Otherwise later tests in the same JVM would start logged in.
        try {
            EventArticleBean item = new EventArticleBean();
            // Only the id is set; the screen must load the event's title itself.
            item.setId(41);
            EventArticleActivity event = open(EventArticleActivity.class,
                    new Intent().putExtra("item", item).putExtra("article_flag", "article_flag"));
            assertTrue(waitFor(() -> texts(event).contains("胡同里的摄影展")));
            event.findViewById(R.id.article_option_buy).performClick();
            Intent next = shadowOf(event).getNextStartedActivity();
            assertEquals(OrderCreateActivity.class.getName(), next.getComponent().getClassName());

            OrderCreateActivity create = open(OrderCreateActivity.class, next);
            // The create screen shows the event and its ¥30 ticket price.
            assertTrue(texts(create).containsAll(Arrays.asList("胡同里的摄影展", "¥30")));
            create.findViewById(R.id.order_consignee).performClick();
            shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("name", "小日子").putExtra("phone", "13800000000").putExtra("address", "").putExtra("city_id", ""));
            create.findViewById(R.id.order_option_pay).performClick();
            // the Alipay stand-in answers unpaid
            assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));

            MineOrderActivity orders = open(MineOrderActivity.class, null);
            assertTrue(waitFor(() -> texts(orders).containsAll(Arrays.asList("胡同里的摄影展", "¥30", "待支付"))));
            // Exactly one order, so no order from elsewhere may appear in this list.
            assertEquals(1, ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            RuntimeContext.loginOut();
            SharePrefrenUtil.setIsLogin(false);
        }
    }

    @Test
    public void aPreOrderKeepsItsPriceWhenTheScreenIsRecreated() {
        // Gson builds the event from JSON with a title, an address, a price currency token and one
        // time slot.
        EventArticleBean item = new Gson().fromJson("{\"title\":\"胡同里的摄影展\",\"address\":\"北京东城区41号\",\"price\":{\"currency_token\":\"¥\"},"
                + "\"date\":{\"time_list\":[{\"start_date\":\"2026-12-19\",\"end_date\":\"2026-12-19\",\"start_time\":\"10:00\",\"end_time\":\"18:00\"}]}}", EventArticleBean.class);
        ActivityController<PreOrderActivity> pre = Robolectric.buildActivity(PreOrderActivity.class,
                new Intent().putExtra("item", item).putExtra("price_str", "88")).setup();
        assertTrue(texts(pre.get()).containsAll(Arrays.asList("胡同里的摄影展", "88")));
        // recreate destroys the activity and builds a new one. pre.get() then returns the new
        // instance, so the second check runs against rebuilt views.
        pre.recreate();
        assertTrue(texts(pre.get()).containsAll(Arrays.asList("胡同里的摄影展", "88")));
    }
}
