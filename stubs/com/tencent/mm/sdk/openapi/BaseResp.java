/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp (the SDK and the WeChat app can't be had
 * here): WeChat's answer to a request; errCode 0 is success.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
