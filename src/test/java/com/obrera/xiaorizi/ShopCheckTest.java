/*
 * Signs a user in through the preference helpers, opens the wrong-details form for shop "1",
 * toggles some fault choices and submits them to the stub server. It then expects the success
 * toast and the screen finishing.
 */
package com.obrera.xiaorizi;

import android.content.Intent;

import com.obrera.xiaorizi.activity.ShopCheckActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopCheckTest extends ServerTestBase {

    @Test
    public void picksOfWrongShopDetailsAreSent() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        ShopCheckActivity check = Robolectric.buildActivity(ShopCheckActivity.class, new Intent().putExtra("id", "1")).setup().get();
        check.findViewById(R.id.jc2).performClick();
        check.findViewById(R.id.jc3).performClick();
        // A second click on jc3 unselects it again, while jc2, clicked once, stays selected, so
        // each click toggles a choice.
        check.findViewById(R.id.jc3).performClick();
        check.findViewById(R.id.jc6).performClick();
        assertTrue(check.findViewById(R.id.jc2).isSelected());
        assertTrue(!check.findViewById(R.id.jc3).isSelected());
        check.findViewById(R.id.to_jc).performClick();
        // The toast only appears once the server has answered, so waitFor keeps running the main
        // looper for up to ten seconds until it does.
        assertTrue(waitFor(() -> "提交成功！感谢您的关注！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(check.isFinishing());
    }
}
