/*
 * Adapts an OkHttp Callback to a DisposeDataHandle. The handle's listener and target class are
 * copied at construction. onResponse and onFailure run on OkHttp's background thread, and deliver
 * posts each outcome to a main-looper Handler, so listener code may touch views.
 */
package melvirio.com.zrp.util.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the reply body with Gson into the handle's class (String gets the raw body) and hands
 * it to the listener on the main thread. Network, HTTP and parse errors go to onFailure.
 */
public class CommonJsonCallback implements Callback {
    private static final Gson GSON = new Gson();
    private final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    private final DisposeDataListener mListener;
    private final Class<?> mClass;

    public CommonJsonCallback(DisposeDataHandle handle) {
        mListener = handle.mListener;
        mClass = handle.mClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(false, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object result;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // string() reads the whole body into memory; the finally closes the response even when
            // the status check, the read or the parse throws.
            String body = response.body().string();
            // When the target is String.class, the raw body is passed on unparsed; any other class
            // goes through Gson.
            result = mClass == String.class ? body : GSON.fromJson(body, mClass);
        } catch (Exception e) {
            deliver(false, e);
            return;
        } finally {
            response.close();
        }
        deliver(true, result);
    }

    private void deliver(final boolean success, final Object obj) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // mListener is a raw DisposeDataListener, so the Object result is handed over
                    // without a compile-time type check.
                    mListener.onSuccess(obj);
                } else {
                    mListener.onFailure(obj);
                }
            }
        });
    }
}
