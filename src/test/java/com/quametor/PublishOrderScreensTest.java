/*
 * Drives a signed-in user through composing an event and a shop, signing up for an event, opening
 * an order, asking for an invoice, adding an address, sending livehouse VIP settings and sending a
 * custom request. Before each test a logged-in user is stored in PerfHelper. Child screens are
 * driven by taking the parent's next started intent, opening it, filling fields, and handing the
 * child's result code and intent back with answer. edit and picture wrap the compose forms' two
 * input routes, and toasted and titles turn toasts and list rows into checks.
 */
package com.quametor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.core.entity.Listitem;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ServerTestBase;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LHSelectCityActivity;
import com.quametor.shj.fragment.OrderListFragment;
import com.quametor.shj.ui.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishOrderScreensTest extends ServerTestBase {
    /**
     * Matches an uploaded image paragraph: the escaped dots make the host literal, the file name
     * is hex digits and dashes, and .* takes the attributes; tests append the text paragraph and
     * use matches, which needs the whole string to fit.
     */
    private static final String UPLOADED = "<p><img src=\"http://pic\\.app\\.example/upload/android/[-0-9a-f]+\" .*</img></p>";

    @Before
    public void signIn() {
        PerfHelper.setInfo("login_user_id_key", "1");
        PerfHelper.setInfo("login_user_name_key", "小日子");
        PerfHelper.setInfo("login_user_phone_key", "13800000000");
        PerfHelper.setInfo("login_name", "13800000000");
        PerfHelper.setInfo("login_pwd", "123456");
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean toasted(String text) throws Exception {
        // String.valueOf turns a missing toast into the text null, so the check keeps failing
        // until a toast starting with text appears, instead of throwing.
        return waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    /**
     * Hands the child's result, as recorded on its shadow, back to the parent for the intent that
     * started the child; if the child set no result, the defaults are passed on.
     */
    private static void answer(Activity a, Intent request, Activity to) {
        shadowOf(a).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /**
     * Each form row opens the shared text editor; the right-hand button confirms, and answer
     * delivers the typed text to the form.
     */
    private static void edit(Activity form, int row, String text) {
        form.findViewById(row).performClick();
        Intent next = next(form);
        AddEventContentActivity editor = open(AddEventContentActivity.class, next);
        fill(editor, R.id.input_info, text);
        editor.findViewById(R.id.btn_right_1).performClick();
        answer(form, next, editor);
    }

    private static void picture(Activity form, int source, Intent result) throws Exception {
        // InitActivity's photosign task is run and the stored sign waited for before any picture
        // is added.
        new InitActivity().new photosign().execute();
        assertTrue(waitFor(() -> !PerfHelper.getStringData("sign").isEmpty()));
        form.findViewById(R.id.addimg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, 0);
        // source picks the dialog row: the tests answer row 0 with a bitmap under data and row 1
        // with a file Uri, each sent to the request that row just started.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, result);
        runFor(100);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            // Rows that are not Listitems, such as headers, become empty strings, so each index
            // equals its list position, which anOrderOpensItsDetails relies on for its click.
            out.add(o instanceof Listitem ? ((Listitem) o).title : "");
        }
        return out;
    }

    @Test
    public void anEventIsComposed() throws Exception {
        AddEventActvity add = open(AddEventActvity.class, null);
        edit(add, R.id.addevent_part_7, "周六读书");
        // The image dialog's first row is answered with a 64 by 40 bitmap in the data extra.
        picture(add, 0, new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
        add.findViewById(R.id.addtest).performClick();
        Intent next = next(add);
        assertEquals(NewArticleEventActivity.class.getName(), next.getComponent().getClassName());
        String des = ((Listitem) next.getSerializableExtra("item")).des;
        // The event preview carries its body as JSON in des; mobileURL must be the uploaded image
        // paragraph followed by the typed text.
        assertTrue(new JSONObject(des).getString("mobileURL").matches(UPLOADED + "<p>周六读书</p>"));
    }

    @Test
    public void aShopIsComposed() throws Exception {
        AddShopActivity add = open(AddShopActivity.class, null);
        edit(add, R.id.addevent_part_3, "慢书房");
        edit(add, R.id.addevent_part_4, "13900000000");
        edit(add, R.id.addevent_part_6, "南锣鼓巷1号");
        edit(add, R.id.addevent_part_7, "小书店");
        // A 640 by 400 PNG is written to the cache directory so the second dialog row can be
        // answered with a real file Uri.
        File photo = new File(add.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture(add, 1, new Intent().setData(Uri.fromFile(photo)));
        add.findViewById(R.id.addtest).performClick();
        Intent next = next(add);
        // The shop preview gets its body directly as the mobileurl extra rather than inside an
        // item.
        assertTrue(next.getStringExtra("mobileurl").matches(UPLOADED + "<p>小书店</p>"));
    }

    @Test
    public void aUserSignsUpForAnEvent() throws Exception {
        Listitem event = new Listitem();
        event.nid = "41";
        event.des = "{\"title\":\"胡同里的摄影展\",\"price\":{\"type\":1}}";
        BaoMingActivity signUp = open(BaoMingActivity.class, new Intent().putExtra("item", event));
        fill(signUp, R.id.edit_msg, "带两位朋友");
        signUp.findViewById(R.id.pay_btn).performClick();
        assertTrue(toasted("报名成功") && signUp.isFinishing());
    }

    @Test
    public void anOrderOpensItsDetails() throws Exception {
        Intent orders = new Intent().putExtra("type", "order");
        OrdersActivity shown = open(OrdersActivity.class, orders);
        ListView list = ((OrderListFragment) shown.getSupportFragmentManager().findFragmentByTag("sub")).mListview;
        assertTrue(waitFor(() -> titles(list).contains("周末创意市集")));
        int row = titles(list).indexOf("周末创意市集");
        // The found index serves as both position and id, which fits because titles has one entry
        // for every position.
        list.performItemClick(null, row, row);
        OrderInfoActivity info = open(OrderInfoActivity.class, next(shown));
        assertTrue(texts(info).containsAll(asList("订单详情", "周末创意市集", "总价：10元", "支付状态：未付款", "周六下午去")));
    }

    @Test
    public void anInvoiceIsAskedFor() throws Exception {
        // the payment's notice to the server marks order 1 paid
        new URL("http://apiv2.service.example/api/payorder?order_number=1&pay_status=" + URLEncoder.encode("已付款", "UTF-8")).openStream().close();
        InvoiceTotalActivity total = open(InvoiceTotalActivity.class, null);
        // The 60 total is waited for here and must still show on the invoice form once the paid
        // list has answered.
        assertTrue(waitFor(() -> texts(total).contains("60元")));
        total.findViewById(R.id.to_invoice).performClick();
        InvoiceActivity invoice = open(InvoiceActivity.class, next(total));
        invoice.findViewById(R.id.to_more).performClick();
        Intent more = next(invoice);
        InvoiceListActivity paid = open(InvoiceListActivity.class, more);
        assertTrue(waitFor(() -> texts(paid).contains("未开发票")));
        paid.findViewById(R.id.invoice_state_check).performClick();
        paid.finish();
        // The list's selection reaches the invoice form only through this answer.
        answer(invoice, more, paid);
        fill(invoice, R.id.p_name, "小日子工作室");
        assertTrue(texts(invoice).contains("60元"));
        invoice.findViewById(R.id.login_btn).performClick();
        assertTrue(toasted("提交成功"));
    }

    @Test
    public void anAddressIsAdded() throws Exception {
        MyAddressListActivity list = open(MyAddressListActivity.class, null);
        // A RoboMenu serves as the options menu; creating it through onCreatePanelMenu for the
        // options panel and selecting its first item must both report handled and start the
        // address editor.
        RoboMenu menu = new RoboMenu(list);
        assertTrue(list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertTrue(list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0)));
        Intent next = next(list);
        MyAddressEditActivity edit = open(MyAddressEditActivity.class, next);
        fill(edit, R.id.address_name, "小王");
        fill(edit, R.id.address_phone, "13900000000");
        fill(edit, R.id.address_addinfo, "玉林路2号");
        edit.findViewById(R.id.address_btn).performClick();
        assertTrue(toasted("添加成功"));
        // The editor's result is handed back before the check, and the list must then show both an
        // address it already had and the new one.
        answer(list, next, edit);
        assertTrue(waitFor(() -> texts(list).containsAll(asList("五道营胡同1号", "小王", "玉林路2号"))));
    }

    @Test
    public void aLivehouseVipSettingIsSent() throws Exception {
        LHApplyvipActivity apply = open(LHApplyvipActivity.class, null);
        // Each of the five rows opens the same picker screen, and row 1 is picked every time,
        // clicked with a real row view built by the adapter rather than null.
        for (int id : new int[]{R.id.lhcity, R.id.lhtype, R.id.lhname, R.id.lhtime, R.id.lhtuisong}) {
            apply.findViewById(id).performClick();
            Intent next = next(apply);
            LHSelectCityActivity picker = open(LHSelectCityActivity.class, next);
            ListView rows = picker.findViewById(R.id.list);
            assertTrue(waitFor(() -> rows.getCount() > 1));
            rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
            answer(apply, next, picker);
        }
        // Two of the picked values must then show on the form.
        assertTrue(texts(apply).containsAll(asList("北京", "演出前2天")));
        apply.findViewById(R.id.to_go).performClick();
        assertTrue(toasted("设置成功") && apply.isFinishing());
    }

    @Test
    public void aCustomRequestIsSent() throws Exception {
        CustomActivity custom = open(CustomActivity.class, null);
        fill(custom, R.id.custom_phone, "13800000000");
        fill(custom, R.id.custom_email, "demo@app.example");
        custom.findViewById(R.id.custom_send).performClick();
        assertTrue(toasted("订制成功") && custom.isFinishing());
    }
}
