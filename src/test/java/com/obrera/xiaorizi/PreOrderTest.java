package com.obrera.xiaorizi;

import android.content.Intent;

import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.PreOrderActivity;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest extends ServerTestBase {

    @Test
    public void buyingAnEventOpensThePreOrderWithTheEvent() throws Exception {
        DataBean user = new DataBean();
        user.user_id = 1;
        RuntimeContext.setLoginData(user);
        try {
            EventArticleBean item = new EventArticleBean();
            item.setId(41);
            EventArticleActivity event = Robolectric.buildActivity(EventArticleActivity.class,
                    new Intent(RuntimeEnvironment.application, EventArticleActivity.class)
                            .putExtra("item", item).putExtra("article_flag", "article_flag")).setup().get();
            assertTrue(waitFor(() -> texts(event).contains("胡同里的摄影展")));
            event.findViewById(R.id.article_option_buy).performClick();
            Intent next = shadowOf(event).getNextStartedActivity();
            assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
            PreOrderActivity pre = Robolectric.buildActivity(PreOrderActivity.class, next).setup().get();
            // the screen shows the event; its requests are never sent, so no order is placed here
            assertTrue(texts(pre).containsAll(Arrays.asList("胡同里的摄影展", "2024-06-01 18:00", "北京东城区41号", "0")));
        } finally {
            RuntimeContext.loginOut();
        }
    }
}
