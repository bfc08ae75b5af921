/*
 * Holds a response's status code, message, load mode and list header, and classifies the result.
 * Any code other than the three BaseActor error codes counts as loaded.
 */
package com.core.model.entitys;

import com.core.model.BaseActor;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse  {

    public  int responseCode;   // 数据状态状态码



    public String errorMsg;     // 服务端返回的对应的描述信息


    public int loadModel;       // 数据加载标识

    public ListItem headerParam; // 列表头部定义**** 重要***

    /**
     * 列表数据，默认返回空列表
     */
    public List getListItems(){
        return new ArrayList<>();
    }


    // 请求返回数据的状态加载判断
    public boolean isLoadSuccess(){
        return responseCode != BaseActor.DATA_GET_DB_ERROR && responseCode != BaseActor.DATA_GET_NET_ERROR && responseCode != BaseActor.DATA_NOT_CONNECT_ERROR;
    }

    // 请求返回数据的状态加载判断
    public boolean isListLoadSuccess(){
        // Needs code 200. In DB load mode an empty list still passes; otherwise getListItems must
        // be non-empty, which the default empty list never is unless a subclass overrides it.
        return responseCode == 200 && (responseCode != BaseActor.DATA_GET_DB_ERROR && responseCode != BaseActor.DATA_GET_NET_ERROR && responseCode != BaseActor.DATA_NOT_CONNECT_ERROR)
                && (loadModel == BaseActor.DATA_LOAD_DB_MODEL || (getListItems() != null && getListItems().size()!=0) );
    }


}
