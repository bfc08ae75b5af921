/*
 * Builds each request's parameter map with params or userParams and passes it, with a full URL and
 * the caller's callback, to OkHttpUtils get or post. Results arrive only through that callback:
 * every method returns void and the class keeps no fields. Most paths are joined onto
 * AppConfig.SERVER_HEADER, while the WeChat and Weibo calls use those services' own URLs.
 * userParams reads the sign-in state from SharePrefrenUtil on every call, so a request built right
 * after sign-in or sign-out carries the current user.
 */
package com.obrera.xiaorizi.api;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.OkHttpUtils;
import com.wman.sheep.okhttputils.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server API: each method sends its arguments as request parameters to one path under
 * AppConfig.SERVER_HEADER (GET reads, POST writes) and hands the callback on.
 */
public class ApiService {
    /** Pairs of name, value; null values are sent as "". */
    private static Map<String, String> params(Object... kv) {
        // A new map per call, so requests never share parameters; a repeated name keeps its last
        // value.
        Map<String, String> m = new HashMap<>();
        // Walks name/value pairs; with an odd count the last name has no value and is dropped,
        // e.g. params("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Numbers become decimal text through String.valueOf, so page 3 is sent as "3".
            m.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        }
        return m;
    }

    /** Adds the signed-in user's id, "" when nobody is signed in. */
    private static Map<String, String> userParams(Object... kv) {
        Map<String, String> m = params(kv);
        // user_id is put after the pairs, so it overrides any user_id passed in kv; the id comes
        // from SharePrefrenUtil.getInfo only while isLogin is true.
        m.put("user_id", SharePrefrenUtil.isLogin() ? "" + SharePrefrenUtil.getInfo().getUser_id() : "");
        return m;
    }

    private static <T> void get(String path, Map<String, String> params, AbsCallback<T> cb) {
        // Plain string joining: every path given here begins with "/" to follow the base.
        OkHttpUtils.get(AppConfig.SERVER_HEADER + path, params, cb);
    }

    private static <T> void post(String path, Map<String, String> params, AbsCallback<T> cb) {
        // Same joining as get; the map goes to OkHttpUtils.post as the request parameters.
        OkHttpUtils.post(AppConfig.SERVER_HEADER + path, params, cb);
    }

    // start
    public <T> void getsign(AbsCallback<T> cb) {
        get("/other/qcloud/", params("type", "upload"), cb);
    }

    /**
     * Sends no parameters, not even user_id.
     */
    public <T> void getInit(AbsCallback<T> cb) {
        get("/other/init/", params(), cb);
    }

    public <T> void getCities(AbsCallback<T> cb) {
        get("/city/list/", params(), cb);
    }

    /**
     * type is passed through as given; a null type goes out as an empty value.
     */
    public <T> void getAD(String type, AbsCallback<T> cb) {
        get("/other/ad/", params("type", type), cb);
    }

    // account
    public <T> void getCode(String phone, AbsCallback<T> cb) {
        // Uses params, not userParams, so the request is the same whether or not someone is signed
        // in.
        post("/identify_code/send", params("phone", phone), cb);
    }

    public <T> void checkCode(String code, String phone, AbsCallback<T> cb) {
        // Unlike getCode this adds user_id. Arguments run code then phone, the reverse of
        // findPassword, so swapping them sends each value under the other name.
        post("/identify_code/identify", userParams("code", code, "phone", phone), cb);
    }

    public <T> void findPassword(String phone, String code, String password, AbsCallback<T> cb) {
        // No user_id: phone and code are the only identity sent with the new password.
        post("/user/reset_password", params("phone", phone, "code", code, "password", password), cb);
    }

    public <T> void editeInfo(String name, String sign, String email, String phone, String headPhoto, AbsCallback<T> cb) {
        // Every field goes out on each call; a null argument and an empty string produce the same
        // request.
        post("/user/edit", userParams("name", name, "sign", sign, "email", email, "phone", phone, "head_photo", headPhoto), cb);
    }

    public <T> void thridLogin(String loginType, String name, String headPhoto, String sex, String openId, String province,
                               String city, String unionid, AbsCallback<T> cb) {
        // Posts with no user_id; the eight values go under snake_case names, e.g. openId as
        // open_id and headPhoto as head_photo.
        post("/user/login", params("login_type", loginType, "name", name, "head_photo", headPhoto, "sex", sex, "open_id", openId,
                "province", province, "city", city, "unionid", unionid), cb);
    }

    /**
     * Only user_id is sent, empty when nobody is signed in.
     */
    public <T> void getIsVip(AbsCallback<T> cb) {
        get("/user/vip/", userParams(), cb);
    }

    /**
     * Takes userId from the caller and uses params, so it can ask for any user's entries, not just
     * the signed-in one's.
     */
    public <T> void getUserDynamic(String userId, int rootType, int type, int page, AbsCallback<T> cb) {
        get("/user/dynamic/", params("user_id", userId, "root_type", rootType, "type", type, "page", page), cb);
    }

    public <T> void feedBack(String userId, String email, String version, String channel, String content, AbsCallback<T> cb) {
        // The caller supplies user_id here instead of userParams adding it.
        post("/user/feedback/", params("user_id", userId, "email", email, "version", version, "channel", channel, "content", content), cb);
    }

    // sign-in services of WeChat and Weibo
    public <T> void getAccessToken(String code, AbsCallback<T> cb) {
        // Goes straight to WeChat's OAuth endpoint, not SERVER_HEADER; the authorization_code
        // grant exchanges the code from the WeChat sign-in for an access token.
        OkHttpUtils.get("http://api.weixin.qq.com/sns/oauth2/access_token", params("appid", "YOUR_WECHAT_APP_ID",
                "secret", "YOUR_WECHAT_APP_SECRET", "code", code, "grant_type", "authorization_code"), cb);
    }

    public <T> void getWXuserInfo(String token, String openId, AbsCallback<T> cb) {
        // Takes the token and openid that the access-token exchange returns, and is sent to WeChat
        // directly.
        OkHttpUtils.get("http://api.weixin.qq.com/sns/userinfo", params("access_token", token, "openid", openId), cb);
    }

    public <T> void getSinaUser(String token, String uid, AbsCallback<T> cb) {
        // Weibo user lookup by token and uid, sent to Weibo directly.
        OkHttpUtils.get("http://api.weibo.com/2/users/show.json", params("access_token", token, "uid", uid), cb);
    }

    public <T> void getShortUrl(String longUrl, AbsCallback<T> cb) {
        // The shorten call identifies the app through source rather than a user token; the long
        // URL is put into the map unchanged.
        OkHttpUtils.get("http://api.weibo.com/2/short_url/shorten.json", params("source", "YOUR_WEIBO_APP_KEY", "url_long", longUrl), cb);
    }

    // shops
    public <T> void getShopList(String city, int page, AbsCallback<T> cb) {
        get("/shop/list/", userParams("city", city, "page", page), cb);
    }

    /**
     * Same path and parameters as the overload above plus limit; that overload sends no limit at
     * all.
     */
    public <T> void getShopList(String city, int page, int limit, AbsCallback<T> cb) {
        get("/shop/list/", userParams("city", city, "page", page, "limit", limit), cb);
    }

    public <T> void getShop(String shopId, AbsCallback<T> cb) {
        get("/shop/detail/", userParams("shop_id", shopId), cb);
    }

    public <T> void getGoodShopList(String cityId, int page, AbsCallback<T> cb) {
        get("/shop/good/", userParams("city_id", cityId, "page", page), cb);
    }

    public <T> void getRecommendshopList(String cityId, int page, AbsCallback<T> cb) {
        get("/shop/recommend/", userParams("city_id", cityId, "page", page), cb);
    }

    /**
     * geohash is sent as the caller encoded it; this class does no position encoding.
     */
    public <T> void getNearshopList(String cityId, int page, String geohash, AbsCallback<T> cb) {
        get("/shop/nearby/", userParams("city_id", cityId, "page", page, "geohash", geohash), cb);
    }

    public <T> void getShopHuntingList(String cityId, String geohash, AbsCallback<T> cb) {
        get("/shop/hunting/", userParams("city_id", cityId, "geohash", geohash), cb);
    }

    /**
     * The two discoveryShop overloads hit different paths: this one sends city and geohash, the
     * other only a city id.
     */
    public <T> void discoveryShop(String city, String geohash, AbsCallback<T> cb) {
        get("/shop/discovery/", userParams("city", city, "geohash", geohash), cb);
    }

    public <T> void discoveryShop(String cityId, AbsCallback<T> cb) {
        get("/shop/discover/", userParams("city_id", cityId), cb);
    }

    /**
     * page is a String here, unlike the int pages of the shop list calls; both end up as the same
     * text.
     */
    public <T> void getHotList(String tagId, String city, String page, AbsCallback<T> cb) {
        get("/shop/hot/", userParams("tag_id", tagId, "city", city, "page", page), cb);
    }

    public <T> void getLatestList(String city, String page, AbsCallback<T> cb) {
        get("/shop/latest/", userParams("city", city, "page", page), cb);
    }

    public <T> void getNearList(String tagId, String city, String page, String geohash, AbsCallback<T> cb) {
        get("/shop/hot/near/", userParams("tag_id", tagId, "city", city, "page", page, "geohash", geohash), cb);
    }

    public <T> void getNearShopFromTag(String city, int page, int tagId, String geohash, AbsCallback<T> cb) {
        get("/shop/tag/near/", userParams("city", city, "page", page, "tag_id", tagId, "geohash", geohash), cb);
    }

    /**
     * Sends cbd_id instead of city; otherwise it matches getNearShopFromTag.
     */
    public <T> void getCdbShopFromTag(int cbdId, int page, int tagId, String geohash, AbsCallback<T> cb) {
        get("/shop/tag/cbd/", userParams("cbd_id", cbdId, "page", page, "tag_id", tagId, "geohash", geohash), cb);
    }

    public <T> void getTopList(String city, AbsCallback<T> cb) {
        get("/shop/top/", userParams("city", city), cb);
    }

    public <T> void getThemeList(String city, int page, AbsCallback<T> cb) {
        get("/theme/list/", userParams("city", city, "page", page), cb);
    }

    /**
     * Uses params, so no user_id is sent, unlike most shop reads.
     */
    public <T> void getShopCollectList(String shopId, int page, AbsCallback<T> cb) {
        get("/shop/collect/", params("shop_id", shopId, "page", page), cb);
    }

    public <T> void shopErrata(String shopId, String content, AbsCallback<T> cb) {
        // The shop id goes under the generic name id, not shop_id as in getShop.
        post("/user/infocorrect/", userParams("id", shopId, "content", content), cb);
    }

    public <T> void applyCrowshop(String name, String phone, String wechat, String address, AbsCallback<T> cb) {
        post("/shop/crowd/apply/", userParams("name", name, "phone", phone, "wechat", wechat, "address", address), cb);
    }

    public <T> void openPrice(AbsCallback<T> cb) {
        get("/shop/crowd/price/", params(), cb);
    }

    // VIP
    public <T> void getVipShopList(AbsCallback<T> cb) {
        get("/vip/intro/", userParams(), cb);
    }

    /**
     * Shares its name with the no-argument intro call but uses a different path.
     */
    public <T> void getVipShopList(String city, String cbdId, String tagId, int page, AbsCallback<T> cb) {
        get("/vip/shop/", userParams("city", city, "cbd_id", cbdId, "tag_id", tagId, "page", page), cb);
    }

    public <T> void getVipCityList(AbsCallback<T> cb) {
        get("/vip/city/", params(), cb);
    }

    // likes and favourites
    public <T> void addLike(String rootId, String type, AbsCallback<T> cb) {
        // Likes and unlikes share one POST path; deletLike differs only by adding delete=1.
        post("/like/", userParams("root_id", rootId, "root_type", type), cb);
    }

    public <T> void deletLike(String rootId, String type, AbsCallback<T> cb) {
        post("/like/", userParams("root_id", rootId, "root_type", type, "delete", "1"), cb);
    }

    /**
     * Uses the same root_type name that addLike sends.
     */
    public <T> void getCollection(String type, String page, AbsCallback<T> cb) {
        get("/like/list/", userParams("root_type", type, "page", page), cb);
    }

    /**
     * The list is chosen only by the user_id that userParams adds.
     */
    public <T> void getWanngoList(String page, AbsCallback<T> cb) {
        get("/user/wannago/", userParams("page", page), cb);
    }

    // comments and moments
    public <T> void getComment(String type, String rootId, String page, AbsCallback<T> cb) {
        get("/comment/", userParams("root_type", type, "root_id", rootId, "page", page), cb);
    }

    public <T> void pushComment(String type, String rootId, String content, String imgs, AbsCallback<T> cb) {
        // imgs is one String parameter, so any set of images is packed into it by the caller.
        post("/comment/", userParams("root_type", type, "root_id", rootId, "content", content, "imgs", imgs), cb);
    }

    public <T> void thumbupcomment(String commentId, int cancel, AbsCallback<T> cb) {
        // cancel is an int sent as text, e.g. 1 becomes "1".
        post("/comment/thumbup/", userParams("comment_id", commentId, "cancel", cancel), cb);
    }

    public <T> void getRelpy(AbsCallback<T> cb) {
        get("/comment/reply/", userParams(), cb);
    }

    public <T> void getMomentsTopic(String time, String page, AbsCallback<T> cb) {
        get("/topic/moments/", userParams("time", time, "page", page), cb);
    }

    /**
     * No user_id, unlike getMomentsTopic.
     */
    public <T> void getTopicHistory(int page, AbsCallback<T> cb) {
        get("/topic/history/", params("page", page), cb);
    }

    // events, spaces, activities, albums, craftsmen
    public <T> void getDetail(int id, AbsCallback<T> cb) {
        get("/event/detail/", userParams("id", id), cb);
    }

    public <T> void getWeekentList(int page, AbsCallback<T> cb) {
        get("/space/list/", userParams("page", page), cb);
    }

    public <T> void getHandpickedList(String city, int page, int limit, AbsCallback<T> cb) {
        get("/handpicked/list/", userParams("city", city, "page", page, "limit", limit), cb);
    }

    public <T> void getHandpickedBanner(String city, AbsCallback<T> cb) {
        get("/handpicked/banner/", params("city", city), cb);
    }

    /**
     * The caller passes user_id here, while getHandpickedList takes it from userParams.
     */
    public <T> void getHandpickedDetail(String userId, int id, AbsCallback<T> cb) {
        get("/handpicked/detail/", params("user_id", userId, "id", id), cb);
    }

    public <T> void getAlbumList(String cid, AbsCallback<T> cb) {
        get("/album/list/", params("cid", cid), cb);
    }

    public <T> void getAlbumDetail(String id, AbsCallback<T> cb) {
        get("/album/detail/", userParams("id", id), cb);
    }

    public <T> void getCraftsmanList(int page, AbsCallback<T> cb) {
        get("/craftsman/list/", params("page", page), cb);
    }

    public <T> void getCraftsman(String id, AbsCallback<T> cb) {
        get("/craftsman/detail/", userParams("id", id), cb);
    }

    public <T> void GetGuideList(String city, int page, int limit, AbsCallback<T> cb) {
        get("/guide/list/", params("city", city, "page", page, "limit", limit), cb);
    }

    public <T> void getGuideDetail(int id, AbsCallback<T> cb) {
        get("/guide/detail/", userParams("id", id), cb);
    }

    public <T> void applyGuide(String name, String job, String weixin, String desc, AbsCallback<T> cb) {
        post("/guide/apply/", userParams("name", name, "job", job, "weixin", weixin, "desc", desc), cb);
    }

    public <T> void getHomeStayList(int page, AbsCallback<T> cb) {
        get("/homestay/list/", params("page", page), cb);
    }

    public <T> void getStayDetail(String id, AbsCallback<T> cb) {
        get("/homestay/detail/", params("id", id), cb);
    }

    // wishes and videos
    public <T> void getWishList(int page, AbsCallback<T> cb) {
        get("/wish/list/", userParams("page", page), cb);
    }

    public <T> void wishPrice(AbsCallback<T> cb) {
        get("/wish/price/", params(), cb);
    }

    public <T> void buyVideo(String content, String weixin, String to, String from, String isOpen, String phone, AbsCallback<T> cb) {
        // Posts to the wish path; isOpen and phone go out as given.
        post("/wish/new/", userParams("content", content, "weixin", weixin, "to", to, "from", from, "is_open", isOpen, "phone", phone), cb);
    }

    public <T> void getVideoHeader(AbsCallback<T> cb) {
        get("/video/header/", params(), cb);
    }

    public <T> void getVideoList(int type, int page, AbsCallback<T> cb) {
        get("/video/list/", params("type", type, "page", page), cb);
    }

    // investment
    public <T> void getInvestIndex(String city, AbsCallback<T> cb) {
        get("/invest/index/", params("city", city), cb);
    }

    public <T> void getInvestList(int page, AbsCallback<T> cb) {
        get("/invest/list/", params("page", page), cb);
    }

    public <T> void getInvestSchoolList(int type, int page, AbsCallback<T> cb) {
        get("/invest/school/", userParams("type", type, "page", page), cb);
    }

    public <T> void interest(String name, String phone, String city, String money, String shopType, int type, int id, AbsCallback<T> cb) {
        // type and id are ints, the rest strings; all are sent as text with user_id added.
        post("/invest/interest/", userParams("name", name, "phone", phone, "city", city, "money", money, "shop_type", shopType,
                "type", type, "id", id), cb);
    }

    public <T> void applyLoans(String phone, String money, String time, String repay, String shop, String city, AbsCallback<T> cb) {
        post("/invest/loans/", userParams("phone", phone, "money", money, "time", time, "repay", repay, "shop", shop, "city", city), cb);
    }

    // orders
    public <T> void CreateOrder(String orderType, String payType, String price, String phone, String items, AbsCallback<T> cb) {
        // All three CreateOrder overloads and CreateNewOrder post to the same path. The overloads
        // are told apart by taking five, six or eight Strings, and passing values in the wrong
        // order sends them under the wrong names. Only this one sends order_type.
        post("/order/new/", userParams("order_type", orderType, "pay_type", payType, "price", price, "phone", phone, "items", items), cb);
    }

    public <T> void CreateOrder(String payType, String price, String name, String phone, String items, String date, AbsCallback<T> cb) {
        // Sends a date but no order_type or address.
        post("/order/new/", userParams("pay_type", payType, "price", price, "name", name, "phone", phone,
                "items", items, "date", date), cb);
    }

    public <T> void CreateOrder(String payType, String price, String msg, String address, String name, String phone, String cityId,
                                String items, AbsCallback<T> cb) {
        // The only order call that sends address and city_id.
        post("/order/new/", userParams("pay_type", payType, "price", price, "msg", msg, "address", address, "name", name, "phone", phone,
                "city_id", cityId, "items", items), cb);
    }

    public <T> void CreateNewOrder(String payType, String price, String wechat, String phone, String items, String id, String msg,
                                   AbsCallback<T> cb) {
        // Sends id and wechat, which no CreateOrder overload sends.
        post("/order/new/", userParams("pay_type", payType, "price", price, "wechat", wechat, "phone", phone,
                "items", items, "id", id, "msg", msg), cb);
    }

    public <T> void updateOrder(String orderId, String name, String phone, String address, String msg, AbsCallback<T> cb) {
        // Sends name, phone, address and msg for the order chosen by order_id.
        post("/order/update/", userParams("order_id", orderId, "name", name, "phone", phone, "address", address, "msg", msg), cb);
    }

    public <T> void cancelOrder(String orderId, String status, AbsCallback<T> cb) {
        // status is sent as given; nothing here checks its value.
        post("/order/cancel/", userParams("order_id", orderId, "status", status), cb);
    }

    public <T> void getOrder(String page, AbsCallback<T> cb) {
        get("/order/list/", userParams("page", page), cb);
    }
}
