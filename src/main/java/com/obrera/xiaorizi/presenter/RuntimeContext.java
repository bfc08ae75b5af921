/*
 * Process-wide static store for the login data and the selected city. Both getters load lazily,
 * from LoginActor and from a serialized preference, and keep the result in a static field. The
 * setters update that field and save the value; loginOut deletes the saved login and address rows
 * and blanks the city preference.
 */
package com.obrera.xiaorizi.presenter;

import com.obrera.xiaorizi.actor.LoginActor;
import com.obrera.xiaorizi.actor.entitys.AddressBean;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;

public class RuntimeContext {
    private static DataBean dataBean = null;
    public static CityBean mCurrentCityBean = null;

    public static DataBean getLoginData() {
        if (dataBean == null) {
            // If LoginActor returns null, the lookup runs again on every call.
            dataBean = LoginActor.getLoginInfo();
        }
        return dataBean;
    }

    public static void setLoginData(DataBean data) {
        dataBean = data;
        // Passing null clears only the cached field; nothing saved is deleted.
        if (dataBean != null) {
            dataBean.save();
        }
    }

    public static boolean isLogin() {
        return getLoginData() != null;
    }

    public static void loginOut() {
        dataBean = null;
        SQLite.delete(DataBean.class)
                .query();
        SQLite.delete(AddressBean.class)
                .query();
        PerfHelper.setInfo("current_select_city_key", "");
    }

    public static void setCurrentCity(CityBean bean) {
        mCurrentCityBean = bean;
        try {
            PerfHelper.setSerialization("current_select_city_key", bean);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CityBean getCurrentCity() {
        // A failed read is logged and null is returned, so the next call tries again.
        if (mCurrentCityBean == null) {
            try {
                mCurrentCityBean = (CityBean) PerfHelper.getSerialization("current_select_city_key", CityBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mCurrentCityBean;
    }
}
