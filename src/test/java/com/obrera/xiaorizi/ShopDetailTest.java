/*
 * Drives the shop detail screen against the stub server. openShop signs a user in, starts the
 * screen for a shop id and waits for the recommendation header, and most tests start from it. The
 * tests check the shown shop, the like toggle as the server keeps it, reporting faults through
 * ShopCheckActivity, and the share dialog. The server is started once for the class, so a test
 * that changes a shop's state undoes it. find and row search the view tree and are reused by
 * ShopListsTest.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrera.xiaorizi.activity.CollectionActivity;
import com.obrera.xiaorizi.activity.ShopCheckActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest extends ServerTestBase {

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null. Unlike texts it does not skip hidden views.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    static View row(View v, String text) {
        v = find(v, text);
        // Climbs from the found view to the RecyclerView's direct child, which is the row. The
        // text must exist and sit inside a RecyclerView, or this loop fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Activity openShop(String id) throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\"}");
        // The header image URL goes through the proxy set in the base class, so the stub server
        // serves it too.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shop_id", id).putExtra("shop_header", "http://pic.app.example/shop/" + id + ".jpg");
        Activity detail = Robolectric.buildActivity(ShopDetailActivity.class, next).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("猜您喜欢")));
        return detail;
    }

    @Test
    public void shopDetailShowsTheServersShop() throws Exception {
        Activity detail = openShop("1");
        assertTrue(texts(detail).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "「一杯咖啡」", "咖啡", "¥45/人",
                "一杯咖啡:010-60000001", "北京三里屯7号", "营业时间", "一杯咖啡店主", "附近好店")));
        RecyclerView same = detail.findViewById(R.id.same_re);
        // More than one item shows that the nearby-shops list was filled from the server's answer.
        assertTrue(same.getAdapter().getItemCount() > 1);
    }

    @Test
    public void likeAndUnlikeChangeTheStateAndTheFavourites() throws Exception {
        Activity detail = openShop("1");
        TextView count = detail.findViewById(R.id.tv_go);
        View like = detail.findViewById(R.id.nlike);
        // Shop 1 starts with zero likes, and this test unlikes at its end so the shared server is
        // left that way.
        assertEquals("0", count.getText().toString());
        like.performClick();
        assertTrue(waitFor(() -> like.isSelected() && "1".equals(count.getText().toString())));
        // A fresh detail screen reads the like back, proving the server stored it rather than only
        // the first screen's view state.
        Activity again = openShop("1");
        assertTrue(again.findViewById(R.id.nlike).isSelected());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_go)).getText().toString());
        // The favourites screen loads the liked shop from the server, showing its title and its
        // tag in corner brackets.
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(favourites).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "「咖啡」"))));
        like.performClick();
        assertTrue(waitFor(() -> !like.isSelected() && "0".equals(count.getText().toString())));
        detail.finish();
        // After an unlike, finishing the screen puts iscancel true into its result intent.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("iscancel", false));
    }

    @Test
    public void reportAnErrorSendsTheChosenFaults() throws Exception {
        Activity detail = openShop("2");
        detail.findViewById(R.id.check_shop).performClick();
        // Robolectric records the started intent without starting the screen, so the test builds
        // ShopCheckActivity from it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity check = Robolectric.buildActivity(ShopCheckActivity.class, next).setup().get();
        check.findViewById(R.id.jc2).performClick();
        check.findViewById(R.id.jc3).performClick();
        check.findViewById(R.id.jc3).performClick();
        assertTrue(check.findViewById(R.id.jc2).isSelected());
        check.findViewById(R.id.to_jc).performClick();
        // Waits for the form to finish after the server's answer, then checks the toast it left.
        assertTrue(waitFor(check::isFinishing));
        assertEquals("提交成功！感谢您的关注！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheShopToWeChatAndCopiesTheShortLink() throws Exception {
        Activity detail = openShop("1");
        detail.findViewById(R.id.nshare).performClick();
        // The share target is picked in the latest dialog by its label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友").performClick();
        // the served WeChat SDK gets the request; without WeChat on the host it refuses it
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"))));
        detail.findViewById(R.id.nshare).performClick();
        // Copy link puts the short link on the system clipboard as its first item.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://t.cn/xrz1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
