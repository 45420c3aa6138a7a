/*
 * Builds the app's WeChat API once, registered under the configured app id, and returns that one
 * instance to every caller.
 */
package com.jiangaihunlian.zhaoduixiang.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import melvirio.com.zrp.common.ConfigConstant;

/**
 * WeChat share helper: one instance, holding the app's API registered with WeChat.
 */
public class WechatShareManager {
    private static WechatShareManager mInstance;
    private IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // Uses the application context, so the cached instance holds no Activity; only the first
        // caller's context is ever used.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ConfigConstant.APPID, true);
        mWXApi.registerApp(ConfigConstant.APPID);
    }

    public static WechatShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }
}
