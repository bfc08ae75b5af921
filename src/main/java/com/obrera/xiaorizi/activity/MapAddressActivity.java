package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.MapAddressActivityUI;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.CActionBar;

/**
 * 小店地址：填写地址，坐标取当前定位；以 setCity（地址）、setlat、setlon、setCityName 返回。
 */
public class MapAddressActivity extends BaseActivity<MapAddressActivityUI> implements Presenter, View.OnClickListener {
    EditText address;

    @Override
    public MapAddressActivityUI createUI() {
        return new MapAddressActivityUI(this);
    }

    @Override
    public void createActors() {
        CActionBar bar = (CActionBar) mContentUi.findViewById(R.id.layout_action_bar);
        bar.setLeftBackButton("", this);
        bar.setCenterTitle("小店地址");
        bar.setRight1Button("确定", this);
        address = (EditText) mContentUi.findViewById(R.id.et_address);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_1) {
            String text = address.getText().toString().trim();
            if (text.isEmpty()) {
                mContentUi.showToast("请输入小店地址");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("setCity", text).putExtra("setlat", SharePrefrenUtil.getLat())
                    .putExtra("setlon", SharePrefrenUtil.getLon()).putExtra("setCityName", AppConfig.getSelectCityName()));
        }
        finish();
    }
}
