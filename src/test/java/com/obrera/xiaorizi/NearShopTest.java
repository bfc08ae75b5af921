/*
 * Opens NearShopActivity as a district cell does, with isNearShop false, a title and a cbd_id,
 * after storing a position in SharePrefrenUtil. It checks that only that district's shops are
 * listed and that a distance label is shown. It then taps the first card, which must open
 * ShopDetailActivity for shop "1". The local list helper finds the visible card list to tap.
 */
package com.obrera.xiaorizi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrera.xiaorizi.activity.NearShopActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearShopTest extends ServerTestBase {

    /**
     * Unlike a plain type search, this also requires isShown, so a hidden RecyclerView earlier in
     * the tree is skipped. The search is depth-first and returns null if no visible one exists.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void districtShopCardsOpenTheShop() throws Exception {
        // the position the start stored from its fix
        SharePrefrenUtil.setLat("39.936");
        // Latitude and longitude are stored as strings, as SharePrefrenUtil takes them.
        SharePrefrenUtil.setLon("116.455");
        // the intent a district cell of the home page sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearShopActivity.class)
                .putExtra("isNearShop", false).putExtra("title", "三里屯").putExtra("cbd_id", 11);
        NearShopActivity near = Robolectric.buildActivity(NearShopActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(near).containsAll(Arrays.asList("三里屯", "藏在胡同里的手冲咖啡"))));
        // A shop outside district 11 must not be listed.
        assertFalse(texts(near).contains("能坐一下午的二手书店"));
        // Some card must show a distance of 0m for the stored position.
        assertTrue(texts(near).contains("0m"));

        RecyclerView cards = list(near.getWindow().getDecorView());
        // Child 0 is the first laid-out card, which must be shop "1".
        cards.getChildAt(0).performClick();
        Intent shop = shadowOf(near).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
    }
}
