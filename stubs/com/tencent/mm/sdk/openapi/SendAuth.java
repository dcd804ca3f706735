/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendAuth (the SDK and the WeChat app can't be had
 * here): the sign-in request (type 1) and its answer, whose token field carries the code the app's backend
 * exchanges at /user/v1/authwx.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {

        public String token;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
