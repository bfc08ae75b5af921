/*
 * Covers shop publishing and shop sharing. The splash screen leads to PublishShopActivity, whose
 * intro must reach 50 characters before the submit succeeds. ShareShopFirstActivity picks up to 9
 * photos and passes them to RecommendShopActivity. That screen uploads each photo and keeps an add
 * cell in its grid whenever fewer than nine photos remain. Cells are tapped through the view
 * stored in each cell's tag.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.obrera.xiaorizi.activity.PublishShopActivity;
import com.obrera.xiaorizi.activity.PublishShopSplashActivity;
import com.obrera.xiaorizi.activity.RecommendShopActivity;
import com.obrera.xiaorizi.activity.ShareShopFirstActivity;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishShopTest extends ServerTestBase {

    /**
     * Sets the text of the EditText with the given id on the publish screen.
     */
    private static void fill(PublishShopActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aShopIsPublishedOnceItsIntroIsLongEnough() throws Exception {
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
        PublishShopSplashActivity splash = Robolectric.buildActivity(PublishShopSplashActivity.class).setup().get();
        splash.findViewById(R.id.publish_begin).performClick();
        // The splash starts the publish screen only after time has run, so 2000 ms are run before
        // the started intent is read.
        runFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PublishShopActivity.class.getName(), next.getComponent().getClassName());

        PublishShopActivity publish = Robolectric.buildActivity(PublishShopActivity.class, next).setup().get();
        fill(publish, R.id.shop_title, "胡同里的小书店");
        fill(publish, R.id.shop_name, "慢书房");
        fill(publish, R.id.shop_addr, "北京东城区南锣鼓巷1号");
        fill(publish, R.id.shop_type, "书店");
        fill(publish, R.id.et_content, "一家小书店");
        fill(publish, R.id.biz_name, "老周");
        fill(publish, R.id.biz_phone, "13900000000");
        publish.findViewById(R.id.btn_right_1).performClick();
        // The short intro is rejected with the minimum-length toast before any request is made.
        assertEquals("小店介绍至少50字", ShadowToast.getTextOfLatestToast());
        // new char[6] gives six NUL characters, and each is replaced by a 13-character phrase, so
        // the intro is 6 × 13 = 78 characters, over the minimum of 50.
        fill(publish, R.id.et_content, new String(new char[6]).replace("\0", "藏在胡同深处的一家小书店，"));
        publish.findViewById(R.id.btn_right_1).performClick();
        assertTrue(waitFor(() -> "提交成功！请等待工作人员与您联系".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void sharingAShopStartsWithItsPhotos() throws Exception {
        DataBean user = new DataBean();
        user.user_id = 1;
        // Sharing reads the login from RuntimeContext only, so it is set here and cleared in
        // finally.
        RuntimeContext.setLoginData(user);
        try {
            ShareShopFirstActivity first = Robolectric.buildActivity(ShareShopFirstActivity.class).setup().get();
            first.findViewById(R.id.share_go).performClick();
            Intent picker = shadowOf(first).getNextStartedActivity();
            // With no photos chosen yet, the picker may return up to 9.
            assertEquals(9, picker.getIntExtra("max_num", 0));
            ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
            shadowOf(first).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", photos));
            Intent next = shadowOf(first).getNextStartedActivity();
            assertEquals(RecommendShopActivity.class.getName(), next.getComponent().getClassName());
            // The picked paths are passed on unchanged as "imgs", and the first screen finishes.
            assertEquals(photos, next.getStringArrayListExtra("imgs"));
            assertTrue(first.isFinishing());

            // one photo uploads, the other fails and leaves the grid, which keeps its add cell
            ArrayList<String> shots = new ArrayList<>(Arrays.asList(File.createTempFile("shop", ".jpg").getPath(), "/sdcard/b.jpg"));
            RecommendShopActivity rec = Robolectric.buildActivity(RecommendShopActivity.class, new Intent().putStringArrayListExtra("imgs", shots)).setup().get();
            runFor(500);
            assertEquals("图片上传失败，请重新添加", ShadowToast.getTextOfLatestToast());
            // Two cells: the one photo that uploaded, plus the add cell.
            assertEquals(2, ((GridView) rec.findViewById(R.id.gridview)).getAdapter().getCount());
        } finally {
            RuntimeContext.loginOut();
        }
    }

    /**
     * Builds a fresh cell with a null convertView and clicks the view held in its tag. The cast
     * assumes every cell's tag is a View.
     */
    private static void tapCell(GridView grid, int position) {
        ((View) grid.getAdapter().getView(position, null, grid).getTag()).performClick();
    }

    @Test
    public void deletingOneOfNinePhotosBringsBackTheAddCell() throws Exception {
        ArrayList<String> shots = new ArrayList<>();
        // Nine real temp files, so each upload has a file to read.
        for (int i = 0; i < 9; i++) {
            shots.add(File.createTempFile("shop", ".jpg").getPath());
        }
        RecommendShopActivity rec = Robolectric.buildActivity(RecommendShopActivity.class, new Intent().putStringArrayListExtra("imgs", shots)).setup().get();
        runFor(500);
        GridView grid = (GridView) rec.findViewById(R.id.gridview);
        // With nine photos the grid has nine cells and no add cell.
        assertEquals(9, grid.getAdapter().getCount());
        tapCell(grid, 0);
        Intent viewer = shadowOf(rec).getNextStartedActivity();
        shadowOf(rec).receiveResult(viewer, Activity.RESULT_OK,
                new Intent().putExtra(RecommendShopActivity.IMAGE_ABSURL, viewer.getStringArrayExtra("image_urls")[0]));
        // Still nine cells: eight photos plus the returned add cell.
        assertEquals(9, grid.getAdapter().getCount());
        tapCell(grid, 8);
        Intent picker = shadowOf(rec).getNextStartedActivity();
        // Position 8 is now the add cell. The picker may return only 9 − 8 = 1 photo.
        assertEquals(1, picker.getIntExtra("max_num", 0));
        // the added photo's upload has not come back yet: the post waits for it
        shadowOf(rec).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<>(Arrays.asList(File.createTempFile("shop", ".jpg").getPath()))));
        rec.findViewById(R.id.btn_right_2).performClick();
        // The post is held back while one upload is still pending, and the toast reports that
        // count.
        assertTrue(waitFor(() -> "请稍候 当前还有1张图片正在上传".equals(ShadowToast.getTextOfLatestToast())));
    }
}
