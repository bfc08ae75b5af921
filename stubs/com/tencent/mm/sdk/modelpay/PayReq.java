// Stand-in for the outside old WeChat SDK com.tencent.mm.sdk (not served): a WeChat Pay request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
