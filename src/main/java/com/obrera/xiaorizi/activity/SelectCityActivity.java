/*
 * City picker. createActors fetches the city list as raw JSON, reads its "list" array into
 * CityBean objects and hands them to the UI. Taps come back through the listener from
 * getClickListener. Picking a city moves the selected highlight, makes that city current in
 * RuntimeContext and AppConfig, sets RESULT_OK and closes.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.presenter.SelectCityPresenter;
import com.obrera.xiaorizi.ui.SelectCityActivityUI;
import com.wman.sheep.okhttputils.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * City choice: lists the server's cities; picking one makes it the current city and returns
 * RESULT_OK to the screen that opened it.
 */
public class SelectCityActivity extends BaseActivity<SelectCityActivityUI> implements SelectCityPresenter, View.OnClickListener {
    /**
     * The one item view shown as selected, kept so the next pick can clear it.
     */
    private View mSelectView;

    @Override
    public SelectCityActivityUI createUI() {
        return new SelectCityActivityUI(this);
    }

    @Override
    public void createActors() {
        super.createActors();
        AppContext.getApi().getCities(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only the "list" member of the top-level object is read; other members of the
                // reply are ignored.
                List<CityBean> citys = new Gson().fromJson(new JsonParser().parse(s).getAsJsonObject().get("list"),
                        new TypeToken<List<CityBean>>() {
                        }.getType());
                mContentUi.fillData(citys);
            }
        });
    }

    @Override
    public void setFirstSelectView(View view) {
        mSelectView = view;
        view.setSelected(true);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                getAppNav().finish();
                break;
            case R.id.subscription_item:
                // The null check covers a pick made before any item was marked selected.
                if (mSelectView != null) {
                    mSelectView.setSelected(false);
                }
                setFirstSelectView(v);
                // The picked city is read back from the item view's tag.
                CityBean city = (CityBean) v.getTag();
                // The city is stored in two places: the full bean in RuntimeContext and its name
                // in AppConfig.
                RuntimeContext.setCurrentCity(city);
                AppConfig.setmmCityName(city.name);
                setResult(RESULT_OK);
                getAppNav().finish();
                break;
        }
    }
}
