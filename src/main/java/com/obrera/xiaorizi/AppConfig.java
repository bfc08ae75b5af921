/*
 * Holds app-wide settings: the selected city in static fields with a Beijing fallback, server base
 * URLs, image save paths, and a lazily created singleton that keeps key/value settings as a
 * Properties file in the app's private "config" directory. Each write method first loads the whole
 * file through get(), changes that in-memory copy, then rewrites the entire file through setProps.
 * If the file cannot be read, get() returns an empty Properties, so a later write starts from
 * nothing. get(key) turns a missing key into a BaseException.
 */
package com.obrera.xiaorizi;

import android.content.Context;
import android.os.Environment;

import com.obrera.xiaorizi.receiver.PushReceiverUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.exception.BaseException;
import com.wman.sheep.common.utils.CacheDirectoryUtil;
import com.wman.sheep.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
    private static final String APP_CONFIG = "config";
    private Context mContext;
    private static AppConfig appConfig;
    public static final String SERVER_HEADER = "http://apiv2.app.example";
    private static final String BETA_SERVER_HEADER = "http://apiv2.app.example";
    private static final String ALPHA_SERVER_HEADER = "http://api-dev.app.example";
    public static final int LIMIT = 12;
    public static String mCityPinyin = "beijing";
    public static String mCityName = "北京";
    public static final String SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "xiaorizi" + File.separator
            + "img" + File.separator;
    public static final String DEFAULT_SAVE_IMAGE_PATH = CacheDirectoryUtil.getCacheDirectory(AppContext.context(),null) + File.separator
            + "img" + File.separator;
    public static final int MAX_IMG_COUNT = 9;

    /**
     * Builds the instance on first call and binds it to the application context, which get() and
     * setProps need in order to call getDir.
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = AppContext.context();
        }

        return appConfig;
    }

    /**
     * Also registers the city name as the push tag; it does not save the name to SharePrefrenUtil.
     */
    public static void setmmCityName(String mCityName) {
        AppConfig.mCityName = mCityName;
        PushReceiverUtils.setTag(mCityName);
    }

    /**
     * Preferences are read only when the field is null; the field starts as 北京, so until someone
     * sets it to null the in-memory value is returned, and null or empty ends up as 北京.
     */
    public static String getSelectCityName() {
        if (mCityName == null) {
            mCityName = SharePrefrenUtil.getCityName();
        }
        if (StringUtils.isEmpty(mCityName)) {
            mCityName = "北京";
        }
        return mCityName;
    }
    public static void setmCityPinyin(String mCityPinyin) {
        AppConfig.mCityPinyin = mCityPinyin;
    }

    /**
     * Unlike getSelectCityName, this rereads preferences on every call, so a value set through
     * setmCityPinyin is replaced by the stored one, or by beijing if the stored one is empty.
     */
    public static String getSelectCityPinyin() {
        mCityPinyin = SharePrefrenUtil.getCityPinyin();
        if (StringUtils.isEmpty(mCityPinyin)) {
            mCityPinyin = "beijing";
        }
        return mCityPinyin;
    }
    /**
     * 获取String类型的配置信息
     */
    public String get(String key) throws BaseException {
        Properties props = get();
        if (props == null)
            throw new BaseException("App缓存异常");

        String val = props.getProperty(key);
        if (val == null)
            throw new BaseException("没有登录或注册过");
        return val;
    }

    /**
     * 获取配置信息
     */
    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // getDir creates the private directory if it does not exist; the file inside it is
            // also named config.
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            fos = new FileOutputStream(conf);
            // A null comment means store writes no comment line of its own, only its timestamp
            // header and the entries.
            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * 把设置保存到属性文件中
     */
    public void set(Properties ps) {
        // Merges instead of replacing: file a=1,b=2 plus ps b=3 is saved as a=1,b=3.
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    /**
     * 把key,value保存到属性文件中
     */
    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * 根据Key清除
     */
    public void remove(String... key) {
        // Keys that are absent are ignored, and the file is rewritten even when nothing was
        // removed.
        Properties props = get();
        for (String k : key)
            props.remove(k);
        setProps(props);
    }
}
