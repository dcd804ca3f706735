/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq (the SDK and the WeChat app can't be had
 * here): a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
