// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed here, so nothing is ever sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    /** Records the last request it was given, and reports it as not sent. */
    public static class NotInstalledApi implements IWXAPI {

        public BaseReq lastReq;

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return false;
        }
    }
}
