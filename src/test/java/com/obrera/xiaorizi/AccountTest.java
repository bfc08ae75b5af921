/*
 * Robolectric tests that drive the account screens through their own views: they type into fields,
 * click buttons, and check toasts, finishing state, started intents and the stored login. Each
 * test runs against a freshly restarted server from ServerTestBase. Most tests first sign in with
 * the phone and password that the first test proves accepted, then open the screen under test by
 * hand. Checks that depend on a reply are wrapped in waitFor.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obrera.xiaorizi.activity.AboutUsActivity;
import com.obrera.xiaorizi.activity.ContactInfoActivity;
import com.obrera.xiaorizi.activity.FeedBackActivity;
import com.obrera.xiaorizi.activity.FindPwdActivity;
import com.obrera.xiaorizi.activity.InputActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.FragmentsActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.MyMessageActivity;
import com.obrera.xiaorizi.activity.MyShareActivity;
import com.obrera.xiaorizi.activity.RegisterActivity;
import com.obrera.xiaorizi.activity.SettingActivity;
import com.obrera.xiaorizi.activity.UserHeadPhotoActivity;
import com.obrera.xiaorizi.activity.UserZoneActivity;
import com.obrera.xiaorizi.activity.WelcomeActivity;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    @Before
    public void freshServer() {
        // Stops, then starts the server before each test, so each test begins against a newly
        // started one.
        stopServer();
        startServer();
    }

    private static void type(Activity a, int id, String text) {
        // Focuses the field in the shadow window, then sets the whole text in one call, so text
        // watchers see a single change.
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toast(String text) throws Exception {
        // Polls until the newest toast shows exactly this text. If the same text is already the
        // newest toast from an earlier step, this passes at once.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(Activity a, String label) {
        // Searches only touchable views; the first TextView in traversal order whose label matches
        // gets the click.
        for (android.view.View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // No match fails the test, with the missing label as the message.
        throw new AssertionError(label);
    }

    /**
     * Opens a new login screen on each call and taps login; the caller decides whether to wait for
     * it to finish.
     */
    private static LoginActivity signIn(String phone, String pwd) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pwd, pwd);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void signInRefusesWrongPasswordThenSignsIn() throws Exception {
        // Empty fields get the input prompt. A wrong password gets 密码错误 and leaves that screen
        // open.
        LoginActivity login = signIn("", "");
        assertTrue(toast("请正确输入手机号或密码"));
        login = signIn("13800000000", "000000");
        assertTrue(toast("密码错误"));
        assertFalse(login.isFinishing());
        // The method reference hands the third login screen's isFinishing to waitFor. After it
        // returns true, the stored login and its name are checked.
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        assertTrue(SharePrefrenUtil.isLogin());
        assertEquals("小日子", RuntimeContext.getLoginData().getName());
    }

    @Test
    public void settingsClearCacheAboutAndSignOut() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        // A first settings screen is set up, registered for push with account 1, then torn down;
        // the registration must outlive it.
        ActivityController<SettingActivity> left = Robolectric.buildActivity(SettingActivity.class).setup();
        XGPushManager.registerPush(left.get(), "1");
        left.pause().stop().destroy();
        assertTrue(XGPushManager.registered);
        SettingActivity set = open(SettingActivity.class, new Intent());
        assertTrue(texts(set).contains("小日子"));
        set.findViewById(R.id.rl_clear).performClick();
        // Clearing the cache shows 0M right after the click, with no wait.
        assertEquals("0M", ((TextView) set.findViewById(R.id.tv_num)).getText().toString());
        set.findViewById(R.id.rl_about).performClick();
        // Settings only records the about intent; the test opens it by hand to check the version
        // line.
        Intent about = shadowOf(set).getNextStartedActivity();
        assertTrue(texts(open(AboutUsActivity.class, about)).contains("当前版本: v" + AppContext.getVersionName()));
        // Signing out finishes settings and clears both the stored login and the in-memory one.
        set.findViewById(R.id.to_out).performClick();
        assertTrue(set.isFinishing());
        assertFalse(SharePrefrenUtil.isLogin());
        assertFalse(RuntimeContext.isLogin());
    }

    @Test
    public void feedbackRefusesEmptyTextThenSends() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        FeedBackActivity fb = open(FeedBackActivity.class, new Intent());
        // Only the contact is filled at first, so the send is refused with the empty-text toast.
        // Adding a message then sends it.
        type(fb, R.id.comment_phone, "demo@app.example");
        fb.findViewById(R.id.send_btn).performClick();
        assertTrue(toast("来点只言片语吧！"));
        type(fb, R.id.comment_article, "希望多些成都的店");
        fb.findViewById(R.id.send_btn).performClick();
        assertTrue(toast("反馈成功，感谢您的支持！"));
    }

    @Test
    public void findPasswordWithPhoneCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.find_pwd_btn).performClick();
        FindPwdActivity find = open(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
        // regist_phone takes the phone first and later the code. A three-digit phone is refused,
        // and a valid one moves the screen to its 确定 step.
        type(find, R.id.regist_phone, "138");
        click(find, "提交");
        assertTrue(toast("请正确输入您的联系电话"));
        type(find, R.id.regist_phone, "13800000000");
        click(find, "提交");
        assertTrue(waitFor(() -> texts(find).contains("确定")));
        // Code 9999 is refused, and 1234 leads to the password step.
        type(find, R.id.regist_phone, "9999");
        click(find, "确定");
        assertTrue(toast("您输入的验证码错误"));
        type(find, R.id.regist_phone, "1234");
        click(find, "确定");
        assertTrue(waitFor(() -> texts(find).contains("确认修改")));
        type(find, R.id.regist_pwd, "123456");
        // regist_pwd and regist_name both get the new password.
        type(find, R.id.regist_name, "123456");
        click(find, "确认修改");
        assertTrue(toast("修改成功"));
        // Signing in with that password proves the change took effect.
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
    }

    @Test
    public void editNameFromSettings() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        SettingActivity set = open(SettingActivity.class, new Intent());
        set.findViewById(R.id.worl2).performClick();
        Intent edit = shadowOf(set).getNextStartedActivity();
        InputActivity input = open(InputActivity.class, edit);
        // An empty name is refused with 请输入昵称.
        type(input, R.id.input_info, "");
        click(input, "保存");
        assertTrue(toast("请输入昵称"));
        type(input, R.id.input_info, "周末去哪");
        click(input, "保存");
        assertTrue(toast("修改成功"));
        assertTrue(input.isFinishing());
        // The result is handed back with RESULT_CANCELED, yet the new name must still be stored
        // and shown, so this check does not rely on RESULT_OK.
        shadowOf(set).receiveResult(edit, Activity.RESULT_CANCELED, shadowOf(input).getResultIntent());
        assertEquals("周末去哪", SharePrefrenUtil.getInfo().getName());
        assertTrue(texts(set).contains("周末去哪"));
        // the keyboard's Enter saves the typed name as the button does
        InputActivity enter = open(InputActivity.class, edit);
        type(enter, R.id.input_info, "周末");
        enter.findViewById(R.id.input_info).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitFor(enter::isFinishing));
        // Signing in again, the stored name must be the one saved by Enter.
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        assertEquals("周末", SharePrefrenUtil.getInfo().getName());
    }

    @Test
    public void weChatSignInFromWelcomeOpensMain() throws Exception {
        // In place of a real WeChat reply, a message carrying code abc goes to the welcome
        // screen's static login handler.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HashMap<String, String> answer = new HashMap<>();
        answer.put("code", "abc");
        WelcomeActivity.login_handler.obtainMessage(0, answer).sendToTarget();
        // The welcome screen must finish, start the main screen, and store a login named
        // 微信用户wxopen_abc for that code.
        assertTrue(waitFor(welcome::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePrefrenUtil.isLogin());
        assertEquals("微信用户wxopen_abc", SharePrefrenUtil.getInfo().getName());
    }

    @Test
    public void myMessagesShowTheOfficialNotices() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        // Two notices carry no user id. Of the two replies, only the one for user_id 1 must
        // appear, and the one for user_id 2 must stay hidden.
        push("周末市集开张", null);
        push("新店上线", null);
        push("小日子编辑回复了你：谢谢推荐", "{\"user_id\":1}");
        push("编辑回复了另一位用户", "{\"user_id\":2}");
        // the 我的 page (the main screen's 个人 button) opens the messages from its 消息 icon
        FragmentsActivity mine = open(FragmentsActivity.class, new Intent().putExtra("UI", "UserCenterActivityUI"));
        mine.findViewById(R.id.iv_tishi).performClick();
        MyMessageActivity msg = open(MyMessageActivity.class, shadowOf(mine).getNextStartedActivity());
        assertTrue(texts(msg).containsAll(java.util.Arrays.asList("新店上线", "小日子编辑回复了你：谢谢推荐")));
        assertFalse(texts(msg).contains("编辑回复了另一位用户"));
        // The system row shows its unread marker before it is opened.
        assertEquals(android.view.View.VISIBLE, msg.findViewById(R.id.sys_unread).getVisibility());
        msg.findViewById(R.id.rl_system).performClick();
        ListActivity list = open(ListActivity.class, shadowOf(msg).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(list).containsAll(java.util.Arrays.asList("周末市集开张", "新店上线"))));
        // After the system list is shown, the stored notice at index 1 is marked read.
        assertTrue(SharePrefrenUtil.getOfficalMsg().get(1).isRead);
    }

    @Test
    public void myShareListsTheUsersRecommendations() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        MyShareActivity share = open(MyShareActivity.class, new Intent());
        // Waits until the user's name and one shared place appear in the list.
        assertTrue(waitFor(() -> texts(share).containsAll(java.util.Arrays.asList("小日子", "北京东城区五道营胡同"))));
    }

    @Test
    public void registerWithPhoneCodeThenSignIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.register_btn).performClick();
        RegisterActivity reg = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // Requesting a code shows the line naming the phone it went to.
        type(reg, R.id.user_phone, "13900000001");
        reg.findViewById(R.id.nyzm).performClick();
        assertTrue(waitFor(() -> texts(reg).contains("验证码已发送至13900000001")));
        type(reg, R.id.user_name, "阿橘");
        type(reg, R.id.user_pwd, "abc123");
        // Submitting without a code is refused with 请完善信息, code 9999 gets 验证码错误, and 1234 finishes
        // the screen.
        reg.findViewById(R.id.regg).performClick();
        assertTrue(toast("请完善信息"));
        type(reg, R.id.user_yzm, "9999");
        reg.findViewById(R.id.regg).performClick();
        assertTrue(toast("验证码错误"));
        type(reg, R.id.user_yzm, "1234");
        reg.findViewById(R.id.regg).performClick();
        assertTrue(waitFor(reg::isFinishing));
        // The new account signs in with its password and carries the registered name.
        assertTrue(waitFor(signIn("13900000001", "abc123")::isFinishing));
        assertEquals("阿橘", SharePrefrenUtil.getInfo().getName());
    }

    @Test
    public void userZoneListsWhereTheUserWantsToGo() throws Exception {
        // No sign-in happens in this test. The zone must list the user's name and a place, and
        // chat must send the user to login.
        Intent zone = new Intent().putExtra("sign", "").putExtra("user_id", "1").putExtra("name", "小日子")
                .putExtra("head_photo", "http://pic.app.example/u/1.jpg");
        UserZoneActivity user = open(UserZoneActivity.class, zone);
        assertTrue(waitFor(() -> texts(user).containsAll(java.util.Arrays.asList("小日子", "一家只做家常菜的小馆"))));
        user.findViewById(R.id.btn_chat).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headPhotoIsUploadedAndSaved() throws Exception {
        assertTrue(waitFor(signIn("13800000000", "123456")::isFinishing));
        // Writes a 200×200 PNG to the app cache and passes its path as imagePath.
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        UserHeadPhotoActivity photo = open(UserHeadPhotoActivity.class, new Intent().putExtra("imagePath", picked.getPath()));
        photo.findViewById(R.id.title_sure).performClick();
        assertTrue(waitFor(photo::isFinishing));
        // Confirming uploads the picture; the login's head photo must then point under the upload
        // path.
        assertTrue(RuntimeContext.getLoginData().getHead_photo().startsWith("http://pic.app.example/upload/"));
    }

    @Test
    public void contactInfoChecksThePhoneAndReturnsTheContact() throws Exception {
        Intent intent = new Intent().putExtra("name", "").putExtra("phone", "").putExtra("address", "北京东城区");
        ContactInfoActivity contact = open(ContactInfoActivity.class, intent);
        // The phone is checked before the name: seven digits get 手机号输入有误, then the empty name gets
        // 联系人不能为空, and the screen stays open.
        type(contact, R.id.contact_phone, "1380000");
        contact.findViewById(R.id.order_contact_save).performClick();
        assertTrue(toast("手机号输入有误"));
        type(contact, R.id.contact_phone, "13800000000");
        contact.findViewById(R.id.order_contact_save).performClick();
        assertTrue(toast("联系人不能为空"));
        assertFalse(contact.isFinishing());
        type(contact, R.id.contact_username, "小日子");
        contact.findViewById(R.id.order_contact_save).performClick();
        // Checked right after the click with no wait. The result carries the typed name and phone
        // and the address passed in, unchanged.
        assertTrue(contact.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
        assertEquals("小日子", shadowOf(contact).getResultIntent().getStringExtra("name"));
        assertEquals("13800000000", shadowOf(contact).getResultIntent().getStringExtra("phone"));
        assertEquals("北京东城区", shadowOf(contact).getResultIntent().getStringExtra("address"));
    }
}
