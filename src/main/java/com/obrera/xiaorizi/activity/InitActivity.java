/*
 * Runs the launch splash screen: it logs a launch event, fetches an upload signature, the launch
 * promotion and the city list, then asks for permissions and takes one location fix that is
 * reverse-geocoded into a current city saved to settings. Control runs from initData through the
 * getCities callbacks to startLocation, then onLocationChanged, then startAction, whose 4-second
 * timer calls launchApp to open the main or welcome screen. Tapping the promotion image sets
 * isClick so that timer does nothing, and returning from the opened screen launches the app
 * instead. The class also exposes public shop, like and typeface helpers.
 */
package com.obrera.xiaorizi.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.core.app.ShareApplication;
import com.core.model.BaseActor;
import com.core.utils.PerfHelper;
import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.ArticleActivityActor;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.CityResponse;
import com.obrera.xiaorizi.entitys.InitResponse;
import com.obrera.xiaorizi.entitys.PhotoSignResponse;
import com.obrera.xiaorizi.receiver.PushReceiverUtils;
import com.obrera.xiaorizi.util.Constants;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.widget.openim.UserProfileSampleHelper;
import com.mcxiaoke.packer.helper.PackerNg;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tinkerpatch.sdk.TinkerPatch;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TDevice;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class InitActivity extends FragmentActivity implements AMapLocationListener {

    private ImageView mLogoImg;
    private ImageView mMarketImg;
    /**
     * Set by startLocation so that the success and after callbacks of the city request start
     * location only once between them.
     */
    private boolean isStartLocation = false;
    /**
     * Filled from the city request, or reloaded from settings in onAfter; the reverse-geocode
     * callback reads it to find the id of the current city.
     */
    private CityResponse citys;
    /**
     * Created only after permissions are granted, so it stays null if they are refused or never
     * asked; onDestroy checks for that.
     */
    private AMapLocationClient mLocationClient;

    private AMapLocationClientOption aMapLocationClientOption;
    private ImageView mSlapeImg;
    /**
     * First entry of the init response; the promotion click handler reads its root type, id, url,
     * image and title.
     */
    private InitResponse.DataBean.InitDataBean dataBean;
    /**
     * Set when the promotion is tapped so the pending startAction timer does not launch the app
     * over the opened screen; cleared again in onResume.
     */
    private boolean isClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        //拉取补丁更新
        TinkerPatch.with().fetchPatchUpdate(true);
        // Time, app version, Android release, model and brand go out as attributes of the
        // app_launch analytics event.
        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("当前时间", DateTimeUtil.getNowDateString());
        shareMap.put("APP当前版本", TDevice.getVersionName());
        shareMap.put("Android系统版本", android.os.Build.VERSION.RELEASE);
        shareMap.put("手机型号", android.os.Build.MODEL);
        shareMap.put("手机厂商", android.os.Build.BRAND);
        UmengUtils.onEvent(this, "app_launch",shareMap);
        initViews();
        initData();
        // The chat profile callback is set up only for a logged-in user.
        if (SharePrefrenUtil.isLogin()) {
            UserProfileSampleHelper.initProfileCallback();
        }
    }

    private void initViews() {
        mLogoImg = findViewById(R.id.iv_logo);
        mSlapeImg = findViewById(R.id.slape);
        mSlapeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                // Turning off clicks stops a second tap from opening the destination twice.
                mSlapeImg.setClickable(false);
                Intent intent = new Intent();
                // The root type picks the destination; each branch starts it for a result, so
                // onActivityResult launches the app as soon as the user comes back, whatever the
                // request code.
                switch (dataBean.getRoot_type()) {
                    case 0://商户详情
                        intent.putExtra("shop_id", "" + dataBean.getId());
                        intent.setClass(InitActivity.this, ShopDetailActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 3:
                        intent.setClass(InitActivity.this, WebInfoActivity.class);
                        intent.putExtra("id", "" + dataBean.getId());
                        intent.putExtra("url", dataBean.getUrl());
                        intent.putExtra("img", dataBean.getImg());
                        intent.putExtra("title", dataBean.getTitle());
                        intent.putExtra("shareurl", dataBean.getUrl());
                        intent.putExtra("isAds", false);
                        startActivityForResult(intent, 106);
                        break;
                    case 4://我的动态
                        intent.setClass(InitActivity.this, MomentsActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 11:
                        intent.setClass(InitActivity.this, VIPActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 12:
                        intent.setClass(InitActivity.this, MakeWishActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 13:
                        intent.setClass(InitActivity.this, NewOpenShopActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 14:
                        intent.putExtra("id", dataBean.getId());
                        intent.setClass(InitActivity.this, LineGuideDetailActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 41:
                    case 42:
                        intent.setClass(InitActivity.this, ActivityDetailActivity.class);
                        intent.putExtra("id", dataBean.getId());
                        startActivityForResult(intent, 100);
                        break;
                    // An ad page opens only when the url is non-empty; with an empty url the break
                    // inside the if is skipped and control falls through to default.
                    case 100:
                        if (!StringUtils.isEmpty(dataBean.getUrl())) {
                            intent.setClass(InitActivity.this, WebInfoActivity.class);
                            intent.putExtra("url", dataBean.getUrl());
                            intent.putExtra("title", dataBean.getTitle());
                            intent.putExtra("isAds", true);
                            startActivityForResult(intent, 100);
                            break;
                        }

                    default:
                        // Unknown types, and type 100 without a url, open the app after 3 seconds;
                        // isClick is already true, so the 4-second startAction timer will not also
                        // fire.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launchApp();
                            }
                        }, 3000);
                        break;
                }
            }
        });
        mMarketImg = findViewById(R.id.iv_market);
    }

    private void initMarket() {
        String market = PackerNg.getChannel(this);
        switch (market) {
            case "c_tb":
                mMarketImg.setImageResource(R.mipmap.market_pp);
                mMarketImg.setVisibility(View.VISIBLE);

                break;
            case "c_baidu":
                mMarketImg.setImageResource(R.mipmap.market_baidu);
                mMarketImg.setVisibility(View.VISIBLE);
                break;
            case "c_sx":
                mMarketImg.setImageResource(R.mipmap.market_samsung);
                mMarketImg.setVisibility(View.VISIBLE);
                break;
            default:
                mMarketImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // A null location is given code -1 so the failure branch can log a number.
        int code = aMapLocation != null ? aMapLocation.getErrorCode() : -1;
        if (aMapLocation != null && code == 0) {
            //定位成功
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                    // Without a result or a city name nothing is saved and the method returns
                    // early.
                    if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                            || regeocodeResult.getRegeocodeAddress().getCity() == null) {
                        return;
                    }
                    String city = regeocodeResult.getRegeocodeAddress().getCity();

                    UmengUtils.onEvent(InitActivity.this, "onLocation", city + "");

                    // The fix is good enough, so updates stop before the results are stored.
                    mLocationClient.stopLocation();
                    SharePrefrenUtil.setLat(aMapLocation.getLatitude() + "");
                    SharePrefrenUtil.setLon(aMapLocation.getLongitude() + "");
                    // Pinyin is set up with the city lexicon so city names convert by their usual
                    // reading.
                    Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(InitActivity.this)));
                    // The text before the first "市" is kept, so "杭州市" becomes "杭州"; a name without
                    // that character stays whole.
                    String ci = city.split("市")[0];
                    //设置当前城市
                    if (!StringUtils.isEmpty(ci)) {
                        SharePrefrenUtil.setLocation(ci);
                    } else
                        SharePrefrenUtil.setLocation("");
                    // The pinyin is joined with no separator and lowercased, giving for example
                    // "hangzhou".
                    String pingyin = Pinyin.toPinyin(ci, "").toLowerCase();
                    CityBean cityBean = new CityBean();
                    cityBean.setName(ci);
                    cityBean.setPinyin(pingyin);
                    // Ids come from the first list entry whose name the full city name starts
                    // with, e.g. "杭州市" matches "杭州"; if no entry matches, the last iteration
                    // leaves the id at 0, and with a null or empty list no id is set.
                    if (citys != null && citys.getList().size() > 0) {
                        for (CityBean cityBeans : citys.getList()) {
                            if (city.startsWith(cityBeans.name)) {
                                cityBean.setId(cityBeans.getId());
                                break;
                            } else
                                cityBean.setId(0);
                        }
                    }
                    Gson gson = new Gson();
                    // The current city is stored as JSON of the name, pinyin and id built above.
                    SharePrefrenUtil.setCurrentCity(gson.toJson(cityBean));

                    Constants.isStartLocation = true;
                    // The trimmed city name is passed to the push receiver as a tag.
                    PushReceiverUtils.setTag(ci);
                    Log.e("AmapErr", "Location ERR:" + city);

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // Reverse geocoding is asynchronous; its callback runs later, possibly after
            // startAction has already been scheduled below.
            LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The query searches within 200 metres of the fix in the AMAP coordinate system.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);

        } else {
            //定位失败
            Log.e("AmapErr", "Location ERR:" + code);
            // On failure the shared flag marks that no location was obtained, and the client is
            // stopped.
            Constants.isStartLocation = false;
            mLocationClient.stopLocation();
        }
        // Scheduled on both success and failure, so the app opens about 4 seconds after the
        // location answer even if geocoding is still pending.
        startAction();
    }


    protected void initData() {

        // The signature request runs alongside the init and city requests; nothing here waits for
        // it.
        new photosign().execute();

        AppContext.getApi().getInit(new JsonCallback(InitResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                InitResponse data =(InitResponse) o;
                if (data != null && data.getCode() == 1) {
                    // Only the first init entry is used.
                    if (data.getData().getInit_data() != null && data.getData().getInit_data().size() > 0) {
                        dataBean = data.getData().getInit_data().get(0);

                        // The promotion shows only when it has no city or its city equals the
                        // saved location, which comes from an earlier run because this run's
                        // geocode has not finished yet.
                        if (StringUtils.isEmpty(dataBean.getCity()) || dataBean.getCity().equals(SharePrefrenUtil.getLocation())) {
                            Glide.with(AppContext.context())
                                    .load(data.getData().getInit_data().get(0).getImg())
                                    .into(mSlapeImg);
                            // The promotion replaces the logo; until this runs the image is
                            // hidden, so it cannot be tapped before dataBean is set.
                            mSlapeImg.setVisibility(View.VISIBLE);
                            mLogoImg.setVisibility(View.GONE);
                        }

                    }

                }
            }
        });
        AppContext.getApi().getCities(new JsonCallback(CityResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                citys = (CityResponse) o;
                if (citys != null) {
                    // The fresh list is cached in settings so later runs can fall back to it.
                    SharePrefrenUtil.setCityList(new Gson().toJson(citys));
                    if (!isStartLocation) {
                        startLocation();
                    }
                }
            }
            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // The list is reloaded from settings here, and location is started if the success
                // callback did not already start it, so a failed request still reaches location
                // and launch.
                citys = SharePrefrenUtil.getCityList();
                if (!isStartLocation) {
                    startLocation();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a tapped destination clears the flag; by then onActivityResult has
        // called launchApp, and the isFinishing check in startAction keeps a pending timer from
        // launching again.
        isClick = false;
    }

    private void startAction() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The launch is skipped if the user tapped the promotion or the screen is already
                // closing.
                if (!isClick && !isFinishing()) {
                    launchApp();
                }
            }
        }, 4000);
    }

    private void launchApp() {
        // The saved login state picks the main screen or the welcome screen, and the splash is
        // finished either way.
        if (SharePrefrenUtil.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }


    private void startLocation() {
        //请求定位权限
        if (isDestroyed() || isFinishing()) {
            return;
        }
        isStartLocation = true;
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when every listed permission is granted, so refusing any
        // one of them skips location.
        rxPermissions.request(permission.ACCESS_FINE_LOCATION,
                permission.CAMERA,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE,
                permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The client uses the application context, and this activity receives
                            // its location callback.
                            mLocationClient = new AMapLocationClient(getApplicationContext());
                            mLocationClient.setLocationListener(InitActivity.this);
                            mLocationClient.setApiKey("YOUR_AMAP_API_KEY");
                            // Options must be set after the client exists and before
                            // startLocation.
                            locSet();
                            mLocationClient.startLocation();
                        } else {
                            // Without the permissions the user is told to enable them, and the
                            // launch is still scheduled so the splash does not stay open.
                            ToastUtil.showTextToast("主人，我被禁止啦，去设置权限设置那把我打开哟");
                            startAction();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * A single high-accuracy fix with address data is requested, with Wi-Fi scanning and mock
     * locations allowed; the 2000 ms interval is set alongside the single-shot flag.
     */
    public void locSet() {
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设定是否为单次定位
        aMapLocationClientOption.setOnceLocation(true);
        //是否允许调用 wifi 刷新
        aMapLocationClientOption.setWifiActiveScan(true);
        //是否开启模拟位置
        aMapLocationClientOption.setMockEnable(true);
        //设定定位的时间间隔(毫秒)
        aMapLocationClientOption.setInterval(2000);
        aMapLocationClientOption.setNeedAddress(true);
        mLocationClient.setLocationOption(aMapLocationClientOption);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            // The client is created with the application context; the listener reference to this
            // activity is released and the client itself is destroyed.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
    }

    /**
     * The back button does nothing, so the splash cannot be left before it launches the app.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returning false without calling super skips the Activity's default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a promotion destination opens the app, whatever the request or result
        // code.
        launchApp();
    }

    /**
     * The shop rows keep a liked shop on the device and send the like to the server through these.
     */
    public ArticleBean findShopInfo(int shopId) {
        // Each call works through a newly built actor's database side.
        return shopStore().findShopInfo(shopId);
    }

    public void saveShopInfo(ArticleBean shop) {
        shopStore().saveShopInfo(shop);
    }

    public void deleteShopInfo(int shopId) {
        shopStore().deleteShopInfo(shopId);
    }

    /**
     * The article screen's actor keeps the liked shops; only its database side is used here.
     */
    private ArticleActivityActor shopStore() {
        // The actor is given a model option built from an empty string.
        return new ArticleActivityActor(BaseActor.ModelOptions.buildModelOption(""));
    }

    public void addLike(String rootId, String type) {
        // The like is sent to the server and the answer is ignored.
        AppContext.getApi().addLike(rootId, type, likeSent());
    }

    public void deleteLike(String rootId, String type) {
        // The server call is named deletLike; the answer is ignored as for addLike.
        AppContext.getApi().deletLike(rootId, type, likeSent());
    }

    /** The list rows keep their own like state, so the server's answer needs no handling. */
    private JsonCallback<BaseEntity> likeSent() {
        // The empty success handler leaves the server's answer unused.
        return new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity data, Call call, Response response) {
            }
        };
    }

    /**
     * Fetches the cloud-storage upload signature. The screens of the other version read it from
     * the "sign", "signid" and "signbucket" settings, and start this again when an upload answers
     * that the signature has expired.
     */
    public class photosign {
        /**
         * The request runs asynchronously; callers get nothing back and must read the stored
         * values later.
         */
        public void execute() {
            AppContext.getApi().getsign(new JsonCallback(PhotoSignResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    PhotoSignResponse  singResponse =(PhotoSignResponse) o;
                    // Only a code of 1 stores the key, app id and bucket, both in the shared
                    // constants and in the settings; any other code leaves earlier values in
                    // place.
                    if (singResponse.getCode() == 1) {
                        Constants.SIGN_KEY = singResponse.getData().getSign();
                        Constants.SIGN_APP_ID = singResponse.getData().getApp_id();
                        Constants.SIGN_BUCKET = singResponse.getData().getBucket();
                        PerfHelper.setInfo("sign", Constants.SIGN_KEY);
                        PerfHelper.setInfo("signid", Constants.SIGN_APP_ID);
                        PerfHelper.setInfo("signbucket", Constants.SIGN_BUCKET);
                    }
                }
            });
        }
    }

    /**
     * The screens of the other version set their titles in the app's typeface, loaded once and
     * shared.
     */
    private static Typeface tf;

    /**
     * The context must be an Activity and the id must name a TextView in its current layout, or
     * the casts fail.
     */
    public static void setTypeface(Context mContext, int id) {
        TextView tv = (TextView) ((Activity) mContext).findViewById(id);
        tv.setTypeface(getTypeFace());
    }

    /**
     * The typeface is fetched from the application once and then cached in the static field.
     */
    public static Typeface getTypeFace() {
        if (tf == null) {
            tf = ShareApplication.getTypeFace();
        }
        return tf;
    }
}
