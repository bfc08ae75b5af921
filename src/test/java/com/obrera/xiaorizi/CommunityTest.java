/*
 * Exercises the community screens as a signed-in user against the server inherited from
 * ServerTestBase: articles, events, daily words, live house shows, moments, comments and
 * favourites. signIn runs before each test. It stores the login flag, current city and user info
 * through SharePrefrenUtil and sets a DataBean with user_id 1 as RuntimeContext's login data;
 * signOut calls loginOut after each test. Most tests open a screen with Robolectric, wait for
 * expected texts and click a row or button. They then take the next started intent from the shadow
 * activity and build the target screen from that intent.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.CollectionActivity;
import com.obrera.xiaorizi.activity.CommentListActivity;
import com.obrera.xiaorizi.activity.DayWordsActivity;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.LiveHouseActivity;
import com.obrera.xiaorizi.activity.LiveHouseArticleActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.MomentsActivity;
import com.obrera.xiaorizi.activity.MomentsDetailActivity;
import com.obrera.xiaorizi.activity.MyCommentLlistActivty;
import com.obrera.xiaorizi.activity.MyFavActivity;
import com.obrera.xiaorizi.activity.PublishCommentActivity;
import com.obrera.xiaorizi.activity.WannagoActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.actor.entitys.DayBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean;
import com.obrera.xiaorizi.adapter.HistoryTopicAdapter;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends ServerTestBase {

    @Before
    public void signIn() {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\"}");
        // The DataBean's user_id 1 matches the user_id in the stored user info JSON, so both
        // sources name the same user.
        DataBean user = new DataBean();
        user.user_id = 1;
        RuntimeContext.setLoginData(user);
    }

    @After
    public void signOut() {
        RuntimeContext.loginOut();
    }

    /**
     * Pre-order, depth-first search: it tests the view itself first, then each child in index
     * order, returning the first match or null. Callers that click the result fail with a
     * NullPointerException when nothing matches.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View tagged(View view, Class<?> type) {
        // Matches a view whose keyed tag under R.id.item_tag, or whose plain tag, is an instance
        // of type, so rows that keep their bean under either tag are found; a null tag never
        // matches.
        return find(view, v -> type.isInstance(v.getTag(R.id.item_tag)) || type.isInstance(v.getTag()));
    }

    /** Clicks the first row of the main screen carrying an item of the type, returns the started screen. */
    private static <T extends Activity> T openRow(Class<?> type, Class<T> screen, String rowText) throws Exception {
        // Each call builds a new MainActivity, so calling it twice, as the favourites test does,
        // loads the feed again in a new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for rowText makes sure the feed is on screen before searching. The row clicked
        // is the first one tagged with type, which is expected to be the one showing rowText.
        assertTrue(waitFor(() -> texts(main).contains(rowText)));
        tagged(main.getWindow().getDecorView(), type).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target screen is built from the captured intent, so it reads exactly the extras the
        // clicked row put there.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void shopRowOpensTheArticle() throws Exception {
        ArticleActivity article = openRow(ArticleBean.class, ArticleActivity.class, "藏在胡同里的手冲咖啡");
        // Every listed text must appear: title, shop name in corner brackets, price per person,
        // address and description.
        assertTrue(waitFor(() -> texts(article).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "「一杯咖啡」", "¥45/人", "北京三里屯7号", "店主自己布置的小空间。"))));
    }

    @Test
    public void weekendRowOpensTheEventArticle() throws Exception {
        EventArticleActivity event = openRow(EventArticleBean.class, EventArticleActivity.class, "胡同里的摄影展");
        assertTrue(waitFor(() -> texts(event).containsAll(Arrays.asList("胡同里的摄影展", "¥30/人", "06月01日 10:00 - 18:00", "北京东城区41号", "胡同里的摄影展，每个周末都开放。"))));
        // an event without pictures opens as well
        EventArticleBean bare = (EventArticleBean) event.getIntent().getSerializableExtra("item");
        // Reuses the bean from the started intent with an empty, non-null image list to cover an
        // event with zero pictures.
        bare.imgs = new ArrayList<>();
        Intent again = new Intent(event.getIntent()).putExtra("item", bare);
        // The article_flag extra is removed as well; the screen opened this way must still show
        // the event title.
        again.removeExtra("article_flag");
        assertTrue(texts(Robolectric.buildActivity(EventArticleActivity.class, again).setup().get()).contains("胡同里的摄影展"));
    }

    @Test
    public void dayWordsAreReadAndAnswered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date item counts as loaded only once its tag holds a DayBean, since the click and
        // the title check below read that bean.
        assertTrue(waitFor(() -> main.findViewById(R.id.lifeitem_dates) != null && main.findViewById(R.id.lifeitem_dates).getTag() instanceof DayBean));
        main.findViewById(R.id.lifeitem_dates).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DayWordsActivity day = Robolectric.buildActivity(DayWordsActivity.class, next).setup().get();
        assertTrue(waitFor(() -> texts(day).contains(((DayBean) next.getSerializableExtra("item")).getTitle())));
        EditText send = day.findViewById(R.id.pl_send);
        // Sending with empty text must only toast; the main looper is idled so the toast is posted
        // before it is read.
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(getMainLooper()).idle();
        assertEquals("请先输入评论", ShadowToast.getTextOfLatestToast());
        send.setText("今天也要开心");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        View comments = day.findViewById(R.id.pinglun_item);
        // A successful send must both add the text to the comment area and clear the input to
        // length 0.
        assertTrue(waitFor(() -> texts(comments).contains("今天也要开心") && send.getText().length() == 0));
    }

    @Test
    public void liveHouseListOpensAShow() throws Exception {
        LiveHouseActivity live = Robolectric.buildActivity(LiveHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(live).containsAll(Arrays.asList("周五民谣夜", "玉林音乐会"))));
        // Clicks the first view tagged with a LiveHouseBean; the show screen must then display the
        // first show's title, type, price, performer and start time.
        tagged(live.getWindow().getDecorView(), LiveHouseBean.class).performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        LiveHouseArticleActivity show = Robolectric.buildActivity(LiveHouseArticleActivity.class, next).setup().get();
        assertTrue(texts(show).containsAll(Arrays.asList("周五民谣夜", "演唱会", "80元", "乐队951", "2024年06月01日 20:00")));
    }

    @Test
    public void momentsShowTodayAndHistory() throws Exception {
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(moments).contains("最新评论（1）")));
        ((ViewPager) moments.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to index 1 shows the history tab. Its RecyclerView is found by adapter
        // type and must have more than one child, because child 1 is clicked next.
        View root = moments.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HistoryTopicAdapter && ((RecyclerView) v).getChildCount() > 1) != null));
        ((RecyclerView) find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HistoryTopicAdapter)).getChildAt(1).performClick();
        Intent detail = shadowOf(moments).getNextStartedActivity();
        MomentsDetailActivity old = Robolectric.buildActivity(MomentsDetailActivity.class, detail).setup().get();
        // The detail intent carries the older topic's date under "time".
        assertEquals("2024-05-08", detail.getStringExtra("time"));
        assertTrue(waitFor(() -> texts(old).contains("最新评论（0）")));
        // the old topic's comment button opens the form for that topic
        old.findViewById(R.id.jion_moments).performClick();
        // The comment form opened from the old topic must carry that topic's root_id, 602, so a
        // comment there attaches to it.
        Intent oldComment = shadowOf(old).getNextStartedActivity();
        assertEquals(PublishCommentActivity.class.getName(), oldComment.getComponent().getClassName());
        assertEquals(602, oldComment.getIntExtra("root_id", 0));
        // The same button on the moments screen opens the form used below to write a new comment.
        moments.findViewById(R.id.jion_moments).performClick();
        Intent publish = shadowOf(moments).getNextStartedActivity();
        PublishCommentActivity write = Robolectric.buildActivity(PublishCommentActivity.class, publish).setup().get();
        write.findViewById(R.id.btn_img_right_2).performClick();
        // Publishing empty text must only toast and keep the form open.
        assertEquals("不能发布空评论", ShadowToast.getTextOfLatestToast());
        ((TextView) write.findViewById(R.id.et_content)).setText("街角的花开了");
        write.findViewById(R.id.btn_img_right_2).performClick();
        // A successful publish finishes the form; a newly built MomentsActivity must then show the
        // new text.
        assertTrue(waitFor(write::isFinishing));
        MomentsActivity again = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(again).contains("街角的花开了")));
    }

    @Test
    public void commentsAreListedWrittenAndLiked() throws Exception {
        // Both the id and type extras are passed as strings, "1" and "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", "1").putExtra("type", "0");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(list).contains("咖啡很好喝")));
        list.findViewById(R.id.btn).performClick();
        // An empty send must toast and add no row.
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.et_send)).setText("拿铁也不错");
        list.findViewById(R.id.btn).performClick();
        View rows = list.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(rows).contains("拿铁也不错") && texts(rows).contains("咖啡很好喝")));
        // findViewById on the list returns the first tv_zan in it, so this is the first row's like
        // count, "0" before the click.
        TextView likes = rows.findViewById(R.id.tv_zan);
        assertEquals("0", likes.getText().toString());
        rows.findViewById(R.id.ll_zan).performClick();
        // The count view is looked up again inside the lambda instead of reusing likes, since rows
        // may be rebound after the like.
        assertTrue(waitFor(() -> "1".equals(((TextView) rows.findViewById(R.id.tv_zan)).getText().toString())));

        // The user's own comment list must show the shop name and the reply text.
        MyCommentLlistActivty mine = Robolectric.buildActivity(MyCommentLlistActivty.class).setup().get();
        assertTrue(waitFor(() -> texts(mine).containsAll(Arrays.asList("一杯咖啡", "小日子回复：谢谢喜欢"))));
    }

    @Test
    public void likedAndWantedShopsAppearInFavouritesAndWantToGo() throws Exception {
        ArticleActivity article = openRow(ArticleBean.class, ArticleActivity.class, "藏在胡同里的手冲咖啡");
        assertTrue(waitFor(() -> texts(article).contains("藏在胡同里的手冲咖啡")));
        // Likes the article and marks it as wanted, then reopens it from a new main screen; the
        // like icon there must now be built from listlike_2.
        article.findViewById(R.id.nlike).performClick();
        article.findViewById(R.id.want).performClick();
        ArticleActivity again = openRow(ArticleBean.class, ArticleActivity.class, "藏在胡同里的手冲咖啡");
        assertEquals(R.drawable.listlike_2, shadowOf(((ImageView) again.findViewById(R.id.nlike)).getDrawable()).getCreatedFromResId());

        // The liked article, the wanted shop with its category and the collection entry must each
        // appear on their own list screen.
        MyFavActivity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(fav).contains("藏在胡同里的手冲咖啡")));
        WannagoActivity want = Robolectric.buildActivity(WannagoActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(want).contains("一杯咖啡·咖啡")));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(collection).containsAll(Arrays.asList("藏在胡同里的手冲咖啡", "「咖啡」"))));
    }
}
