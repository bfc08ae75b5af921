/*
 * Callback contract through which BaseActor reports load start, cached results, errors and network
 * results.
 */
package com.core.model;

import com.core.model.entitys.BaseResponse;

public interface  ActorCallBack<T extends BaseResponse>  {
    public void beginNetLoad();
    public boolean  resultFromDb(T object);
    public  void onError(T object);
    public  void resultFromNet(T object);
}
