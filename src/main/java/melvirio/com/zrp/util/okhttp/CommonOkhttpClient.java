package melvirio.com.zrp.util.okhttp;

import melvirio.com.zrp.service.UserService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one HTTP client of the app. Every request carries the login token as header "token".
 */
public class CommonOkhttpClient {
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static Call sendRequest(Request request, Callback callback) {
        String token = UserService.getLoginToken();
        if (token.length() > 0) {
            request = request.newBuilder().header("token", token).build();
        }
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
