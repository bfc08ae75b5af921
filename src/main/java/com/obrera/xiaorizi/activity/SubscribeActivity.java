/*
 * Collects a reservation form (name, phone, city, amount and, for some types, shop kind) and
 * submits it for the item whose id and type arrive as intent extras. onCreate reads the extras and
 * looks up the fields through the view delegate, and bindEventListener routes the title-bar back
 * button and the submit button to onClick. onClick validates the form and then posts it, closing
 * the screen only when the server answers with code 1. The type value both hides the shop-kind row
 * (30) and makes that field required (20).
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.view.SubscribeUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SubscribeActivity extends BaseActivity<SubscribeUI> {

    EditText mEtName;
    EditText mEtPhone;
    EditText mEtCity;
    EditText mEtMoney;
    EditText mEtShopType;

    private int id;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0, which matches neither special type, so the shop-kind row
        // stays visible but optional.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        mEtName = (EditText) mViewDelegate.get(R.id.et_name);
        mEtPhone = (EditText) mViewDelegate.get(R.id.et_phone);
        mEtCity = (EditText) mViewDelegate.get(R.id.et_city);
        mEtMoney = (EditText) mViewDelegate.get(R.id.et_money);
        mEtShopType = (EditText) mViewDelegate.get(R.id.et_shop_type);
        if (type == 30) {
            mViewDelegate.get(R.id.rl_shop_type).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("预约信息");
        getBaseTitleBar().setLeftBackButton("", this);
        // Both this button and the back button above report to onClick in this class.
        mViewDelegate.setOnClickListener(this, R.id.btn_commit);
    }

    @Override
    protected Class<SubscribeUI> getDelegateClass() {
        return SubscribeUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交
            case R.id.btn_commit:
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure; each break leaves the
                // switch before showLoadingView, so no request is sent. Example: a filled name
                // with an invalid phone shows only the phone-format toast.
                if (TextUtil.isEmpty(name)) {
                    ToastUtil.showTextToast("请填写姓名");
                    break;
                } else if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showTextToast("请填写电话");
                    break;
                } else if (!RegularUtils.checkPhone(phone)) {
                    ToastUtil.showTextToast("填写正确的电话号");
                    break;
                } else if (TextUtil.isEmpty(mEtCity.getText().toString().trim())) {
                    ToastUtil.showTextToast("请填写你所在的城市");
                    break;
                } else if (TextUtil.isEmpty(mEtMoney.getText().toString().trim())) {
                    ToastUtil.showTextToast("请填写金额");
                    break;
                } else if (TextUtil.isEmpty(mEtShopType.getText().toString().trim()) && type == 20) {
                    ToastUtil.showTextToast("请填写小店类型");
                    break;
                }

                showLoadingView();
                // City, amount and shop kind are read and trimmed again here; type and id are
                // passed as received from the intent.
                AppContext.getApi().interest(name, phone, mEtCity.getText().toString().trim(), mEtMoney.getText().toString().trim(), mEtShopType.getText().toString().trim(), type, id, new JsonCallback(BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        BaseEntity info = (BaseEntity) o;
                        // A code of 1 means accepted and the screen closes; any other code keeps
                        // the form and its input open so the user can submit again.
                        if (info.getCode() == 1) {
                            ToastUtil.showTextToast("预约成功");
                            finish();
                        } else {
                            ToastUtil.showTextToast("预约失败");
                        }
                    }

                    @Override
                    public void onAfter(@Nullable Object o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // Undoes the showLoadingView call made just before the request.
                        hideLoadingView();
                    }
                });
                break;
            // Any click other than submit, such as the title-bar back button, closes the screen.
            default:
                this.finishAnimationActivity();
                break;
        }
    }
}
