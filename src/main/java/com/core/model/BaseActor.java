/*
 * Loads a JSON response of type T over HTTP through HttpUtils, parses it with a shared Gson,
 * optionally caches the raw JSON in a DBFlow Jsonitem row, and reports every outcome to an
 * ActorCallBack. A caller typically runs dbexecute first, which reads the cache synchronously and
 * returns the callback's answer, then execute or reExecute to start an asynchronous request.
 * DoCallBack receives the reply on OkHttp's thread, posts callback calls through CApplication's
 * handler, writes the cache and advances the page. The request methods share mutable state in
 * mPage, mCurrentLoadModel, mParams, call and response, and the concrete response class is found
 * by reflection on the callback's or the actor's generic type.
 */
package com.core.model;

import android.support.annotation.NonNull;

import com.core.app.CApplication;
import com.core.log.CLog;
import com.core.model.entitys.BaseResponse;
import com.core.model.entitys.Baseitem;
import com.core.model.entitys.Baseitem_Table;
import com.core.model.entitys.Jsonitem;
import com.core.utils.HttpUtils;
import com.core.utils.SystemUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseActor<T extends BaseResponse> {
    /**
     * Internal codes run from 1001 to 1007, above every HTTP status defined below, so they can
     * share responseCode with real statuses such as 200 or 401.
     */
    public final static int BASE = 1000;
    public final static int  DATA_GET_DB_ERROR= BASE+1;
    public final static int DATA_GET_NET_ERROR= BASE+2;
    public final static int DATA_NOT_CONNECT_ERROR= BASE+3;
    public final static int DATA_GET_NET_DATA_ERROR= BASE+4;
    public static final int DATA_LOAD_REFRESH_MODEL= BASE+5;
    public static final int DATA_LOAD_LOADMORE_MODEL= BASE+6;
    public static final int DATA_LOAD_DB_MODEL= BASE+7;
    /**
     * Starts as refresh, switches to load-more after the first successful paged response, and is
     * reset by reExecute; each parsed network response carries it as loadModel.
     */
    public int  mCurrentLoadModel=DATA_LOAD_REFRESH_MODEL;


    public static final String TAG="DataModel";
    /**
     * When null, results and errors are dropped, and getResponse falls back to the actor's own
     * generic type.
     */
    private  ActorCallBack mActorCall=null;
    public  ModelOptions options;
    /**
     * Holds the last instance built by getResponse; it is overwritten on each call while a
     * callback is set.
     */
    public T response;
    public HashMap<String,String> mParams;
    /**
     * The request in flight; it is cancelled before a new one starts, and DoCallBack.onFailure
     * stays silent for cancelled calls.
     */
    Call call;
    /**
     * Begins at options.startPage and moves forward only through addPage.
     */
    private int mPage;
    public static Gson gson =new Gson();

    /**
     * Of these statuses, only 401 and 403 get their own handling in onResponse; the rest fall into
     * the generic error path.
     */
    public static final int BAD_GATEWAY = 502;

    public static final int FORBIDDEN = 403;

    public static final int NOT_FOUND = 404;

    public static final int REQUEST_TIMEOUT = 408;

    public static final int  GATEWAY_TIMEOUT= 504;

    public static final int UNAUTHORIZED = 401;

    public static final int INTERNAL_SERVER_ERROR=500;

    public static final int SERVICE_UNAVAILABLE = 503;


    public String getUrl() {
        return options.url;
    }
    public int getPageLenght(){
        return options.lenght;
    }

    /**
     * Returns null when paging is off and no params were added. With paging on, page 1 and lenght
     * 15, "page"="1" and "offset"="15" are written into mParams itself, so they persist in the
     * map; array order follows HashMap iteration.
     */
    public HttpUtils.Param[] getmPostParams() {
        HttpUtils.Param [] param=null;
        if (options.useSplitPageEnable){
            if (mParams==null){
                mParams= new HashMap<>();
            }
            mParams.put("page",""+mPage);
            mParams.put("offset",""+options.lenght);
        }
        if (mParams!=null&&mParams.size()>0){
            CLog.d(TAG,"POST PARAMS-->"+getUrl()+ mParams);
            param= new HttpUtils.Param[mParams.size()];
            int i=0;
            for (Map.Entry<String, String> item:  mParams.entrySet()) {
                param[i]= new HttpUtils.Param(item.getKey(),item.getValue());
                i++;
            }
        }else {
            CLog.d(TAG,"POST URL NOT PARAM-->"+getUrl());
        }
        return param;
    }

    /**
     * Example: url "api/list", paging on, page 2, lenght 15, mParams {id=5} gives
     * "&page=2&offset=15&id=5", which becomes "?page=2&offset=15&id=5"; if the URL already
     * contains "?", the leading "&" is kept so the pairs append to its query. Keys and values are
     * concatenated as they are.
     */
    public String getGetParams() {
        String param="";
        if (options.useSplitPageEnable){
            param=param+"&page="+mPage+"&offset="+options.lenght;
        }
        if (mParams!=null){
            for (Map.Entry<String, String> item:  mParams.entrySet()) {
                param=param+"&"+item.getKey()+"="+item.getValue();
            }
        }
        if (param.length()>0&&!getUrl().contains("?")){
            param="?"+param.substring(1,param.length());
        }
        return param;
    }

    /**
     * Nearly every method reads options, so it must be non-null; the page starts at startPage.
     */
    public BaseActor(@NonNull ModelOptions options ) {
        this.options =options;
        this.mPage=options.startPage;
    }

    /**
     * A null argument replaces the current map with null, clearing all params; when no map exists
     * yet, the caller's map is adopted by reference, so later addParam calls write into it.
     */
    public void addParam(HashMap<String,String> mParams){
        if (mParams==null||this.mParams==null){
            this.mParams=mParams;
        }else {
            this.mParams.putAll(mParams);
        }
    }

    public void addParam(String key,String value){
        if (this.mParams==null){
            this.mParams=new HashMap<>();
        }
        this.mParams.put(key,value);
    }

    /**
     * Example: url "api/list" at page 2 with paging on gives "api/list2"; without paging every
     * page shares the URL as its id.
     */
    public String generateDBCacheID(){
        String cacheid=getUrl();
        if (options.useSplitPageEnable){
            cacheid += mPage;
        }
        return cacheid;
    }

    public String generateDBType(){
        return getUrl();
    }

    /**
     * Hook called before each request in getDataFromNet and debug; its return value is ignored
     * there, so an override must act by side effect such as addParam.
     */
    public  String generateTimeToken(){
        return "";
    }

    public  int getPage(){
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Runs synchronously on the caller's thread and returns what resultFromDb returns; the result
     * is false when caching is off, no callback is set, or reading fails. A missing row reaches
     * resultFromDb as null, and a parse failure becomes a DATA_GET_DB_ERROR passed to onError.
     */
    public boolean  dbexecute(){
        boolean netExecute=false;
        if (options.useDBCacheEnable){
            T object = null;
            try {
                String json = getDataFromDB();
                CLog.d(TAG,"hit cache  "+getUrl()+"--->"+json);
                if (mActorCall!=null){
                    if (json!=null) {
                        object =  parseJson(json);
                        // Cached data is stamped 200 so callers can treat it like a successful
                        // network response, told apart only by loadModel.
                        object.responseCode=200;
                        object.loadModel= DATA_LOAD_DB_MODEL;
                    }
                    netExecute=mActorCall.resultFromDb(object);
                }
            } catch (Exception e) {
                T errorObject = getResponse();
                errorObject.responseCode= DATA_GET_DB_ERROR;
                if (mActorCall!=null){
                    mActorCall.onError(errorObject);
                }
                e.printStackTrace();
            }
        }
        return  netExecute;
    }

    public void execute(){
        getDataFromNet();
    }

    /**
     * Resetting the mode and the page makes the next success replace the cached row for the first
     * page and restart paging; beginNetLoad fires before the request starts.
     */
    public void reExecute(){
        mCurrentLoadModel= DATA_LOAD_REFRESH_MODEL;
        mPage=options.startPage;
        if (mActorCall!=null) {
            mActorCall.beginNetLoad();
        }
        execute();
    }

    public void   getDataFromNet(){
        // This error is a plain BaseResponse rather than T, and it is delivered synchronously on
        // the caller's thread, unlike the handler-posted errors in DoCallBack.
        if (!SystemUtils.isNetConnect()){
            BaseResponse object= new BaseResponse();
            object.responseCode= DATA_NOT_CONNECT_ERROR;
            if (mActorCall!=null){
                mActorCall.onError(object);
            }
            return;
        }
        if (call!=null&&!call.isCanceled()){
            call.cancel();
            call=null;
        }
        generateTimeToken();
        // The method must equal "get" exactly; any other value, including the "post" set by
        // setPostMethod, sends a POST.
        if ("get".equals(options.method)){
            String url=getUrl()+getGetParams();
            CLog.d(TAG,"GET URL-->"+url);
            call= HttpUtils.getInstance().requstGet(url, new DoCallBack());
        }else {
            String url=getUrl();
            CLog.d(TAG,"POST URL-->"+url);
            HttpUtils.Param[] params=getmPostParams();
            call= HttpUtils.getInstance().requstPost(url, new DoCallBack(), params);
        }
    }

    /**
     * Performs the same request synchronously through HttpUtils get/post and only logs the URL and
     * body; the callback, page and cache are not touched.
     */
    public void debug(){
        generateTimeToken();
        if ("get".equals(options.method)){
            String url=getUrl()+getGetParams();
            CLog.d(TAG,"GET URL-->"+url);
            String json= HttpUtils.getInstance().get(url);
            CLog.d(TAG,"GET JSON-->"+json);
        }else {
            String url=getUrl();
            CLog.d(TAG,"POST URL-->"+url);
            HttpUtils.Param[] params=getmPostParams();
            String json=  HttpUtils.getInstance().post(url, params);
            CLog.d(TAG,"POST JSON-->"+json);
        }
    }

    public void addPage(){
        mPage++;
    };

    /**
     * Its methods run on OkHttp's callback thread; each callback invocation is posted through
     * CApplication's handler.
     */
    public class DoCallBack implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            // Calls cancelled by a newer request or by onDestory report nothing.
            if (call.isCanceled()) {
                return;
            }
            e.printStackTrace();
            final T object = getResponse();
            object.responseCode=DATA_GET_NET_ERROR;
            if (mActorCall!=null){
                CApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mActorCall.onError(object);
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                final T object;
                final Response mResponse=response;
                // The body can be read only once, so this single string feeds both parsing and the
                // cache row.
                String json = mResponse.body().string();
                CLog.d(TAG,getUrl()+" JSON BACK--->"+json);
                // Only 200 counts as success; for example, 201 or 204 goes to the error branch.
                if (mResponse.code()==200) {
                    if (options != null) {
                        object = parseJson(json);
                        object.responseCode=mResponse.code();
                        if (object != null) {
                            object.loadModel=mCurrentLoadModel;
                        }
                        // The id is computed here, before the posted runnable can call addPage, so
                        // the cache row stays keyed by the page that was actually requested.
                        final String cacheId = generateDBCacheID();
                        if (mActorCall != null) {
                            CApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The page advances only when items came back, so after an
                                    // empty page a later load-more requests the same page again.
                                    if (object!=null&&object.getListItems()!=null&&object.getListItems().size()>0){
                                        addPage();
                                    }
                                    mActorCall.resultFromNet(object);
                                }
                            });
                        }
                        if (options.useDBCacheEnable) {
                            Jsonitem cache = new Jsonitem();
                            cache.jsoninfo = json;
                            cache.mPartType = generateDBType();
                            cache.cacheid = cacheId;
                            // On refresh, the existing row for this id is deleted first, so the
                            // saved row replaces the old one.
                            if (mCurrentLoadModel == DATA_LOAD_REFRESH_MODEL) {
                                deleteRow(Baseitem.class, Baseitem_Table.cacheid.eq(cacheId));
                            }
                            // save runs its transaction in place on this OkHttp thread, unlike
                            // saveAll, which queues.
                            save(cache);
                        }
                        // Once the first paged success has been handled, later responses are
                        // tagged load-more and no longer delete cache rows until reExecute resets
                        // the mode.
                        if (options.useSplitPageEnable){
                            if (mCurrentLoadModel == DATA_LOAD_REFRESH_MODEL){
                                mCurrentLoadModel = DATA_LOAD_LOADMORE_MODEL;
                            }
                        }
                    }
                }else {


                    // For 401 and 403, onPermissionError receives a T whose errorMsg is the raw
                    // body; returning true suppresses onError, otherwise the generic error below
                    // is sent with errorMsg built from the status code and message instead.
                    switch (mResponse.code()) {
                        case UNAUTHORIZED:
                        case FORBIDDEN:
                            object = getResponse();
                            object.responseCode = mResponse.code();
                            object.errorMsg = json;
                            if (onPermissionError(object)) return;
                            break;
                        default:
                           break;
                    }

                    if (mActorCall != null) {
                        CApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                final T objectErrorCode = getResponse();
                                objectErrorCode.responseCode = mResponse.code();
                                objectErrorCode.errorMsg = "errorCode = " + mResponse.code() + ",errorMsg = " + mResponse.message();
                                mActorCall.onError(objectErrorCode);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Catches failures while reading, parsing or caching, for example malformed JSON;
                // exceptions thrown later inside the posted runnables are not caught here.
                e.printStackTrace();
                if (mActorCall!=null){
                    CApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            final T object = getResponse();
                            object.responseCode=DATA_GET_NET_DATA_ERROR;
                            mActorCall.onError(object);
                        }
                    });
                }
            }
        }
    };

    public T parseJson(String json){
        // The target class is the runtime class of a fresh getResponse instance, which is the
        // concrete class resolved from generics rather than the erased T; as a side effect, this
        // also overwrites the response field.
        return (T) gson.fromJson(json,getResponse().getClass());
    }

    /**
     * Override hook for 401/403 replies; the default false lets the generic onError path run.
     */
    public boolean onPermissionError(BaseResponse data) {
        return false;
    }

    /**
     * Fluent settings built only through buildModelOption. Defaults: GET, start page 0, page
     * length 15, caching and paging off.
     */
    public static class ModelOptions {

        public String url;

        public String mPartType;

        public String method = "get";

        public int startPage;

        public boolean useDBCacheEnable = false;

        /**
         * Sent as the "offset" parameter and used as the page size in requests.
         */
        public int lenght = 15;

        public boolean useSplitPageEnable = false;

        public static ModelOptions buildModelOption(@NonNull String url) {
            return new ModelOptions(url);
        }

        private ModelOptions(String url) {
            this.url = url;
        }

        public ModelOptions setUseDBCacheEnable(boolean useDBCacheEnable) {
            this.useDBCacheEnable = useDBCacheEnable;
            return this;
        }
        public ModelOptions setPostMethod(){
            this.method="post";
            return this;
        }

        public ModelOptions setLenght(int lenght) {
            this.lenght = lenght;
            return this;
        }

        public ModelOptions setUseSplitPageEnable(boolean useSplitPageEnable) {
            this.useSplitPageEnable = useSplitPageEnable;
            return this;
        }

        public ModelOptions setPageStart(int startPage){
            this.startPage = startPage;
            return this;
        }

        public ModelOptions setPartType(String mPartType) {
            this.mPartType = mPartType;
            return this;
        }
    }

    public ActorCallBack getmActorCall() {
        return mActorCall;
    }

    public void setmActorCall(ActorCallBack mActorCall) {
        this.mActorCall = mActorCall;
    }

    /**
     * Cancels the in-flight request; options is cleared only in that case, so an actor with no
     * live call keeps its options.
     */
    public void onDestory() {
        if ( call!=null&& !call.isCanceled()){
            call.cancel();
            call=null;
            options =null;
        }
    }

    public String getDataFromDB(){
        // Looks up a Jsonitem by the current cache id, so with paging enabled each page reads its
        // own row.
        Jsonitem info= findRow(Jsonitem.class, Baseitem_Table.cacheid.eq(generateDBCacheID()));
        return info==null?null:info.jsoninfo;
    }

    /**
     * Page is zero-based: page 2 with pageSize 15 skips 30 rows and returns up to 15.
     */
    public <D extends Baseitem> List<D> findList(Class<D> t, com.raizlabs.android.dbflow.sql.language.SQLCondition where, String groupby, String orderName, int pageSize, int page, String... params) {
        NameAlias order = NameAlias.joinNames(orderName);
        NameAlias group = NameAlias.joinNames(groupby);
        return new Select().from(t).where(where)
                .offset(page*pageSize).limit(pageSize)
                .orderBy(order, true)
                .groupBy(group).queryList();
    }

    public void saveAll(List<? extends Baseitem> list) {
        // Hands the save to TransactionManager's queue instead of running it in place like save.
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(list)));
    }

    public <D extends Baseitem>void save(D info) {
        ( new com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction(ProcessModelInfo.withModels(info))).onExecute();
    }

    public <D extends Baseitem> D findRow(Class<D> lt, com.raizlabs.android.dbflow.sql.language.SQLCondition... conditions) {
        return new Select().from(lt).where(conditions).querySingle();
    }

    public <D extends Baseitem> void deleteRow(Class<D> lt, com.raizlabs.android.dbflow.sql.language.SQLCondition... conditions) {

        com.raizlabs.android.dbflow.sql.language.SQLite.delete(lt)
                .where(conditions).query();
    }

    /**
     * Reads T from the actor's direct superclass. For class NewsActor extends
     * BaseActor<NewsResponse> it returns NewsResponse, but a subclass of NewsActor gets
     * BaseResponse, because its superclass is not parameterized.
     */
    public Class getGenericType(int index) {
        Type genType = getClass().getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return BaseResponse.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("Index outof bounds");
        }
        if (!(params[index] instanceof Class)) {
            return BaseResponse.class;
        }
        return (Class) params[index];
    }

    // Resolves the response type from the callback's generic superclass or first generic interface
    public Class getGenericType(int index,Class o) {
        // Callbacks with no interfaces take T from their superclass's type arguments, using the
        // third argument when there are three; a failure on this path returns null, so newInstance
        // in getResponse throws and that exception is caught there.
        Type[] type = o.getGenericInterfaces();
        if (type.length==0){
            Type genType_class = o.getGenericSuperclass();
            if (!(genType_class instanceof ParameterizedType)) {
                return null;
            }
            Type[] params_class = ((ParameterizedType) genType_class).getActualTypeArguments();
            if (params_class.length==3){
                index=2;
            }
            if (index >= params_class.length || index < 0) {
                return null;
            }
            if (!(params_class[index] instanceof Class)) {
                return null;
            }
            return (Class)params_class[index];
        }
        // Even when the class has interfaces, a three-argument generic superclass takes priority
        // over the interface.
        Type genType_class = o.getGenericSuperclass();
        if (genType_class instanceof ParameterizedType){
            Type[] params_class = ((ParameterizedType) genType_class).getActualTypeArguments();
            if (params_class.length==3){
                index=2;
                if (index >= params_class.length || index < 0) {
                    return null;
                }
                if (!(params_class[index] instanceof Class)) {
                    return null;
                }
                return (Class)params_class[index];
            }
        }
        // Only the first implemented interface is examined, so a callback that lists ActorCallBack
        // second resolves the wrong type argument or BaseResponse.
        Type genType = type[0];
        if (!(genType instanceof ParameterizedType)) {

            return BaseResponse.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("Index outof bounds");
        }
        if (!(params[index] instanceof Class)) {
            return BaseResponse.class;
        }
        return (Class) params[index];
    }


    /**
     * While a callback is set, each call builds a fresh instance from the callback's generic type,
     * so separate error objects never share state; otherwise the stored instance is reused or
     * built once from the actor's generic type. Either route needs a public no-argument
     * constructor, and the result can be null if both routes fail.
     */
    public T getResponse() {
        if (mActorCall!=null){
            try {
                response = (T)getGenericType(0,mActorCall.getClass()).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                return response;
            }
        }
        if (response == null) {
            try {
                response = (T)getGenericType(0).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
