/*
 * Runs the open-shop application screen, which has a fading title bar, a price fetch and a
 * four-field form. onCreate makes the status bar transparent and looks up the views. It records
 * the banner's height once layout is done, and the scroll listener uses that height to fade the
 * title bar in. initData loads the price, keeps the first ticket in ticketsBean and puts its price
 * on the order button. The order button sends the validated form and, on success, opens
 * PayActivity with that ticket. The deposit button does nothing until ticketsBean is set, because
 * both actions read state that arrives asynchronously.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ResultInfo;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.openShopPrice;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.OpenNewShopUI;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.lzy.imagepicker.view.SystemBarTintManager;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class NewOpenShopActivity extends BaseBackActivity<OpenNewShopUI> {

    EditText etName, etPhone, etWx, etAdress;
    Button btnPrice;
    private RelativeLayout rlTitle;
    private ImageView ivButton;
    private MyScrollView myScrollView;
    /**
     * Banner height in pixels; it stays 0 until the first layout pass and is the scroll distance
     * over which the title bar becomes fully opaque.
     */
    int height;
    /**
     * A single drawable shared by every scroll callback, so each call changes its alpha in place
     * rather than making a new background.
     */
    private Drawable backgroud;
    private Window window;
    private ImageView ivbanner;
    /**
     * Null until getPrice gets code 1; both the deposit intent and the PayActivity intent read it.
     */
    private TicketsBean ticketsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 沉浸式状态栏
         */
        window = getWindow();
        // On Lollipop and later the content is laid out under a transparent status bar. Older
        // versions use the translucent flag and let SystemBarTintManager paint a transparent tint
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));// 状态栏无背景
            tintManager.setStatusBarTintEnabled(true);
        }

        myScrollView = (MyScrollView) mViewDelegate.get(R.id.myscrollview);
        etName = (EditText) mViewDelegate.get(R.id.et_name);
        etPhone = (EditText) mViewDelegate.get(R.id.et_phone);
        etWx = (EditText) mViewDelegate.get(R.id.et_wx);
        etAdress = (EditText) mViewDelegate.get(R.id.et_adress);
        rlTitle = (RelativeLayout) mViewDelegate.get(R.id.rl_title_bar);
        ivButton = (ImageView) mViewDelegate.get(R.id.nback);
        backgroud = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);

        ivbanner = (ImageView) mViewDelegate.get(R.id.ivbanner);
        btnPrice = (Button) mViewDelegate.get(R.id.btn_to_order);
        // The measured height is only known after layout, so it is read in a global layout
        // listener. The listener removes itself on its first call, so the value is taken only
        // once.
        ViewTreeObserver vto = ivbanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ivbanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ivbanner.getMeasuredHeight();
            }
        });

        myScrollView.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
            @Override
            public void scroll(int y) {

                // At the very top the gradient resource replaces the fading drawable, so the title
                // bar shows its initial gradient look.
                if (y == 0) {
                    rlTitle.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);

                } else {
                    int alp = 0;
                    backgroud.setAlpha(alp);
                    rlTitle.setBackgroundDrawable(backgroud);
                    // Alpha grows linearly up to the banner height, using integer division. For
                    // example, with height 400 a scroll of y=100 gives 100*255/400 = 63, and any y
                    // of 400 or more gives 255.
                    if (y < height) {
                        alp = y * 255 / height;
                        if (alp >= 0) {
                            backgroud.setAlpha(alp);
                        }
                    } else {
                        alp = 255;
                        backgroud.setAlpha(alp);
                    }
                    rlTitle.setBackgroundDrawable(backgroud);
                    // Past alpha 100 the back icon switches to its selected state and the
                    // light-status-bar flag asks for dark status icons. With height 400 this first
                    // happens at y=159 (159*255/400 = 101), because y=158 gives exactly 100.
                    if (alp > 100) {
                        ivButton.setSelected(true);
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        ivButton.setSelected(false);
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // In the code here, the loading view is hidden in getPrice's onSuccess and onError.
        showLoadingView();
        getPrice();
    }

    private void getPrice() {
        AppContext.getApi().openPrice(new JsonCallback<openShopPrice>(openShopPrice.class) {
            @Override
            public void onSuccess(openShopPrice o, Call call, Response response) {
                hideLoadingView();
                // The button label is changed only when the code is 1, and only the first ticket
                // in the list is used.
                if (o.getCode() == 1) {
                    ticketsBean = o.getData().getTickets().get(0);
                    btnPrice.setText(ticketsBean.getPrice() + "元诚意咨询金");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        // One listener covers all three ids, and onClick tells them apart by view id.
        mViewDelegate.setOnClickListener(this, R.id.btn_deposit, R.id.btn_to_order, R.id.nback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nback:
                finishAnimationActivity();
                break;
            case R.id.btn_to_order:
                // A user who is not logged in goes to LoginActivity, and the form is not read or
                // submitted.
                if (SharePrefrenUtil.isLogin()) {
                    attemptOpenShop();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.btn_deposit:
                // The deposit page needs the ticket price, so clicks are ignored until getPrice
                // has stored a ticket.
                if (ticketsBean == null) {
                    break;
                }
                Intent mintent = new Intent(NewOpenShopActivity.this, AboutUsActivity.class);
                mintent.putExtra("action", AboutUsActivity.OPEN_SHOP_DEPOSIT);
                mintent.putExtra("price", ticketsBean.getPrice());
                startAnimationActivity(mintent);
                break;
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so the user sees exactly one
     * toast at a time. The phone format is only checked after the phone field is found to be
     * non-empty.
     */
    private void attemptOpenShop() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String wechat = etWx.getText().toString();
        String adress = etAdress.getText().toString();

        if (TextUtil.isEmpty(name)) {
            ToastUtil.showTextToast("请输入您的姓名");
            return;
        }
        if (TextUtil.isEmpty(phone)) {
            ToastUtil.showTextToast("请输入您的电话");
            return;
        }
        if (!RegularUtils.checkPhone(phone)) {
            ToastUtil.showTextToast("请输入正确的电话");
            return;
        }
        if (TextUtil.isEmpty(wechat)) {
            ToastUtil.showTextToast("请输入您的微信");
            return;
        }
        if (TextUtil.isEmpty(adress)) {
            ToastUtil.showTextToast("请输入寄送地址");
            return;
        }
        AppContext.getApi().applyCrowshop(name, phone, wechat, adress, new JsonCallback<ResultInfo>(ResultInfo.class) {

            @Override
            public void onSuccess(ResultInfo baseEntity, Call call, Response response) {
                // On code 1 the app logs an analytics event with the current time and selected
                // city, then opens PayActivity. It passes the stored ticket, the returned id as a
                // String, and isOpen set to 2.
                if (baseEntity.getCode() == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("当前时间", DateTimeUtil.getNowDateString());
                    map.put("当前城市", AppConfig.getSelectCityName());
                    UmengUtils.onEvent(NewOpenShopActivity.this.mContext, "open_shop_count", map);
                    int id = baseEntity.getData().getId();
                    Intent i = new Intent(NewOpenShopActivity.this, PayActivity.class);
                    i.putExtra("info", ticketsBean);
                    i.putExtra("id", id + "");
                    i.putExtra("isOpen", 2);
                    startAnimationActivity(i);

                } else {
                    // Any other code shows the server message. Concatenating with "" makes a null
                    // message display as the text "null" instead of throwing.
                    ToastUtil.showTextToast(baseEntity.getMsg() + "");
                }
            }
        });

    }


    @Override
    protected Class<OpenNewShopUI> getDelegateClass() {
        return OpenNewShopUI.class;
    }
}
