/*
 * Shop-address picker. The confirm button geocodes the typed address within the currently selected
 * city, and the first match is returned as the result together with the typed text. Every other
 * click, such as back, just closes. The typed text is kept in a field because the geocode answer
 * arrives later, in onGeocodeSearched.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.core.presenter.Presenter;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.MapAddressActivityUI;
import com.obrera.xiaorizi.view.CActionBar;

/**
 * 小店地址：填写地址，在所选城市里地理编码；以 setCity（地址）、setlat、setlon、setCityName（编码所得城市）返回。
 */
public class MapAddressActivity extends BaseActivity<MapAddressActivityUI> implements Presenter, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    EditText address;
    String text;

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
        // Any button other than confirm counts as back.
        if (v.getId() != R.id.btn_right_1) {
            finish();
            return;
        }
        text = address.getText().toString().trim();
        // An empty or all-space address is rejected before any search.
        if (text.isEmpty()) {
            mContentUi.showToast("请输入小店地址");
            return;
        }
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(this);
        // The query is limited to the city name from AppConfig, so the same text can resolve
        // differently after the city changes.
        search.getFromLocationNameAsyn(new GeocodeQuery(text, AppConfig.getSelectCityName()));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
        // Only code 1000 with at least one address counts as found; otherwise the screen stays
        // open for another try.
        if (code != 1000 || result == null || result.getGeocodeAddressList().isEmpty()) {
            mContentUi.showToast("未找到该地址");
            return;
        }
        GeocodeAddress a = result.getGeocodeAddressList().get(0);
        // Latitude and longitude are sent as strings, and setCityName carries the city reported by
        // the geocoder, which can differ from the typed text in setCity.
        setResult(RESULT_OK, new Intent().putExtra("setCity", text).putExtra("setlat", a.getLatLonPoint().getLatitude() + "")
                .putExtra("setlon", a.getLatLonPoint().getLongitude() + "").putExtra("setCityName", a.getCity()));
        finish();
    }

    /**
     * Only forward geocoding is requested, so the reverse callback has nothing to do.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
    }
}
