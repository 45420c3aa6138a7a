package melvirio.com.zrp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.Commons;
import melvirio.com.zrp.model.response.GetLoginUserResponse;
import melvirio.com.zrp.model.response.WxUserResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.util.SharedPreferencesHandler;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * WeChat's replies to the app's requests (the SDK starts this class of the app's wxapi package). An
 * authorised login gives a code: its openid and profile are fetched from WeChat and sent to the app
 * server, which logs in (or signs up) that WeChat user, or binds WeChat to the user already logged in.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or refused login carries no code and just closes.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        RequestApiData.getWxAccessToken(((SendAuth.Resp) resp).code, new DisposeDataListener<WxUserResponse>() {
            @Override
            public void onSuccess(WxUserResponse token) {
                RequestApiData.getWxUserInfo(token.access_token, token.openid, new DisposeDataListener<WxUserResponse>() {
                    @Override
                    public void onSuccess(WxUserResponse info) {
                        login(info);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        busy();
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                busy();
            }
        });
    }

    private void login(WxUserResponse info) {
        // Logged in already: the account screen asked to bind, and the user goes back to it.
        final boolean binding = UserService.getLoginUserId() > 0;
        int sex = info.sex == 2 ? Commons.USER_SEX_WOMAN : Commons.USER_SEX_MAN;
        RequestApiData.getWxLoginRespones(info.headimgurl, sex, info.nickname, info.openid,
                new DisposeDataListener<GetLoginUserResponse>() {
            @Override
            public void onSuccess(GetLoginUserResponse response) {
                UserService.updateUser(response.getData(), response.token);
                UserService.updateToken(response.token);
                MeApplication.getApplication().initLoginUser();
                SharedPreferencesHandler.setDataToPref(WXEntryActivity.this, "HAVE_LOGIN", true);
                if (!binding) {
                    startActivity(new Intent(WXEntryActivity.this, HomeMainActivity.class));
                }
                finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                busy();
            }
        });
    }

    private void busy() {
        ToastUtil.showTextToast(this, "服务器繁忙，请稍候");
        finish();
    }
}
