/*
 * Robolectric tests cover the account screens of com.quametor.shj.ui: editing the profile email,
 * uploading an avatar from the camera, cropping a gallery picture at registration, registering,
 * and renaming. Before each test, signedIn writes the seeded user into PerfHelper for the screens
 * to read when they are created. Helpers type into and read TextViews, click touchable views by
 * label, pick dialog items, write real PNG files with size hints, and check which activity was
 * started. Results are passed between screens by hand with receiveResult, and the caller is paused
 * and resumed around the child screen where it refreshes on return.
 */
package com.quametor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.quametor.shj.ui.AddEventContentActivity;
import com.quametor.shj.ui.ClipImageActivity;
import com.quametor.shj.ui.MyinfoActivity;
import com.quametor.shj.ui.NewRegistActivity;
import com.quametor.shj.ui.PhotoActivity;
import com.quametor.shj.ui.RePwdActivity;
import com.quametor.shj.ui.UserNameUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestBase {

    /** Signed in as the seeded user, the way the other version's login stores it. */
    @Before
    public void signedIn() {
        PerfHelper.setInfo("login_user_id_key", "1");
        PerfHelper.setInfo("login_user_name_key", "小日子");
        PerfHelper.setInfo("login_user_phone_key", "13800000000");
        PerfHelper.setInfo("login_user_photo_key", "demo@app.example");
        PerfHelper.setInfo("login_user_email_key", "http://pic.app.example/u/1.jpg");
    }

    private static boolean toast(String text) throws Exception {
        // Polling is needed because the toast appears after a server reply; only the latest toast
        // is compared, so a newer toast with other text hides an earlier match.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, String label) {
        // Only touchable views are searched, so a label on a view that cannot be touched is not
        // found; the first match is clicked, and a missing label fails with the label as the
        // message.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    /** Picks an item of the picture source dialog. */
    private static void choose(String item) {
        // The index comes from the fixed item order 相机, 图库, 取消, and an unlisted item gives -1;
        // idling the main looper then runs the work the click posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList("相机", "图库", "取消").indexOf(item));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static File picture(File f, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real PNG is written so the file exists, and the hints make Robolectric's decoder
            // report w by h for that URI.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(f), w, h);
        return f;
    }

    private static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void profileEmailIsSavedAndShown() throws Exception {
        ActivityController<MyinfoActivity> ctrl = Robolectric.buildActivity(MyinfoActivity.class).setup();
        MyinfoActivity info = ctrl.get();
        assertTrue(texts(info).containsAll(Arrays.asList("小日子", "demo@app.example", "13800000000")));
        info.findViewById(R.id.worl4).performClick();
        Intent edit = next(info, AddEventContentActivity.class);
        // The caller is paused while the editor is open and resumed after the result, so its
        // resume handling runs on the saved value.
        ctrl.pause();
        AddEventContentActivity input = open(AddEventContentActivity.class, edit);
        // An address without a domain is rejected with a toast before anything is saved.
        type(input, R.id.input_info, "weekend@");
        click(input, "完成");
        assertTrue(toast("请输入正确的邮箱"));
        type(input, R.id.input_info, "weekend@app.example");
        click(input, "完成");
        assertTrue(toast("保存成功"));
        // The editor's result intent is delivered with the original request intent, so the request
        // code matches what the caller expects.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        ctrl.resume();
        assertEquals("weekend@app.example", text(info, R.id.woset3));
        assertEquals("http://pic.app.example/u/1.jpg", PerfHelper.getStringData("login_user_email_key"));
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        MyinfoActivity info = open(MyinfoActivity.class, new Intent());
        info.findViewById(R.id.worl1).performClick();
        choose("相机");
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The camera intent names its target file in EXTRA_OUTPUT; the test writes a 600x600
        // picture there and returns RESULT_OK with an empty intent, as a camera that saved to that
        // file would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 600, 600);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = next(info, PhotoActivity.class);
        // The crop screen is handed the same path the camera wrote.
        assertEquals(output.getPath(), crop.getStringExtra("imagePath"));
        PhotoActivity photo = open(PhotoActivity.class, crop);
        photo.findViewById(R.id.title_sure).performClick();
        assertTrue(waitFor(photo::isFinishing));
        // The upload finishes after the screen closes, so the test polls until the stored value
        // starts with the upload prefix.
        assertTrue(waitFor(() -> PerfHelper.getStringData("login_user_email_key").startsWith("http://pic.app.example/upload/android/")));
    }

    @Test
    public void registrationPictureIsCroppedToTheSquare() throws Exception {
        NewRegistActivity reg = open(NewRegistActivity.class, new Intent());
        reg.findViewById(R.id.headpic).performClick();
        choose("图库");
        Intent pick = shadowOf(reg).getNextStartedActivity();
        // The picture is 1000x700, wider than tall, so the crop has to trim it to a square.
        Uri picked = Uri.fromFile(picture(new File(reg.getCacheDir(), "wide.png"), 1000, 700));
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent clipIntent = next(reg, ClipImageActivity.class);
        ClipImageActivity clip = open(ClipImageActivity.class, clipIntent);
        click(clip, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(reg).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) reg.findViewById(R.id.headpic)).getDrawable()).getBitmap();
        // The shown picture is 640x640, not 700 on each side, so the square is scaled to that size
        // after cropping.
        assertEquals("640x640", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void registerWithCodeNamePasswordAndPicture() throws Exception {
        NewRegistActivity reg = open(NewRegistActivity.class, new Intent());
        reg.findViewById(R.id.headpic).performClick();
        choose("相机");
        // This camera result returns a 160x160 bitmap in the data extra instead of a file, and the
        // registration accepts it without the crop screen.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        type(reg, R.id.user_phone, "13900000002");
        // The phone is typed before the code is requested, and the toast confirms that a code is
        // on its way.
        reg.findViewById(R.id.nyzm).performClick();
        assertTrue(toast("验证码即将发送到您的手机"));
        type(reg, R.id.user_yzm, "1234");
        type(reg, R.id.user_name, "阿橘");
        type(reg, R.id.user_pwd, "abc123");
        reg.findViewById(R.id.regg).performClick();
        assertTrue(toast("注册成功！"));
        // A successful registration closes the screen.
        assertTrue(reg.isFinishing());
    }

    @Test
    public void profileHubOpensTheRename() throws Exception {
        ActivityController<RePwdActivity> ctrl = Robolectric.buildActivity(RePwdActivity.class).setup();
        RePwdActivity hub = ctrl.get();
        assertEquals("小日子", text(hub, R.id.user_name));
        hub.findViewById(R.id.user_name).performClick();
        Intent rename = next(hub, UserNameUpdateActivity.class);
        // The hub is paused while the rename screen is open and resumed after that screen
        // finishes, and user_name then shows the new name.
        ctrl.pause();
        UserNameUpdateActivity name = open(UserNameUpdateActivity.class, rename);
        ((EditText) name.findViewById(R.id.user_name)).setText("周末去哪");
        name.findViewById(R.id.login_btn).performClick();
        assertTrue(toast("保存成功"));
        assertTrue(name.isFinishing());
        ctrl.resume();
        assertEquals("周末去哪", text(hub, R.id.user_name));
    }
}
