/*
 * Lists the shops for one tag, picking the endpoint from isNearShop: shops near the user in the
 * selected city, or shops inside the business district given by cbdId. bindEvenListener turns the
 * saved latitude and longitude into a geohash that goes with every request. doRequest then pages
 * through the results with one cached callback that adds each non-empty page to mDatas. For the
 * district list, each such page also keeps the reply's share url and asks the api for its short
 * form; both go into static fields that onDestroy clears. Tapping a row opens the shop detail
 * screen with a shared-element transition on its header image.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.ShopCardListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopTagCardResponse;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShopCardFragment extends BaseListFragment<ShopCardListAdapter, ShopTagCardResponse.ShopdataBean.CurrentObjectsBean>{

    /**
     * Defaults to true, so a fragment built with new instead of getInstance asks for nearby shops.
     */
    private boolean isNearShop = true;
    private int tagId;
    /**
     * Stays 0 unless the three-argument getInstance sets it, and 0 selects adapter mode 0 in
     * getAdapter.
     */
    private int cbdId;
    private ShopTagCardResponse mShopTagCardResponse;
    private JsonCallback mJsonCallback;
    /**
     * Stays empty when no usable location is saved, and is still sent to both endpoints.
     */
    private String geoHash="";

    /**
     * Leaves cbdId at 0, so this instance uses adapter mode 0.
     */
    public static ShopCardFragment getInstance(int tagId,boolean isNearShop){
        ShopCardFragment sf = new ShopCardFragment();
        sf.tagId = tagId;
        sf.isNearShop = isNearShop;
        return sf;
    }
    //商圈的实例
    public static ShopCardFragment getInstance(int tagId,boolean isNearShop,int cbdId){
        ShopCardFragment sf = new ShopCardFragment();
        sf.tagId = tagId;
        sf.isNearShop = isNearShop;
        sf.cbdId = cbdId;
        return sf;
    }

    @Override
    protected ShopCardListAdapter getAdapter() {
        // Any nonzero district id selects adapter mode 1. For example, cbdId 12 gives 1 and cbdId
        // 0 gives 0.
        if(cbdId != 0){
            return new ShopCardListAdapter(getActivity(), mDatas,1);
        }else{
            return new ShopCardListAdapter(getActivity(), mDatas,0);
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // Text that does not parse as a number lands in the catch and gives an empty geohash. A
        // latitude or longitude at or below zero, including an unset 0, also gives an empty one.
        try{
            double tempLat = Double.parseDouble(SharePrefrenUtil.getLat());
            double tempLon = Double.parseDouble(SharePrefrenUtil.getLon());
            if(tempLat <=0 || tempLon<=0){
                geoHash = "";
            }else{
                geoHash = GeoHash.encode(tempLat,tempLon)+"";
            }
        }catch (Exception e){
            e.printStackTrace();
            geoHash="";
        }

    }
    /**
     * These are static, so every ShopCardFragment instance shares the same two urls and the last
     * district page to load overwrites them.
     */
    public  static String shortUrl,shareUrl;
    @Override
    protected void doRequest() {
        if(mJsonCallback == null){
            mJsonCallback = new JsonCallback(ShopTagCardResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    mShopTagCardResponse = (ShopTagCardResponse)o;
                    if(mShopTagCardResponse != null && 1 == mShopTagCardResponse.getCode()){
                        // A missing or empty page skips checkAdapterLoadMoreStatus, so the
                        // load-more state stays as the previous page set it.
                        if(mShopTagCardResponse.getShopdata() != null && mShopTagCardResponse.getShopdata().getCurrent_objects() != null
                                && mShopTagCardResponse.getShopdata().getCurrent_objects().size() > 0){
                            checkAdapterLoadMoreStatus(mShopTagCardResponse.getShopdata().getNextpage());
                            mDatas.addAll(mShopTagCardResponse.getShopdata().getCurrent_objects());
                            mAdapter.notifyDataSetChanged();
                            // Only the district list publishes share links; a nearby list leaves
                            // the static urls as they are.
                            if(!isNearShop){
                                shareUrl = mShopTagCardResponse.shareurl;
                                getShortUrl();
                            }
                        }
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    closeRefreshing();
                }
            };
        }
        // The nearby query is keyed by the selected city's pinyin and the district query by cbdId.
        // Both send the page, the tag and the geohash.
        if(isNearShop){
            AppContext.getApi().getNearShopFromTag(AppConfig.getSelectCityPinyin(),mPage,tagId,geoHash,mJsonCallback);

        }else{
            AppContext.getApi().getCdbShopFromTag(cbdId,mPage,tagId,geoHash,mJsonCallback);
        }
    }

    private void getShortUrl(){
        // This reads mShopTagCardResponse, so it has to run after onSuccess has stored the reply,
        // as it does here.
        AppContext.getApi().getShortUrl(mShopTagCardResponse.shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try{
                    // The reply must be JSON with a "urls" array; url_short is taken from its
                    // first element. Any parse error leaves shortUrl as it was.
                    shortUrl = ((JSONObject) new JSONObject(s).getJSONArray("urls").get(0)).getString("url_short");
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A fresh intent, so only the shop id and header go to ShopDetailActivity and the host
        // activity's own intent is left untouched.
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(),
                view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }

    @Override
    public void onDestroy() {
        // Clears the shared static urls when this fragment goes away, which also clears values
        // that another instance may have set.
        super.onDestroy();
        shareUrl = null;
        shortUrl = null;
    }
}
