/*
 * Checks that detail screens show the items the test server returns, and that rows open the right
 * screens. signIn stores the login flag, user info and city before each test; unlike CommunityTest
 * it sets no RuntimeContext login data. Screens are built with the inherited open, rows are found
 * with ShopDetailTest.row, and dialog entries with ShopDetailTest.find. openRow is the shared
 * step: wait for a text, click the row showing it, check the started class, then build that screen
 * from the intent.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.activity.AlbumListActivity;
import com.obrera.xiaorizi.activity.ArtisanActivity;
import com.obrera.xiaorizi.activity.GoodsActivity;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.activity.InvestDetailActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.SpaceDetailActivity;
import com.obrera.xiaorizi.activity.StayDetailActivity;
import com.obrera.xiaorizi.activity.VideoPlayActivity;
import com.obrera.xiaorizi.activity.VipCardDetailActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.activity.WishDetailActivity;
import com.obrera.xiaorizi.entitys.InvestIndexResponse;
import com.obrera.xiaorizi.entitys.InvestSchoolResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.youzan.sdk.YouzanBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends ServerTestBase {

    @Before
    public void signIn() {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\"}");
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
    }

    @Test
    public void stayDetailShowsTheServersStay() throws Exception {
        // ListActivity picks its list kind from the "action" extra; "home_stay" gives the stay
        // list.
        ListActivity list = open(ListActivity.class, new Intent().putExtra("action", "home_stay"));
        StayDetailActivity a = openRow(list, "四合院民宿", StayDetailActivity.class);
        assertTrue(waitFor(() -> texts(a).containsAll(Arrays.asList("四合院民宿", "客厅", "四合院民宿，安静舒服。"))));
    }

    @Test
    public void eventAndGuideDetailsShowTheServersItems() throws Exception {
        // Event and guide screens take an int "id" extra and show prices with one decimal place,
        // for example ¥30.0 and ¥199.0.
        ActivityDetailActivity event = open(ActivityDetailActivity.class, new Intent().putExtra("id", 41));
        assertTrue(waitFor(() -> texts(event).containsAll(Arrays.asList("胡同里的摄影展", "¥30.0", "北京东城区41号"))));
        LineGuideDetailActivity guide = open(LineGuideDetailActivity.class, new Intent().putExtra("id", 301));
        assertTrue(waitFor(() -> texts(guide).containsAll(Arrays.asList("胡同骑行半日", "¥199.0"))));
    }

    @Test
    public void vipCardDetailListsTheVipShops() throws Exception {
        VipCardDetailActivity a = open(VipCardDetailActivity.class, new Intent());
        assertTrue(waitFor(() -> texts(a).containsAll(Arrays.asList("一杯咖啡", "玉林咖啡馆", "会员9折"))));
    }

    @Test
    public void albumRowOpensTheAlbumWhoseShopRowOpensTheShop() throws Exception {
        AlbumListActivity list = open(AlbumListActivity.class, new Intent().putExtra("cid", "101"));
        assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("北京咖啡地图", "北京胡同小馆"))));
        // Clicking the row showing the first album must start AlbumDetailActivity, which is then
        // built from that intent.
        ShopDetailTest.row(list.getWindow().getDecorView(), "北京咖啡地图").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        ShopDetailActivity shop = openRow(album, "一杯咖啡", ShopDetailActivity.class);
        // The shop screen shows its name and phone joined by a colon.
        assertTrue(waitFor(() -> texts(shop).contains("一杯咖啡:010-60000001")));
    }

    /**
     * Package-private and static so other tests in this package can reuse it. The text must be on
     * screen before the row search, or row would find nothing to click.
     */
    static <T extends Activity> T openRow(Activity list, String text, Class<T> c) throws Exception {
        assertTrue(waitFor(() -> texts(list).contains(text)));
        ShopDetailTest.row(list.getWindow().getDecorView(), text).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    @Test
    public void craftsmanRowOpensTheArtisanWhoCanBeLiked() throws Exception {
        ListActivity list = open(ListActivity.class, new Intent().putExtra("action", "to_craftsman"));
        ArtisanActivity a = openRow(list, "做木器的老周", ArtisanActivity.class);
        assertTrue(waitFor(() -> texts(a).containsAll(Arrays.asList("做木器的老周", "做木器的老周，十年手艺。"))));
        TextView likes = a.findViewById(R.id.tv_go);
        assertEquals("0", likes.getText().toString());
        // Liking the artisan must raise the count shown in tv_go from 0 to 1.
        a.findViewById(R.id.ll_go).performClick();
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        // the like redraws the page: the article is shown once, not appended again
        assertEquals(1, Collections.frequency(texts(a), "做木器的老周，十年手艺。"));
    }

    @Test
    public void imagePagerOpensAtTheTappedPicture() throws Exception {
        // image_index is zero-based: index 1 of three URLs shows "2/3", and moving the pager to
        // item 2 shows "3/3".
        ImagePagerActivity a = open(ImagePagerActivity.class, new Intent().putExtra("image_urls",
                new String[]{"http://pic.app.example/a.jpg", "http://pic.app.example/b.jpg", "http://pic.app.example/c.jpg"}).putExtra("image_index", 1));
        assertTrue(waitFor(() -> texts(a).contains("2/3")));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(waitFor(() -> texts(a).contains("3/3")));
    }

    @Test
    public void spaceWishAndInvestDetailsShowTheServersItems() throws Exception {
        // Both the space and wish screens take their id under the extra name "rood_id".
        Activity space = open(SpaceDetailActivity.class, new Intent().putExtra("rood_id", 61));
        assertTrue(waitFor(() -> texts(space).containsAll(Arrays.asList("屋顶上的共享书房", "北京东城区61号", "¥50/人"))));
        Activity wish = open(WishDetailActivity.class, new Intent().putExtra("rood_id", 71));
        assertTrue(waitFor(() -> texts(wish).contains("送给北京的一封信")));
        Activity invest = open(InvestDetailActivity.class, new Intent().putExtra("invest_shop_id", 81));
        assertTrue(waitFor(() -> texts(invest).contains("1000元")));
        // a picture in the content without a height is loaded all the same
        Activity described = open(InvestDetailActivity.class, new Intent().putExtra("invest_shop_id", 81).putExtra("invest_shop", new Gson().fromJson(
                "{\"id\":81,\"title\":\"胡同咖啡馆众筹\",\"content\":\"<div><img src='http://pic.app.example/81.jpg'></img></div>\"}", InvestIndexResponse.InvestshopdataBean.class)));
        // The bean's content holds an img with no height; the last child of article_content must
        // still be an ImageView with a drawable set.
        ViewGroup content = described.findViewById(R.id.article_content);
        assertNotNull(((ImageView) content.getChildAt(content.getChildCount() - 1)).getDrawable());
        // with neither a bean nor an id the space screen closes
        assertTrue(open(SpaceDetailActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void videoPlaysTheGivenVideo() throws Exception {
        Activity video = open(VideoPlayActivity.class, new Intent().putExtra("title", "写给北京").putExtra("video_info",
                new Gson().fromJson("{\"video\":\"http://video.app.example/501.mp4\"}", InvestSchoolResponse.DataBean.CurrentObjectsBean.VideoinfoBean.class)));
        // Right after setup, the screen must show the given title and a loading text.
        assertTrue(texts(video).containsAll(Arrays.asList("写给北京", "加载中...")));
    }

    @Test
    public void webPageLoadsAndSharesItsShortLink() throws Exception {
        Activity web = open(WebInfoActivity.class, new Intent().putExtra("id", "91").putExtra("title", "在北京的一天")
                .putExtra("url", "http://m.app.example/article/91").putExtra("shareurl", "http://m.app.example/article/91"));
        // The WebView's last loaded URL must be exactly the url extra.
        assertEquals("http://m.app.example/article/91", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // runFor(500) and a waitFor whose condition is never true only let time pass before
        // sharing; the waitFor result is not asserted.
        runFor(500);
        waitFor(() -> false);
        web.findViewById(R.id.btn_img_right_2).performClick();
        ShopDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager cm = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Choosing the copy entry in the share dialog must put a short link on the clipboard,
        // checked by its prefix only.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http://t.cn/xrz"));
    }

    @Test
    public void goodsLoadsTheShopPageAndBackCloses() throws Exception {
        GoodsActivity goods = open(GoodsActivity.class, new Intent());
        WebView page = goods.findViewById(R.id.webview);
        // The goods screen ignores intent extras here and loads a shop homepage, checked by URL
        // prefix.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://wap.koudaitong.com/v2/showcase/homepage"));
        // the page's share copies its own short link, even on the first share
        Dialog before = ShadowDialog.getLatestDialog();
        ((YouzanBridge) shadowOf(page).getJavascriptInterface("YouzanJSBridge")).postMessage("share", "{\"title\":\"好物\",\"link\":\"http://shop.app.example/goods/7\",\"imgUrl\":\"\"}");
        // A share posted through the page's JavaScript bridge must open a new dialog, detected by
        // the latest dialog no longer being the one saved before.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        ShopDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager cm = (ClipboardManager) goods.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http://t.cn/xrz"));
        // The back button must finish the screen.
        goods.findViewById(R.id.nback).performClick();
        assertTrue(goods.isFinishing());
    }
}
