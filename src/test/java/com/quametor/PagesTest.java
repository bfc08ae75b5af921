/*
 * Opens content screens with hand-built intents and checks what they show and which screen each
 * tap starts: a web page and its share flow, a theme page and its shop list, a shop draft preview,
 * and livehouse show pages with their VIP offer. to builds explicit intents on the application
 * context, and show builds one livehouse Listitem whose des carries the whole show record as JSON.
 * Each test hands these to the inherited open, then reads the screen's texts or its next started
 * intent.
 */
package com.quametor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.core.entity.Listitem;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.quametor.shj.fragment.Topic_List_SingleListFragment;
import com.quametor.shj.ui.LHAriticActivity;
import com.quametor.shj.ui.LHAriticContenActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewLharticleActivity;
import com.quametor.shj.ui.ShopYulanActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.quametor.shj.ui.ThemeActivity;
import com.quametor.shj.ui.WeibofenxiangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends ServerTestBase {

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A show of a livehouse list, as its list fragments pass it: des holds the show's record. */
    private static Listitem show() {
        Listitem item = new Listitem();
        item.nid = "951";
        item.title = "周五民谣夜";
        item.icon = "http://pic.app.example/live/951.jpg";
        item.des = "{\"id\":951,\"title\":\"周五民谣夜\",\"type\":\"演唱会\",\"room\":\"疆进酒\",\"city\":\"北京\","
                + "\"price\":\"80/120\",\"dates\":[\"2024-06-01 20:00:00\",\"2024-06-08 20:00:00\"],\"position\":\"116.45,39.93\","
                + "\"content\":\"<div><h2>民谣之夜</h2><p>两支乐队轮番登场。</p></div>\",\"names\":[{\"name\":\"乐队951\"},{\"name\":\"乐队952\"}],"
                + "\"share_url\":\"http://m.app.example/livehouse/951\"}";
        // getMark is called on the finished item before any screen gets it, as the theme test does
        // with its own item.
        item.getMark();
        return item;
    }

    @Test
    public void webPageLoadsItsUrlAndSharesTheShortLinkToWeibo() throws Exception {
        ShowNewsWebInfo page = open(ShowNewsWebInfo.class, to(ShowNewsWebInfo.class)
                .putExtra("url", "http://m.app.example/craftsman/201").putExtra("atitle", "做木器的老周")
                .putExtra("icon", "http://pic.app.example/craft/201.jpg").putExtra("title", "匠人·志"));
        assertEquals("http://m.app.example/craftsman/201", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(page).contains("匠人·志"));
        // The share step starts only after the page's private url_ field, read by reflection, has
        // a value.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(page, "url_") != null));
        page.findViewById(R.id.tshare).performClick();
        // Item 2 of the share dialog's list is the choice that must lead to the microblog share
        // screen checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent weibo = shadowOf(page).getNextStartedActivity();
        String link = weibo.getStringExtra("a_url");
        assertTrue(link.startsWith("http://t.cn/xrz"));
        Activity share = open(WeibofenxiangActivity.class, weibo);
        // The share text is the tag, the atitle extra rather than the page title, one space, the
        // short link and two trailing spaces.
        assertTrue(texts(share).contains("#小日子#做木器的老周 " + link + "  "));
        // Typing up to the 140-character limit takes the last character back off.
        EditText comment = share.findViewById(R.id.share_conmment);
        // new char[139] is 139 NUL characters, and replacing each gives a 139-character text; with
        // the cursor at 139, appending one more makes 140, which must come back to 139 with the
        // cursor still at the end.
        comment.setText(new String(new char[139]).replace("\0", "字"));
        comment.setSelection(139);
        comment.getText().append("字");
        assertEquals(139, comment.length());
        assertEquals(139, comment.getSelectionStart());
    }

    /**
     * The qualifiers pin the screen to 360 by 640 dp at xxhdpi, so any size-dependent layout is
     * the same on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void themeShowsItsPageThenItsShopsWhichOpenTheShop() throws Exception {
        Listitem theme = new Listitem();
        theme.nid = "31";
        theme.title = "北京咖啡地图";
        theme.icon = "http://pic.app.example/album/31.jpg";
        // The page url is kept in author and sent as the url extra, which is what the web view
        // must load.
        theme.author = "http://m.app.example/album/31";
        theme.show_type = "5";
        theme.getMark();
        ThemeActivity screen = open(ThemeActivity.class, to(ThemeActivity.class).putExtra("url", theme.author)
                .putExtra("img", theme.icon).putExtra("item", theme).putExtra("itemtitle", theme.title));
        assertEquals(theme.author, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        // Tapping set swaps the web page for the shop list; repeating it on a recreated copy
        // checks the toggle still works after a configuration change rebuilds the activity.
        screen.findViewById(R.id.set).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
        ThemeActivity turned = Robolectric.buildActivity(ThemeActivity.class, screen.getIntent()).setup().recreate().get();
        turned.findViewById(R.id.set).performClick();
        assertEquals(View.GONE, turned.findViewById(R.id.webview).getVisibility());
        // The list is read from the first screen, not from the recreated one.
        Topic_List_SingleListFragment list = (Topic_List_SingleListFragment) screen.getSupportFragmentManager().findFragmentByTag("sub");
        assertTrue(waitFor(() -> list.mlistAdapter != null && list.mlistAdapter.getCount() == 2));
        assertEquals("藏在胡同里的手冲咖啡", ((Listitem) list.mlistAdapter.getItem(0)).title);
        // ListView positions count header views, so header count plus 1 is the second shop, whose
        // nid must be 2.
        list.mListview.performItemClick(null, list.mListview.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((Listitem) next.getSerializableExtra("item")).nid);
    }

    @Test
    public void shopPreviewShowsTheDraftAndOpensItsPictures() {
        // The draft body is HTML: an image paragraph followed by two text paragraphs, each of
        // which must appear as its own text.
        ShopYulanActivity preview = open(ShopYulanActivity.class, to(ShopYulanActivity.class)
                .putExtra("title", "一杯咖啡").putExtra("phone", "010-64000000").putExtra("address", "北京三里屯7号")
                .putExtra("mobileurl", "<p><img src=\"http://pic.app.example/up/1.jpg\" height=\"607\" width=\"1080\"></img></p>"
                        + "<p>藏在胡同里的手冲咖啡</p><p>每天十点开门</p>"));
        assertTrue(texts(preview).containsAll(Arrays.asList("一杯咖啡", "电话：010-64000000", "地址：北京三里屯7号",
                "藏在胡同里的手冲咖啡", "每天十点开门")));
        ((LinearLayout) preview.findViewById(R.id.shopcontent)).getChildAt(0).performClick();
        // The click above went to the first child of shopcontent, the draft's image, and must open
        // the pager with exactly that one url.
        Intent pictures = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://pic.app.example/up/1.jpg"}, pictures.getStringArrayExtra("image_urls"));
    }

    @Test
    public void livehouseShowListsItsDatesAndSendsNonMembersToTheVipOffer() throws Exception {
        // The stored member flag is 0 here, so the page is expected to show the VIP banner.
        PerfHelper.setInfo("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key", "0");
        NewLharticleActivity show = open(NewLharticleActivity.class, to(NewLharticleActivity.class)
                .putExtra("item", show()).putExtra("ltitle", "近期精选"));
        // The price 80/120 must appear as each amount with the yuan sign, joined by two spaces;
        // performers join with a slash, and each showing appears as a date without its time.
        assertTrue(texts(show).containsAll(Arrays.asList("近期精选", "周五民谣夜", "演唱会", "80元  120元", "乐队951/乐队952",
                "2024年06月01日", "2024年06月08日", "疆进酒")));
        // The more-dates row opens a content screen listing each showing with hour and minute, the
        // seconds dropped.
        show.findViewById(R.id.new_lhmore).performClick();
        LHAriticContenActivity dates = open(LHAriticContenActivity.class, shadowOf(show).getNextStartedActivity());
        assertTrue(texts(dates).containsAll(Arrays.asList("时间", "2024年06月01日 20:00", "2024年06月08日 20:00")));

        show.findViewById(R.id.banner).performClick();
        Intent vip = shadowOf(show).getNextStartedActivity();
        assertEquals(VIPActivity.class.getName(), vip.getComponent().getClassName());
        VIPActivity offer = open(VIPActivity.class, vip);
        assertTrue(waitFor(() -> texts(offer).contains("199.0元立即开通")));

        // With the flag at 1 the banner must be hidden; this launch gives no ltitle extra.
        PerfHelper.setInfo("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key", "1");
        NewLharticleActivity member = open(NewLharticleActivity.class, to(NewLharticleActivity.class).putExtra("item", show()));
        assertEquals(View.GONE, member.findViewById(R.id.banner).getVisibility());

        Listitem noCast = show();
        // Removing both performer entries leaves an empty names array, and then both the performer
        // row and the room line must be hidden.
        noCast.des = noCast.des.replace("{\"name\":\"乐队951\"},{\"name\":\"乐队952\"}", "");
        NewLharticleActivity bare = open(NewLharticleActivity.class, to(NewLharticleActivity.class).putExtra("item", noCast));
        assertEquals(View.GONE, bare.findViewById(R.id.lin2).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.new_lhroom).getVisibility());
    }

    @Test
    public void livehouseArticleOpensItsPerformersAndDetails() {
        LHAriticActivity article = open(LHAriticActivity.class, to(LHAriticActivity.class).putExtra("item", show()));
        // Unlike the show page, this article shows the price as the raw 80/120 string.
        assertTrue(texts(article).containsAll(Arrays.asList("周五民谣夜", "演唱会", "疆进酒", "80/120", "乐队951/乐队952", "2024年06月01日")));
        // lhar2 and lhar4 each start a content screen: the performers under their heading, then
        // the details, where the content's HTML tags are gone and the heading and paragraph appear
        // as plain texts.
        article.findViewById(R.id.lhar2).performClick();
        LHAriticContenActivity names = open(LHAriticContenActivity.class, shadowOf(article).getNextStartedActivity());
        assertTrue(texts(names).containsAll(Arrays.asList("演员", "乐队951", "乐队952")));
        article.findViewById(R.id.lhar4).performClick();
        LHAriticContenActivity details = open(LHAriticContenActivity.class, shadowOf(article).getNextStartedActivity());
        assertTrue(texts(details).containsAll(Arrays.asList("观演详情", "民谣之夜", "两支乐队轮番登场。")));
        // This test sets no member flag, yet it expects the banner tap to start the VIP screen.
        article.findViewById(R.id.banner).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }
}
