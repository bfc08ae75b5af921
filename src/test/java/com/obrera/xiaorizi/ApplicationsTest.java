/*
 * Robolectric tests that fill in three application forms (joining as a guide, a shop loan and a
 * shopkeeper application) and press their commit buttons. Each form is first sent with missing or
 * invalid input to check its validation message, then with complete input to check its success
 * toast. signIn runs before every test and stores a logged-in flag and a user JSON in shared
 * preferences. The shopkeeper test also puts a login bean into RuntimeContext and logs out
 * afterwards, so later tests do not inherit it.
 */
package com.obrera.xiaorizi;

import android.widget.EditText;

import com.obrera.xiaorizi.activity.ApplyShoperActivity;
import com.obrera.xiaorizi.activity.JoinActivity;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.activity.LoansActivity;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest extends ServerTestBase {

    @Before
    public void signIn() {
        // Runs before every test so the forms open for a logged-in user; the JSON supplies the
        // user id, name and phone.
        SharePrefrenUtil.setIsLogin(true);
        SharePrefrenUtil.setUserinfo("{\"user_id\":1,\"name\":\"小日子\",\"phone\":\"13800000000\"}");
    }

    @Test
    public void joiningAsAGuideNeedsANameThenIsAccepted() throws Exception {
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        EditText name = join.findViewById(R.id.et_name);
        join.findViewById(R.id.btn_commit).performClick();
        // The name check reports through the EditText's error rather than a toast, so the first
        // click on an empty form is checked on the field itself.
        assertEquals("请输入姓名", name.getError().toString());
        name.setText("小王");
        ((EditText) join.findViewById(R.id.tv_job)).setText("摄影师");
        ((EditText) join.findViewById(R.id.tv_weixin)).setText("xw");
        ((EditText) join.findViewById(R.id.tv_dec)).setText("熟悉胡同");
        join.findViewById(R.id.btn_commit).performClick();
        // The success toast is checked through waitFor, because the submit result comes after the
        // click returns.
        assertTrue(waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aShopLoanNeedsAnAmountWithinTheLimit() throws Exception {
        LoansActivity loans = Robolectric.buildActivity(LoansActivity.class).setup().get();
        loans.findViewById(R.id.btn_commit).performClick();
        // With no amount entered, the validation toast is already shown when the click returns, so
        // it is read directly.
        assertEquals("请填写可贷金额", ShadowToast.getTextOfLatestToast());
        ((EditText) loans.findViewById(R.id.et_money)).setText("500000");
        ((EditText) loans.findViewById(R.id.et_type)).setText("咖啡店");
        ((EditText) loans.findViewById(R.id.et_city)).setText("北京");
        loans.findViewById(R.id.btn_commit).performClick();
        // 500000 is above the 300,000 ceiling named in the toast, so it is rejected even with type
        // and city filled; 100000 below then passes.
        assertEquals("最多可贷300,000", ShadowToast.getTextOfLatestToast());
        ((EditText) loans.findViewById(R.id.et_money)).setText("100000");
        loans.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(() -> "申请成功，我们会尽快联系您".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aShopkeeperApplicationNeedsAllFields() throws Exception {
        DataBean user = new DataBean();
        user.user_id = 1;
        user.name = "小日子";
        user.phone = "13800000000";
        // The screen is checked for the user's name and phone, so the login bean must be in
        // RuntimeContext before the activity is built. The finally block logs out so that a failed
        // assertion does not leave this user logged in.
        RuntimeContext.setLoginData(user);
        try {
            applyAsShopkeeper();
        } finally {
            RuntimeContext.loginOut();
        }
    }

    private void applyAsShopkeeper() throws Exception {
        ApplyShoperActivity apply = Robolectric.buildActivity(ApplyShoperActivity.class).setup().get();
        // The form shows the user's name and phone, and both must appear among the activity's
        // visible texts.
        assertTrue(texts(apply).containsAll(java.util.Arrays.asList("小日子", "13800000000")));
        ((EditText) apply.findViewById(R.id.apply_shop_name)).setText("慢书房");
        apply.findViewById(R.id.apply_btn).performClick();
        // A shop name alone is not enough: without the WeChat field the request ends in the
        // missing-parameters toast.
        assertTrue(waitFor(() -> "请填写必要参数".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) apply.findViewById(R.id.apply_wechat)).setText("zhou");
        apply.findViewById(R.id.apply_btn).performClick();
        assertTrue(waitFor(() -> "申请成功！请等待工作人员与您联系".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful application the activity finishes itself.
        assertTrue(apply.isFinishing());
    }
}
